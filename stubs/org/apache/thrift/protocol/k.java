// Stand-in for the compact thrift protocol bundled (under this short name) in the MiPush SDK: type bytes,
// varint field ids and lengths, zigzag varint integers, UTF-8 strings. k.a is its factory.
package org.apache.thrift.protocol;

import java.nio.charset.StandardCharsets;

import org.apache.thrift.f;
import org.apache.thrift.transport.b;

public class k extends e {
    private final byte[] scratch = new byte[5];

    public k(b transport) {
        super(transport);
    }

    private void writeVarint(int value) {
        int n = 0;
        while ((value & ~0x7F) != 0) {
            scratch[n++] = (byte) ((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        scratch[n++] = (byte) value;
        transport.write(scratch, 0, n);
    }

    private void writeByte(byte value) {
        scratch[0] = value;
        transport.write(scratch, 0, 1);
    }

    @Override
    public void writeFieldBegin(byte type, int id) throws f {
        writeByte(type);
        writeVarint(id);
    }

    @Override
    public void writeFieldStop() throws f {
        writeByte((byte) 0);
    }

    @Override
    public void writeI32(int value) throws f {
        writeVarint((value << 1) ^ (value >> 31));
    }

    @Override
    public void writeString(String value) throws f {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarint(bytes.length);
        transport.write(bytes, 0, bytes.length);
    }

    @Override
    public void writeListBegin(byte elementType, int size) throws f {
        writeByte(elementType);
        writeVarint(size);
    }

    public static class a {
        public e a(b transport) {
            return new k(transport);
        }
    }
}
