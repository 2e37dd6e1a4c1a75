/*
 * Checks the order-details screen opened for a customer's repair record, started with the extras
 * maintence "1" and an orderId. Each test waits until tv_tel is filled, which marks loaded
 * details. It then checks the fields of completed order 1 and cancelled order 2, the call rows
 * that start tel: intents, and the map rows whose popup tv_map_gaode entry starts a navigation
 * intent with each place's coordinates. The last test covers the redirect to login when the
 * session has expired.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 订单详情 of a customer's repair record. */
public class CustmanageOrdertailsActivityTest extends AppTest {
    /**
     * Builds the intent the screen expects: maintence "1" and the order id as an int extra.
     */
    private CustmanageOrdertailsActivity open(int orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustmanageOrdertailsActivity.class)
                .putExtra("maintence", "1").putExtra("orderId", orderId);
        return start(CustmanageOrdertailsActivity.class, intent);
    }

    private static String text(CustmanageOrdertailsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static CustmanageOrdertailsActivity loaded(CustmanageOrdertailsActivity screen) {
        // A non-empty tv_tel is the signal that the details have arrived, and every later
        // assertion relies on it.
        waitFor(() -> !text(screen, R.id.tv_tel).isEmpty());
        return screen;
    }

    @Test
    public void showsTheOrderWithRepairmanShopAndParts() throws Exception {
        loginAs("13900000002");
        CustmanageOrdertailsActivity screen = loaded(open(1));
        assertEquals("XX20180301001", text(screen, R.id.tv_orderNo));
        assertEquals("已完成", text(screen, R.id.tv_order_deatils_status));
        assertEquals("微信支付", text(screen, R.id.tv_payment_method));
        assertEquals("王丽", text(screen, R.id.tv_name));
        assertEquals("张师傅", text(screen, R.id.tvRepairName));
        assertEquals("小侠维修店", text(screen, R.id.tv_sellerName));
        assertEquals("加盟", text(screen, R.id.tv_nature));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.line_shopping).getVisibility());
        // The completed order shows its shopping section with exactly one goods row.
        assertEquals(1, ((android.widget.ListView) screen.findViewById(R.id.list_goods)).getAdapter().getCount());

        CustmanageOrdertailsActivity cancelled = loaded(open(2));
        assertEquals("已取消", text(cancelled, R.id.tv_order_deatils_status));
        // A cancelled order hides both the payment-method row and the shopping section.
        assertEquals(View.GONE, cancelled.findViewById(R.id.line_payment_method).getVisibility());
        assertEquals(View.GONE, cancelled.findViewById(R.id.line_shopping).getVisibility());
    }

    @Test
    public void callButtonsDialTheirNumbers() throws Exception {
        loginAs("13900000002");
        CustmanageOrdertailsActivity screen = loaded(open(1));
        click(screen, R.id.line_tel);
        // line_tel dials the customer's number and line_repair_tel the repairman's, each as a tel:
        // URI.
        assertEquals("tel:13700000011", waitForStarted().getData().toString());
        click(screen, R.id.line_repair_tel);
        assertEquals("tel:13800000001", waitForStarted().getData().toString());
    }

    @Test
    public void mapButtonsNavigateToCustomerAndShop() throws Exception {
        loginAs("13900000002");
        CustmanageOrdertailsActivity screen = loaded(open(1));
        click(screen, R.id.line_adress);
        PopupWindow maps = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        maps.getContentView().findViewById(R.id.tv_map_gaode).performClick();
        Intent navigation = waitForStarted();
        // The navigation intent targets the com.autonavi.minimap package; the failure message
        // prints the full data string.
        assertEquals("com.autonavi.minimap", navigation.getPackage());
        // The customer's coordinates, 30.271 and 120.131, must appear in the query.
        assertTrue(navigation.getDataString(), navigation.getDataString().contains("&lat=30.271&lon=120.131"));
        click(screen, R.id.line_repair_adress);
        maps = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        maps.getContentView().findViewById(R.id.tv_map_gaode).performClick();
        // The second map row navigates to the shop's own coordinates, 30.279 and 120.142.
        assertTrue(waitForStarted().getDataString().contains("&lat=30.279&lon=120.142"));
    }

    @Test
    public void deadSessionGoesToLogin() throws Exception {
        loginAs("13900000002");
        // Sessions are dropped before the screen opens, so its first load already comes back
        // expired.
        backend.sessions.clear();
        open(1);
        assertEquals("登录超时，请重新登录", waitForToast());
        assertEquals(LoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }
}
