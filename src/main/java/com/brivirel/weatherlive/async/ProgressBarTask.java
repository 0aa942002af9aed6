/*
 * Ties a task to a progress bar found by view id in the current activity. The bar is shown before
 * execution and again whenever TaskManager attaches a new activity. It is hidden in the old
 * activity on detach, which Task runs before it drops its activity reference.
 */
package com.brivirel.weatherlive.async;

import android.app.Activity;
import android.view.View;

import com.brivirel.weatherlive.activity.support.ActivityAsyncHolder;

public abstract class ProgressBarTask<Params, Progress, Result> extends Task<Params, Progress, Result> {
    private final int mProgressBarId;

    public ProgressBarTask(int progressBarId, String taskId, ActivityAsyncHolder activity, Params...params) {
        super(taskId, activity, params);
        mProgressBarId = progressBarId;
    }

    @Override
    protected void onActivityAttached() {
        showProgress();
    }

    @Override
    protected void onActivityDetached() {
        Activity activity = getActivity();
        if (activity != null) {
            View progressBar = activity.findViewById(mProgressBarId);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPreExecute() {
        showProgress();
    }

    /**
     * Does nothing when no activity is held, as after a detach.
     */
    private void showProgress() {
        Activity activity = getActivity();
        if (activity != null) {
            View progressBar = activity.findViewById(mProgressBarId);
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
