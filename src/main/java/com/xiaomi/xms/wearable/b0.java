/*
 * Receives the connected-node query result over binder and settles the pending task reached
 * through field a. onNodesConnected passes the list through unchanged as the result. onFailure
 * sets the exception converted from the status, or a generic one when the conversion yields null.
 */
package com.xiaomi.xms.wearable;

import com.xiaomi.xms.wearable.exception.ExceptionUtil;
import com.xiaomi.xms.wearable.node.INodeCallback;

import java.util.List;

import unnamed.TaskSource;

/**
 * Forwards the connected-node result to the pending task.
 */
public final class b0 extends INodeCallback.Stub {
    public final w a;

    public b0(w request) {
        this.a = request;
    }

    @Override
    public final void onFailure(Status status) {
        Exception exception = ExceptionUtil.convertStatusToException(status);
        TaskSource taskCompletionSource = this.a.a;
        if (exception != null) {
            taskCompletionSource.setException(exception);
        } else {
            taskCompletionSource.setException(new Exception("getConnectedNodes failed"));
        }
    }

    @Override
    public final void onNodesConnected(List nodes) {
        this.a.a.setResult(nodes);
    }
}
