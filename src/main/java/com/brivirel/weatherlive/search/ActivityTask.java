/*
 * Adds an optional progress dialog, chosen by id, to BackgroundTask. The dialog is created in
 * onPreExecute. It is created again in onAttached, which BackgroundTask.attach calls only while
 * the task is RUNNING, so a recreated activity shows it again. onDetached dismisses it unless the
 * activity is finishing. With showDialog false, neither showing nor dismissing happens.
 */
package com.brivirel.weatherlive.search;

import timber.log.Timber;
import android.app.Activity;
import android.app.Dialog;

import com.brivirel.weatherlive.activity.support.DialogActivity;

public abstract class ActivityTask<Params, Progress, Result> extends BackgroundTask<Params, Progress, Result> {
    private int dialogId;
    private Dialog dialog;
    private boolean showDialog;

    @SafeVarargs
    public ActivityTask(int dialogId, String tag, DialogActivity activity, Params... params) {
        this(dialogId, tag, activity, true, params);
    }

    @SafeVarargs
    public ActivityTask(int dialogId, String tag, DialogActivity activity, boolean showDialog, Params... params) {
        super(tag, activity, params);
        this.dialogId = dialogId;
        this.showDialog = showDialog;
    }

    /**
     * The dialog is created only when an activity is still bound and refreshPremiumIfGranted
     * returns true. A failure is logged and leaves dialog holding its previous value.
     */
    private void showProgressDialog() {
        if (!showDialog)
            return;
        final DialogActivity activity = getActivity();
        if (activity != null) {
            if (activity.refreshPremiumIfGranted()) {
                try {
                    dialog = activity.createDialogById(dialogId);
                } catch (Exception e) {
                    Timber.e(e, e.getMessage());
                }
            }
        }
    }

    @Override
    protected void onAttached() {
        showProgressDialog();
    }

    @Override
    protected void onDetached() {
        final Activity activity = getActivity();
        // A finishing activity is skipped, so no dismiss is attempted on its window.
        if (activity != null && !activity.isFinishing()) {
            if (showDialog && dialog != null) {
                dialog.dismiss();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        showProgressDialog();
    }
}
