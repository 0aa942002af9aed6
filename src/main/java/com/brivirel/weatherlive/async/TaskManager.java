/*
 * Runs background tasks one at a time per task id and rebinds them across activity instances. One
 * map lists, for each activity class name, the task ids started from it; another holds one queue
 * per id, whose head is the current task. submitTask starts or queues a task, and Task's
 * completion and cancel callbacks call removeTask to start the next one. attach and detach walk an
 * activity class's queues to swap each task's activity. When a queue runs empty, its id is purged
 * from both maps.
 */
package com.brivirel.weatherlive.async;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.brivirel.weatherlive.activity.support.ActivityAsyncHolder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class TaskManager {
    private static final String TAG = TaskManager.class.getSimpleName();

    /**
     * Keyed by canonical class name, so all instances of one activity class share entries.
     */
    private final Map<String, Set<String>> mKeyRegistry;
    /**
     * The head of each queue is the current task; later entries wait in order.
     */
    private final Map<String, Queue<Task<?, ?, ?>>> mQueueRegistry;

    public TaskManager() {
        mKeyRegistry = new HashMap<String, Set<String>>();
        mQueueRegistry = new HashMap<String, Queue<Task<?, ?, ?>>>();
    }

    /**
     * Each task registered under this activity's class runs its detach hook and then drops its
     * reference.
     */
    public void detachActivity(ActivityAsyncHolder activity) {
        String registryKey = activity.getClass().getCanonicalName();
        Set<String> taskIdSet = mKeyRegistry.get(registryKey);
        if (taskIdSet != null) {
            for (String taskId : taskIdSet) {
                Queue<Task<?, ?, ?>> queue = mQueueRegistry.get(taskId);
                for (Task<?, ?, ?> task : queue) {
                    task.setActivity(null);
                }
            }
        }
    }

    /**
     * A new instance of the same class takes over those tasks; only running tasks fire their
     * attach hook.
     */
    public void attachActivity(ActivityAsyncHolder activity)  {
        String registryKey = activity.getClass().getCanonicalName();
        Set<String> taskIdSet = mKeyRegistry.get(registryKey);
        if (taskIdSet != null) {
            for (String taskId : taskIdSet) {
                Queue<Task<?, ?, ?>> queue = mQueueRegistry.get(taskId);
                for (Task<?, ?, ?> task : queue) {
                    task.setActivity(activity);
                }
            }
        }
    }

    /**
     * The task must already hold a live activity, because its class name is read here.
     */
    public void submitTask(Task<?, ?, ?> task) {
        Activity activity = task.getActivity();
        String registryKey = activity.getClass().getCanonicalName();
        Set<String> taskIdSet = mKeyRegistry.get(registryKey);

        if (taskIdSet == null) {
            taskIdSet = new HashSet<String>();
            mKeyRegistry.put(registryKey, taskIdSet);
        }

        String taskId = task.getId();
        Queue<Task<?, ?, ?>> queue = mQueueRegistry.get(taskId);

        if (queue == null) {
            queue = new ConcurrentLinkedQueue<Task<?, ?, ?>>();
            mQueueRegistry.put(taskId, queue);
            // The id is recorded under this activity class only when its queue is first created.
            taskIdSet.add(taskId);
        }

        /*
         * if queue is empty - launch immediately
         * else
         *   if isQueueing - add to queue.
         *   else if the head task is not running - replace it and launch immediately
         */
        if (queue.isEmpty()) {
            queue.offer(task);
            task.execute();
        } else if (task.isQueueing()) {
            queue.offer(task);
        } else if (!AsyncTask.Status.RUNNING.equals(queue.peek().getStatus())) {
            // The idle head is dropped and detached, and the new task takes its place and runs at
            // once.
            Task<?, ?, ?> runningTask = queue.poll();
            runningTask.setActivity(null);
            queue.offer(task);
            task.execute();
        }
    }

    /**
     * Remove Task from TaskManage logic.
     */
    public void removeTask(Task<?, ?, ?> task) {
        // Passing null detaches the finished task from its activity.
        removeTask(task, null);
    }

    /**
     * Remove Task from TaskManage logic.
     */
    public void removeTask(Task<?, ?, ?> task, ActivityAsyncHolder activity) {
         String taskId = task.getId();
         Queue<Task<?, ?, ?>> queue = mQueueRegistry.get(taskId);

         if (queue != null) {
            Task<?, ?, ?> currentTask = queue.poll();
            // Assumes the finishing task is the head; otherwise a warning is logged.
            if (currentTask != null && task == currentTask) {
                task.setActivity(activity);
                Task<?, ?, ?> nextTask = queue.peek();
                if (nextTask != null) {
                    // Queued tasks are started only here. With A running and B waiting, A
                    // finishing polls A and executes B, which then stays at the head until it
                    // ends.
                    nextTask.execute();
                } else {
                    // An empty queue means the id is finished, so the id leaves both maps.
                    cleanupRegistry(taskId);
                }
            } else {
                Log.w(TAG, "Task was canceled or Queue is currpted.");
            }
        }
    }


    /**
     * Returns false when the id has no queue or head, or when AsyncTask.cancel refuses, as for a
     * task that is already done.
     */
    public boolean cancelCurrentTask(String taskId) {
        Queue<Task<?, ?, ?>> queue = mQueueRegistry.get(taskId);
        if (queue != null) {
            Task<?, ?, ?> task = queue.peek();
            if (task != null) {
                // cancel makes the task fire onCancelled later, which removes the head and may
                // start the next task.
                return task.cancel(true);
            }
        }

        return false;
    }

    /**
     *  Completely remove queue
     */
    public void cancelQueue(String taskId) {
        // Drains the queue, cancelling running tasks and detaching all of them. Their later
        // onCancelled calls reach removeTask, which finds no queue and does nothing.
        Queue<Task<?, ?, ?>> queue = mQueueRegistry.get(taskId);

         if (queue != null) {
            Task<?, ?, ?> task;
            while ((task = queue.poll()) != null) {
                AsyncTask.Status status = task.getStatus();
                if (AsyncTask.Status.RUNNING.equals(status)) {
                    task.cancel(true);
                }
                task.setActivity(null);
            }
            cleanupRegistry(taskId);
        }
    }

    private void cleanupRegistry(String taskId) {
        mQueueRegistry.remove(taskId);
        Set<Map.Entry<String, Set<String>>> keyMapping = mKeyRegistry.entrySet();
        Set<String> taskIdSet;
        // Every map entry that becomes empty is removed.
        Iterator<Map.Entry<String, Set<String>>> iterator = keyMapping.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Set<String>> entry = iterator.next();
            taskIdSet = entry.getValue();
            // Breaking right after the removal keeps the set's iterator from throwing
            // ConcurrentModificationException.
            for (String id: taskIdSet) {
                if (id.equals(taskId)) {
                    taskIdSet.remove(id);
                    break;
                }
            }

            if (taskIdSet.isEmpty()) {
                iterator.remove();
            }
        }
    }

    /**
     * Checks whether a task with the given id is registered for the activity's class.
     */
    public boolean isTaskPresented(Activity activity, String taskId) {
        // Matches by class name, so any instance of the activity's class counts.
        String registryKey = activity.getClass().getCanonicalName();
        Set<String> taskIdSet = mKeyRegistry.get(registryKey);
        if (taskIdSet != null) {
            for (String s : taskIdSet) {
                if (taskId.equals(s)) {
                    return true;
                }
            }
        }

        return false;
    }

}
