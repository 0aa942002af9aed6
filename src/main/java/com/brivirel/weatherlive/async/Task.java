/*
 * Base for background jobs that TaskManager queues by id and binds to activity instances.
 * Arguments go in through the constructor as mParams, so AsyncTask runs with no arguments and its
 * varargs doInBackground only delegates to the abstract one. The activity is held weakly and
 * swapped by setActivity. Both normal completion and cancellation remove the task from the
 * application's TaskManager.
 */
package com.brivirel.weatherlive.async;

import android.os.AsyncTask;

import com.brivirel.weatherlive.WeatherApplication;
import com.brivirel.weatherlive.activity.support.ActivityAsyncHolder;

import java.lang.ref.WeakReference;

public abstract class Task<Params, Progress, Result> extends AsyncTask<Void, Progress, Result> {

    private final WeatherApplication mApplication;
    private final String mId;
    private WeakReference<ActivityAsyncHolder> mActivityRef;
    /**
     * Read by TaskManager.submitTask: true queues the task behind a busy one instead of dropping
     * it.
     */
    private boolean mIsQueueing = false;
    protected final Params[] mParams;
    protected Exception mException;

    public Task (String id, ActivityAsyncHolder activity, Params...params) {
        mParams = params;
        mId = id;
        mApplication = WeatherApplication.single();
        mActivityRef = new WeakReference<ActivityAsyncHolder>(activity);
    }

    @Override
    protected final Result doInBackground(Void... params) {
        return doInBackground();
    }
    protected abstract Result doInBackground();

    public String getId() {
        return mId;
    }

    protected void onActivityAttached() {}
    protected void onActivityDetached() {}

    protected ActivityAsyncHolder getActivity() {
        return (mActivityRef == null) ? null : mActivityRef.get();
    }

    @Override
    protected void onPostExecute(Result result) {
        mApplication.getTaskManager().removeTask(this);
    }

    @Override
    protected void onCancelled() {
        mApplication.getTaskManager().removeTask(this);
    }

    public void setIsQueueing(boolean isQueueing) {
        mIsQueueing = isQueueing;
    }

    public boolean isQueueing() {
        return mIsQueueing;
    }

    /**
     * Package-private so that TaskManager does the swapping. On detach, the hook runs before the
     * reference is cleared, so subclasses can still reach the old activity.
     */
    void setActivity(ActivityAsyncHolder activity) {
        if (activity != null) {
            mActivityRef = new WeakReference<ActivityAsyncHolder>(activity);
            if (Status.RUNNING.equals(getStatus())) {
                onActivityAttached();
            }
        } else {
            onActivityDetached();
            mActivityRef.clear();
        }
    }
}
