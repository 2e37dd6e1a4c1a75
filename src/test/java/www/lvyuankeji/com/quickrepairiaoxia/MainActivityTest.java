/*
 * Exercises MainActivity and the screens it reaches: the bottom-navigation tabs and their
 * fragments, the network tip, double-back exit, the camera permission before scanning, the
 * version-update dialog and the keep-alive jobs. Before each test, the static self-typed fields of
 * the keep-alive managers and the message database classes are nulled, so instances made for an
 * earlier application are not reused. startMain logs in, runs the activity through setup and keeps
 * the controller for later lifecycle calls. Helpers find the visible fragment, a view by its text,
 * and the update dialog by its version TextView. Update offers are seeded as rows in the backend's
 * editions table.
 */
package www.lvyuankeji.com.quickrepairiaoxia;

import android.Manifest;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;

import cn.jpush.android.service.DaemonService;
import www.lvyuankeji.com.quickrepairiaoxia.activity.BusinessSetUpActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.CaptureActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.MessageActivity;
import www.lvyuankeji.com.quickrepairiaoxia.database.dao.MessageDao;
import www.lvyuankeji.com.quickrepairiaoxia.database.helper.MessageDataBaseHelper;
import www.lvyuankeji.com.quickrepairiaoxia.doubleprocess.activity.SinglePixelActivity;
import www.lvyuankeji.com.quickrepairiaoxia.doubleprocess.service.AliveJobService;
import www.lvyuankeji.com.quickrepairiaoxia.doubleprocess.utils.JobSchedulerManager;
import www.lvyuankeji.com.quickrepairiaoxia.doubleprocess.utils.ScreenManager;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.AccessoriesMallFragment;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.BusinessPerCenterFragment;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.DispatchFragment;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.HistoryOrdersFragment;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.OrderCenterFragment;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.PersonCenterFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {
    /**
     * Kept so a test can drive pause and resume after setup, as the mall-return test does.
     */
    private ActivityController<MainActivity> controller;

    /** Process-wide singletons (keep-alive managers, message database) would outlive the test's application. */
    public static void fresh(Class<?>... classes) throws Exception {
        for (Class<?> c : classes) {
            for (Field f : c.getDeclaredFields()) {
                // A field counts as the singleton's instance holder only when its declared type is
                // the class itself; all other fields are left alone. The null target passed to set
                // requires such fields to be static.
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    @Before
    public void freshSingletons() throws Exception {
        fresh(ScreenManager.class, JobSchedulerManager.class, MessageDataBaseHelper.class, MessageDao.class);
    }

    private MainActivity startMain(String account) throws Exception {
        loginAs(account);
        // setup runs create, start, postCreate, resume and visible, so the first tab is already
        // shown when this returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.txt_main_title)).getText().toString();
    }

    private static Fragment shown(MainActivity main) {
        // Fragments of other tabs may still sit in the manager, so visibility, not presence,
        // decides which one is shown; the first visible fragment is returned, or null if none is
        // visible.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f;
        }
        return null;
    }

    private static void tab(MainActivity main, int id, String title, Class<?> fragment) {
        // One click must both change the title bar text and make the given fragment class the
        // visible one.
        click(main, id);
        assertEquals(title, title(main));
        assertTrue(fragment.isInstance(shown(main)));
    }

    /** The next started screen of the given class, skipping others (the permission screen). */
    private static void started(Class<?> screen) {
        while (!waitForStarted().getComponent().getClassName().equals(screen.getName())) ;
    }

    private static View find(View view, String text) {
        // This is a depth-first search. A TextView whose text equals the target matches itself;
        // otherwise a ViewGroup's children are searched in order and the first match wins.
        // contentEquals compares with the CharSequence, so styled text still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static Dialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only a dialog holding tv_update_version counts, so the permission dialog that can be
            // open at the same time is skipped.
            if (dialog.findViewById(R.id.tv_update_version) != null) return dialog;
        }
        return null;
    }

    @Test
    public void tabsShowTheirFragmentsAndTheSameVersionNoUpdate() throws Exception {
        MainActivity main = startMain("13800000001");
        // The dispatch tab is the one shown on start for this account.
        assertEquals("我的派单", title(main));
        assertTrue(shown(main) instanceof DispatchFragment);
        tab(main, R.id.navigation_order_center, "接单中心", OrderCenterFragment.class);
        tab(main, R.id.navigation_historical_orders, "历史订单", HistoryOrdersFragment.class);
        tab(main, R.id.navigation_accessories_mall, "配件商城", AccessoriesMallFragment.class);
        tab(main, R.id.navigation_personal_center, "个人中心", PersonCenterFragment.class);
        tab(main, R.id.navigation_dispatch, "我的派单", DispatchFragment.class);
        // With no editions row seeded, nothing is newer than the app, so once requests have
        // settled no update dialog may exist.
        settleRequests();
        assertNull(updateDialog());
    }

    @Test
    public void merchantsCentreAndChoosingPartsComesBackOnTheMall() throws Exception {
        // The second account is a merchant, whose personal-centre tab shows
        // BusinessPerCenterFragment rather than the PersonCenterFragment seen for the first
        // account.
        MainActivity main = startMain("13900000002");
        tab(main, R.id.navigation_personal_center, "个人中心", BusinessPerCenterFragment.class);
        // 选择配件 on an order's details sets id 3 and finishes
        MyApplication.id = 3;
        // Pausing and resuming lets MainActivity see MyApplication.id on resume, and the value 3
        // must switch to the mall tab and its navigation item.
        controller.pause().resume();
        waitFor(() -> shown(main) instanceof AccessoriesMallFragment);
        assertEquals(R.id.navigation_accessories_mall, ((BottomNavigationView) main.findViewById(R.id.navigation)).getSelectedItemId());
        assertEquals("配件商城", title(main));
    }

    @Test
    public void networkTipFollowsTheConnection() throws Exception {
        MainActivity main = startMain("13800000001");
        View tip = main.findViewById(R.id.network_tip);
        ConnectivityManager cm = main.getSystemService(ConnectivityManager.class);
        // A null active network is how the shadow reports being offline; the broadcast that
        // follows lets the app's receiver react to the change.
        shadowOf(cm).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> tip.getVisibility() == View.VISIBLE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> tip.getVisibility() == View.GONE);
    }

    @Test
    public void backTwiceWithin2SecondsLeaves() throws Exception {
        MainActivity main = startMain("13800000001");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Waiting 2.1 s lets the first press expire, so the second press counts as a first press
        // again and shows the toast instead of exiting.
        idleFor(2100);
        // The reset ensures the next assertion sees the toast from the second press, not the one
        // left from the first.
        ShadowToast.reset();
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        SecurityManager before = System.getSecurityManager();
        // System.exit must not end the test JVM, so a temporary SecurityManager turns checkExit
        // into an exception that carries the status. checkPermission is emptied so every other
        // action, including restoring the previous manager, is allowed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // This third press comes right after the second, within 2 seconds, so the app must
            // call System.exit(0).
            main.dispatchKeyEvent(back);
            fail("no exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restored in finally, so later tests run without the exit trap even when an assertion
            // here fails.
            System.setSecurityManager(before);
        }
    }

    @Test
    public void scanAsksForTheCameraThenOpensTheScannerAndTheIconOpensMessages() throws Exception {
        MainActivity main = startMain("13800000001");
        click(main, R.id.line_left);
        // Without the permissions, the first click only brings up a dialog with the allow button.
        View allow = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "允许");
        assertTrue(allow.isShown());
        // Granting through the shadow skips the system prompt, so the second click goes straight
        // on to the scanner.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(main, R.id.line_left);
        started(CaptureActivity.class);
        click(main, R.id.frame_message);
        started(MessageActivity.class);
    }

    private void newEdition(String version, String force) throws Exception {
        // force "0" gives an optional update and "1" a forced one, as the two tests below expect;
        // the <br> in remark must show as a line break in the dialog.
        backend.insert("editions", new JSONObject().put("version", version).put("force", force)
                .put("link", "https://downloads.repair-app.example/app-" + version + ".apk").put("remark", "优化接单<br>修复已知问题"));
    }

    @Test
    public void newerVersionOffersTheUpdate() throws Exception {
        newEdition("1.1", "0");
        MainActivity main = startMain("13800000001");
        waitFor(() -> updateDialog() != null);
        Dialog dialog = updateDialog();
        assertEquals("最新版本：1.1", ((TextView) dialog.findViewById(R.id.tv_update_version)).getText().toString());
        assertEquals("优化接单\n修复已知问题", ((TextView) dialog.findViewById(R.id.tv_update_desc)).getText().toString());
        dialog.findViewById(R.id.tv_update_cancel).performClick();
        // Cancel closes only the dialog; an optional update leaves MainActivity running.
        assertTrue(!dialog.isShowing() && !main.isFinishing());
    }

    @Test
    public void forcedVersionCannotBeDismissed() throws Exception {
        newEdition("1.1", "1");
        startMain("13800000001");
        waitFor(() -> updateDialog() != null);
        Dialog update = updateDialog();
        // A forced update hides cancel, and back must not close the dialog either.
        assertEquals(View.GONE, update.findViewById(R.id.tv_update_cancel).getVisibility());
        update.onBackPressed();
        assertTrue(update.isShowing());
        // without storage permission a second dialog asks for it
        boolean asks = false;
        // Every shown dialog is searched because the update and permission dialogs can be open
        // together; asks turns true if any of them holds the allow button.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) asks |= find(dialog.getWindow().getDecorView(), "允许") != null;
        assertTrue(asks);
    }

    @Test
    public void settingsVersionButton() throws Exception {
        loginAs("13900000002");
        BusinessSetUpActivity setUp = start(BusinessSetUpActivity.class);
        // Before any editions row exists the check reports being up to date; after version 1.2 is
        // added, the same button must open the update dialog.
        click(setUp, R.id.line_version_detection);
        assertEquals("当前为最新版本！", waitForToast());
        newEdition("1.2", "0");
        click(setUp, R.id.line_version_detection);
        waitFor(() -> updateDialog() != null);
        assertEquals("最新版本：1.2", ((TextView) updateDialog().findViewById(R.id.tv_update_version)).getText().toString());
    }

    @Test
    public void keepAliveOnePixelWhileTheScreenIsOff() throws Exception {
        MainActivity main = startMain("13800000001");
        // Job id 1 must be a periodic job run by AliveJobService.
        JobInfo job = main.getSystemService(JobScheduler.class).getPendingJob(1);
        assertEquals(AliveJobService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic());
        // Started services are consumed one by one until DaemonService comes up, skipping the
        // others the app starts.
        while (!shadowOf(main.getApplication()).getNextStartedService().getComponent().getClassName()
                .equals(DaemonService.class.getName())) ;
        main.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        started(SinglePixelActivity.class);
        // Started intents are only recorded, so the test builds its own one-pixel activity, which
        // screen-on must then finish.
        SinglePixelActivity pixel = Robolectric.buildActivity(SinglePixelActivity.class).setup().get();
        main.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        waitFor(pixel::isFinishing);
    }
}
