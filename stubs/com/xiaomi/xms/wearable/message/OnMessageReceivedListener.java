package com.xiaomi.xms.wearable.message;

/**
 * Stand-in for the wearable SDK, which no registry here serves: only the members that the app calls.
 */
public interface OnMessageReceivedListener {
    void onMessageReceived(String nodeId, byte[] data);
}
