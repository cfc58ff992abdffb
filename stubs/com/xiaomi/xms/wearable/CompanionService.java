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
import com.xiaomi.xms.wearable.node.Node;
import com.xiaomi.xms.wearable.notify.INotifyCallback;
import com.xiaomi.xms.wearable.notify.NotificationData;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the companion app's wearable service and the bands paired with it, a host and a
 * device that these machines do not have. The SDK reaches it only through the proxy b, so every
 * call crosses b's Parcel code; it serves the calls that the app makes (codes 2, 4, 5, 11, 12 and
 * 13) and answers through the callback binders. It holds what its caller sets: the connected
 * bands, the bands that have granted DEVICE_MANAGER and the calls that fail (by code, with their
 * message); it keeps the registered listeners and every message that the phone sent. A band sends
 * to the phone with sendToPhone.
 */
public final class CompanionService extends c {
    private static final String DESCRIPTOR = "com.xiaomi.xms.wearable.IWearableInterface";

    /**
     * The service that Wearable's APIs bind to.
     */
    public static CompanionService current = new CompanionService();

    public final List<Node> nodes = new CopyOnWriteArrayList<>();
    public final Set<String> granted = ConcurrentHashMap.newKeySet();
    public final Map<Integer, String> failures = new ConcurrentHashMap<>();
    public final Map<String, IMessageListener> listeners = new ConcurrentHashMap<>();
    /**
     * What the phone sent, by band id.
     */
    public final Map<String, List<String>> inbox = new ConcurrentHashMap<>();

    /**
     * A band's message to the phone; false when the phone has no listener for that band.
     */
    public boolean sendToPhone(String nodeId, String text) {
        IMessageListener listener = listeners.get(nodeId);
        if (listener == null) {
            return false;
        }
        listener.onMessageReceived(nodeId, text.getBytes(StandardCharsets.UTF_8));
        return true;
    }

    public List<String> sentTo(String nodeId) {
        return inbox.computeIfAbsent(nodeId, id -> new CopyOnWriteArrayList<>());
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code < 2 || code > 13) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        switch (code) {
            case 2:
                k(data.readString(), data.readInt() != 0 ? Permission.CREATOR.createFromParcel(data) : null,
                        IPermissionCheckCallback.Stub.asInterface(data.readStrongBinder()));
                break;
            case 4:
                o(data.readString(), data.createTypedArray(Permission.CREATOR),
                        IPermissionCallback.Stub.asInterface(data.readStrongBinder()));
                break;
            case 5:
                n(INodeCallback.Stub.asInterface(data.readStrongBinder()));
                break;
            case 11:
                i(data.readString(), data.createByteArray(),
                        IMessageCallback.Stub.asInterface(data.readStrongBinder()));
                break;
            case 12:
                j(data.readString(), IMessageListener.Stub.asInterface(data.readStrongBinder()),
                        IMessageCallback.Stub.asInterface(data.readStrongBinder()));
                break;
            case 13:
                c(data.readString(), IMessageCallback.Stub.asInterface(data.readStrongBinder()));
                break;
            default:
                return super.onTransact(code, data, reply, flags);
        }
        reply.writeNoException();
        return true;
    }

    /**
     * Why a call fails: the failure set for its code, else (for a call to a band, nodeId not null)
     * a band that is not connected.
     */
    private Status failure(int code, String nodeId) {
        String message = failures.get(code);
        if (message != null) {
            return new Status(code, message);
        }
        if (nodeId == null) {
            return null;
        }
        for (Node node : nodes) {
            if (node.id.equals(nodeId)) {
                return null;
            }
        }
        return new Status(code, "band not connected: " + nodeId);
    }

    @Override
    public void k(String nodeId, Permission permission, IPermissionCheckCallback callback) {
        Status status = failure(2, nodeId);
        if (status != null) {
            callback.onFailure(status);
        } else {
            callback.onPermissionCheck(permission == Permission.DEVICE_MANAGER && granted.contains(nodeId));
        }
    }

    /**
     * The band's user allows the request.
     */
    @Override
    public void o(String nodeId, Permission[] permissions, IPermissionCallback callback) {
        Status status = failure(4, nodeId);
        if (status != null) {
            callback.onFailure(status);
            return;
        }
        for (Permission permission : permissions) {
            if (permission == Permission.DEVICE_MANAGER) {
                granted.add(nodeId);
            }
        }
        callback.onPermissionGranted(permissions);
    }

    @Override
    public void n(INodeCallback callback) {
        Status status = failure(5, null);
        if (status != null) {
            callback.onFailure(status);
        } else {
            callback.onNodesConnected(new ArrayList<>(nodes));
        }
    }

    @Override
    public void i(String nodeId, byte[] payload, IMessageCallback callback) {
        Status status = failure(11, nodeId);
        if (status != null) {
            callback.onFailure(status);
            return;
        }
        sentTo(nodeId).add(new String(payload, StandardCharsets.UTF_8));
        callback.onSuccess();
    }

    @Override
    public void j(String nodeId, IMessageListener listener, IMessageCallback callback) {
        Status status = failure(12, nodeId);
        if (status != null) {
            callback.onFailure(status);
            return;
        }
        listeners.put(nodeId, listener);
        callback.onSuccess();
    }

    @Override
    public void c(String nodeId, IMessageCallback callback) {
        listeners.remove(nodeId);
        callback.onSuccess();
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    // The app makes none of the calls below; the stand-in does not serve them.

    @Override
    public void a(String nodeId, String payload, IWearAppLaunchedCallback callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void b(String nodeId, Permission[] permissions, IPermissionsCheckCallback callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int d() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void e(f listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void f(String nodeId, DataItem dataItem, IDataCallback callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void g(String nodeId, DataItem dataItem) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void h(String nodeId, NotificationData notificationData, INotifyCallback callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void l(String nodeId, DataItem dataItem, IDataListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void m(String nodeId, IWearAppInstalledCallback callback) {
        throw new UnsupportedOperationException();
    }
}
