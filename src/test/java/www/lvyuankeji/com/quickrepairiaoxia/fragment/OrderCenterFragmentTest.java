package www.lvyuankeji.com.quickrepairiaoxia.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONObject;
import org.junit.Test;

import www.lvyuankeji.com.quickrepairiaoxia.GlobalConfig;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.OrderListBean;
import www.lvyuankeji.com.quickrepairiaoxia.activity.BookingDetailsActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.DetailsGradOrderActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.OrderTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OrderCenterFragmentTest extends OrderTests {
    /**
     * rows 0 waits for the no_data view to become visible, and any other count waits for the
     * adapter to hold exactly that many rows; the short idle afterwards comes before tests read
     * child row views.
     */
    private ListView open(int rows) throws Exception {
        loginAs("13800000001");
        GlobalConfig.tabRefush = 1;
        AppCompatActivity activity = host(OrderCenterFragment.newInstance("0", ""));
        ListView list = activity.findViewById(R.id.listview);
        waitFor(() -> rows == 0 ? activity.findViewById(R.id.no_data).getVisibility() == View.VISIBLE
                : list.getAdapter() != null && list.getAdapter().getCount() == rows);
        idleFor(100);
        return list;
    }

    @Test
    public void listsOpenOrdersWithCountdownAndOpensOne() throws Exception {
        ListView list = open(2);
        String countdown = ((TextView) list.getChildAt(0).findViewById(R.id.tv_count_down)).getText().toString();
        // The pattern accepts 00:00 through 02:59 after the 倒计时： label, so a freshly listed order
        // must be less than three minutes from the end of its window; the text itself is the
        // failure message.
        assertTrue(countdown, countdown.matches("倒计时：0[0-2]:[0-5]\\d"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Tapping the first row must open the grab-detail screen for order 603, the first open
        // order listed.
        assertEquals(603, waitForScreen(DetailsGradOrderActivity.class).getIntExtra("orderId", 0));
    }

    @Test
    public void grabShowsSuccessAndOpensBookingDetails() throws Exception {
        ListView list = open(2);
        // A grab through the row's confirm button, with its answer dialog dismissed, must open the
        // booking screen for the same order, and the backend record must then carry repairId 1,
        // the user that loginAs signs in with this phone number.
        list.getChildAt(0).findViewById(R.id.tv_onclick_confirm).performClick();
        clickInDialog("我知道了");
        Intent next = waitForScreen(BookingDetailsActivity.class);
        assertEquals(603, next.getIntExtra("orderId", 0));
        assertTrue(takeOrders(next));
        assertEquals(1, order(603).getInt("repairId"));
    }

    @Test
    public void orderTakenByAnotherIsDropped() throws Exception {
        ListView list = open(2);
        // The record is changed on the backend after the list has loaded, so the row still offers
        // the order when its grab is sent; the grab must fail with a toast, the row count must
        // drop from 2 to 1, and the record must keep repairId 61.
        order(603).put("state", "已接单").put("repairId", 61);
        list.getChildAt(0).findViewById(R.id.tv_onclick_confirm).performClick();
        assertEquals("该订单已被抢走", waitForToast());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(61, order(603).getInt("repairId"));
    }

    @Test
    public void windowEndingUnderAGrabDropsItsRowAndTheGrabOpensItsOwnOrder() throws Exception {
        ListView list = open(2);
        // getView builds row 1's view from the adapter, and clicking its confirm button grabs
        // order 604.
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_onclick_confirm).performClick(); // the second row
        settle();
        // the first order's three minutes run out while the grab's answer is shown
        ((OrderListBean) list.getItemAtPosition(0)).setPdTime("2024-05-06 09:00:00");
        waitFor(() -> {
            idleFor(200);
            return list.getAdapter().getCount() == 1;
        });
        idleFor(100);
        // The one remaining row must be order 604, matched by order number, and the dialog that is
        // still open must lead to 604's booking screen.
        assertEquals(order(604).getString("orderNo"), ((TextView) list.getChildAt(0).findViewById(R.id.tv_serial_number)).getText().toString());
        clickInDialog("我知道了");
        assertEquals(604, waitForScreen(BookingDetailsActivity.class).getIntExtra("orderId", 0));
    }

    @Test
    public void noOpenOrdersShowsEmptyView() throws Exception {
        // With 603 marked taken and 604 given a later pdTime, open(0) passes only once no_data is
        // visible.
        order(603).put("state", "已接单");
        order(604).put("pdTime", "2026-01-01 08:00:00");
        open(0);
    }

    /** A finger held on the first row (the list's tap check lays the list out), then lifted. */
    public static void holdFirstRow(ListView list) {
        View row = list.getChildAt(0);
        // x 10 lies inside the row's left edge and y is its vertical middle in list coordinates;
        // the up event shares the down's downTime and comes 200 ms after it, matching the idle
        // between the two.
        float x = 10, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        idleFor(200);
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y, 0));
        idleFor(0);
    }

    @Test
    public void pullBeforeAnyLoadPullWhileARowIsHeldAndReplyAfterTheTabIsGone() throws Exception {
        loginAs("13800000001");
        GlobalConfig.tabRefush = 0;
        // Unlike open(), this leaves tabRefush at 0, and the rows counted below come from the pull
        // that autoRefresh starts.
        AppCompatActivity activity = host(OrderCenterFragment.newInstance("0", ""));
        SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        ListView list = activity.findViewById(R.id.listview);
        assertTrue(refresh.autoRefresh());
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        idleFor(2000);
        // While the lock is held, the second pull's request cannot be answered, so the finger goes
        // down and up on the first row while that pull is outstanding; once the reply lands, the
        // list must still hold two rows.
        synchronized (backend) {
            assertTrue(refresh.autoRefresh());
            holdFirstRow(list);
        }
        waitFor(() -> list.getAdapter().getCount() == 2);

        GlobalConfig.tabRefush = 1;
        // The new tab is hosted and removed while answers are held, so any reply it asked for
        // arrives after the fragment is gone; settle lets that late reply be handled, with no
        // assertion made on it.
        synchronized (backend) {
            AppCompatActivity gone = host(OrderCenterFragment.newInstance("0", ""));
            gone.getSupportFragmentManager().beginTransaction()
                    .remove(gone.getSupportFragmentManager().getFragments().get(0)).commitNow();
        }
        settle();
    }

    @Test
    public void refreshAfterLoadMoreStartsAtTheFirstPage() throws Exception {
        // Nine copies of order 603, with ids 700 to 708, plus the two listed orders make eleven
        // open orders: ten on the first load and the eleventh after load-more.
        for (int i = 0; i < 9; i++) backend.insert("orders", new JSONObject(order(603).toString()).put("id", 700 + i));
        loginAs("13800000001");
        GlobalConfig.tabRefush = 1;
        OrderCenterFragment center = OrderCenterFragment.newInstance("0", "");
        AppCompatActivity activity = host(center);
        ListView list = activity.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        assertTrue(((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore());
        waitFor(() -> list.getAdapter().getCount() == 11);
        // inrefush is set to 2 only around the direct onRefush call and reset to 0 once the count
        // drops; the refresh must reload from page one, going back to ten rows rather than growing
        // past eleven.
        GlobalConfig.inrefush = 2;
        center.onRefush();
        waitFor(() -> list.getAdapter().getCount() == 10);
        GlobalConfig.inrefush = 0;
    }
}
