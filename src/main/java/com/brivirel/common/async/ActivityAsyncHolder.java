/*
 * Base activity that connects each screen to the application-wide TaskManager. onCreate fetches
 * the manager from the Application, which must implement TaskManagerSource. onResume attaches this
 * instance to the tasks registered under its class name, and onPause detaches it, so running tasks
 * outlive pauses and activity recreation without keeping the old instance. It also builds a plain
 * error dialog and a progress dialog whose back key cancels the head task of one task id.
 */
package com.brivirel.common.async;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Base activity that support asynch processing for entire application devided into different activities
 */
public abstract class ActivityAsyncHolder extends Activity {

    private TaskManager mTaskManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the Application does not implement
        // TaskManagerSource. It must run before onResume, which uses mTaskManager.
        mTaskManager = ((TaskManagerSource) getApplication()).getTaskManager();
    }


    protected final TaskManager getTaskManager() {
        return mTaskManager;
    }

    @Override
    protected void onPause() {
        // Detaching before super.onPause lets tasks hide their progress UI while this instance is
        // still valid.
        mTaskManager.detachActivity(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attaching after super.onResume hands this new instance to the tasks, which redraw their
        // progress on it.
        mTaskManager.attachActivity(this);
    }


    protected Dialog createErrorDialog(int messageTitle, int messageContent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the dialog closes only through its OK button.
        builder.setTitle(messageTitle).setMessage(messageContent).setCancelable(false).setPositiveButton(android.R
                .string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        return builder.create();
    }

    protected Dialog createProgresDialog(int messageTitle, final String taskId) {
        ProgressDialog dialog = new ProgressDialog(this);
        // Because the dialog is not cancelable, back does not just dismiss it. The key listener
        // below decides what back does instead.
        dialog.setCancelable(false);
        dialog.setMessage(getString(messageTitle));

        // Consume search, cancel the task on back
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_SEARCH:
                        // Returning true consumes the key, so search is swallowed while the dialog
                        // shows.
                        return true;
                    case KeyEvent.KEYCODE_BACK:
                        // Cancel task
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            getTaskManager().cancelCurrentTask(taskId);
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
        return dialog;
    }

}
