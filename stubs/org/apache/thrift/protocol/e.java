// Stand-in for the thrift protocol base bundled (under this short name) in the MiPush SDK: writes typed
// fields to a transport.
package org.apache.thrift.protocol;

import org.apache.thrift.f;
import org.apache.thrift.transport.b;

public abstract class e {
    public static final byte I32 = 8;
    public static final byte STRING = 11;
    public static final byte STRUCT = 12;
    public static final byte LIST = 15;

    protected final b transport;

    protected e(b transport) {
        this.transport = transport;
    }

    public abstract void writeFieldBegin(byte type, int id) throws f;

    public abstract void writeFieldStop() throws f;

    public abstract void writeI32(int value) throws f;

    public abstract void writeString(String value) throws f;

    public abstract void writeListBegin(byte elementType, int size) throws f;
}
