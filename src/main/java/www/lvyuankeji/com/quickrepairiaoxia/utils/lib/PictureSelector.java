/*
 * Lets an activity pick images with the system content picker or take one with the system camera,
 * and turns the result into local file paths. openGallery or openCamera returns a SelectionModel
 * whose setters store crop and compression settings. forResult saves that model in the static
 * sModel and starts the system screen. obtainMultipleResult reads sModel, so it depends on an
 * earlier forResult, and a newer forResult replaces the older model. Each path then goes through
 * that model's process, which crops or recompresses into the cache directory when its settings ask
 * for it.
 */
package www.lvyuankeji.com.quickrepairiaoxia.utils.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import www.lvyuankeji.com.quickrepairiaoxia.utils.ProviderUtil;
import www.lvyuankeji.com.quickrepairiaoxia.utils.lib.entity.LocalMedia;

/**
 * 选图：相册交给系统的选图界面，拍照交给系统相机，结果在 onActivityResult 里用
 * obtainMultipleResult 取出。裁剪按比例从中间截取，压缩为 JPEG，都写在缓存目录。
 */
public final class PictureSelector {
    /**
     * Application context from the latest create(). The static helpers use it for the cache
     * directory and the content resolver.
     */
    private static Context sContext;
    /** 进行中的一次选择，obtainMultipleResult 按它处理结果 */
    private static SelectionModel sModel;
    private final Activity mActivity;

    private PictureSelector(Activity activity) {
        mActivity = activity;
        sContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** 从相册选（只有图片一种类型） */
    public SelectionModel openGallery(int mimeType) {
        return new SelectionModel(mActivity, false);
    }

    /** 拍照 */
    public SelectionModel openCamera(int mimeType) {
        return new SelectionModel(mActivity, true);
    }

    /**
     * 选择结果：每张图都是本地文件，content:// 的图先复制到缓存目录
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        SelectionModel model = sModel;
        List<String> paths = new ArrayList<>();
        // Camera results come from the file chosen in forResult, not from the intent's data URI.
        if (model.camera) {
            Bitmap thumbnail = data == null ? null : (Bitmap) data.getParcelableExtra("data");
            // If the output file is still empty but the intent carries a bitmap in "data", that
            // bitmap is saved into the file at quality 100, so the path added below holds an
            // image.
            if (thumbnail != null && model.cameraFile.length() == 0) {
                writeJpeg(thumbnail, 100, model.cameraFile);
            }
            paths.add(model.cameraFile.getPath());
        } else if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                paths.add(toLocalFile(data.getClipData().getItemAt(i).getUri()));
            }
        } else if (data.getData() != null) {
            paths.add(toLocalFile(data.getData()));
        }
        List<LocalMedia> result = new ArrayList<>();
        for (String path : paths) {
            result.add(new LocalMedia(path, model.process(path)));
        }
        return result;
    }

    private static File newCacheFile(String prefix) {
        File dir = new File(sContext.getCacheDir(), "picture");
        // mkdirs runs on every call, so the directory exists even after the cache has been
        // cleared, and it does nothing when the directory is already there.
        dir.mkdirs();
        // nanoTime keeps file names distinct between calls.
        return new File(dir, prefix + System.nanoTime() + ".jpg");
    }

    private static String toLocalFile(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = newCacheFile("PICK_");
        try (InputStream in = sContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getPath();
    }

    private static void writeJpeg(Bitmap bitmap, int quality, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static class SelectionModel {
        /**
         * Target for the longest side: power-of-two subsampling brings the decoded bitmap down
         * toward this size before cropping and encoding.
         */
        private static final int MAX_SIDE = 1280;
        private final Activity activity;
        private final boolean camera;
        private File cameraFile;
        private int maxSelectNum = 1;
        private int aspectX, aspectY;
        private int quality = 90;
        /**
         * Measured in KB. The default of 100 means that, when compress is on, files over 102,400
         * bytes are recompressed.
         */
        private int minimumCompressSize = 100;
        private boolean enableCrop, compress;

        SelectionModel(Activity activity, boolean camera) {
            this.activity = activity;
            this.camera = camera;
        }

        public SelectionModel maxSelectNum(int maxSelectNum) {
            this.maxSelectNum = maxSelectNum;
            return this;
        }

        /** 裁剪比例 */
        public SelectionModel withAspectRatio(int x, int y) {
            aspectX = x;
            aspectY = y;
            return this;
        }

        /** 裁剪、压缩后的 JPEG 质量 */
        public SelectionModel cropCompressQuality(int quality) {
            this.quality = quality;
            return this;
        }

        /** 小于这个大小（KB）的图不压缩 */
        public SelectionModel minimumCompressSize(int kb) {
            minimumCompressSize = kb;
            return this;
        }

        public SelectionModel enableCrop(boolean enableCrop) {
            this.enableCrop = enableCrop;
            return this;
        }

        public SelectionModel compress(boolean compress) {
            this.compress = compress;
            return this;
        }

        // 以下是选图界面自身的样式和交互，交给系统界面后没有对应项
        public SelectionModel theme(int themeId) { return this; }

        public SelectionModel minSelectNum(int minSelectNum) { return this; }

        public SelectionModel imageSpanCount(int count) { return this; }

        public SelectionModel selectionMode(int mode) { return this; }

        public SelectionModel previewImage(boolean preview) { return this; }

        public SelectionModel isCamera(boolean isCamera) { return this; }

        public SelectionModel isZoomAnim(boolean zoomAnim) { return this; }

        public SelectionModel sizeMultiplier(float multiplier) { return this; }

        public SelectionModel openClickSound(boolean sound) { return this; }

        public SelectionModel synOrAsy(boolean sync) { return this; }

        public SelectionModel freeStyleCropEnabled(boolean enabled) { return this; }

        public SelectionModel scaleEnabled(boolean enabled) { return this; }

        public SelectionModel rotateEnabled(boolean enabled) { return this; }

        public SelectionModel isDragFrame(boolean dragFrame) { return this; }

        /** 打开系统相册或相机，结果回到 onActivityResult(requestCode) */
        public void forResult(int requestCode) {
            // Stored before the system screen starts, so obtainMultipleResult can find this
            // model's settings and camera file when the result comes back.
            sModel = this;
            Intent intent;
            if (camera) {
                // Each shot gets a new cache file, shared with the camera app through the
                // FileProvider URI. The grant flags let the camera app write to it.
                cameraFile = newCacheFile("IMG_");
                Uri uri = FileProvider.getUriForFile(activity, ProviderUtil.getFileProviderName(activity), cameraFile);
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectNum > 1);
            }
            activity.startActivityForResult(intent, requestCode);
        }

