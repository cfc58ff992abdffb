package unnamed;

/**
 * The messenger and the message whose send is under way.
 */
public final class SendCallback {
    public final WearMessenger messenger;
    public final OutgoingMessage message;

    /**
     * Pairs the send with its message, so the outcome acts on the right message.
     */
    public SendCallback(WearMessenger messenger, OutgoingMessage message) {
        this.messenger = messenger;
        this.message = message;
    }
}
