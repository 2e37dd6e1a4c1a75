// Stand-in for the MiPush SDK's StatsEvents: an upload packet of StatsEvent, written with a thrift protocol.
package com.xiaomi.push.thrift;

import java.util.List;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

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

    public void write(TProtocol protocol) throws TException {
        protocol.writeStructBegin(new TStruct("StatsEvents"));
        protocol.writeFieldBegin(new TField("uuid", TType.STRING, (short) 1));
        protocol.writeString(uuid);
        protocol.writeFieldEnd();
        if (deviceId != null) {
            protocol.writeFieldBegin(new TField("deviceId", TType.STRING, (short) 2));
            protocol.writeString(deviceId);
            protocol.writeFieldEnd();
        }
        protocol.writeFieldBegin(new TField("events", TType.LIST, (short) 3));
        protocol.writeListBegin(new TList(TType.STRUCT, events.size()));
        for (StatsEvent event : events) event.write(protocol);
        protocol.writeListEnd();
        protocol.writeFieldEnd();
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }
}
