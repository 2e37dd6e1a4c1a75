/*
 * Makes a SparseIntArray serializable by writing its size and then each key and value, and reading
 * them back with put.
 */
package www.lvyuankeji.com.quickrepairiaoxia.utils;

import android.util.SparseIntArray;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 可放进 Intent/Bundle 的 SparseIntArray：键值对随序列化一起写出、读回
 */
public class SparseIntParceArray extends SparseIntArray implements Serializable {
    private static final long serialVersionUID = 1L;

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeInt(size());
        for (int i = 0; i < size(); i++) {
            out.writeInt(keyAt(i));
            out.writeInt(valueAt(i));
        }
    }

    private void readObject(ObjectInputStream in) throws IOException {
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            // Arguments are evaluated left to right, so the key comes before the value: {3→5, 7→1}
            // is written as 2, 3, 5, 7, 1 and read back the same way.
            put(in.readInt(), in.readInt());
        }
    }
}
