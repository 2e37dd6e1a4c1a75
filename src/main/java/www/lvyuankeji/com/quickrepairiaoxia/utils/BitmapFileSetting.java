package www.lvyuankeji.com.quickrepairiaoxia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 从本地文件读取图片
 */
public class BitmapFileSetting {

    /**
     * @param fileUri 文件路径，可带 "file://" 前缀
     * @return 解码后的图片，文件不可读时为 null
     */
    public static Bitmap getBitMBitmap(String fileUri) {
        String path = fileUri.startsWith("file://") ? fileUri.substring("file://".length()) : fileUri;
        return BitmapFactory.decodeFile(path);
    }
}
