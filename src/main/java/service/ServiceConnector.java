/*
 * Queues review calls and binds the service for each one. When the binder arrives, every queued
 * call runs on it in order, the queue is emptied and the connector unbinds at once. Calls made
 * before a connection all run on that first binder. If bindService returns false, the call is
 * dropped and its task fails straight away.
 */
package service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

import remote.ReviewRequestCall;
import review.ReviewError;
import review.ReviewService;
import tasks.TaskSource;

/**
 * Binds the service that intent names and runs each call once it is bound. A failed bind fails
 * the call's task with ReviewError.
 */
public final class ServiceConnector implements ServiceConnection {
    public final Context context;
    public final Intent intent;
    private final List<ReviewRequestCall> pending = new ArrayList<>();

    public ServiceConnector(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    public final void execute(ReviewRequestCall call, TaskSource source) {
        pending.add(call);
        if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
            pending.remove(call);
            ReviewService.logger.error("Failed to bind to the review service");
            source.setError(new ReviewError());
        }
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        for (ReviewRequestCall call : pending) {
            call.run(binder);
        }
        // Clearing after the loop stops a call from running again on a later connection. Unbinding
        // right away works because every transaction has already returned its reply.
        pending.clear();
        context.unbindService(this);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}
