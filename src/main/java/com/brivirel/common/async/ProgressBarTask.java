/*
 * Task that keeps a progress bar view visible while it runs. The view is shown before execution
 * and each time an activity is reattached, and it is set to GONE when the activity detaches. The
 * view is looked up by id in whichever activity is attached at that moment.
 */
package com.brivirel.common.async;

import android.app.Activity;
import android.view.View;

/**
 * Task with progress bar handling
 */
public abstract class ProgressBarTask<Params, Progress, Result> extends Task<Params, Progress, Result> {
    private final int mProgressBarId;

    public ProgressBarTask(int progressBarId, String id, Activity activity, Params... params) {
        super(id, activity, params);
        mProgressBarId = progressBarId;
    }


    @Override
    protected void onActivityAttached() {
        showProgress();
    }

    @Override
    protected void onActivityDetached() {
        Activity activity = getActivity();
        // getActivity returns null once the weak reference is cleared or detached, so the UI step
        // is skipped.
        if (activity != null) {
            activity.findViewById(mProgressBarId).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPreExecute() {
        showProgress();
    }

    private void showProgress() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.findViewById(mProgressBarId).setVisibility(View.VISIBLE);
        }
    }
}
