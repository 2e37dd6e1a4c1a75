/*
 * Reacts to a broadcast by checking the keyguard: only while the screen is locked does it open
 * LockScreenActivity, passing on the broadcast's "msg" extra as is, null when absent.
 */
package www.lvyuankeji.com.quickrepairiaoxia.utils;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import www.lvyuankeji.com.quickrepairiaoxia.activity.LockScreenActivity;

public class LockScreenReceiver extends BroadcastReceiver {
    private final static String TAG = "LockScreenReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("------", "onReceive: 收到广播");
        Log.d(TAG, intent.getAction()); //打印Intent的Action
        String message = intent.getStringExtra("msg");

        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean locked = keyguardManager.isKeyguardLocked();
        if (locked) {  //判断是否锁屏
            Intent myIntent = new Intent(context, LockScreenActivity.class);
            myIntent.putExtra("msg", message);
            // A receiver's context is not an activity, so starting an activity from it needs a new
            // task.
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(myIntent);

        }
    }

}
