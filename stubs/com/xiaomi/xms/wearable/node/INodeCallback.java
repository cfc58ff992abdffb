package com.xiaomi.xms.wearable.node;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.xiaomi.xms.wearable.Status;

import java.util.List;

/**
 * Stand-in for the wearable SDK, which no registry here serves: only the members that the app calls.
 * Its Stub is a local binder that the service finds again with asInterface.
 */
public interface INodeCallback extends IInterface {
    void onNodesConnected(List nodes);

    void onFailure(Status status);

    abstract class Stub extends Binder implements INodeCallback {
        private static final String DESCRIPTOR = "com.xiaomi.xms.wearable.node.INodeCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A remote binder gives null here, unlike AIDL, which wraps it in a proxy.
         */
        public static INodeCallback asInterface(IBinder binder) {
            return binder == null ? null : (INodeCallback) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
