/*
 * Banner image loader: String paths pass through PostBuilder.backendUrl before Glide loads them,
 * and any other path type goes to Glide unchanged.
 */
package www.lvyuankeji.com.quickrepairiaoxia.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.builder.PostBuilder;

/**
 * 轮播图的图片加载（Glide）
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path instanceof String ? PostBuilder.backendUrl((String) path) : path).into(imageView);
    }
}
