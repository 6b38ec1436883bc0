/*
 * Moves listener calls to another thread; TaskThreads.MAIN posts them to the main looper.
 */
package tasks;

/**
 * Where a task's listeners run.
 */
public interface CallbackExecutor {
    void execute(Runnable runnable);
}
