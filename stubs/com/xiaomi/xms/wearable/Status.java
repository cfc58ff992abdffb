package com.xiaomi.xms.wearable;

/**
 * Stand-in for the wearable SDK, which no registry here serves: only the members that the app calls.
 * Why a service call failed.
 */
public final class Status {
    public final int code;
    public final String message;

    public Status(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
