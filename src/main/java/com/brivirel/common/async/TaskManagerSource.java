package com.brivirel.common.async;

/**
 * Simple asign interface, that denote that entity have access to task manager.
 */
public interface TaskManagerSource {
    /**
     * Implemented by the Application so activities and tasks share one manager that outlives
     * activity instances.
     */
    TaskManager getTaskManager();
}
