/*
 * Holds the image media type constant, 1, which ofImage returns.
 */
package www.lvyuankeji.com.quickrepairiaoxia.utils.lib.config;

/**
 * 选择的媒体类型
 */
public final class PictureMimeType {
    public static final int TYPE_IMAGE = 1;

    /** 图片 */
    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
