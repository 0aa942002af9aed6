package com.brivirel.weatherlive.search;

import android.os.AsyncTask;

import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.activity.support.DialogActivity;

import java.lang.ref.WeakReference;

/**
 * Background task weakly bound to an activity and tracked by the task manager.
 *
 * @param <Params>   params
 * @param <Progress> progress
 * @param <Result>   result
 */
public abstract class BackgroundTask<Params, Progress, Result> extends AsyncTask<Void, Progress, Result> {
    /**
     * The Params.
     */
    protected final Params[] params;
    /**
     * The tag selects the TaskManager queue; tasks with the same tag run one at a time.
     */
    private final String tag;
    /**
     * Held weakly so a running task does not keep a destroyed activity alive.
     */
    private WeakReference<DialogActivity> activityRef;

    private boolean paused = false;

    private final WeatherApplication appContext;

    /**
     * Instantiates a new Background task.
     *
     * @param tag      the tag
     * @param activity the activity
     * @param params   the params
     */
    @SafeVarargs
    public BackgroundTask(String tag, DialogActivity activity, Params... params) {
        this.params = params;
        this.tag = tag;
        this.activityRef = new WeakReference<>(activity);
        this.appContext = WeatherApplication.getInstance();
    }

    @Override
    protected final Result doInBackground(Void... notused) {
        return compute();
    }

    /**
     * Gets activity.
     *
     * @return the activity
     */
    protected DialogActivity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    /**
     * Gets tag.
     *
     * @return the tag
     */
    public String getTag() {
        return tag;
    }

    /**
     * Is paused boolean.
     *
     * @return the boolean
     */
    public boolean isPaused() {
        return paused;
    }

    /**
     * Compute result.
     *
     * @return the result
     */
    protected abstract Result compute();

    /**
     * Both completion paths notify the task manager. Subclasses must call super or the next queued
     * task never starts.
     */
    @Override
    protected void onCancelled() {
        appContext.getTaskManager().finish(this);
    }

    @Override
    protected void onPostExecute(Result result) {
        appContext.getTaskManager().finish(this);
    }

    /**
     * Attach.
     *
     * @param newActivity the new activity
     */
    void attach(DialogActivity newActivity) {
        // A non-null activity rebinds the task. onAttached runs only while the task is running.
        // Null detaches it: onDetached runs first, while getActivity still returns the old
        // activity.
        if (newActivity != null) {
            activityRef = new WeakReference<>(newActivity);
            if (getStatus() == Status.RUNNING) {
                onAttached();
            }
        } else {
            onDetached();
            activityRef.clear();
        }
    }

    /**
     * On attached.
     */
    protected void onAttached() {
    }

    /**
     * On detached.
     */
    protected void onDetached() {
    }
}