        /** 按设置裁剪、压缩，返回新文件路径；都不需要时返回原路径 */
        private String process(String path) {
            // With defaults and compress(true), a 150 KB file is big (153,600 > 102,400).
            // Multiplying by 1024L keeps the product in long.
            boolean big = compress && new File(path).length() > minimumCompressSize * 1024L;
            if (!enableCrop && !big) {
                return path;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, without allocating pixels, so the sample
            // size can be chosen.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            // Doubles sample while halving once more still leaves the longest side at or above
            // MAX_SIDE. For a 4000-pixel side, 2000 ≥ 1280 but 1000 < 1280, so sample is 2 and the
            // decoded side is about 2000.
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            // A file that cannot be decoded is returned unchanged.
            if (bitmap == null) {
                return path;
            }
            if (enableCrop && aspectX > 0 && aspectY > 0) {
                int w = bitmap.getWidth(), h = bitmap.getHeight();
                // Takes the largest centred area with the given ratio. For 1280×960 at 1:1, cw =
                // min(1280, 960) = 960 and ch = 960, at offsets (160, 0).
                int cw = Math.min(w, h * aspectX / aspectY), ch = cw * aspectY / aspectX;
                bitmap = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
            }
            // Written to a new cache file at the chosen quality whether the image was cropped,
            // compressed or both. The original file is not touched.
            File out = newCacheFile("CMP_");
            writeJpeg(bitmap, quality, out);
            return out.getPath();
        }
    }
}
