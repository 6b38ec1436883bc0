/*
 * Treats any task without an error as a success. A null result, or a task completed by
 * setError(null), still reaches the listener as null. The listener is posted to the executor
 * instead of being called inline.
 */
package tasks;

/**
 * Hands a completed task's result, and never its error, to the listener on the executor.
 */
public final class SuccessCallback implements TaskCallback {
    public final CallbackExecutor executor;
    public final SuccessListener listener;

    public SuccessCallback(CallbackExecutor executor, SuccessListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(final PendingTask<?> task) {
        if (task.error == null) {
            executor.execute(() -> listener.onSuccess(task.result));
        }
    }
}
