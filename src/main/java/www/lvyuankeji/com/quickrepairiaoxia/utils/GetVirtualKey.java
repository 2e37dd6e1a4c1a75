/*
 * Looks up the platform's internal boolean config_showNavigationBar by name; an identifier of 0
 * (not found) gives false.
 */
package www.lvyuankeji.com.quickrepairiaoxia.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * 判断设备是否有底部虚拟按键（导航栏）
 */
public class GetVirtualKey {

    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && rs.getBoolean(id);
    }
}
