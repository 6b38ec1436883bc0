/*
 * Wraps a fresh PendingTask that either setter completes. A second call on either setter throws
 * IllegalStateException.
 */
package tasks;

/**
 * The side of a task that completes it.
 */
public final class TaskSource {
    public final PendingTask<Object> task = new PendingTask<>();

    public final void setResult(Object result) {
        task.complete(result, null);
    }

    public final void setError(Exception error) {
        task.complete(null, error);
    }
}
