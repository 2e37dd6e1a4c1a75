/*
 * Tests the order details screen: accepting, refusing, and handing an order on to a repairman or a
 * shop. open logs in as the first account and starts BookingDetailsActivity for an order id. It
 * passes a SystemDispatch whose takeOrders flag picks the dispatched or the grabbed variant, and
 * returns once the order number has loaded. Results are checked both on screen and in the
 * backend's order rows through order().
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.SystemDispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BookingDetailsActivityTest extends OrderTests {
    private BookingDetailsActivity open(int orderId, boolean takeOrders) throws Exception {
        loginAs("13800000001");
        SystemDispatch dispatch = new SystemDispatch();
        dispatch.setTakeOrders(takeOrders);
        BookingDetailsActivity screen = start(BookingDetailsActivity.class,
                intentOf(BookingDetailsActivity.class, orderId).putExtra("dispatch", dispatch));
        // The order number is filled from the backend's answer, so a non-empty value means the
        // details have arrived.
        waitFor(() -> textOf(screen, R.id.tv_orderNo).length() > 0);
        return screen;
    }

    /** Waits for the hand-on list to show the name first, then picks it and confirms. */
    private static void handOnTo(BookingDetailsActivity screen, String name) {
        ListView list = screen.findViewById(R.id.list_transfer);
        // Row 0 is built from the adapter rather than read from the ListView's children, which may
        // not be laid out yet.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && name.equals(((TextView)
                list.getAdapter().getView(0, null, list).findViewById(R.id.tv_textView)).getText().toString()));
        // A short idle lets the list lay out, so getChildAt(0) has a view for the click.
        idleFor(100);
        list.performItemClick(list.getChildAt(0), 0, 0);
        clickInDialog("确定");
        assertEquals("转单成功", waitForToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void acceptDispatchedOrderThenHandItOnToARepairman() throws Exception {
        BookingDetailsActivity screen = open(601, false);
        assertEquals("待接单", textOf(screen, R.id.tv_state));
        assertEquals("王先生", textOf(screen, R.id.tv_name));
        screen.findViewById(R.id.tv_accept).performClick();
        assertEquals("接单成功", waitForToast());
        // The accept/refuse bar must be gone right after the toast, while the state text is only
        // waited for.
        assertEquals(View.GONE, screen.findViewById(R.id.line_dispatch).getVisibility());
        waitFor(() -> textOf(screen, R.id.tv_state).equals("已接单"));
        handOnTo(screen, "李师傅");
        // Handing on must store repairman 61 and state "-5" in the backend row.
        assertEquals(61, order(601).getInt("repairId"));
        assertEquals("-5", order(601).getString("state"));
    }

    @Test
    public void refuseDispatchedOrder() throws Exception {
        BookingDetailsActivity screen = open(602, false);
        screen.findViewById(R.id.tv_refuse).performClick();
        clickInDialog("确定");
        assertEquals("拒单成功", waitForToast());
        assertTrue(screen.isFinishing());
        assertEquals("已拒绝", order(602).getString("state"));
    }

    @Test
    public void handGrabbedOrderOnToAShopOnlyOnce() throws Exception {
        BookingDetailsActivity screen = open(605, true);
        waitFor(() -> screen.findViewById(R.id.line_transfer).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.tv_transfer_shop).performClick();
        handOnTo(screen, "小侠维修店");
        assertEquals(2, order(605).getInt("repairId"));

        // Marking the row as accepted by repairman 1 stands for an order already handed on once;
        // reopening it must no longer offer the transfer.
        order(605).put("state", "已接单").put("repairId", 1);
        BookingDetailsActivity again = open(605, true);
        // There is no visible change to wait for, so a real sleep and an idle give the background
        // load time to finish before the check.
        Thread.sleep(500);
        idleFor(100);
        assertEquals(View.GONE, again.findViewById(R.id.line_transfer).getVisibility());
    }
}
