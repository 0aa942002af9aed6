/*
 * Schedules BackgroundTasks in one FIFO queue per tag, and records which tags were started from
 * each activity class, keyed by canonical name. Only the head of a queue runs. When the head
 * finishes, finish removes it and either executes the next queued task or drops the tag from both
 * maps. attachActivity and detachActivity rebind every queued task whose tag belongs to that
 * activity class, so work outlives a recreated activity instance.
 */
package com.brivirel.weatherlive.search;

import android.app.Activity;
import android.os.AsyncTask;

import com.brivirel.weatherlive.activity.support.DialogActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The type Task manager.
 */
public final class TaskManager {
    /**
     * Keyed by class name rather than by instance, so a new instance of the same activity class
     * finds the tags its predecessor started.
     */
    private final Map<String, Set<String>> tagsByActivity = new HashMap<>();
    private final Map<String, Queue<BackgroundTask<?, ?, ?>>> queuesByTag = new HashMap<>();

    /**
     * Attach activity.
     *
     * @param activity the activity
     */
    public void attachActivity(DialogActivity activity) {
        // Rebinds every task in each of the activity's queues; BackgroundTask.attach calls
        // onAttached only for tasks that are RUNNING.
        final Set<String> tags = tagsByActivity.get(activity.getClass().getCanonicalName());
        if (tags == null) {
            return;
        }

        for (final String tag : tags) {
            final Queue<BackgroundTask<?, ?, ?>> queue = queuesByTag.get(tag);
            for (final BackgroundTask<?, ?, ?> it : queue) {
                it.attach(activity);
            }
        }

    }

    /**
     * Detach activity.
     *
     * @param activity the activity
     */
    public void detachActivity(DialogActivity activity) {
        final Set<String> tags = tagsByActivity.get(activity.getClass().getCanonicalName());
        if (tags == null) {
            return;
        }

        for (final String tag : tags) {
            final Queue<BackgroundTask<?, ?, ?>> queue = queuesByTag.get(tag);
            for (final BackgroundTask<?, ?, ?> it : queue) {
                // attach(null) runs onDetached and then clears the task's weak reference.
                it.attach(null);
            }
        }
    }

    /**
     * Finish task.
     *
     * @param task the task
     */
    public void finish(final BackgroundTask<?, ?, ?> task) {
        finish(task, null);
    }

    /**
     * Enqueue task.
     *
     * @param task the task
     */
    public void enqueue(final BackgroundTask<?, ?, ?> task) {
        final DialogActivity activity = task.getActivity();

        // The task must carry a live activity, since its class name is the key.
        Set<String> tags = tagsByActivity.get(activity.getClass().getCanonicalName());
        if (tags == null) {
            tags = new HashSet<>();
            tagsByActivity.put(activity.getClass().getCanonicalName(), tags);
        }

        final String tag = task.getTag();
        Queue<BackgroundTask<?, ?, ?>> queue = queuesByTag.get(tag);
        if (queue == null) {
            queue = new ConcurrentLinkedQueue<>();
            queuesByTag.put(tag, queue);
            // A tag joins an activity's set only when its queue is created, so a second activity
            // class enqueuing under an existing tag does not get the tag in its set.
            tags.add(tag);
        }

        // Four outcomes. An empty queue runs the task at once. A paused task waits behind the
        // head. A head that is not RUNNING is detached and replaced by the new task, which runs.
        // Otherwise, with a running head and a task that is not paused, the new task is neither
        // queued nor executed. Example: a second WeatherLoadTask enqueued while one is running is
        // dropped.
        if (queue.isEmpty()) {
            queue.offer(task);
            task.execute();
        } else if (task.isPaused()) {
            queue.offer(task);
        } else if (!AsyncTask.Status.RUNNING.equals(queue.peek().getStatus())) {
            final BackgroundTask<?, ?, ?> current = queue.poll();
            current.attach(null);

            queue.offer(task);
            task.execute();
        }
    }

    /**
     * Finish task for activity.
     *
     * @param task     the task
     * @param activity the activity
     */
    public void finish(BackgroundTask<?, ?, ?> task, final DialogActivity activity) {
        final String tag = task.getTag();
        final Queue<BackgroundTask<?, ?, ?>> queue = queuesByTag.get(tag);
        if (queue == null) {
            return;
        }

        final BackgroundTask<?, ?, ?> ptr = queue.peek();
        // Only the queue head can finish. Any other task is ignored and the head stays queued.
        if (ptr == null || task != ptr) {
            return;
        }
        queue.poll();

        // Called through finish(task), activity is null, so onDetached runs; for ActivityTask that
        // dismisses the progress dialog.
        task.attach(activity);

        BackgroundTask<?, ?, ?> peek = queue.peek();
        if (peek != null) {
            // The next task is one that was queued behind the head as paused.
            peek.execute();
        } else {
            remove(tag);
        }
    }

    /**
     * Cancel boolean.
     *
     * @param tag the tag
     * @return the boolean
     */
    public boolean cancel(String tag) {
        // Acts only on the head of the tag's queue. onCancelled is called directly, which reaches
        // finish and removes the head. The result is what AsyncTask.cancel(true) returns.
        final Queue<BackgroundTask<?, ?, ?>> queue = queuesByTag.get(tag);
        if (queue != null) {
            final BackgroundTask<?, ?, ?> task = queue.peek();
            if (task != null) {
                // If AsyncTask later delivers its own onCancelled, finish ignores it because the
                // task is no longer the head, or the queue is already gone.
                task.onCancelled();
                return task.cancel(true);
            }
        }

        return false;
    }

    /**
     * Is tagged for boolean.
     *
     * @param activity the activity
     * @param tag      the tag
     * @return the boolean
     */
    public boolean isTaggedFor(Activity activity, String tag) {
        // True only while the tag is still in the class's set, which remove clears once the tag's
        // queue empties.
        final String key = activity.getClass().getCanonicalName();

        final Set<String> tags = tagsByActivity.get(key);
        if (tags == null) {
            return false;
        }

        for (String search : tags) {
            if (tag.equals(search)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Removes the tag's queue and deletes the tag from every activity's set.
     */
    private void remove(final String tag) {
        queuesByTag.remove(tag);

        final Iterator<Map.Entry<String, Set<String>>> iterator = tagsByActivity.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<String, Set<String>> entry = iterator.next();
            final Set<String> tags = entry.getValue();
            for (final String search : tags) {
                if (search.equals(tag)) {
                    // The break after removing from the set being iterated is needed; continuing
                    // the for-each would throw ConcurrentModificationException.
                    tags.remove(search);
                    break;
                }
            }

            // Activities whose tag set becomes empty are dropped; scanning continues.
            if (tags.isEmpty()) {
                iterator.remove();
            }
        }
    }
}
