/*
 * Tests the screen that offers order 603 to repairman 13800000001 for grabbing. It shows the
 * order, counts down minutes and seconds across four digit views, and on tv_ok plus the dialog's
 * 我知道了 button takes the order, opens BookingDetailsActivity and finishes. Other tests cover a
 * countdown that must still run when the details arrive after its first tick, and a grab refused
 * because the order was taken meanwhile.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Intent;

import org.junit.Test;

import www.lvyuankeji.com.quickrepairiaoxia.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class DetailsGradOrderActivityTest extends OrderTests {
    /**
     * Logs in as the repairman and waits for the customer's name, the sign that the details have
     * loaded.
     */
    private DetailsGradOrderActivity open() throws Exception {
        loginAs("13800000001");
        DetailsGradOrderActivity screen = start(DetailsGradOrderActivity.class, intentOf(DetailsGradOrderActivity.class, 603));
        waitFor(() -> textOf(screen, R.id.tv_name).equals("李女士"));
        return screen;
    }

    @Test
    public void showsOfferedOrderWithCountdownAndGrabsIt() throws Exception {
        DetailsGradOrderActivity screen = open();
        assertEquals("有电不走", textOf(screen, R.id.tv_malfunction));
        idleFor(1000);
        // Joins the four digit views into seconds; for example minutes "02" and seconds "45" give
        // 2*60+45 = 165, which must lie strictly between 0 and 180.
        int left = Integer.parseInt(textOf(screen, R.id.tv_min_one) + textOf(screen, R.id.tv_min_two)) * 60
                + Integer.parseInt(textOf(screen, R.id.tv_secode_one) + textOf(screen, R.id.tv_secode_two));
        assertTrue(String.valueOf(left), left > 0 && left < 180);
        screen.findViewById(R.id.tv_ok).performClick();
        clickInDialog("我知道了");
        Intent next = waitForScreen(BookingDetailsActivity.class);
        assertEquals(603, next.getIntExtra("orderId", 0));
        // The next screen must be told it was reached by taking the order, and the backend must
        // record the order as 已接单.
        assertTrue(takeOrders(next));
        assertTrue(screen.isFinishing());
        assertEquals("已接单", order(603).getString("state"));
    }

    @Test
    public void countdownRunsWhenTheDetailsComeAfterTheFirstTick() throws Exception {
        loginAs("13800000001");
        DetailsGradOrderActivity screen;
        synchronized (backend) { // the stand-in answers under this lock: no answer before the first tick
            screen = start(DetailsGradOrderActivity.class, intentOf(DetailsGradOrderActivity.class, 603));
            // A full tick passes while the details still cannot arrive.
            idleFor(1000);
        }
        waitFor(() -> textOf(screen, R.id.tv_name).equals("李女士"));
        idleFor(1000);
        // All four digits at zero would mean the countdown never started.
        assertNotEquals("0000", textOf(screen, R.id.tv_min_one) + textOf(screen, R.id.tv_min_two)
                + textOf(screen, R.id.tv_secode_one) + textOf(screen, R.id.tv_secode_two));
    }

    @Test
    public void orderTakenMeanwhileShowsWhy() throws Exception {
        DetailsGradOrderActivity screen = open();
        // Another repairman, id 61, takes the order between opening and grabbing.
        order(603).put("state", "已接单").put("repairId", 61);
        screen.findViewById(R.id.tv_ok).performClick();
        assertEquals("该订单已被抢走", waitForToast());
        // The refused screen stays open so the reason can be read.
        assertFalse(screen.isFinishing());
    }
}
