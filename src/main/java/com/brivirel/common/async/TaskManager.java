package com.brivirel.common.async;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Manages task fore speceied activity. Provides ability for activity resume, switch application and don't loose
 * current running tasks.
 */
public final class TaskManager {

    private static final String TAG = TaskManager.class.getSimpleName();

    /**
     * Task ids per activity class name.
     */
    private final Map<String, Set<String>> mKeyRegistry = new HashMap<String, Set<String>>();

    /**
     * QUEUE for each TASK not for activity.
     */
    private final Map<String, Queue<Task<?, ?, ?>>> mQueueRegistry = new HashMap<String, Queue<Task<?, ?, ?>>>();

    /**
     * Should be called from Activity#onPause.
     *
     * @param activity Activity whose tasks are detached.
     */
    public void detachActivity(Activity activity) {
        // A queue is always registered together with its id, so the lookup inside the loop finds a
        // queue.
        Set<String> taskIdSet = mKeyRegistry.get(activity.getClass().getCanonicalName());
        if (taskIdSet != null) {
            for (String taskId : taskIdSet) {
                Queue<Task<?, ?, ?>> queue = mQueueRegistry.get(taskId);
                for (Task<?, ?, ?> task : queue) {
                    // Detach activity from the tasks
                    task.setActivity(null);
                }
            }
        }
    }

    /**
     * Should be called from Activity#onResume.
     *
     * @param activity Activity whose tasks are attached.
     */
    public void attachActivity(Activity activity) {
        Set<String> taskIdSet = mKeyRegistry.get(activity.getClass().getCanonicalName());
        if (taskIdSet != null) {
            for (String taskId : taskIdSet) {
                Queue<Task<?, ?, ?>> queue = mQueueRegistry.get(taskId);
                for (Task<?, ?, ?> task : queue) {
                    // Attach activity to the tasks
                    task.setActivity(activity);
                }
            }
        }
    }


    /**
     * Submit the task to the TaskManager. If task will be queued or not depends on its queuing attribute.
     * If another task with the same Id is running in the moment,
     * and the task is define as doesn't queuering, it will be ignored.
     *
     * @param task New task to execute. Task should have new activity if it was changed.
     */
    public void submitTask(Task<?, ?, ?> task) {
        // The task must already hold an activity; a null one throws here.
        Activity activity = task.getActivity();
        // Use canonical name, for avoid getting instnces
        String key = activity.getClass().getCanonicalName();
        Set<String> taskIdSet = mKeyRegistry.get(key);
        if (taskIdSet == null) {
            taskIdSet = new HashSet<String>();
            mKeyRegistry.put(key, taskIdSet);
        }
        String taskId = task.getId();
        Queue<Task<?, ?, ?>> queue = mQueueRegistry.get(taskId);
        if (queue == null) {
            queue = new ConcurrentLinkedQueue<Task<?, ?, ?>>();
            mQueueRegistry.put(taskId, queue);
            taskIdSet.add(taskId);
        }

        // An empty queue means nothing runs for this id, so the task starts at once.
        if (queue.isEmpty()) {
            // Queue empry, just add itask and execute it
            queue.offer(task);
            task.execute();
        } else {
            if (task.isQueueing()) {
                // this task should be waited in a queue
                queue.offer(task);
            } else if (!AsyncTask.Status.RUNNING.equals(queue.peek().getStatus())) {
                // Queue has a tasks, but the head isn't running:
                // replace it with this task
                queue.poll().setActivity(null);
                queue.offer(task);
                task.execute();
            } else {
                // queue is currentrly running,
                // but this task doesn't queered, so ignore it
            }
        }
    }

    /**
     * Remove completed (post executed or canceled) task from task queue.
     *
     * @param task Task that was completed.
     */
    public void removeTask(Task<?, ?, ?> task) {
        String taskId = task.getId();
        Queue<Task<?, ?, ?>> queue = mQueueRegistry.get(taskId);
        if (queue != null) {
            // Only the given task is removed from the head; a stray call leaves the current head in place.
            final Task<?, ?, ?> currentTask = queue.peek();
            if (currentTask != null && task == currentTask) {
                queue.poll();
                // Remove activity binding for GC
                task.setActivity(null);
                // Submit next task
                Task<?, ?, ?> nextTask = queue.peek();// Do not remove untill it will not finished or canceled
                if (nextTask != null) {
                    // The next task stays at the head while it runs, which keeps submitTask and
                    // cancelCurrentTask pointed at it.
                    nextTask.execute();
                } else {
                    // nowhere to go, just clean up queue from registries
                    cleanupRegistry(taskId);
                }
            } else {
                Log.w(TAG, "Task was canceled or Queue is currpted.");
            }
        }
    }

    /**
     * Cancel current running task that is top of the queue.
     * All other task from the queue will be executed.
     *
     * @param taskId Task IDs for that task from queue should be canceled.
     * @return Cancelation result, if task will not be canceled, then false, otherwise true.
     */
    public boolean cancelCurrentTask(String taskId) {
        Queue<Task<?, ?, ?>> queue = mQueueRegistry.get(taskId);
        if (queue != null) {
            Task<?, ?, ?> task = queue.peek();
            if (task != null) {
                // Cancel current task;
                task.onCancelled();
                return task.cancel(true);
            }
        }
        return false;
    }

    /**
     * Cancel all tasks in queue.
     *
     * @param taskId Task IDs for that task from queue should be canceled.
     */
    public void cancelQueue(String taskId) {
        Queue<Task<?, ?, ?>> queue = mQueueRegistry.get(taskId);
        if (queue != null) {
            while (true) {
                Task<?, ?, ?> task = queue.poll();
                if (task != null) {
                    AsyncTask.Status status = task.getStatus();
                    if (AsyncTask.Status.RUNNING.equals(status)) {
                        task.cancel(true);
                    }
                    // Remove activity binding for GC
                    task.setActivity(null);
                } else {
                    break;
                }
            }
            cleanupRegistry(taskId);
        }
    }


    /**
     * Removes the id from every activity set; a set that is empty is dropped.
     */
    private void cleanupRegistry(String taskId) {
        mQueueRegistry.remove(taskId);
        final Set<Map.Entry<String, Set<String>>> keyMapping = mKeyRegistry.entrySet();
        Iterator<Map.Entry<String, Set<String>>> entryIt = keyMapping.iterator();
        while (entryIt.hasNext()) {
            Map.Entry<String, Set<String>> entry = entryIt.next();
            final Set<String> taskIdSet = entry.getValue();
            Iterator<String> setIt = taskIdSet.iterator();
            while (setIt.hasNext()) {
                String id = setIt.next();
                if (id.equals(taskId)) {
                    setIt.remove();
                    break;
                }
            }
            if (taskIdSet.isEmpty()) {
                entryIt.remove();
            }
        }
    }

}
