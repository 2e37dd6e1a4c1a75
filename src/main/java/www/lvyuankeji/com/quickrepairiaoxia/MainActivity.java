/*
 * Hosts the app's main screen: a bottom navigation bar switches among lazily created fragments
 * kept in one container, and each switch hides all of them and then shows the selected one in the
 * same transaction. During setup it requests location permission, checks for a newer app version,
 * registers for EventBus events and a local broadcast, sets the JPush alias and starts services.
 * On Android 5.0+ it also sets up a screen-state listener, a job scheduler and a daemon service.
 * Static fields in MyApplication and GlobalConfig are shared with the fragments: onResume reads
 * MyApplication.id to jump to a tab once, and tab switches write tabRefush and onresum before the
 * fragment refreshes. Events update the unread-message badge and reload order lists, and pressing
 * back twice within two seconds ends the process.
 */
package www.lvyuankeji.com.quickrepairiaoxia;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPluginPlatformInterface;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.DaemonService;

import com.blankj.utilcode.util.PermissionUtils;
import com.qiangxi.checkupdatelibrary.bean.CheckUpdateInfo;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.CaptureActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.LoginActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.MessageActivity;
import www.lvyuankeji.com.quickrepairiaoxia.database.dao.MessageDao;
import www.lvyuankeji.com.quickrepairiaoxia.dialog.ForceUpdateDialog;
import www.lvyuankeji.com.quickrepairiaoxia.dialog.UpdateDialog;
import www.lvyuankeji.com.quickrepairiaoxia.doubleprocess.receiver.ScreenReceiverUtil;
import www.lvyuankeji.com.quickrepairiaoxia.doubleprocess.utils.JobSchedulerManager;
import www.lvyuankeji.com.quickrepairiaoxia.doubleprocess.utils.ScreenManager;
import www.lvyuankeji.com.quickrepairiaoxia.events.MessageEvent;
import www.lvyuankeji.com.quickrepairiaoxia.events.OrderCenterEvents;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.AccessoriesMallFragment;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.BusinessPerCenterFragment;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.DispatchFragment;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.HistoryOrdersFragment;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.OrderCenterFragment;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.PersonCenterFragment;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.AppCodeUtils;
import www.lvyuankeji.com.quickrepairiaoxia.utils.BottomNavigationViewHelper;
import www.lvyuankeji.com.quickrepairiaoxia.utils.Jupsh.ExampleUtil;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{

    public static boolean isForeground = false;
    /**
     * Extra keys read from intents delivered to MessageReceiver; KEY_TITLE is declared alongside,
     * but only the message and extras keys are read there.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Action that the local receiver filters on; MessageReceiver handles only intents whose action
     * equals this string.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    /**
     * Created in initView and then used from onStart, onStop and onActivityResult, so those
     * callbacks depend on initView having run first.
     */
    private JPluginPlatformInterface pHuaweiPushInterface;
    /**
     * Tab fragments stay null until their tab is first selected, except dispatch, which initBottom
     * creates. Every add is guarded by a null check, so each fragment is added to the container at
     * most once, and hideFragment and onResume skip the null ones.
     */
    private OrderCenterFragment orderCenterFragment;
    private DispatchFragment dispatchFragment;
    private AccessoriesMallFragment accessoriesMallFragment;
    private HistoryOrdersFragment historyOrdersFragment;
    private PersonCenterFragment personCenterFragment;
    private BusinessPerCenterFragment busPerCenterFragment;      //商家版个人中心
    public ImageView imageView;
    private FrameLayout frame_message;
    /**
     * Reassigned on every tab selection, because a FragmentTransaction can be committed only once
     * and each switch needs a fresh one.
     */
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    BottomNavigationView navigation;
    /**
     * Role flag from the Authority preference. The value "1" selects the business personal center,
     * and the flag is also passed into new dispatch and order-center fragments.
     */
    private String isBusiness;
    /**
     * Filled by checkEdition when an update is offered and read by both update dialogs, so those
     * dialogs must be shown only after it is populated.
     */
    private CheckUpdateInfo mCheckUpdateInfo;
    private AppCodeUtils appCodeUtils;
    private String mParam2;
    private int id;
    private LinearLayout network_tip, line_left;
    private TextView txt_main_title;

    //二维码权限
    private int REQUEST_CODE_QRCODE_PERMISSIONS = 111;
    /**
     * All three must be granted before the scanner opens, because PermissionUtils.isGranted checks
     * the whole array.
     */
    private String[] qrPermission = new String[]{
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
    };
    //定位权限
    private String[] locationPermission = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    //页面上 未读消息数量
    private TextView tvUnread;

    //黑色保活
    private ScreenReceiverUtil mScreenListener;
    private ScreenManager mScreenManager;
    private JobSchedulerManager mJobManager;
    /**
     * Registered in registerMessageReceiver and unregistered in onDestroy through the same
     * LocalBroadcastManager.
     */
    private MessageReceiver mMessageReceiver;

    /**
     * Its callbacks call mScreenManager, which is assigned only on Android 5.0+ in initView; that
     * is also the only place this listener is attached.
     */
    private ScreenReceiverUtil.SreenStateListener mScreenStateListener = new ScreenReceiverUtil.SreenStateListener() {
        @Override
        public void onSreenOn() {
            //亮屏，将1像素的Activity给finish掉
            mScreenManager.finishActivity();
        }

        @Override
        public void onSreenOff() {
            //黑屏，启动1像素的Activity
            mScreenManager.startActivity();
        }

        @Override
        public void onUserPresent() {

        }
    };

    //无网络提示
    @Override
    public void onNetChange(int netWorkState) {
        super.onNetChange(netWorkState);

        // Only state -1 makes the no-network tip visible. States 1 and 0 both hide it, and any
        // other value leaves it as it was.
        if (netWorkState == 1) {
            network_tip.setVisibility(View.GONE);
        } else if (netWorkState == 0) {
            network_tip.setVisibility(View.GONE);
        } else if (netWorkState == -1) {
            network_tip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each branch follows the same steps: set the title, create and add the tab fragment if it is
     * still null, hide every fragment, show the chosen one, commit, then refresh it. Hide must
     * come before show, because operations in one transaction apply in order, so the later show
     * wins over the hide of the same fragment.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener
            mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            // Returning true marks the item as selected in the bar. The default branch commits the
            // empty transaction and returns false, so the selection stays where it was.
            switch (item.getItemId()) {
                case R.id.navigation_dispatch:
                    txt_main_title.setText("我的派单");
                    if (dispatchFragment == null) {
                        dispatchFragment = DispatchFragment.newInstance(isBusiness, "");
                        fragmentTransaction.add(R.id.content, dispatchFragment);
                        // tabRefush becomes 1 when the fragment was just created and 2 when an
                        // existing one is shown again. For example, the first dispatch tap writes
                        // 1 and the next dispatch tap writes 2.
                        GlobalConfig.tabRefush = 1;
                    } else {
                        GlobalConfig.tabRefush = 2;
                    }
                    hideFragment(fragmentTransaction);
                    fragmentTransaction.show(dispatchFragment);
                    fragmentTransaction.commit();
                    // onFush is called right after commit, and MyApplication.onresum is reset to 0
                    // for this tab.
                    dispatchFragment.onFush();
                    MyApplication.onresum = 0;
                    return true;
                case R.id.navigation_order_center:
                    txt_main_title.setText("接单中心");
                    if (orderCenterFragment == null) {
                        orderCenterFragment = OrderCenterFragment.newInstance(isBusiness, "");
                        fragmentTransaction.add(R.id.content, orderCenterFragment);
                        GlobalConfig.tabRefush = 1;
                    } else {
                        GlobalConfig.tabRefush = 2;
                    }
                    hideFragment(fragmentTransaction);
                    fragmentTransaction.show(orderCenterFragment);
                    fragmentTransaction.commit();
                    if (orderCenterFragment != null) {
                        orderCenterFragment.onFush();
                        MyApplication.onresum = 0;
                    }
                    return true;
                // The mall tab makes no onFush call and leaves GlobalConfig.tabRefush untouched;
                // it only resets onresum.
                case R.id.navigation_accessories_mall:
                    txt_main_title.setText("配件商城");
                    MyApplication.onresum = 0;
                    if (accessoriesMallFragment == null) {
                        accessoriesMallFragment = AccessoriesMallFragment.newInstance("", "");
                        fragmentTransaction.add(R.id.content, accessoriesMallFragment);
                    }
                    hideFragment(fragmentTransaction);
                    fragmentTransaction.show(accessoriesMallFragment);
                    fragmentTransaction.commit();
                    MyApplication.onresum = 0;
                    return true;
                // History is the only tab that sets onresum to 2, and it neither calls onFush here
                // nor changes tabRefush.
                case R.id.navigation_historical_orders:
                    txt_main_title.setText("历史订单");
                    if (historyOrdersFragment == null) {
                        historyOrdersFragment = HistoryOrdersFragment.newInstance("", "");
                        fragmentTransaction.add(R.id.content, historyOrdersFragment);
                    }
                    MyApplication.onresum = 2;
                    hideFragment(fragmentTransaction);
                    fragmentTransaction.show(historyOrdersFragment);
                    fragmentTransaction.commit();
                    return true;
                case R.id.navigation_personal_center:
                    txt_main_title.setText("个人中心");

                    // An Authority value of "1" gets the business center; any other value,
                    // including the default "0", gets the regular personal center. Both use the
                    // same container and both are hidden by hideFragment.
                    if (isBusiness.equals("1")) {
                        if (busPerCenterFragment == null) {
                            busPerCenterFragment = BusinessPerCenterFragment.newInstance("", "");
                            fragmentTransaction.add(R.id.content, busPerCenterFragment);
                            GlobalConfig.tabRefush = 1;
                        } else {
                            GlobalConfig.tabRefush = 2;
                        }
                        hideFragment(fragmentTransaction);
                        fragmentTransaction.show(busPerCenterFragment);
                        fragmentTransaction.commit();
                        busPerCenterFragment.onFush();
                        MyApplication.onresum = 0;
                    } else {
                        if (personCenterFragment == null) {
                            personCenterFragment = new PersonCenterFragment();
                            personCenterFragment = PersonCenterFragment.newInstance("", "");
                            fragmentTransaction.add(R.id.content, personCenterFragment);
                            GlobalConfig.tabRefush = 1;
                        } else {
                            GlobalConfig.tabRefush = 2;
                        }
                        hideFragment(fragmentTransaction);
                        fragmentTransaction.show(personCenterFragment);
                        fragmentTransaction.commit();
                        personCenterFragment.onFush();
                        MyApplication.onresum = 0;
                    }
                    return true;
                default:
                    fragmentTransaction.commit();
                    break;
            }
            return false;
        }
    };

    @Override
    public void initParms(Bundle parms) {
        // Defaults to "0" when no Authority value is stored. It must be set before initBottom
        // runs, since it is passed to newly created fragments.
        isBusiness = PrefUtil.getString(MainActivity.this,"Authority","0");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_main;
    }

    @Override
    public View bindView() {
        return null;
    }

    /**
     * Some steps depend on each other's order. The push plugin must exist before onStart uses it,
     * and navigation is assigned only in initBottom at the very end, which onResume then relies
     * on.
     */
    @Override
    public void initView(View view) {
        //定位权限
        PermissionUtils.permission(locationPermission).request();

        //检查版本更新
        checkEdition();

        // Pairs with the unregister in onDestroy; without this registration the two @Subscribe
        // methods receive nothing.
        EventBus.getDefault().register(this);

        //极光别名推送
        JPushInterface.setAlias(getApplicationContext(), 1, PrefUtil.getString(this, "username", ""));

        //注册广播
        registerMessageReceiver();

        //打开华为推送
        pHuaweiPushInterface = new JPluginPlatformInterface(getApplicationContext());

        //启动本地服务
        startLocaltionService();

        //设置Android 5.0+的黑色保活
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // The listener is attached only after mScreenManager is assigned, because its screen
            // on and off callbacks call it.
            mScreenListener = new ScreenReceiverUtil(MainActivity.this);
            mScreenManager = ScreenManager.getScreenManagerInstance(MainActivity.this);
            mScreenListener.setScreenReceiverListener(mScreenStateListener);

            // The job scheduler is started here and the daemon service right after, both inside
            // the Android 5.0+ branch.
            mJobManager = JobSchedulerManager.getJobSchedulerInstance(MainActivity.this);
            mJobManager.startJobScheduler();

            //黑色保活 守护进程
            startDaemonService();
        }



        network_tip = $(R.id.network_tip);
        txt_main_title = $(R.id.txt_main_title);
        frame_message = $(R.id.frame_message);
        tvUnread = $(R.id.tv_unread);
        // The unread badge starts hidden. It is shown later by onResume or a MessageEvent when the
        // message query returns rows.
        tvUnread.setVisibility(View.GONE);
        frame_message.setVisibility(View.VISIBLE);

        line_left = $(R.id.line_left);
        //二维码扫描点击事件
        line_left.setOnClickListener(v -> {

            // The allow action only requests the permissions. The scanner opens on a later tap,
            // once isGranted passes, and cancel simply closes the dialog.
            if (PermissionUtils.isGranted(qrPermission)) {
                //如果有调用摄像头的权限
                startActivity(CaptureActivity.class);
            } else {
                //没有调用摄像头的权限
                new QMUIDialog.MessageDialogBuilder(this)
                        .setTitle("申请权限")
                        .setMessage("请允许相机、存储权限，否则扫描二维码功能无法使用。")
                        .addAction("取消", (dialog, index) -> dialog.dismiss())
                        .addAction("允许", (dialog, index) -> {
                            PermissionUtils.permission(qrPermission).request();
                            dialog.dismiss();
                        })
                        .show();
            }
        });

        //消息跳转未读位置
        frame_message.setOnClickListener(v -> {
            // Opens the message list on each tap. The badge is not cleared here; onResume
            // recomputes it when the user comes back.
            Intent intent = new Intent();
            intent.setClass(this, MessageActivity.class);
            startActivity(intent);
        });
        // Matches the dispatch tab that initBottom shows first.
        txt_main_title.setText("我的派单");

        // Runs last, so the views and isBusiness are in place before the first fragment is built.
        initBottom();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Passes the lifecycle on to the push plugin interface created in initView.
        pHuaweiPushInterface.onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        pHuaweiPushInterface.onStop(this);
    }

    private void initBottom() {

        //显示底部导航
        navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        //防止导航条过多漂移问题的代码
        BottomNavigationViewHelper.disableShiftMode(navigation);
        // The start tab is built here directly, not through the listener. So tabRefush is set to 1
        // by hand, and the same hide-then-show steps are repeated on a separate transaction.
        dispatchFragment = DispatchFragment.newInstance(isBusiness, "");
        GlobalConfig.tabRefush = 1;
        FragmentTransaction  fragmentTransaction1 = getSupportFragmentManager().beginTransaction();
        fragmentTransaction1.add(R.id.content, dispatchFragment);
        hideFragment(fragmentTransaction1);
        fragmentTransaction1.show(dispatchFragment);
        fragmentTransaction1.commit();
    }

    /**
     * Hides every fragment created so far, including the one about to be shown, so callers must
     * call show afterwards on the same transaction. Null fields are skipped because their tab was
     * never opened.
     */
    private void hideFragment(FragmentTransaction ft) {

        if (dispatchFragment != null) {
            ft.hide(dispatchFragment);
        }
        if (historyOrdersFragment != null) {
            ft.hide(historyOrdersFragment);
        }
        if (orderCenterFragment != null) {
            ft.hide(orderCenterFragment);
        }
        if (accessoriesMallFragment != null) {
            ft.hide(accessoriesMallFragment);
        }
        if (personCenterFragment != null) {
            ft.hide(personCenterFragment);
        }
        if (busPerCenterFragment != null) {
            ft.hide(busPerCenterFragment);
        }
    }

    /**
     * Recomputes the unread badge, applies any pending tab jump from MyApplication.id, then
     * refreshes whichever fragment is currently visible.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Any exception from the database query hides the badge instead of propagating out of
        // onResume.
        try {

            if (new MessageDao(this).queryUnderIDMessage().size() > 0) {
                tvUnread.setVisibility(View.VISIBLE);
            } else {
                tvUnread.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            tvUnread.setVisibility(View.GONE);
        }

        // MyApplication.id asks for a tab by menu position and is reset to 0 in every branch, so
        // the jump happens once. For example, id 4 selects item 0, sets onresum to 2 and inrefush
        // to 1; id 2 selects item 2 and sets inrefush to 0; 0 or any other value only resets id.
        id = MyApplication.id;
        switch (id) {
            case 1:
                // setSelectedItemId goes through mOnNavigationItemSelectedListener, so the
                // fragment is created and shown by the same code that handles a tap.
                navigation.setSelectedItemId(navigation.getMenu().getItem(1).getItemId());
                MyApplication.id = 0;
                break;
            case 2:
                navigation.setSelectedItemId(navigation.getMenu().getItem(2).getItemId());
                MyApplication.id = 0;
                GlobalConfig.inrefush = 0;
                break;
            case 3:
                navigation.setSelectedItemId(navigation.getMenu().getItem(3).getItemId());
                MyApplication.onresum = 0;
                MyApplication.id = 0;
                break;
            case 4:
                navigation.setSelectedItemId(navigation.getMenu().getItem(0).getItemId());

                MyApplication.onresum = 2;
                GlobalConfig.inrefush = 1;

                MyApplication.id = 0;
                break;
            default:
                MyApplication.id = 0;
                break;
        }
        // The visible fragment gets onFush, with onresum set to 2 for history and 0 for the
        // others; the mall fragment only resets onresum.
        if (dispatchFragment != null) {
            if (dispatchFragment.isVisible()) {
                MyApplication.onresum = 0;
                dispatchFragment.onFush();
            }
        }
        if (historyOrdersFragment != null) {
            if (historyOrdersFragment.isVisible()) {
                MyApplication.onresum = 2;
                historyOrdersFragment.onFush();
            }
        }
        if (orderCenterFragment != null) {
            if (orderCenterFragment.isVisible()) {
                MyApplication.onresum = 0;
                orderCenterFragment.onFush();
            }
        }
        if (accessoriesMallFragment != null) {
            if (accessoriesMallFragment.isVisible()) {
                MyApplication.onresum = 0;
            }
        }
        if (personCenterFragment != null) {
            if (personCenterFragment.isVisible()) {
                MyApplication.onresum = 0;
                personCenterFragment.onFush();
            }
        }
        if (busPerCenterFragment != null) {
            if (busPerCenterFragment.isVisible()) {
                MyApplication.onresum = 0;
                busPerCenterFragment.onFush();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations made in initView. EventBus holds a reference to each registered
        // subscriber, so leaving it registered would keep this destroyed activity reachable and
        // still receiving events.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //新消息推送接收器
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(MessageEvent event) {
        //查询未读消息
        if (new MessageDao(this).queryUnderIDMessage().size() > 0) {
            // Runs on the main thread, so the badge view can be changed directly. It uses the same
            // rule as onResume: any row returned by queryUnderIDMessage shows the badge.
            tvUnread.setVisibility(View.VISIBLE);
        } else {
            tvUnread.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads a list when an OrderCenterEvents arrives: fresh 1 reloads the order-center fragment,
     * 2 the dispatch fragment, and anything else is ignored. The fragment field is used directly,
     * so the matching tab must already have been created.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefushEventBus(OrderCenterEvents events) {
        switch (events.getFresh()) {
            case 1:
                // 从新获取
                orderCenterFragment.onRefush();
                break;
            case 2:
                // 从新获取
                dispatchFragment.onRefush();
                break;
            default:
                break;
        }
    }

    //返回退出程序
    boolean isExit;
    /**
     * Clears isExit when the delayed message posted by exit arrives, which closes the two-second
     * window for a second back press.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    /**
     * Registers with the in-process LocalBroadcastManager, so only broadcasts sent through that
     * manager inside this app reach MessageReceiver.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Handles only MESSAGE_RECEIVED_ACTION. Extras are appended only when ExampleUtil.isEmpty
     * reports them non-empty, and any exception inside is caught and dropped.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, super.onKeyDown is never reached, so the default back handling does
        // not run and exit decides whether the app closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The first back press sets isExit, shows a toast and posts a reset in 2000 ms; a second press
     * while isExit is still true calls System.exit. For example, presses at 0 s and 1.5 s exit the
     * app, while presses at 0 s and 2.5 s just show the toast twice.
     */
    public void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            System.exit(0);
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {

    }

    //检查版本更新接口
    public void checkEdition() {

        // 获取version name
        mCheckUpdateInfo = new CheckUpdateInfo();
        // The request sends the installed version name and the stored access token, and it is
        // tagged with this activity.
        appCodeUtils = new AppCodeUtils(MainActivity.this);

        MyOkHttp okManager = new MyOkHttp();
        Map<String, String> params = new HashMap<>();
        params.put("version", appCodeUtils.getVersionName());
        params.put("access_token", PrefUtil.getString(MainActivity.this, "access_token", ""));
        Log.d("--checkEdition--", "params:" + params.toString());
        okManager.post()
                .url("https://api.repairapp.example:7070/xxapp/protect/checkEdition.do")
                .params(params)
                .tag(MainActivity.this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("--checkEdition--", "doPost onSuccess:" + response);
                        try {
                            // success must equal the string "true". A missing key or a non-numeric
                            // force value throws, lands in the catch, and no dialog is shown.
                            if (response.getString("success").equals("true")) {

                                JSONObject object = response.getJSONObject("object");
                                String force = object.getString("force");//强制更新
                                String link = object.getString("link");//链接
                                String code = object.getString("code");//code=1时更新
                                String version = object.getString("version");//新版本号
                                // HTML br tags in the remark become newlines for the dialog text.
                                String remark = object.getString("remark").replace("<br>", "\n");//描述

                                // Only code "1" means an update is offered. Then force "1" picks
                                // the blocking dialog and any other value the normal one; for
                                // example, code 1 with force 0 calls UpdateDialogClick.
                                if (code.equals("1")) {

                                    // The info object is filled before either dialog is built,
                                    // because both dialogs read from mCheckUpdateInfo.
                                    mCheckUpdateInfo
                                            .setAppName("快修小侠有新更新了！！")
                                            .setIsForceUpdate(Integer.valueOf(force))
                                            .setNewAppSize(8.0f)
                                            .setNewAppUrl(link)
                                            .setNewAppVersionName(version)
                                            .setNewAppUpdateDesc(remark);

                                    // 这里添加的全局数据，便于用下载的时候使用。
                                    appCodeUtils.setmCheckUpdateInfo(mCheckUpdateInfo);

                                    if (force.equals("1")) {
                                        forceUpdateDialogClick();
                                    } else {
                                        UpdateDialogClick();
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Every failure of this request sends the user back to login: LoginActivity
                    // starts in a cleared task, the JPush alias with sequence 1 is removed, the
                    // location service is stopped and this activity finishes.
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d("--checkEdition--", "doPost onFailure:" + error_msg);
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        JPushInterface.deleteAlias(MainActivity.this.getApplicationContext(), 1);
                        new LocaltionService().stopServices();
                        finish();
                    }
                });
    }

    // Normal Update Dialog
    public void UpdateDialogClick() {

        // The sure and cancel callbacks do nothing here; everything the dialog shows comes from
        // mCheckUpdateInfo set by checkEdition.
        UpdateDialog updateDialog = new UpdateDialog(this, new UpdateDialog.ClickCallBack() {
            @Override
            public void onSure() {
            }

            @Override
            public void onCancel() {
            }
        });
        // The APK is saved under checkupdatelib in external storage, the same path and file name
        // the forced dialog uses.
        updateDialog.setDownloadUrl(mCheckUpdateInfo.getNewAppUrl())//设置下载地址
                .setTitle(mCheckUpdateInfo.getAppName() + "有更新啦")//设置标题
                .setVersionName(mCheckUpdateInfo.getNewAppVersionName())//版本号
                .setUpdateDesc(mCheckUpdateInfo.getNewAppUpdateDesc())//更新描述
                .setFileName("快修小侠.apk")//文件名
                .setFilePath(Environment.getExternalStorageDirectory().getPath() + "/checkupdatelib")//设置文件存储路径
                .setShowProgress(true)
                .setIconResId(R.mipmap.ic_launcher)//设置图标
                .setAppName(mCheckUpdateInfo.getAppName()).show();

    }

    // 强制Dialog
    public void forceUpdateDialogClick() {
        // The update dialog is shown first. If storage access is missing, a second dialog opens on
        // top of it that either kills the process or requests the STORAGE group.
        ForceUpdateDialog forceUpdateDialog = new ForceUpdateDialog(this);
        forceUpdateDialog.setDownloadUrl(mCheckUpdateInfo.getNewAppUrl())//设置下载地址
                .setUpdateDesc(mCheckUpdateInfo.getNewAppUpdateDesc())//更新描述
                .setVersionName(mCheckUpdateInfo.getNewAppVersionName())//版本号
                .setFileName("快修小侠.apk")//文件名
                .setFilePath(Environment.getExternalStorageDirectory().getPath() + "/checkupdatelib")//设置文件存储路径
                .setTitle(mCheckUpdateInfo.getAppName() + "有更新啦");//设置标题;
        forceUpdateDialog.show();

        //二次权限申请提示
        if (!PermissionUtils.isGranted("STORAGE")) {
            // Neither a touch outside nor back can dismiss it, so the user has to pick quit or
            // allow.
            new QMUIDialog.MessageDialogBuilder(this)
                    .setTitle("权限申请")
                    .setMessage("有强制版本更新，需要申请存储权限后，应用才可以继续使用。")
                    .addAction("退出", (dialog, index) -> android.os.Process.killProcess(android.os.Process.myPid()))
                    .addAction("允许", (dialog, index) -> {
                        PermissionUtils.permission("STORAGE").request();
                        dialog.dismiss();
                    })
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .show();

        }
    }

    //  权限获取结果
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied below. Both are empty, so a result only matters to later isGranted
        // checks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> permissions) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> permissions) {

    }

    /**
     * Asks for camera and read storage under REQUEST_CODE_QRCODE_PERMISSIONS, only when at least
     * one of them is missing, passing the rationale text to EasyPermissions.
     */
    private void requestCodeQRCodePermissions() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "扫描二维码需要打开相机和闪光灯的权限", REQUEST_CODE_QRCODE_PERMISSIONS, perms);
        }
    }

    /**
     * Called only from the Android 5.0+ branch of initView; stopDaemonService below targets the
     * same service class.
     */
    private void startDaemonService() {
        Intent intent = new Intent(this, DaemonService.class);
        startService(intent);
    }

    private void stopDaemonService() {
        Intent intent = new Intent(this, DaemonService.class);
        stopService(intent);
    }

    //华为推送回调事件接收。。。
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10001 is passed on to the push plugin; other results go no further
        // than super.
        if (requestCode == 10001) {
            pHuaweiPushInterface.onActivityResult(this, requestCode, resultCode, data);
        }
    }
}
