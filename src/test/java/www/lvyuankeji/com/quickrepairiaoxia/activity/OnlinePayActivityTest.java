/*
 * Drives the online payment screen for order 606. Each test logs in, opens the screen, types
 * amounts and clicks through the payment and evaluation dialogs. It then checks both the shown
 * amounts and the order, coupon and payment records left in the backend.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import www.lvyuankeji.com.quickrepairiaoxia.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OnlinePayActivityTest extends OrderTests {
    /**
     * The wait for the coupon label's initial prompt makes each test act on a screen that has
     * already filled that label.
     */
    private OnlinePayActivity open() throws Exception {
        loginAs("13800000001");
        OnlinePayActivity screen = start(OnlinePayActivity.class, intentOf(OnlinePayActivity.class, 606));
        waitFor(() -> textOf(screen, R.id.tv_preferential_amount).equals("请选择优惠券"));
        return screen;
    }

    /** Types the amount and gives back the amount to pay. */
    private static String amount(OnlinePayActivity screen, String typed) {
        ((EditText) screen.findViewById(R.id.edit_cash)).setText(typed);
        // The 100 ms idle lets the field's change handling finish, so the result label is not read
        // before it shows the new amount.
        idleFor(100);
        return textOf(screen, R.id.tv_catsh);
    }

    @Test
    public void referencePriceAndCoupons() throws Exception {
        OnlinePayActivity screen = open();
        waitFor(() -> textOf(screen, R.id.tv_cankao).equals("90.0"));
        // With 120 typed, the coupon label shows 5 yuan and 120 − 5 = 115 is due. The second
        // coupon in the list, at position 1, is refused because it needs 200. At 250 the amount
        // due is 230, 20 less, and at 30 nothing is taken off.
        assertEquals("¥115.0", amount(screen, "120"));
        assertEquals("5元", textOf(screen, R.id.tv_preferential_amount));
        screen.findViewById(R.id.ll_preferential_amount).performClick();
        ((ListView) latestPopup().getContentView()).performItemClick(null, 1, 0);
        assertEquals("需要满200元，才可使用该优惠券。", waitForToast());
        assertEquals("¥230.0", amount(screen, "250"));
        assertEquals("¥30.0", amount(screen, "30"));
    }

    @Test
    public void cashPaymentThenEvaluation() throws Exception {
        OnlinePayActivity screen = open();
        amount(screen, "120");
        screen.findViewById(R.id.tv_sure_pay).performClick();
        // The confirm dialog repeats the 115.0 due, with a full-width yen sign. Confirming opens
        // the evaluation dialog, found by its rating bar.
        assertEquals("￥115.0元", ((TextView) inDialog(R.id.tv_money)).getText().toString());
        clickInDialog("确定");
        waitFor(() -> inDialog(R.id.rb) != null);
        inDialog(R.id.tv_evaluation).performClick();
        waitForToast("订单评价成功");
        assertTrue(screen.isFinishing());
        assertEquals("已完成", order(606).getString("state"));
        assertEquals("115.00", order(606).getString("actualPaymen"));
        assertTrue(backend.find("coupons", "id", 1).getBoolean("used"));
    }

    /**
     * Native graphics mode makes Robolectric draw real bitmaps, which the QR picture check needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wechatPaymentOpensTheQrScreen() throws Exception {
        OnlinePayActivity screen = open();
        amount(screen, "120");
        screen.findViewById(R.id.radio_btn_wechat).performClick();
        screen.findViewById(R.id.tv_sure_pay).performClick();
        assertEquals("微信支付", ((TextView) inDialog(R.id.tv_title)).getText().toString());
        clickInDialog("确定");
        Intent next = waitForScreen(WechatPaymentActivity.class);
        // The amount due reaches the QR screen in the string extra named catch. The payment record
        // stays unpaid and the order stays pending.
        assertEquals("115.0", next.getStringExtra("catch"));
        waitForPicture(start(WechatPaymentActivity.class, next).findViewById(R.id.image_sqcar), next.getStringExtra("qrCode"));
        assertFalse(backend.find("payments", "qrCode", next.getStringExtra("qrCode")).getBoolean("paid"));
        assertEquals("待支付", order(606).getString("state"));
    }

    @Test
    public void theAmountIsReadAsTheFieldShowsIt() throws Exception {
        OnlinePayActivity screen = open();
        // 12.345 yields 12.34, so the third decimal is dropped. "05" and a lone dot both yield
        // 0.0. ".5" yields 0.5, and the field's own text is rewritten to "0.5".
        assertEquals("¥12.34", amount(screen, "12.345"));
        assertEquals("¥0.0", amount(screen, "05"));
        assertEquals("¥0.0", amount(screen, "."));
        assertEquals("¥0.5", amount(screen, ".5"));
        assertEquals("0.5", textOf(screen, R.id.edit_cash));
    }

    @Test
    public void aZeroAmountTurnsWechatToCash() throws Exception {
        OnlinePayActivity screen = open();
        amount(screen, "120");
        screen.findViewById(R.id.radio_btn_wechat).performClick();
        amount(screen, "0");
        screen.findViewById(R.id.tv_sure_pay).performClick();
        assertEquals("现金支付", ((TextView) inDialog(R.id.tv_title)).getText().toString());
    }

    @Test
    public void emptyAmountIsRefused() throws Exception {
        OnlinePayActivity screen = open();
        // Confirming with no amount typed ends in the network-error toast, and the order keeps its
        // pending state.
        screen.findViewById(R.id.tv_sure_pay).performClick();
        clickInDialog("确定");
        assertEquals("网络连接错误", waitForToast());
        assertFalse(screen.isFinishing());
        assertEquals("待支付", order(606).getString("state"));
    }
}
