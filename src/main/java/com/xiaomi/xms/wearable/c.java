package com.xiaomi.xms.wearable;

import android.os.Binder;

/**
 * Binder base for the wearable service interface.
 */
public abstract class c extends Binder implements d {
}
