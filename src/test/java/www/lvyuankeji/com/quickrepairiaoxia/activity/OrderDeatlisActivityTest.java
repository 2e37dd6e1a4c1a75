/*
 * Drives the order details screen through each order state: accepted (605), pending payment (606)
 * and awaiting evaluation (607). The history order 7 is also shown. Each test opens the screen
 * with the extras a list would pass, waits for the status label to reach the expected state, and
 * clicks the state's buttons. It then checks the started screen, the toast or the backend order
 * the action changed.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Spinner;

import org.junit.Test;

import www.lvyuankeji.com.quickrepairiaoxia.MyApplication;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OrderDeatlisActivityTest extends OrderTests {
    /**
     * The repairId, isActivity and statue extras copy what a list passes. Waiting on the status
     * label means the order has loaded before any button is pressed.
     */
    private OrderDeatlisActivity open(int orderId, String state) throws Exception {
        loginAs("13800000001");
        OrderDeatlisActivity screen = start(OrderDeatlisActivity.class, intentOf(OrderDeatlisActivity.class, orderId)
                .putExtra("repairId", "1").putExtra("isActivity", "0").putExtra("statue", ""));
        waitFor(() -> textOf(screen, R.id.tv_order_deatils_status).equals(state));
        return screen;
    }

    @Test
    public void cancelAcceptedOrderWithAReason() throws Exception {
        OrderDeatlisActivity screen = open(605, "已接单");
        assertEquals("XX20261211005", textOf(screen, R.id.tv_orderNo));
        assertEquals("张师傅", textOf(screen, R.id.tvRepairName));
        assertEquals("小侠维修店", textOf(screen, R.id.tv_sellerName));
        screen.findViewById(R.id.line_received_cancle).performClick();
        // The idle lets the cancel dialog appear before its button is looked up. The first confirm
        // has no reason chosen and is refused with the empty-reason toast.
        idleFor(100);
        clickInDialog("确定");
        assertEquals("取消原因不能为空", waitForToast());
        screen.findViewById(R.id.line_received_cancle).performClick();
        idleFor(100);
        ((Spinner) inDialog(R.id.sp_dialog)).setSelection(2);
        idleFor(100);
        clickInDialog("确定");
        assertEquals("取消订单成功", waitForToast());
        assertTrue(screen.isFinishing());
        assertEquals("1", order(605).getString("state"));
        assertEquals("家里有事", order(605).getString("reason"));
    }

    @Test
    public void anAcceptedOrderOfTheHistoryShowsItsCustomerAndButtons() throws Exception {
        OrderDeatlisActivity screen = open(7, "已接单");
        // The customer's phone appears twice, once as the phone field and once as the contact
        // number.
        assertEquals("赵敏 13700000013 13700000013", textOf(screen, R.id.tv_name) + " "
                + textOf(screen, R.id.tv_tel) + " " + textOf(screen, R.id.tv_lxdianhua));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.line_received).getVisibility());
    }

    @Test
    public void opensWithoutTheListOrRepairmanExtras() throws Exception {
        loginAs("13800000001");
        // Each screen lacks one of the two list extras. Both must still load the accepted order
        // and show the repair row.
        OrderDeatlisActivity noList = start(OrderDeatlisActivity.class, intentOf(OrderDeatlisActivity.class, 605)
                .putExtra("repairId", "1"));
        OrderDeatlisActivity noRepairman = start(OrderDeatlisActivity.class, intentOf(OrderDeatlisActivity.class, 605)
                .putExtra("isActivity", "0"));
        waitFor(() -> textOf(noList, R.id.tv_order_deatils_status).equals("已接单")
                && textOf(noRepairman, R.id.tv_order_deatils_status).equals("已接单"));
        settle();
        assertEquals(View.VISIBLE, noList.findViewById(R.id.line_repair).getVisibility());
        assertEquals(View.VISIBLE, noRepairman.findViewById(R.id.line_repair).getVisibility());
    }

    @Test
    public void finishRepairGoesOnToPayment() throws Exception {
        OrderDeatlisActivity screen = open(605, "已接单");
        screen.findViewById(R.id.line_received_ok).performClick();
        // Finishing the repair opens the payment screen for the same order and sets it to pending
        // payment.
        assertEquals(605, waitForScreen(OnlinePayActivity.class).getIntExtra("orderId", 0));
        assertEquals("待支付", order(605).getString("state"));
    }

    @Test
    public void pendingPaymentByWechatOpensTheQrScreen() throws Exception {
        OrderDeatlisActivity screen = open(606, "待支付");
        assertEquals("80.00", textOf(screen, R.id.tv_orderAmount));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.line_shopping).getVisibility());
        screen.findViewById(R.id.line_send_order).performClick();
        Intent next = waitForScreen(WechatPaymentActivity.class);
        // With no coupon step, the amount goes to the QR screen as the order's own 80.00, two
        // decimals.
        assertEquals("80.00", next.getStringExtra("catch"));
        assertFalse(backend.find("payments", "qrCode", next.getStringExtra("qrCode")).getBoolean("paid"));
        assertEquals("待支付", order(606).getString("state"));
    }

    @Test
    public void cashReceivedOpensTheEvaluation() throws Exception {
        OrderDeatlisActivity screen = open(606, "待支付");
        screen.findViewById(R.id.line_catch).performClick();
        clickInDialog("确定");
        // Cash received opens the evaluation dialog but keeps the screen open. The order moves to
        // awaiting evaluation.
        waitFor(() -> inDialog(R.id.rb) != null);
        assertFalse(screen.isFinishing());
        assertEquals("待评价", order(606).getString("state"));
    }

    @Test
    public void evaluateWithFewerStars() throws Exception {
        OrderDeatlisActivity screen = open(607, "待评价");
        assertEquals("现金支付", textOf(screen, R.id.tv_payment_method));
        screen.findViewById(R.id.tv_evaluation).performClick();
        waitFor(() -> inDialog(R.id.rb) != null);
        RatingBar stars = inDialog(R.id.rb);
        // One left key press lowers the rating bar by one step. The submitted score 4 is then
        // checked on the order, with the state completed.
        stars.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        inDialog(R.id.tv_evaluation).performClick();
        assertEquals("订单评价成功", waitForToast());
        assertTrue(screen.isFinishing());
        assertEquals(4, MyApplication.id);
        assertEquals(4, order(607).getInt("score"));
        assertEquals("已完成", order(607).getString("state"));
    }

    @Test
    public void chooseParts() throws Exception {
        OrderDeatlisActivity screen = open(605, "已接单");
        screen.findViewById(R.id.tv_chose).performClick();
        // Choosing parts stores this order's id under temporaryId, the key the parts search and
        // cart tests set before settling.
        assertEquals("605", PrefUtil.getString(screen, "temporaryId", ""));
        assertEquals(3, MyApplication.id);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void callAndMapHandOnToOtherApps() throws Exception {
        OrderDeatlisActivity screen = open(605, "已接单");
        screen.findViewById(R.id.line_tel).performClick();
        // Both actions hand off through started intents: a tel URI, then a map intent that names
        // the navigation app's package and carries the order's coordinates.
        assertEquals("tel:13700000011", waitForStarted().getDataString());
        screen.findViewById(R.id.line_adress).performClick();
        latestPopup().getContentView().findViewById(R.id.tv_map_gaode).performClick();
        Intent map = waitForStarted();
        assertEquals("com.autonavi.minimap", map.getPackage());
        assertTrue(map.getDataString(), map.getDataString().contains("lat=30.285&lon=120.142"));
    }
}
