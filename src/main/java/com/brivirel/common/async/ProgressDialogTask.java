/*
 * Task that keeps a managed activity dialog open while it runs. showDialog is called before
 * execution and on every reattach, and removeDialog is called on detach.
 */
package com.brivirel.common.async;

import android.app.Activity;

/**
 * Task with Dialog handling
 */
public abstract class ProgressDialogTask<Params, Progress, Result> extends Task<Params, Progress, Result> {

    private int mProgressDialogId;

    public ProgressDialogTask(int progressDialogId, String id, Activity activity, Params... params) {
        super(id, activity, params);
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
        Activity activity = getActivity();
        if (activity != null) {
            // removeDialog also drops the activity's cached dialog, so the next attached instance
            // builds a fresh one.
            activity.removeDialog(mProgressDialogId);
        }
    }

    private void showProgress() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.showDialog(mProgressDialogId);
        }
    }

}
