/*
 * MAIN creates a Handler on the main looper for each call and posts to it, so listeners run later
 * even when the caller is already on the main thread.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;

public final class TaskThreads {
    /**
     * Runs listeners on the main thread.
     */
    public static final CallbackExecutor MAIN =
            runnable -> new Handler(Looper.getMainLooper()).post(runnable);

    private TaskThreads() {
    }
}
