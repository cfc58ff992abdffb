package com.xiaomi.xms.wearable.node;

import com.xiaomi.xms.wearable.Wearable;
import com.xiaomi.xms.wearable.b0;
import com.xiaomi.xms.wearable.d;
import com.xiaomi.xms.wearable.tasks.Task;
import com.xiaomi.xms.wearable.w;

/**
 * Stand-in for the wearable SDK, which no registry here serves: only the members that the app calls.
 */
public final class NodeApi {
    private final d service;

    public NodeApi(d service) {
        this.service = service;
    }

    /**
     * Completes with the list of connected bands.
     */
    public Task getConnectedNodes() {
        w call = new w();
        return Wearable.call(call.a, () -> service.n(new b0(call)));
    }
}
