// Stand-in for the Play Store's in-app review service (a host app that can't be had here). The
// app never installs it: only a test's or an example's own code puts it on the Robolectric
// device. Asked with transaction REQUEST_REVIEW for a package, it answers with that package's
// review flow: an Intent that opens the package's store page.
package com.android.vending;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class InAppReviewService extends Service {
    public static final int REQUEST_REVIEW = 2;

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                    throws RemoteException {
                if (code != REQUEST_REVIEW) {
                    return super.onTransact(code, data, reply, flags);
                }
                String packageName = data.readString();
                reply.writeTypedObject(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + packageName)), 0);
                return true;
            }
        };
    }
}
