/*
 * Holds two paths for one picked image. Both are fixed in the constructor, since there are no
 * setters.
 */
package www.lvyuankeji.com.quickrepairiaoxia.utils.lib.entity;

import java.io.Serializable;

/**
 * 选中的一张图片：原图路径和压缩（裁剪）后的路径，都是本地文件路径
 */
public class LocalMedia implements Serializable {
    private String path;
    private String compressPath;

    public LocalMedia(String path, String compressPath) {
        this.path = path;
        this.compressPath = compressPath;
    }

    public String getPath() {
        return path;
    }

    /** 没有压缩时与原图路径相同 */
    public String getCompressPath() {
        return compressPath;
    }
}
