package com.xiaomi.xms.wearable.exception;

import com.xiaomi.xms.wearable.Status;

/**
 * Stand-in for the wearable SDK, which no registry here serves: only the members that the app calls.
 */
public final class ExceptionUtil {
    /**
     * The exception that a failed status stands for; null without a status.
     */
    public static Exception convertStatusToException(Status status) {
        return status == null ? null : new Exception(status.message);
    }
}
