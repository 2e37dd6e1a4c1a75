/*
 * Buffers push-channel statistics in a singleton and packs them into size-limited Thrift upload
 * batches while a timed reporting window is open. initialize must run first, because createPacket
 * and buildUploadPacket read the service context it creates; it also registers a config listener.
 * enableDot opens the window and hasPendingData closes it once the duration has passed.
 * buildUploadPacket picks a byte limit by network type, and buildPacket drains items from the tail
 * of the buffer, serializing each with the compact protocol until the limit is crossed.
 */
package com.xiaomi.stats;

import com.xiaomi.channel.commonutils.android.DeviceInfo;
import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.channel.commonutils.network.NetworkUtils;
import com.xiaomi.channel.commonutils.stats.StatsBuffer;
import com.xiaomi.push.service.ServiceConfig;
import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.thrift.ChannelStatsType;
import com.xiaomi.push.thrift.StatsEvent;
import com.xiaomi.push.thrift.StatsEvents;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TMemoryBuffer;
import org.apache.thrift.transport.TTransportException;

public class DotManager {
    /**
     * Upper bound, in milliseconds, that enableDot clamps the window length to.
     */
    private static long MAX_DURATION = 604800000;
    private StatsBuffer statsBuffer = StatsBuffer.getInstance();
    private String packageName;
    private ServiceContext serviceContext;

    /**
     * Wall-clock milliseconds when the window opened; reset to 0 when checkExpired closes it.
     */
    private long startTime;
    private int dotDurationMs;

    private boolean enabled = false;


    static class SingletonHolder {
        static final DotManager INSTANCE = new DotManager();
    }

    public static DotManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Locks the same monitor as the synchronized methods, so it does not race with initialize
     * replacing the context.
     */
    public static ServiceContext getContext() {
        synchronized (SingletonHolder.INSTANCE) {
            return SingletonHolder.INSTANCE.serviceContext;
        }
    }

    public synchronized void initialize(XMPushService service) {
        this.serviceContext = new ServiceContext(service);
        this.packageName = "";
        ServiceConfig.getInstance().addListener(new DotConfigListener(this));
    }

    synchronized void addPacket(StatsEvent packet) {
        this.statsBuffer.add(packet);
    }


    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Has a side effect: an elapsed window is switched off here, so an expired window reports no
     * pending data even when items remain buffered.
     */
    boolean hasPendingData() {
        checkExpired();
        return (this.enabled && this.statsBuffer.size() > 0);
    }

    synchronized StatsEvents buildUploadPacket() {
        int packetSize;
        if (!hasPendingData()) {
            return null;
        }
        // Wi-Fi gets a 750-byte budget, any other network 375.
        if (NetworkUtils.isWifi(this.serviceContext.context)) {
            packetSize = 750;
        } else {
            packetSize = 375;
        }
        return buildPacket(packetSize);
    }

    private void checkExpired() {
        if(this.enabled && System.currentTimeMillis() - startTime > this.dotDurationMs) {
            enabled = false;
            startTime = 0L;
        }

    }


    private StatsEvents buildPacket(int packetLimitSize) {
        List<StatsEvent> packets = new ArrayList<StatsEvent>();
        StatsEvents uploadPacket = new StatsEvents(this.packageName, packets);
        // The device id is attached only off Wi-Fi.
        if (!NetworkUtils.isWifi(this.serviceContext.context)) {
            uploadPacket.setDeviceId(DeviceInfo.getDeviceId(this.serviceContext.context));
        }
        TMemoryBuffer transport;
        try {
            transport = new TMemoryBuffer(packetLimitSize);
        } catch (TTransportException e) {
            // Without a transport the header goes out with no events and the buffer is left
            // untouched.
            return uploadPacket;
        }
        // The header is serialized first so its bytes count against the limit before any event is
        // added.
        TProtocol protocol = new TCompactProtocol.Factory().getProtocol(transport);
        try {
            uploadPacket.write(protocol);
        } catch (TException e) {

        }
        LinkedList<StatsBuffer.Item> statsList = this.statsBuffer.getItems();

        try {
            while (statsList.size() > 0) {

                // An item is removed only after its bytes fit, so an item that overflows stays
                // buffered for the next upload; with a 375 limit, a running length of 300 that
                // reaches 400 on the next event returns without removing it.
                StatsEvent statPacket = toPacket(statsList.getLast());
                if (statPacket != null) {
                    statPacket.write(protocol);
                }

                //limit packet size
                if (transport.length() > packetLimitSize) {
                    return uploadPacket;
                }

                // Items that convert to null are still removed, so they are dropped.
                if (statPacket != null) {
                    packets.add(statPacket);
                }

                statsList.removeLast();

            }
        } catch (NoSuchElementException e) {
        } catch (TException e) {
        }
        return uploadPacket;
    }

    // a value of 0 means the item carries a ready event, otherwise it is a counter
    private StatsEvent toPacket(StatsBuffer.Item stats) {
        StatsEvent packet;
        if (stats.value == 0) {
            if (stats.data instanceof StatsEvent) {
                packet = (StatsEvent) stats.data;
            } else {
                packet = null;
            }
        } else {
            // Counters become fresh events; the default value 1 from createPacket is replaced by
            // the count.
            packet = createPacket();
            packet.setType(ChannelStatsType.CHANNEL_STATS_COUNTER.getValue());
            packet.setValue(stats.value);
            packet.setAnnotation(stats.annotation);
        }
        return packet;
    }

    synchronized StatsEvent createPacket() {
        StatsEvent packet = new StatsEvent();
        packet.setNetworkType(NetworkUtils.getNetworkType(this.serviceContext.context));
        packet.channelId = 0;
        packet.value = 1;
        // Time is whole seconds since the epoch, narrowed to int.
        packet.setTime((int) (System.currentTimeMillis() / 1000L));
        if (this.serviceContext.connection != null) {

            packet.setHost(this.serviceContext.connection.getHost());
        }
        return packet;
    }


    /**
     * Duration is in seconds; 30 becomes 30000 ms, while anything above the cap is clamped to
     * MAX_DURATION, and zero or negative is ignored.
     */
    public void enableDot(int duration) {
        if (duration > 0) {
            long millis = duration * 1000L;
            if (millis > MAX_DURATION) {
                duration = (int) MAX_DURATION;
            } else {
                duration = (int) millis;
            }
            // Repeating the same duration while enabled keeps the original startTime, so the
            // window is not extended.
            if (dotDurationMs != duration || !enabled) {
                this.enabled = true;
                this.startTime = System.currentTimeMillis();
                this.dotDurationMs = duration;
                Logger.info("enable dot duration = " + duration + " start = " + this.startTime);
                return;
            }
        }
    }


}
