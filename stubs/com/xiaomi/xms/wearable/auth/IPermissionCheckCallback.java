package com.xiaomi.xms.wearable.auth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.xiaomi.xms.wearable.Status;

/**
 * Stand-in for the wearable SDK, which no registry here serves: only the members that the app calls.
 * Its Stub is a local binder that the service finds again with asInterface.
 */
public interface IPermissionCheckCallback extends IInterface {
    void onPermissionCheck(boolean granted);

    void onFailure(Status status);

    abstract class Stub extends Binder implements IPermissionCheckCallback {
        private static final String DESCRIPTOR = "com.xiaomi.xms.wearable.auth.IPermissionCheckCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A remote binder gives null here, unlike AIDL, which wraps it in a proxy.
         */
        public static IPermissionCheckCallback asInterface(IBinder binder) {
            return binder == null ? null : (IPermissionCheckCallback) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
