/*
 * Sets system UI visibility flags on an activity's decor view to hide the navigation bar. The
 * second method also hides the status bar, in sticky immersive mode.
 */
package www.lvyuankeji.com.quickrepairiaoxia.utils;

import android.app.Activity;
import android.view.View;

/**
 * 隐藏底部虚拟按键
 */
public class BottomNavigationUtil {

    /**
     * 隐藏虚拟按键，轻触屏幕时重新出现
     */
    public static void hideBottomUIMenu(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // With no immersive flag the platform clears HIDE_NAVIGATION on the next touch. The layout
        // flag lays content out as if the bar were hidden.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    /**
     * 全屏：隐藏虚拟按键和状态栏，沉浸式
     */
    public static void hideBottomUIMenuForFull(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // IMMERSIVE_STICKY lets an edge swipe show the bars briefly before they hide again.
        // LAYOUT_STABLE keeps content insets fixed while the bars come and go.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
