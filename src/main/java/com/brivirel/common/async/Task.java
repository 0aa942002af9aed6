package com.brivirel.common.async;

import android.app.Activity;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * Abstract task that should be extended by all async utils in specified activity.
 */

public abstract class Task<Params, Progress, Result> extends AsyncTask<Void, Progress, Result> {


    /**
     * Weak so a running task does not keep a finished activity alive; getActivity can then return
     * null even while attached.
     */
    private WeakReference<Activity> mActivityRef;

    /**
     * Read from the application at construction, so the activity must belong to an application
     * implementing TaskManagerSource.
     */
    private final TaskManager mTaskManager;

    private final String mId;

    /**
     * The caller's arguments are kept here instead of being passed to execute, which always runs
     * with no arguments.
     */
    protected final Params[] mParams;

    protected Exception mException;

    private boolean mIsQueueing = false;

    public Task(String taskId, Activity activity, Params... params) {
        super();
        mParams = params;
        mId = taskId;
        // Use weak reference to avoid leeks
        mActivityRef = new WeakReference<Activity>(activity);
        mTaskManager = ((TaskManagerSource) activity.getApplication()).getTaskManager();
    }

    /**
     * Final so subclasses implement the no-argument doInBackground and read mParams.
     */
    @Override
    final protected Result doInBackground(Void... voids) {
        return doInBackground();
    }

    public String getId() {
        return mId;
    }

    protected void onActivityAttached() {

    }

    protected void onActivityDetached() {

    }

    /**
     * @return Attached to task activity. Can be null if no activity is attached.
     */
    protected Activity getActivity() {
        return mActivityRef != null ? mActivityRef.get() : null;
    }

    /**
     * Subclasses that override this must call super, or the queue for this id never advances.
     */
    @Override
    protected void onPostExecute(Result result) {
        // Do cleanup
        mTaskManager.removeTask(this);
    }

    /**
     * Also called directly by TaskManager.cancelCurrentTask, so removal can happen before the
     * framework's own cancel callback.
     */
    @Override
    protected void onCancelled() {
        // Do cleanup
        mTaskManager.removeTask(this);
    }

    /**
     * Set if tasks will be queueed or not. If tasks not queuering, it will be ignored if another task in
     * the queue already running.
     *
     * @param isQueueing is queueing or not.
     */
    protected void setIsQueueing(final boolean isQueueing) {
        mIsQueueing = isQueueing;
    }

    protected boolean isQueueing() {
        return mIsQueueing;
    }

    /**
     * This method should be called only by TaskManager to provide ability to detach old activity
     * or to attach new after configuration change.
     * If activity is null, then task will be detached.
     *
     * @param activity Activity that will be attached to the task.
     */
    /*package*/ void setActivity(Activity activity) {
        if (activity != null) {
            mActivityRef = new WeakReference<Activity>(activity);
            onActivityAttached();
        } else {
            onActivityDetached();
            mActivityRef.clear();
        }
    }

    protected abstract Result doInBackground();

}
