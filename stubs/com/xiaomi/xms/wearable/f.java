package com.xiaomi.xms.wearable;

import android.os.IBinder;

/**
 * Stand-in for the wearable SDK, which no registry here serves: only the members that the app calls.
 * A listener binder handed to the service.
 */
public interface f extends IBinder {
}
