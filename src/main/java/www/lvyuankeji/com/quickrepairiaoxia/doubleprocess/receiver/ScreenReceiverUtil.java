/*
 * Relays screen-on, screen-off and unlock broadcasts to one SreenStateListener. Registration
 * happens in setScreenReceiverListener on the context given to the constructor, so broadcasts
 * arrive only while that context's registration lasts.
 */
package www.lvyuankeji.com.quickrepairiaoxia.doubleprocess.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听亮屏、灭屏和解锁
 */
public class ScreenReceiverUtil {
    private Context mContext;
    private SreenStateListener mStateListener;
    private final BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive with no listener set are dropped.
            if (mStateListener == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                mStateListener.onSreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                mStateListener.onSreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                mStateListener.onUserPresent();
            }
        }
    };

    public interface SreenStateListener {
        void onSreenOn();

        void onSreenOff();

        void onUserPresent();
    }

    public ScreenReceiverUtil(Context context) {
        mContext = context;
    }

    /** 注册广播，屏幕状态变化时回调 listener */
    public void setScreenReceiverListener(SreenStateListener listener) {
        // The listener is stored before registering, so the first broadcast already has a target.
        mStateListener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Screen on/off broadcasts reach only receivers registered at runtime like this one, not
        // receivers declared in the manifest.
        mContext.registerReceiver(mScreenReceiver, filter);
    }
}
