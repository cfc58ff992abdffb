package com.xiaomi.xms.wearable.node;

import android.os.IInterface;

/**
 * Stand-in for the wearable SDK, which no registry here serves: only the members that the app calls.
 */
public interface IWearAppLaunchedCallback extends IInterface {
}
