package com.xiaomi.xms.wearable;

import android.os.IInterface;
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
 * Stand-in for the wearable SDK, which no registry here serves: only the members that the app calls.
 * The wearable service interface; b is its binder proxy.
 */
public interface d extends IInterface {
    void a(String nodeId, String payload, IWearAppLaunchedCallback callback) throws RemoteException;

    void b(String nodeId, Permission[] permissions, IPermissionsCheckCallback callback) throws RemoteException;

    void c(String nodeId, IMessageCallback callback) throws RemoteException;

    int d() throws RemoteException;

    void e(f listener) throws RemoteException;

    void f(String nodeId, DataItem dataItem, IDataCallback callback) throws RemoteException;

    void g(String nodeId, DataItem dataItem) throws RemoteException;

    void h(String nodeId, NotificationData notificationData, INotifyCallback callback) throws RemoteException;

    void i(String nodeId, byte[] payload, IMessageCallback callback) throws RemoteException;

    void j(String nodeId, IMessageListener listener, IMessageCallback callback) throws RemoteException;

    void k(String nodeId, Permission permission, IPermissionCheckCallback callback) throws RemoteException;

    void l(String nodeId, DataItem dataItem, IDataListener listener) throws RemoteException;

    void m(String nodeId, IWearAppInstalledCallback callback) throws RemoteException;

    void n(INodeCallback callback) throws RemoteException;

    void o(String nodeId, Permission[] permissions, IPermissionCallback callback) throws RemoteException;
}
