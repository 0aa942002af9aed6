/*
 * Ties a task to a progress dialog, shown by id through the holder activity before execution and
 * on each re-attach. On detach, the dialog fragment is found by its tag in the support fragment
 * manager and removed. Both showing and removing catch and log exceptions instead of letting them
 * end the task.
 */
package com.brivirel.weatherlive.async;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.brivirel.weatherlive.activity.support.ActivityAsyncHolder;
import com.brivirel.weatherlive.config.ALog;
import com.brivirel.weatherlive.fragment.dialog.SimpleProgressDialogFragment;

public abstract class ProgressDialogTask<Params, Progress, Result> extends Task<Params, Progress, Result> {
    /**
     * Dialog id passed to showDialogInternal; subclasses pass their own, such as 10001 or 10004.
     */
    private int mProgressDialogId;

    public ProgressDialogTask(int progressDialogId, String taskId, ActivityAsyncHolder activity, Params...params) {
        super(taskId, activity, params);
        mProgressDialogId = progressDialogId;
    }

    @Override
    protected void onActivityAttached() {
        showProgress();
    }

    @Override
    protected void onPreExecute() {
        showProgress();
    }

    @Override
    protected void onActivityDetached() {
        ActivityAsyncHolder activity = getActivity();
        // A finishing activity is left alone, and no transaction is begun.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        Fragment prev = manager.findFragmentByTag(SimpleProgressDialogFragment.TAG);
        if (prev != null) {
            // The transaction is committed only when a dialog was found, so a detach with no
            // dialog showing changes nothing.
            ft.remove(prev);
            // A failed commit is only logged.
            try {
                // FragmentTransaction.commit throws IllegalStateException once the activity has
                // saved its state, which can happen during a detach.
                ft.commit();
            } catch (Exception e) {
                ALog.e(ProgressDialogTask.class.getSimpleName(), e.getMessage(), e);
            }
        }
    }

    private void showProgress() {
        ActivityAsyncHolder activity = getActivity();
        if (activity != null && activity.isResumed) {
            // The dialog is shown only while the activity is resumed; failures are only logged.
            try {
                activity.showDialogInternal(mProgressDialogId);
            } catch (Exception e) {
                ALog.e(ProgressDialogTask.class.getSimpleName(), e.getMessage(), e);
            }
        }
    }
}
