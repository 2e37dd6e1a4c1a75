// Stand-in for the MiPush SDK's StatsEvents: an upload packet of StatsEvent, written with a thrift protocol.
package com.xiaomi.push.thrift;

import java.util.List;

import org.apache.thrift.f;
import org.apache.thrift.protocol.e;

public class StatsEvents {
    private final String uuid;
    private final List<StatsEvent> events;
    private String deviceId;

    public StatsEvents(String uuid, List<StatsEvent> events) {
        this.uuid = uuid;
        this.events = events;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void write(e protocol) throws f {
        protocol.writeFieldBegin(e.STRING, 1);
        protocol.writeString(uuid);
        if (deviceId != null) {
            protocol.writeFieldBegin(e.STRING, 2);
            protocol.writeString(deviceId);
        }
        protocol.writeFieldBegin(e.LIST, 3);
        protocol.writeListBegin(e.STRUCT, events.size());
        for (StatsEvent event : events) event.write(protocol);
        protocol.writeFieldStop();
    }
}
