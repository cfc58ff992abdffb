/*
 * Client-side binder proxy for the wearable service interface. Each method writes the interface
 * token and its arguments into a pooled Parcel, then calls transact on the stored binder with its
 * own code, then rethrows any error the service reported through readException. The fifteen calls
 * use codes 1 to 15, one each, so every code must match what the remote side expects for that
 * argument layout. Both parcels are recycled in finally, even when transact or readException
 * throws. Results come back through callback binders; only d reads a value from the reply.
 */
package com.xiaomi.xms.wearable;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.xiaomi.xms.wearable.auth.IPermissionCallback;
import com.xiaomi.xms.wearable.auth.IPermissionCheckCallback;
import com.xiaomi.xms.wearable.auth.IPermissionsCheckCallback;
import com.xiaomi.xms.wearable.auth.Permission;
import com.xiaomi.xms.wearable.message.IMessageCallback;
import com.xiaomi.xms.wearable.message.IMessageListener;
import com.xiaomi.xms.wearable.node.DataItem;
import com.xiaomi.xms.wearable.node.IDataCallback;
import com.xiaomi.xms.wearable.node.IDataListener;
import com.xiaomi.xms.wearable.node.INodeCallback;
import com.xiaomi.xms.wearable.node.IWearAppInstalledCallback;
import com.xiaomi.xms.wearable.node.IWearAppLaunchedCallback;
import com.xiaomi.xms.wearable.notify.INotifyCallback;
import com.xiaomi.xms.wearable.notify.NotificationData;

/**
 * Binder proxy that marshals calls to the remote wearable service interface.
 */
public final class b implements d {
    /**
     * Remote binder that every call goes through, also returned by asBinder; it must be set before
     * any call.
     */
    public IBinder a;

    @Override
    public final IBinder asBinder() {
        return this.a;
    }

    @Override
    public final void b(String nodeId,
                        Permission[] permissions,
                        IPermissionsCheckCallback callback) throws RemoteException {
        // data carries the arguments out, and reply brings back the service's exception status.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The token lets the receiving side check that the caller uses the same interface
            // before it reads the arguments.
            data.writeInterfaceToken("com.xiaomi.xms.wearable.IWearableInterface");
            data.writeString(nodeId);
            // writeTypedArray writes the length and then each element, or -1 for a null array, so
            // the receiver can rebuild the Permission array.
            data.writeTypedArray(permissions, 0);
            // asBinder is called on callback directly, so callback must not be null.
            data.writeStrongBinder(callback.asBinder());
            // Flags 0 make this a blocking two-way call, which is why readException can report
            // failures right after it.
            this.a.transact(3, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void c(String nodeId, IMessageCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.xiaomi.xms.wearable.IWearableInterface");
            data.writeString(nodeId);
            data.writeStrongBinder(callback.asBinder());
            this.a.transact(13, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final int d() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.xiaomi.xms.wearable.IWearableInterface");
            this.a.transact(1, data, reply, 0);
            reply.readException();
            // The int is read after the exception header that readException has consumed.
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void e(f listener) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.xiaomi.xms.wearable.IWearableInterface");
            // Writes the listener object itself rather than an asBinder() result.
            data.writeStrongBinder(listener);
            this.a.transact(14, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void k(String nodeId,
                        Permission permission,
                        IPermissionCheckCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.xiaomi.xms.wearable.IWearableInterface");
            data.writeString(nodeId);
            // A nullable parcelable is preceded by a presence flag, 1 before its body or a lone 0
            // for null, and the receiver reads the flag first.
            if (permission != null) {
                data.writeInt(1);
                permission.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            data.writeStrongBinder(callback.asBinder());
            this.a.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void n(INodeCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.xiaomi.xms.wearable.IWearableInterface");
            data.writeStrongBinder(callback.asBinder());
            this.a.transact(5, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void m(String nodeId, IWearAppInstalledCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.xiaomi.xms.wearable.IWearableInterface");
            data.writeString(nodeId);
            data.writeStrongBinder(callback.asBinder());
            this.a.transact(6, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void a(String nodeId, String payload, IWearAppLaunchedCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.xiaomi.xms.wearable.IWearableInterface");
            data.writeString(nodeId);
            // On the wire the order is node id, then payload string, then callback binder.
            data.writeString(payload);
            data.writeStrongBinder(callback.asBinder());
            this.a.transact(7, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void o(String nodeId,
                        Permission[] permissions,
                        IPermissionCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.xiaomi.xms.wearable.IWearableInterface");
            data.writeString(nodeId);
            data.writeTypedArray(permissions, 0);
            data.writeStrongBinder(callback.asBinder());
            // Same layout as b, but sent with code 4 instead of 3 and a different callback type.
            this.a.transact(4, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void f(String nodeId, DataItem dataItem, IDataCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.xiaomi.xms.wearable.IWearableInterface");
            data.writeString(nodeId);
            if (dataItem != null) {
                data.writeInt(1);
                dataItem.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            data.writeStrongBinder(callback.asBinder());
            this.a.transact(8, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void l(String nodeId, DataItem dataItem, IDataListener listener) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.xiaomi.xms.wearable.IWearableInterface");
            data.writeString(nodeId);
            if (dataItem != null) {
                data.writeInt(1);
                dataItem.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // Unlike the direct asBinder calls elsewhere, this one accepts a null listener and
            // sends a null binder.
            data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
            this.a.transact(9, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void g(String nodeId, DataItem dataItem) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.xiaomi.xms.wearable.IWearableInterface");
            data.writeString(nodeId);
            if (dataItem != null) {
                data.writeInt(1);
                dataItem.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // No callback is sent, so the caller hears back only through exceptions from
            // readException.
            this.a.transact(10, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void i(String nodeId, byte[] payload, IMessageCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.xiaomi.xms.wearable.IWearableInterface");
            data.writeString(nodeId);
            // writeByteArray writes the length and the bytes, or -1 for null, so a null payload
            // can be told apart from an empty one.
            data.writeByteArray(payload);
            data.writeStrongBinder(callback.asBinder());
            this.a.transact(11, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void j(String nodeId,
                        IMessageListener listener,
                        IMessageCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.xiaomi.xms.wearable.IWearableInterface");
            data.writeString(nodeId);
            data.writeStrongBinder(listener.asBinder());
            data.writeStrongBinder(callback.asBinder());
            this.a.transact(12, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void h(String nodeId,
                        NotificationData notificationData,
                        INotifyCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.xiaomi.xms.wearable.IWearableInterface");
            data.writeString(nodeId);
            // The presence flag is written as 1 with no null check, so notificationData must not
            // be null.
            data.writeInt(1);
            notificationData.writeToParcel(data, 0);
            data.writeStrongBinder(callback.asBinder());
            this.a.transact(15, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
