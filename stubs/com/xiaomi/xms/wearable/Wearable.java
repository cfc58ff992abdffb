package com.xiaomi.xms.wearable;

import android.content.Context;
import android.os.RemoteException;

import com.xiaomi.xms.wearable.auth.AuthApi;
import com.xiaomi.xms.wearable.message.MessageApi;
import com.xiaomi.xms.wearable.node.NodeApi;
import com.xiaomi.xms.wearable.tasks.Task;

import unnamed.TaskSource;

/**
 * Stand-in for the wearable SDK, which no registry here serves: only the members that the app calls.
 * Every API talks to the companion service through the binder proxy b.
 */
public final class Wearable {
    public static NodeApi getNodeApi(Context context) {
        return new NodeApi(service());
    }

    public static MessageApi getMessageApi(Context context) {
        return new MessageApi(service());
    }

    public static AuthApi getAuthApi(Context context) {
        return new AuthApi(service());
    }

    private static d service() {
        b proxy = new b();
        proxy.a = CompanionService.current;
        return proxy;
    }

    /**
     * Makes the call; one that fails before the service answers fails the task.
     */
    public static Task call(TaskSource source, Call call) {
        try {
            call.run();
        } catch (Exception exception) {
            source.setException(exception);
        }
        return source.task;
    }

    public interface Call {
        void run() throws RemoteException;
    }
}
