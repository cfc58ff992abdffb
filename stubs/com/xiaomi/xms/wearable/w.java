package com.xiaomi.xms.wearable;

import unnamed.TaskCall;

/**
 * Stand-in for the wearable SDK, which no registry here serves: only the members that the app calls.
 * A pending service call; its callback completes the task.
 */
public final class w extends TaskCall {
}
