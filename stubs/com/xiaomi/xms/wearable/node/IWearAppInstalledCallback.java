package com.xiaomi.xms.wearable.node;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.xiaomi.xms.wearable.Status;

/**
 * Stand-in for the wearable SDK, which no registry here serves: only the members that the app calls.
 * Its Stub is a local binder that the service finds again with asInterface.
 */
public interface IWearAppInstalledCallback extends IInterface {
    void onWearAppInstalled(boolean installed);

    void onFailure(Status status);

    abstract class Stub extends Binder implements IWearAppInstalledCallback {
        private static final String DESCRIPTOR = "com.xiaomi.xms.wearable.node.IWearAppInstalledCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
