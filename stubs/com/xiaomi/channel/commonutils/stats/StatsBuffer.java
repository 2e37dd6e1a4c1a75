// Stand-in for the MiPush SDK's StatsBuffer: the shared list of pending statistics items, as DotManager uses it.
package com.xiaomi.channel.commonutils.stats;

import java.util.LinkedList;

public class StatsBuffer {
    private static final StatsBuffer INSTANCE = new StatsBuffer();
    private final LinkedList<Item> items = new LinkedList<>();

    public static StatsBuffer getInstance() {
        return INSTANCE;
    }

    /** A ready event: value 0 means data is the event itself. */
    public synchronized void add(Object event) {
        items.add(new Item(0, event, null));
    }

    public synchronized int size() {
        return items.size();
    }

    /** The live list: what the caller removes leaves the buffer. */
    public synchronized LinkedList<Item> getItems() {
        return items;
    }

    public static class Item {
        public final int value;
        public final Object data;
        public final String annotation;

        public Item(int value, Object data, String annotation) {
            this.value = value;
            this.data = data;
            this.annotation = annotation;
        }
    }
}
