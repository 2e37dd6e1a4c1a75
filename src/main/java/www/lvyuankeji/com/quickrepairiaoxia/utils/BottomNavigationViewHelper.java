/*
 * Makes a BottomNavigationView label every item and turns off horizontal item shifting, so items
 * keep fixed places.
 */
package www.lvyuankeji.com.quickrepairiaoxia.utils;

import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;

/**
 * 底部导航超过3个菜单时关闭位移动画，所有菜单都显示文字
 */
public class BottomNavigationViewHelper {

    public static void disableShiftMode(BottomNavigationView view) {
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        view.setItemHorizontalTranslationEnabled(false);
    }
}
