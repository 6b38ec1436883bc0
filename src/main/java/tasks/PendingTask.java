/*
 * Holds a one-shot outcome shared between the completing side, TaskSource, and the waiting
 * callbacks. complete stores the result or error under the lock and drains the listener queue
 * after releasing it, so callbacks never run while holding the lock. A callback added after
 * completion waits until flushIfComplete is called, so callers add first and then flush. In that
 * order each callback runs exactly once, whenever completion happens.
 */
package tasks;

import java.util.ArrayDeque;

/**
 * The outcome of a request that completes later: a result or an error, set once under lock.
 * Listeners added before or after completion each run once it has completed.
 */
public final class PendingTask<T> {
    public final Object lock = new Object();
    public boolean complete;
    public T result;
    public Exception error;
    public final Listeners listeners = new Listeners();

    final void complete(T result, Exception error) {
        synchronized (lock) {
            // A second completion throws IllegalStateException, so a task can be set only once,
            // with either a result or an error.
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            this.result = result;
            this.error = error;
        }
        listeners.flush(this);
    }

    public final void flushIfComplete() {
        synchronized (lock) {
            if (!complete) {
                return;
            }
        }
        listeners.flush(this);
    }

    /**
     * Callbacks waiting for the task. flush hands each one the completed task once.
     */
    public static final class Listeners {
        private final ArrayDeque<TaskCallback> queue = new ArrayDeque<>();

        public final synchronized void add(TaskCallback callback) {
            queue.add(callback);
        }

        /**
         * Each callback is removed from the queue before it runs, so repeated or concurrent
         * flushes never hand the same callback over twice.
         */
        public final void flush(PendingTask<?> task) {
            TaskCallback callback;
            while ((callback = poll()) != null) {
                callback.onComplete(task);
            }
        }

        private synchronized TaskCallback poll() {
            return queue.poll();
        }
    }
}
