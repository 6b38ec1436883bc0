/*
 * Checks only the error field, so a task completed with setError(null) counts as a success and is
 * skipped here. The listener runs later on the executor, not inside the completing call.
 */
package tasks;

/**
 * Hands a completed task's error, and never its result, to the listener on the executor.
 */
public final class FailureCallback implements TaskCallback {
    public final CallbackExecutor executor;
    public final FailureListener listener;

    public FailureCallback(CallbackExecutor executor, FailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(final PendingTask<?> task) {
        if (task.error != null) {
            executor.execute(() -> listener.onFailure(task.error));
        }
    }
}
