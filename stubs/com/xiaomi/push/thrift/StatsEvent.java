// Stand-in for the MiPush SDK's StatsEvent: one channel statistics event, written with a thrift protocol.
package com.xiaomi.push.thrift;

import org.apache.thrift.f;
import org.apache.thrift.protocol.e;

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

    public void write(e protocol) throws f {
        int[] ints = {channelId, type, value, time, networkType};
        for (int i = 0; i < ints.length; i++) {
            protocol.writeFieldBegin(e.I32, i + 1);
            protocol.writeI32(ints[i]);
        }
        if (host != null) {
            protocol.writeFieldBegin(e.STRING, 6);
            protocol.writeString(host);
        }
        if (annotation != null) {
            protocol.writeFieldBegin(e.STRING, 7);
            protocol.writeString(annotation);
        }
        protocol.writeFieldStop();
    }
}
