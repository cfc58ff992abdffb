/*
 * Receives the installed-app check over binder and settles the pending task reached through field
 * a. The boolean is boxed and set as the result. onFailure sets the exception converted from the
 * status, or a generic one when the conversion gives null.
 */
package com.xiaomi.xms.wearable;

import com.xiaomi.xms.wearable.exception.ExceptionUtil;
import com.xiaomi.xms.wearable.node.IWearAppInstalledCallback;

import unnamed.TaskSource;

/**
 * Forwards the wear-app-installed result to the pending task.
 */
public final class c0 extends IWearAppInstalledCallback.Stub {
    public final t a;

    public c0(t request) {
        this.a = request;
    }

    @Override
    public final void onWearAppInstalled(boolean installed) {
        this.a.a.setResult(Boolean.valueOf(installed));
    }

    @Override
    public final void onFailure(Status status) {
        Exception exception = ExceptionUtil.convertStatusToException(status);
        TaskSource taskCompletionSource = this.a.a;
        if (exception != null) {
            taskCompletionSource.setException(exception);
        } else {
            taskCompletionSource.setException(new Exception("get isWearAppInstalled failed"));
        }
    }
}
