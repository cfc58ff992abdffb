package com.xiaomi.xms.wearable.message;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for the wearable SDK, which no registry here serves: only the members that the app calls.
 * Its Stub is a local binder that the service finds again with asInterface.
 */
public interface IMessageListener extends IInterface {
    void onMessageReceived(String nodeId, byte[] data);

    abstract class Stub extends Binder implements IMessageListener {
        private static final String DESCRIPTOR = "com.xiaomi.xms.wearable.message.IMessageListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A remote binder gives null here, unlike AIDL, which wraps it in a proxy.
         */
        public static IMessageListener asInterface(IBinder binder) {
            return binder == null ? null : (IMessageListener) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
