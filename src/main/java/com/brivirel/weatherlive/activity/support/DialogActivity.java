/*
 * Adds dialog helpers and task manager attachment to BaseActivity. The activity attaches itself to
 * the application's TaskManager in onCreate, detaches in onDestroy, and keeps a started flag that
 * is true between onStart and onStop. Error dialogs go through one chain, createErrorDialog to
 * createOkErrorDialog to createErrorDialogWithButtons to createErrorDialogFull, which shows at
 * most one dialog per exception class at a time.
 */
package com.brivirel.weatherlive.activity.support;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.brivirel.weatherlive.R;
import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.data.exception.SearchFailure;
import com.brivirel.weatherlive.search.TaskManager;

import java.util.HashSet;
import java.util.Set;

public abstract class DialogActivity extends BaseActivity {

    /**
     * Ids accepted by createDialogById; any other id yields null.
     */
    protected static final int DIALOG_SEARCHING = 10001;
    protected static final int DIALOG_FETCHING = 10005;
    protected static final int DIALOG_TRANSPARENT_PROGRESS = 10008;

    /**
     * Classes of errors whose dialog is currently open; an entry is added when a dialog is built
     * and removed on dismiss or on either button.
     */
    private final Set<Class<? extends Throwable>> shownErrors;
    /**
     * Volatile so a read from another thread sees the latest lifecycle value.
     */
    private volatile boolean started = false;
    private TaskManager taskManager;

    public DialogActivity() {
        super();
        shownErrors = new HashSet<>();
    }


    @Nullable
    public Dialog createDialogById(final int id) {
        switch (id) {
            case DialogActivity.DIALOG_SEARCHING:
                return com.brivirel.weatherlive.activity.fragment.dialog.ProgressDialogs.showProgress(this, R.string.dialog_detecting_location, false);
            case DialogActivity.DIALOG_FETCHING:
                return com.brivirel.weatherlive.activity.fragment.dialog.ProgressDialogs.showProgress(this, R.string.dialog_fetching_location_data, false);
            case DialogActivity.DIALOG_TRANSPARENT_PROGRESS:
                return com.brivirel.weatherlive.activity.fragment.dialog.ProgressDialogs.showTransparentProgress(this, false);
            default:
                return null;
        }
    }

    /**
     * A single OK button that only dismisses; null when a dialog for the same error class is open
     * or the activity is finishing.
     */
    @Nullable
    public Dialog createErrorDialog(final Throwable error) {
        return createOkErrorDialog(error, (dialogInterface, i) -> dialogInterface.dismiss());
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attached after super.onCreate, so BaseActivity's injection and setup have already run.
        taskManager = WeatherApplication.getInstance().getTaskManager();
        taskManager.attachActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy runs BaseActivity's teardown.
        taskManager.detachActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    protected void onStop() {
        started = false;
        super.onStop();
    }

    public final TaskManager getTaskManager() {
        return taskManager;
    }

    /**
     * Returns whether the activity is between onStart and onStop; it does no other work.
     */
    public boolean refreshPremiumIfGranted() {
        return started;
    }

    /**
     * OK button only, with no cancel button and no dismiss listener.
     */
    public Dialog createOkErrorDialog(@Nullable final Throwable error, @Nullable DialogInterface.OnClickListener listener) {
        return createErrorDialogWithButtons(error, getResources().getString(R.string.action_ok), listener, null, null);
    }

    @Nullable
    public Dialog createErrorDialogWithButtons(@Nullable final Throwable error, @Nullable String okBtnTitle, @Nullable DialogInterface.OnClickListener okListener, @Nullable String cancelBtnTitle, @Nullable DialogInterface.OnClickListener cancelListener) {
        return createErrorDialogFull(error, okBtnTitle, okListener, cancelBtnTitle, cancelListener, null);
    }

    @Nullable
    public Dialog createErrorDialogFull(@Nullable final Throwable error, @Nullable String okBtnTitle, @Nullable DialogInterface.OnClickListener okListener, @Nullable String cancelBtnTitle, @Nullable DialogInterface.OnClickListener cancelListener, @Nullable DialogInterface.OnDismissListener dismissListener) {
        // Deduplication is by exact class: a second IOException while an IOException dialog is
        // open returns null, but a subclass instance would still get its own dialog.
        if (shownErrors.contains(error.getClass())) {
            return null;
        }
        if (isFinishing()) {
            return null;
        }
        // Default title, replaced by the SearchFailure's own title when the error is one.
        String title = getString(R.string.dialog_error_title);
        if (error instanceof SearchFailure) {
            title = ((SearchFailure) error).getTitle();
        }
        // Recorded before show(); only the listeners below clear it, so a dialog that is never
        // dismissed keeps blocking its class.
        shownErrors.add(error.getClass());
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                .setTitle(title).setMessage(error.getMessage()).setOnDismissListener(dialogInterface -> {
                    shownErrors.remove(error.getClass());
                    if (dismissListener != null) {
                        dismissListener.onDismiss(dialogInterface);
                    }
                });
        // A button is added only when its title is non-null; with neither title, only dismissal
        // clears the class entry.
        if (okBtnTitle != null) {
            dialog.setPositiveButton(okBtnTitle, (dialogInterface, i) -> {
                shownErrors.remove(error.getClass());
                if (okListener != null) {
                    okListener.onClick(dialogInterface, i);
                }
            });
        }
        if (cancelBtnTitle != null) {
            dialog.setNegativeButton(cancelBtnTitle, (dialogInterface, i) -> {
                shownErrors.remove(error.getClass());
                if (cancelListener != null) {
                    cancelListener.onClick(dialogInterface, i);
                }
            });
        }
        Dialog _dialog = dialog.create();
        _dialog.show();
        return _dialog;
    }

}
