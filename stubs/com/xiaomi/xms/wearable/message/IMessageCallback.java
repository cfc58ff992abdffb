package com.xiaomi.xms.wearable.message;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.xiaomi.xms.wearable.Status;

/**
 * Stand-in for the wearable SDK, which no registry here serves: only the members that the app calls.
 * Its Stub is a local binder that the service finds again with asInterface.
 */
public interface IMessageCallback extends IInterface {
    void onSuccess();

    void onFailure(Status status);

    abstract class Stub extends Binder implements IMessageCallback {
        private static final String DESCRIPTOR = "com.xiaomi.xms.wearable.message.IMessageCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A remote binder gives null here, unlike AIDL, which wraps it in a proxy.
         */
        public static IMessageCallback asInterface(IBinder binder) {
            return binder == null ? null : (IMessageCallback) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
