/*
 * Appends ".provider" to the package name, so a package a.b gives the authority a.b.provider.
 */
package www.lvyuankeji.com.quickrepairiaoxia.utils;

import android.content.Context;

//获取FileProvider的名字：包名.provider
public class ProviderUtil {
    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".provider";
    }
}
