// Stand-in for the MiPush SDK's ChannelStatsType: kinds of channel statistics events, as DotManager uses them.
package com.xiaomi.push.thrift;

public enum ChannelStatsType {
    CHANNEL_STATS_COUNTER(1);

    private final int value;

    ChannelStatsType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
