package com.xiaomi.xms.wearable.message;

import com.xiaomi.xms.wearable.Status;
import com.xiaomi.xms.wearable.Wearable;
import com.xiaomi.xms.wearable.d;
import com.xiaomi.xms.wearable.exception.ExceptionUtil;
import com.xiaomi.xms.wearable.tasks.Task;

import unnamed.TaskSource;

/**
 * Stand-in for the wearable SDK, which no registry here serves: only the members that the app calls.
 */
public final class MessageApi {
    private final d service;

    public MessageApi(d service) {
        this.service = service;
    }

    /**
     * Delivers the band's messages to the listener from now on.
     */
    public Task addListener(String nodeId, OnMessageReceivedListener listener) {
        TaskSource source = new TaskSource();
        return Wearable.call(source, () -> service.j(nodeId, new IMessageListener.Stub() {
            @Override
            public void onMessageReceived(String senderId, byte[] data) {
                listener.onMessageReceived(senderId, data);
            }
        }, done(source)));
    }

    public Task removeListener(String nodeId) {
        TaskSource source = new TaskSource();
        return Wearable.call(source, () -> service.c(nodeId, done(source)));
    }

    public Task sendMessage(String nodeId, byte[] data) {
        TaskSource source = new TaskSource();
        return Wearable.call(source, () -> service.i(nodeId, data, done(source)));
    }

    private static IMessageCallback done(TaskSource source) {
        return new IMessageCallback.Stub() {
            @Override
            public void onSuccess() {
                source.setResult(null);
            }

            @Override
            public void onFailure(Status status) {
                source.setException(ExceptionUtil.convertStatusToException(status));
            }
        };
    }
}
