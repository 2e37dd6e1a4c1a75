// Stand-in for the in-memory thrift transport bundled (under this short name) in the MiPush SDK:
// collects written bytes; a_() is how many have been written.
package org.apache.thrift.transport;

import java.io.ByteArrayOutputStream;

public class b {
    private final ByteArrayOutputStream buffer;

    public b(int initialSize) {
        buffer = new ByteArrayOutputStream(initialSize);
    }

    public void write(byte[] bytes, int offset, int length) {
        buffer.write(bytes, offset, length);
    }

    public int a_() {
        return buffer.size();
    }
}
