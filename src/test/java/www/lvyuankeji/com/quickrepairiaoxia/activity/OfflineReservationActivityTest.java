/*
 * Tests the screen that opens an offline order for a customer id passed in the intent. open waits
 * until the customer's name loads from the backend, pickFault chooses a fault from a grid in a
 * dialog, and tapping tv_ok posts the order. The tests check the created order row and the intent
 * that opens the detail screen. They also check the refusals for a missing fault or a customer
 * with an open order, that the screen can be used again after a server refusal, and the redirect
 * to login on an expired session.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.malfunctionVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OfflineReservationActivityTest extends AppTest {
    private OfflineReservationActivity open(String customerId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfflineReservationActivity.class);
        OfflineReservationActivity screen = start(OfflineReservationActivity.class, intent.putExtra("customerId", customerId));
        // A non-empty name shows that the customer lookup has answered.
        waitFor(() -> !((TextView) screen.findViewById(R.id.tv_name)).getText().toString().isEmpty());
        return screen;
    }

    /** Opens the fault dialog and taps the fault with the given text. */
    static void pickFault(OfflineReservationActivity screen, String fault) {
        click(screen, R.id.line_chose_fault);
        // The fault dialog is the latest dialog shown, found through ShadowDialog rather than
        // through the activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.my_gridview);
        ListAdapter adapter = grid.getAdapter();
        // Clicks every cell whose text equals fault, so no match picks nothing and a duplicate
        // would be clicked twice.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((malfunctionVo) adapter.getItem(i)).getCauseIssue().equals(fault)) {
                grid.performItemClick(adapter.getView(i, null, grid), i, i);
            }
        }
        // Runs the work the click posted to the main looper before the caller reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(OfflineReservationActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void takesOrderForScannedCustomer() throws Exception {
        loginAs("13800000001");
        OfflineReservationActivity screen = open("3");
        // Name, phone and car model come from the backend's record for customer 3.
        assertEquals("赵先生", text(screen, R.id.tv_name));
        assertEquals("13700000013", text(screen, R.id.tv_tel));
        assertEquals("麦", text(screen, R.id.tv_car_models));
        pickFault(screen, "更换电池");
        assertEquals("更换电池", text(screen, R.id.tv_malfunction));
        ((RadioButton) screen.findViewById(R.id.radio_long_term)).setChecked(true);
        ((EditText) screen.findViewById(R.id.edit_remark)).setText("电池续航只剩十公里");
        // Submitting with a fault, the long-term option and a remark creates the order and opens
        // the detail screen.
        click(screen, R.id.tv_ok);
        Intent next = waitForStarted();
        assertEquals(OfflineReservationDeatilActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("接单成功", latestToast());
        // The new order is looked up by the OrderId extra, which ties the intent to the stored
        // row.
        JSONObject order = backend.find("orders", "id", next.getStringExtra("OrderId"));
        assertEquals(3, order.getInt("customerId"));
        assertEquals(1, order.getInt("repairId"));
        assertEquals("更换电池", order.getString("fault"));
        assertEquals("1", order.getString("flag"));
        assertEquals("已接单", order.getString("state"));
        assertEquals("3", next.getStringExtra("customerId"));
        assertEquals("电池续航只剩十公里", next.getStringExtra("remark"));
    }

    @Test
    public void orderWithoutFaultOrForBusyCustomerIsRefused() throws Exception {
        loginAs("13800000001");
        OfflineReservationActivity screen = open("1");
        // With no fault picked, the screen refuses with a toast.
        click(screen, R.id.tv_ok);
        assertEquals("请选择故障原因", latestToast());
        // 李女士 still has an order in hand
        OfflineReservationActivity busy = open("2");
        pickFault(busy, "车不通电");
        click(busy, R.id.tv_ok);
        assertEquals("该客户还有未完成订单！", latestToast());
        // Neither refusal starts another screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void buttonIsUsableAgainAfterRefusal() throws Exception {
        loginAs("13800000001");
        OfflineReservationActivity screen = open("3");
        pickFault(screen, "有电不走");
        // meanwhile another repairman took an order for the same customer
        backend.insert("orders", new JSONObject().put("customerId", 3).put("repairId", 9).put("state", "已接单"));
        click(screen, R.id.tv_ok);
        // The inserted order makes the server refuse, and the screen reports it with the
        // network-error toast.
        waitFor(() -> "网络连接错误".equals(latestToast()));
        // After the refusal the button is enabled and the screen stays open, so the user can
        // submit again.
        assertTrue(screen.findViewById(R.id.tv_ok).isEnabled());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void expiredSessionGoesToLogin() throws Exception {
        loginAs("13800000001");
        // With no sessions left, the customer lookup on open is refused as expired.
        backend.sessions.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfflineReservationActivity.class);
        OfflineReservationActivity screen = start(OfflineReservationActivity.class, intent.putExtra("customerId", "1"));
        assertEquals(LoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertEquals("登录超时，请重新登录", latestToast());
        assertTrue(screen.isFinishing());
    }
}
