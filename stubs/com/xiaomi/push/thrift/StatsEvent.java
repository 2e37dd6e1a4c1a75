// Stand-in for the MiPush SDK's StatsEvent: one channel statistics event, written with a thrift protocol.
package com.xiaomi.push.thrift;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

public class StatsEvent {
    public int channelId;
    public int type;
    public int value;
    public int time;
    public int networkType;
    public String host;
    public String annotation;

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setAnnotation(String annotation) {
        this.annotation = annotation;
    }

    public void write(TProtocol protocol) throws TException {
        protocol.writeStructBegin(new TStruct("StatsEvent"));
        String[] names = {"channelId", "type", "value", "time", "networkType"};
        int[] ints = {channelId, type, value, time, networkType};
        for (int i = 0; i < ints.length; i++) {
            protocol.writeFieldBegin(new TField(names[i], TType.I32, (short) (i + 1)));
            protocol.writeI32(ints[i]);
            protocol.writeFieldEnd();
        }
        if (host != null) {
            protocol.writeFieldBegin(new TField("host", TType.STRING, (short) 6));
            protocol.writeString(host);
            protocol.writeFieldEnd();
        }
        if (annotation != null) {
            protocol.writeFieldBegin(new TField("annotation", TType.STRING, (short) 7));
            protocol.writeString(annotation);
            protocol.writeFieldEnd();
        }
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }
}
