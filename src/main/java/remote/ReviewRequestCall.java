/*
 * Performs a single synchronous binder transaction. The package name goes into a request parcel,
 * the reply is read back as an Intent, and both parcels are recycled before any task is completed.
 * Each run completes exactly one source: resultSource with the Intent, or source with a
 * ReviewError.
 */
package remote;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import review.ReviewError;
import review.ReviewService;
import tasks.TaskSource;

/**
 * One review request over the bound service: transaction code sends the app's package name, and
 * the answer, the review flow to launch, completes resultSource. Anything else fails source with
 * ReviewError.
 */
public final class ReviewRequestCall {
    public final ReviewService service;
    public final TaskSource source;
    public final TaskSource resultSource;
    public final int code;

    public ReviewRequestCall(ReviewService service, TaskSource source, TaskSource resultSource, int code) {
        this.service = service;
        this.source = source;
        this.resultSource = resultSource;
        this.code = code;
    }

    public final void run(IBinder binder) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        Intent reviewFlow = null;
        try {
            data.writeString(service.packageName);
            // Flags 0 make transact wait for the reply. A null binder or a false return leaves
            // reviewFlow null, which ends in the error branch below.
            if (binder != null && binder.transact(code, data, reply, 0)) {
                // readTypedObject reads a presence marker first and returns null when the service
                // wrote no object, which also leads to the error branch.
                reviewFlow = reply.readTypedObject(Intent.CREATOR);
            }
        } catch (RemoteException e) {
            ReviewService.logger.error("The review request failed: " + e);
        } finally {
            data.recycle();
            reply.recycle();
        }
        // By this point a RemoteException has already been logged, so it takes the same error path
        // as a missing reply.
        if (reviewFlow != null) {
            resultSource.setResult(reviewFlow);
        } else {
            source.setError(new ReviewError());
        }
    }
}
