package unnamed;

import com.xiaomi.xms.wearable.tasks.OnFailureListener;
import com.xiaomi.xms.wearable.tasks.OnSuccessListener;

/**
 * Listens for the outcome of one send, a sent message or a failed one. Either way the drain
 * chain goes on.
 */
public final class MessageSendListener implements OnSuccessListener, OnFailureListener {
    private static final int MAX_ATTEMPTS = 3;

    public final SendCallback callback;

    public MessageSendListener(SendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        callback.messenger.scheduleDrain();
    }

    @Override
    public void onFailure(Exception exception) {
        WearMessenger messenger = callback.messenger;
        OutgoingMessage message = callback.message;
        // Below three attempts the message is retried. At three or more the request's queued sends
        // are dropped.
        if (message.attempts < MAX_ATTEMPTS) {
            // Back to the head of the queue, so the order of the chunks is kept.
            synchronized (messenger.queueLock) {
                // The queue is shared with the sender, so the insert is done under its lock.
                messenger.outbox.addFirst(message);
            }
        } else {
            // The index is zero-based, so adding one prints 2/5 for the second of five chunks.
            messenger.log(WearMessenger.shortId(message.requestId)
                    + " 响应发送失败 " + (message.index + 1) + "/"
                    + message.total + ": " + WearMessenger.describeError(exception));
            // This call is given the request id, not the single message.
            messenger.removeQueued(message.requestId);
        }
        // Runs after both branches, so either the retry or the next message gets sent.
        messenger.scheduleDrain();
    }
}
