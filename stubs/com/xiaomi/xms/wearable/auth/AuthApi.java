package com.xiaomi.xms.wearable.auth;

import com.xiaomi.xms.wearable.Status;
import com.xiaomi.xms.wearable.Wearable;
import com.xiaomi.xms.wearable.a0;
import com.xiaomi.xms.wearable.d;
import com.xiaomi.xms.wearable.exception.ExceptionUtil;
import com.xiaomi.xms.wearable.tasks.Task;
import com.xiaomi.xms.wearable.z;

import unnamed.TaskSource;

/**
 * Stand-in for the wearable SDK, which no registry here serves: only the members that the app calls.
 */
public final class AuthApi {
    private final d service;

    public AuthApi(d service) {
        this.service = service;
    }

    /**
     * Completes with Boolean true when the band has granted the permission.
     */
    public Task checkPermission(String nodeId, Permission permission) {
        TaskSource source = new TaskSource();
        return Wearable.call(source, () -> service.k(nodeId, permission, new IPermissionCheckCallback.Stub() {
            @Override
            public void onPermissionCheck(boolean granted) {
                source.setResult(granted);
            }

            @Override
            public void onFailure(Status status) {
                source.setException(ExceptionUtil.convertStatusToException(status));
            }
        }));
    }

    /**
     * Asks the band for the permissions; completes with those granted.
     */
    public Task requestPermission(String nodeId, Permission... permissions) {
        z call = new z();
        return Wearable.call(call.a, () -> service.o(nodeId, permissions, new a0(call)));
    }
}
