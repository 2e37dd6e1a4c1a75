/*
 * Checks the payment QR screen for order 606. open() logs in, inserts an unpaid payment row and
 * starts the screen with the orderId, qrCode and amount extras the payment screens pass, then
 * checks the amount label. The tests press the send or already-paid button and read the flags of
 * the same bill object afterwards. A destroyed screen is also expected to leave EventBus.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Intent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import www.lvyuankeji.com.quickrepairiaoxia.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WechatPaymentActivityTest extends OrderTests {
    /**
     * The assertions read flags from this object after the screen acts, so they rely on it
     * reflecting the backend's row.
     */
    private JSONObject bill;

    /** The QR screen of an unpaid bill of order 606, as the payment screens open it. */
    private WechatPaymentActivity open() throws Exception {
        loginAs("13800000001");
        bill = backend.insert("payments", new JSONObject().put("orderId", 606).put("amount", "80.00")
                .put("qrCode", "wxpay_1.png").put("paid", false).put("sentToCustomer", false));
        WechatPaymentActivity screen = start(WechatPaymentActivity.class, new Intent(app(), WechatPaymentActivity.class)
                .putExtra("orderId", "606").putExtra("qrCode", "wxpay_1.png").putExtra("catch", "80.00"));
        assertEquals("待支付金额：80.00", textOf(screen, R.id.tv_jine));
        return screen;
    }

    @Test
    public void sendToTheCustomer() throws Exception {
        WechatPaymentActivity screen = open();
        screen.findViewById(R.id.tv_send_order).performClick();
        assertEquals("发送成功...", waitForToast());
        assertTrue(screen.isFinishing());
        assertTrue(bill.getBoolean("sentToCustomer"));
        // Sending the code to the customer sets only sentToCustomer and leaves the bill unpaid.
        assertFalse(bill.getBoolean("paid"));
    }

    @Test
    public void alreadyPaidClosesIt() throws Exception {
        WechatPaymentActivity screen = open();
        screen.findViewById(R.id.tv_alrealy_pay).performClick();
        assertTrue(screen.isFinishing());
        // The already-paid button closes the screen without marking the bill paid.
        assertFalse(bill.getBoolean("paid"));
    }

    @Test
    public void aClosedScreenTakesNoMorePaymentEvents() throws Exception {
        // A second instance is built from the same intent through a controller, so its lifecycle
        // can be driven through to destroy.
        ActivityController<WechatPaymentActivity> closed = Robolectric.buildActivity(WechatPaymentActivity.class,
                open().getIntent()).setup();
        closed.get().findViewById(R.id.tv_alrealy_pay).performClick();
        closed.pause().stop().destroy();
        // After destroy the activity must no longer be registered, or later payment events would
        // reach a screen that is gone.
        assertFalse(EventBus.getDefault().isRegistered(closed.get()));
    }
}
