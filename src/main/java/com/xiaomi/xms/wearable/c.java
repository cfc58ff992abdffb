package com.xiaomi.xms.wearable;

import android.os.Binder;

/**
 * Binder base for the wearable service interface.
 */
public abstract class c extends Binder implements d {
    /**
     * Holds 0. The proxies read it only when transact fails, and the value read is not used.
     */
    public static final int a;

    static {
        a = 0;
    }
}
