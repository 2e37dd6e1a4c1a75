/*
 * Lazily created singleton that launches SinglePixelActivity and later finishes it. The call order
 * is: startActivity, then the activity's onCreate calls setSingleActivity, then finishActivity
 * closes it.
 */
package www.lvyuankeji.com.quickrepairiaoxia.doubleprocess.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

import www.lvyuankeji.com.quickrepairiaoxia.doubleprocess.activity.SinglePixelActivity;

/**
 * 灭屏时启动 1 像素的 Activity 让进程留在前台，亮屏时关掉它
 */
public class ScreenManager {
    private static ScreenManager mScreenManager;
    private Context mContext;
    /**
     * Weak, so a destroyed activity can be collected even if finishActivity is never called.
     */
    private WeakReference<Activity> mActivityRef;

    private ScreenManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static ScreenManager getScreenManagerInstance(Context context) {
        if (mScreenManager == null) {
            mScreenManager = new ScreenManager(context);
        }
        return mScreenManager;
    }

    /** SinglePixelActivity 创建时登记自己 */
    public void setSingleActivity(Activity activity) {
        mActivityRef = new WeakReference<>(activity);
    }

    public void startActivity() {
        Intent intent = new Intent(mContext, SinglePixelActivity.class);
        // Starting from the application context rather than an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public void finishActivity() {
        if (mActivityRef != null) {
            Activity activity = mActivityRef.get();
            if (activity != null) {
                activity.finish();
            }
            // Clearing the reference makes a second finishActivity call a no-op.
            mActivityRef = null;
        }
    }
}
