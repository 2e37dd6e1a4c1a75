/*
 * Shows notification messages over the lock screen, one row per message with the time it arrived.
 * onCreate builds the list from the launching intent's "msg" extra, and onNewIntent appends later
 * messages to the same list while the activity stays open, wakes the display if it is off and
 * schedules the keep-screen-on flag to be cleared. Tapping the header layout or any row opens
 * MessageActivity, empties the list and closes this screen.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.adapter.LocalScreenAdapter;
import www.lvyuankeji.com.quickrepairiaoxia.events.LocalEvent;

public class LockScreenActivity extends Activity {
    private LinearLayout line_local;
    /**
     * Rows shown by the adapter; onCreate and onNewIntent add to it, and it is cleared when the
     * user leaves for the message screen.
     */
    private List<LocalEvent> mlist;
    private LocalScreenAdapter adapter;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        // Lets the window appear above the keyguard, dismiss it, turn the display on and keep it
        // on; the keep-on flag is later removed by runnable.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);


        setContentView(R.layout.activity_lock_screen);
        line_local = findViewById(R.id.line_local);
        listView = findViewById(R.id.listview);
        mlist = new ArrayList<>();


        if (mlist.size() > 0){
            mlist.clear();
        }




        // Produces a timestamp like 03-07 14:05:09: month and day without the year, then 24-hour
        // time. A missing "msg" extra leaves the row's content null.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        String times = sdf.format(date);
        String msgs = getIntent().getStringExtra("msg");
        LocalEvent localEvent = new LocalEvent();
        localEvent.setContent(msgs);
        localEvent.setTime(times);
        mlist.add(localEvent);


        adapter = new LocalScreenAdapter(mlist, LockScreenActivity.this);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();





        // Both click paths do the same thing: open MessageActivity, drop the listed messages and
        // finish, so no old rows remain in this activity's list.
        line_local.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(LockScreenActivity.this, MessageActivity.class);
            startActivity(intent);
            mlist.clear();
            finish();
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.setClass(LockScreenActivity.this, MessageActivity.class);
                startActivity(intent);
                mlist.clear();
                finish();
            }
        });


    }

    /**
     * Runnable posted from onNewIntent; three seconds after each new message it clears
     * FLAG_KEEP_SCREEN_ON so the display can time out again.
     */
    Handler handler = new Handler();
    Runnable runnable = () -> getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    @Override
    protected void onNewIntent(Intent intent) {



        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        String times = sdf.format(date);
        String msgs = intent.getStringExtra("msg");
        LocalEvent localEvent = new LocalEvent();
        localEvent.setContent(msgs);
        localEvent.setTime(times);
        mlist.add(localEvent);
        if (adapter == null) {
            listView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();

        // If the display is off, a bright wake lock with ACQUIRE_CAUSES_WAKEUP turns it on when
        // acquired; releasing it right away leaves the screen on under the normal timeout and the
        // window flags.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        //获取电源管理器对象
        boolean screenOn = pm.isScreenOn();
        //获取屏幕亮灭状况

        if (!screenOn) {
            //判断屏幕是否亮 不亮执行if语句
            // 参数一 包含了一系列控制电源状态的值, PowerManager.SCREEN_DIM_WAKE_LOCK 等
            // 参数二为屏幕wakelock的标示
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
            //获取WakeLock对象
            wl.acquire();
            //点亮屏幕
            wl.release();
            //释放WakeLock对象
        }
        handler.postDelayed(runnable, 3000);

    }
}
