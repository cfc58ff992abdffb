/*
 * Receives the result of a remote permission request over binder and settles the pending task
 * reached through field a. onFailure and a null or empty granted list both end the task with an
 * exception, while a non-empty list becomes its result unchanged.
 */
package com.xiaomi.xms.wearable;

import com.xiaomi.xms.wearable.auth.IPermissionCallback;
import com.xiaomi.xms.wearable.auth.Permission;
import com.xiaomi.xms.wearable.exception.ExceptionUtil;

import unnamed.TaskCall;
import unnamed.TaskSource;

/**
 * Forwards the result of a permission request to the pending task.
 */
public final class a0 extends IPermissionCallback.Stub {
    public final z a;

    public a0(z request) {
        this.a = request;
    }

    @Override
    public final void onFailure(Status status) {
        Exception exception = ExceptionUtil.convertStatusToException(status);
        TaskSource taskCompletionSource = this.a.a;
        if (exception != null) {
            taskCompletionSource.setException(exception);
        } else {
            // When the status converts to null, a generic exception still fails the task.
            taskCompletionSource.setException(new Exception("requestPermissions failed"));
        }
    }

    @Override
    public final void onPermissionGranted(Permission[] permissions) {
        TaskCall requestSource = this.a;
        if (permissions == null || permissions.length == 0) {
            requestSource.a.setException(new Exception("permission denied"));
        } else {
            requestSource.a.setResult(permissions);
        }
    }
}
