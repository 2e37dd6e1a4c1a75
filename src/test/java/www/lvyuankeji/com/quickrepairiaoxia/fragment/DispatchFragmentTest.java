/*
 * Tests the dispatch fragment against the in-process backend. For a repairman, it checks the order
 * list and its paging, and the duty toggle. For a merchant, it checks the empty view and setting
 * duty hours through a time-picker dialog. It also covers the banner, a dead session, and a pull
 * before any load. Each test logs in first, sets GlobalConfig.tabRefush, and then hosts the
 * fragment through OrderTests.host.
 */
package www.lvyuankeji.com.quickrepairiaoxia.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import www.lvyuankeji.com.quickrepairiaoxia.GlobalConfig;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.activity.BannerWebActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.BookingDetailsActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.LoginActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.OrderTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DispatchFragmentTest extends OrderTests {
    private AppCompatActivity open(String account) throws Exception {
        loginAs(account);
        GlobalConfig.tabRefush = 1;
        // Accounts starting with 139 (the merchant in these tests) get "1" as the first argument
        // and the rest get "0".
        return host(DispatchFragment.newInstance(account.startsWith("139") ? "1" : "0", ""));
    }

    private static int rows(AppCompatActivity activity) {
        ListView list = activity.findViewById(R.id.listview);
        // The list has no adapter until the first reply arrives, so this counts that as 0 rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** Sets the duty-hours picker (opened by a tap on the hours) and presses 确定. */
    private static void pickHours(AppCompatActivity activity, int from, int to) {
        activity.findViewById(R.id.ll_chose_data).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        TimePicker start = picker.findViewById(R.id.start_timepicker), end = picker.findViewById(R.id.end_timepicker);
        start.setHour(from);
        start.setMinute(0);
        end.setHour(to);
        end.setMinute(0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog is confirmed and the main looper is run so its handler's work, such as a
        // toast, is done before the caller checks.
        idleFor(0);
    }

    @Test
    public void listsMyDispatchedOrdersAndOpensOne() throws Exception {
        AppCompatActivity activity = open("13800000001");
        // The extra idle lets the rows get laid out, so getChildAt(0) is not null.
        waitFor(() -> rows(activity) == 2);
        idleFor(100);
        ListView list = activity.findViewById(R.id.listview);
        list.getChildAt(0).performClick();
        Intent next = waitForScreen(BookingDetailsActivity.class);
        assertEquals(601, next.getIntExtra("orderId", 0));
        assertFalse(takeOrders(next));
    }

    @Test
    public void pullToRefreshAndLoadMore() throws Exception {
        // Ten copies of order 601 with ids 611 to 620 bring the list to 12 orders; the first page
        // shows 10, and one load-more adds the last 2.
        for (int id = 611; id <= 620; id++) {
            backend.insert("orders", new JSONObject(order(601).toString()).put("id", id));
        }
        AppCompatActivity activity = open("13800000001");
        waitFor(() -> rows(activity) == 10);
        SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> rows(activity) == 12);
        // autoLoadMore is refused while the layout has not yet returned to its idle state, so each
        // gesture below follows a 2000 ms idle.
        assertFalse(refresh.autoLoadMore());
        idleFor(2000);
        assertTrue(refresh.autoLoadMore());
        assertEquals("没有与更多数据...", waitForToast());
        // The third load finds nothing more, shows the toast, and leaves the 12 rows as they are.
        assertEquals(12, rows(activity));
        idleFor(2000);
        assertTrue(refresh.autoRefresh());
        // A second autoRefresh right after the first is refused; the refresh itself reloads only
        // the first page, which drops the list back to 10.
        assertFalse(refresh.autoRefresh());
        waitFor(() -> rows(activity) == 10);
        idleFor(2000);
        assertTrue(refresh.autoRefresh());
    }

    @Test
    public void merchantWithoutOrdersSeesEmptyViewAndPicksDutyHours() throws Exception {
        AppCompatActivity activity = open("13900000002");
        waitFor(() -> activity.findViewById(R.id.no_data).getVisibility() == View.VISIBLE
                && textOf(activity, R.id.tv_start_time).equals("8:30"));
        // A start of 9 and an end of 7 is refused with a toast; 9 to 21 is accepted and saved on
        // user 2 as at "9:00" and et "21:00".
        pickHours(activity, 9, 7);
        assertEquals("起始时间不等大于结束时间", waitForToast());
        pickHours(activity, 9, 21);
        assertEquals("21:00", textOf(activity, R.id.tv_end_time));
        JSONObject merchant = backend.find("users", "id", 2);
        waitFor(() -> merchant.optString("at").equals("9:00") && merchant.optString("et").equals("21:00"));
    }

    @Test
    public void refusedDutyHoursAreShownAndTheLabelsKeepTheSavedOnes() throws Exception {
        AppCompatActivity activity = open("13900000002");
        waitFor(() -> textOf(activity, R.id.tv_start_time).equals("8:30"));
        String end = textOf(activity, R.id.tv_end_time);
        // With updateSeller.do failing, the picked hours are not kept: both labels go back to the
        // values that were already saved.
        backend.route("updateSeller.do", r -> Backend.fail("店铺不存在"));
        pickHours(activity, 9, 21);
        assertEquals("网络连接错误", waitForToast());
        assertEquals("8:30-" + end, textOf(activity, R.id.tv_start_time) + "-" + textOf(activity, R.id.tv_end_time));
    }

    @Test
    public void dutyToggleGoesOffDuty() throws Exception {
        AppCompatActivity activity = open("13800000001");
        ToggleButton toggle = activity.findViewById(R.id.togglebut);
        // The toggle starts checked once the repairman's duty state has loaded; one click turns it
        // off, shows 关闭, and sets orderState 0 on user 1.
        waitFor(toggle::isChecked);
        toggle.performClick();
        assertEquals("关闭", latestToast());
        JSONObject repairman = backend.find("users", "id", 1);
        waitFor(() -> repairman.optInt("orderState") == 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bannerShowsItsPicturesAndOpensItsPage() throws Exception {
        AppCompatActivity activity = open("13800000001");
        ViewPager pager = (ViewPager) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> pager.getAdapter() != null);
        idleFor(100);
        waitForPicture(pager.getChildAt(0), "banner_1.jpg");
        pager.getChildAt(0).performClick();
        // The first banner page opens the web screen with that banner's url.
        assertEquals("https://m.example/activity/winter-check", waitForScreen(BannerWebActivity.class).getStringExtra("url"));
    }

    @Test
    public void expiredSessionGoesToLogin() throws Exception {
        loginAs("13800000001");
        backend.sessions.clear();
        GlobalConfig.tabRefush = 1;
        host(DispatchFragment.newInstance("0", ""));
        assertEquals("登录超时，请重新登录", waitForToast());
        waitForScreen(LoginActivity.class);
    }

    @Test
    public void pullBeforeAnyLoadAndReplyAfterTheTabIsGone() throws Exception {
        loginAs("13800000001");
        // With tabRefush 0 the layout accepts a pull straight away, and that pull alone brings in
        // the two rows.
        GlobalConfig.tabRefush = 0;
        AppCompatActivity activity = host(DispatchFragment.newInstance("0", ""));
        assertTrue(((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoRefresh());
        waitFor(() -> rows(activity) == 2);

        GlobalConfig.tabRefush = 1;
        // The second fragment is hosted and then removed while the backend's lock is held, so its
        // first load is answered after it has gone; settle drains that reply.
        synchronized (backend) {
            AppCompatActivity gone = host(DispatchFragment.newInstance("0", ""));
            gone.getSupportFragmentManager().beginTransaction()
                    .remove(gone.getSupportFragmentManager().getFragments().get(0)).commitNow();
        }
        settle();
    }
}
