package com.xiaomi.xms.wearable.node;

/**
 * Stand-in for the wearable SDK, which no registry here serves: only the members that the app calls.
 * A connected band.
 */
public final class Node {
    public final String id;

    public Node(String id) {
        this.id = id;
    }
}
