package www.lvyuankeji.com.quickrepairiaoxia.fragment;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
        assertTrue(countdown, countdown.matches("倒计时：0[0-2]:[0-5]\\d"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(603, waitForScreen(DetailsGradOrderActivity.class).getIntExtra("orderId", 0));
    }

    @Test
    public void grabShowsSuccessAndOpensBookingDetails() throws Exception {
        ListView list = open(2);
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
        order(603).put("state", "已接单").put("repairId", 61);
        list.getChildAt(0).findViewById(R.id.tv_onclick_confirm).performClick();
        assertEquals("该订单已被抢走", waitForToast());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(61, order(603).getInt("repairId"));
    }

    @Test
    public void windowEndingUnderAGrabDropsItsRowAndTheGrabOpensItsOwnOrder() throws Exception {
        ListView list = open(2);
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_onclick_confirm).performClick(); // the second row
        settle();
        // the first order's three minutes run out while the grab's answer is shown
        ((OrderListBean) list.getItemAtPosition(0)).setPdTime("2024-05-06 09:00:00");
        waitFor(() -> {
            idleFor(200);
            return list.getAdapter().getCount() == 1;
        });
        idleFor(100);
        assertEquals(order(604).getString("orderNo"), ((TextView) list.getChildAt(0).findViewById(R.id.tv_serial_number)).getText().toString());
        clickInDialog("我知道了");
        assertEquals(604, waitForScreen(BookingDetailsActivity.class).getIntExtra("orderId", 0));
    }

    @Test
    public void noOpenOrdersShowsEmptyView() throws Exception {
        order(603).put("state", "已接单");
        order(604).put("pdTime", "2026-01-01 08:00:00");
        open(0);
    }
}
