package com.xiaomi.xms.wearable.tasks;

/**
 * Stand-in for the wearable SDK, which no registry here serves: only the members that the app calls.
 */
public interface OnFailureListener {
    void onFailure(Exception exception);
}
