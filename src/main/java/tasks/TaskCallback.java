/*
 * Implemented by SuccessCallback and FailureCallback, each of which filters on the task's error
 * field.
 */
package tasks;

/**
 * What a task's listener queue holds: run once the task has completed.
 */
public interface TaskCallback {
    void onComplete(PendingTask<?> task);
}
