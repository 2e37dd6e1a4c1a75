/*
 * Tests the detail screen for an offline order that was just taken. open logs in, inserts an order
 * row for customer 1 held by repairman 1, and starts the screen with the extras
 * OfflineReservationActivity passes, then waits for the customer name to load. The order field
 * keeps that row so tests can read or change its state on the backend. The tests cover the shown
 * fields, the parts button, the records link, finishing the repair into payment, and the refusal
 * when the order was cancelled meanwhile.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Intent;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.MyApplication;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.MaintenanceRecordsActivity;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OfflineReservationDeatilActivityTest extends AppTest {
    /**
     * Holds the object the backend stores, so a state change made by either side is seen by the
     * other.
     */
    private JSONObject order;

    /** The screen as OfflineReservationActivity opens it, right after the order was taken. */
    private OfflineReservationDeatilActivity open() throws Exception {
        loginAs("13800000001");
        order = backend.insert("orders", new JSONObject().put("customerId", 1).put("repairId", 1)
                .put("fault", "换胎补胎").put("remark", "后胎扎钉").put("flag", "0").put("state", "已接单"));
        // OrderId and customerId travel as strings here, though the records screen later receives
        // customerId as an int.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfflineReservationDeatilActivity.class)
                .putExtra("OrderId", order.getString("id")).putExtra("customerId", "1")
                .putExtra("fault", "换胎补胎").putExtra("remark", "后胎扎钉");
        OfflineReservationDeatilActivity screen = start(OfflineReservationDeatilActivity.class, intent);
        // The name comes from the backend's customer record, so a match marks the end of loading.
        waitFor(() -> text(screen, R.id.tv_name).equals("王先生"));
        return screen;
    }

    private static String text(OfflineReservationDeatilActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsCustomerAndOrderThenChoosesParts() throws Exception {
        OfflineReservationDeatilActivity screen = open();
        assertEquals("绿源", text(screen, R.id.tv_brands));
        assertEquals("换胎补胎", text(screen, R.id.tv_malfunction));
        assertEquals("后胎扎钉", text(screen, R.id.edit_remark));
        click(screen, R.id.tv_chose);
        // tv_chose saves the order id under temporaryId before the screen finishes.
        assertEquals(order.getString("id"), PrefUtil.getString(screen, "temporaryId", ""));
        // MyApplication.id is static and the click sets it to 3; resetting it keeps later tests
        // from seeing that value.
        assertEquals(3, MyApplication.id);
        MyApplication.id = 0;
        assertTrue(screen.isFinishing());
    }

    @Test
    public void opensCustomersRecords() throws Exception {
        OfflineReservationDeatilActivity screen = open();
        click(screen, R.id.tv_look);
        Intent next = waitForStarted();
        assertEquals(MaintenanceRecordsActivity.class.getName(), next.getComponent().getClassName());
        // The string customerId from the intent is passed on as an int.
        assertEquals(1, next.getIntExtra("customerId", 0));
    }

    @Test
    public void finishedRepairGoesToPayment() throws Exception {
        OfflineReservationDeatilActivity screen = open();
        click(screen, R.id.tv_ok);
        Intent next = waitForStarted();
        assertEquals(OnlinePayActivity.class.getName(), next.getComponent().getClassName());
        // The order id reaches the payment screen as an int extra.
        assertEquals(order.getInt("id"), next.getIntExtra("orderId", 0));
        assertEquals("完成维修", latestToast());
        // Finishing the repair moves the backend order to awaiting payment.
        assertEquals("待支付", order.getString("state"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancelledOrderCannotBeFinished() throws Exception {
        OfflineReservationDeatilActivity screen = open();
        // Changing the shared row stands for a cancellation made after the screen loaded.
        order.put("state", "用户取消");
        click(screen, R.id.tv_ok);
        waitFor(() -> "网络连接错误".equals(latestToast()));
        assertEquals("用户取消", order.getString("state"));
        assertFalse(screen.isFinishing());
        // After the refusal the button is enabled again and the screen stays open.
        assertTrue(screen.findViewById(R.id.tv_ok).isEnabled());
    }
}
