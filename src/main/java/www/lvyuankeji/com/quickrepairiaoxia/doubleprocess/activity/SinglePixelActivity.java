/*
 * Shows a 1-pixel window pinned to the top-left corner and registers itself with ScreenManager, so
 * ScreenManager can later finish it.
 */
package www.lvyuankeji.com.quickrepairiaoxia.doubleprocess.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import www.lvyuankeji.com.quickrepairiaoxia.doubleprocess.utils.ScreenManager;

/**
 * 灭屏期间显示的 1 像素透明 Activity
 */
public class SinglePixelActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
        // Registration must happen in onCreate. Otherwise ScreenManager.finishActivity finds no
        // reference and cannot close this activity.
        ScreenManager.getScreenManagerInstance(this).setSingleActivity(this);
    }
}
