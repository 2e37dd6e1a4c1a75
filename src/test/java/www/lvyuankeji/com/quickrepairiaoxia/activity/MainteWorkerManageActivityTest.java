/*
 * Tests the repairman's earnings list. open logs in, starts the screen and waits for the three
 * seed rows, after which each test narrows the list through the pay-type, status and date filters
 * or drives load-more and refresh on the SmartRefreshLayout. The filter steps open a popup found
 * through Robolectric's latest PopupWindow, select in it, and wait until the adapter count
 * matches. The screen and list fields are set by open and read by every helper after it.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.RevenueManage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static www.lvyuankeji.com.quickrepairiaoxia.activity.PersonViews.*;

public class MainteWorkerManageActivityTest extends AppTest {
    private MainteWorkerManageActivity screen;
    private ListView list;

    /**
     * Must run first in each test, because rows, pick and orderNo read the fields it sets.
     */
    private void open() throws Exception {
        loginAs("13800000001");
        screen = start(MainteWorkerManageActivity.class);
        list = screen.findViewById(R.id.list_revenue);
        waitFor(() -> rows() == 3);
    }

    private int rows() {
        // Before the first answer there may be no adapter; counting that as zero lets waitFor poll
        // without a NullPointerException.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** Opens a filter's drop-down and picks the row, then waits for the list that answers it. */
    private void pick(int filter, int position, int expected) {
        click(screen, filter);
        ListView menu = find(shadowOf(app()).getLatestPopupWindow().getContentView(), ListView.class, null);
        // performItemClick needs a row view, built here from the adapter at the same position,
        // with the position also used as the id.
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
        waitFor(() -> rows() == expected);
    }

    private String orderNo(int row) {
        return ((RevenueManage.OrderIncomeNumBean) list.getAdapter().getItem(row)).getOrderNo();
    }

    @Test
    public void eachFilterNarrowsTheEarnings() throws Exception {
        open();
        // Unfiltered, the header total covers all three rows.
        assertEquals("总营业额:￥235.00", text(screen, R.id.tv_inc));
        // The third pay option leaves two rows, and the total drops from 235.00 to 155.00.
        pick(R.id.line_chose_pay, 2, 2);
        assertEquals("微信支付 总营业额:￥155.00", text(screen, R.id.tv_pup_pay) + " " + text(screen, R.id.tv_inc));
        pick(R.id.line_chose_status, 2, 1);
        assertEquals("提现中 XX20250318002", text(screen, R.id.tv_status) + " " + orderNo(0));
        // Status position 0 lifts the status filter while the pay filter stays, which brings the
        // list back to two rows.
        pick(R.id.line_chose_status, 0, 2);

        click(screen, R.id.line_chose_time);
        // DatePicker months are zero-based, so month index 3 shows as the fourth month in
        // tv_chose_time, and one row is left from that day on.
        find(shadowOf(app()).getLatestPopupWindow().getContentView(), DatePicker.class, null).updateDate(2025, 3, 1);
        waitFor(() -> rows() == 1);
        assertEquals("2025-04-01 XX20250402003", text(screen, R.id.tv_chose_time) + " " + orderNo(0));
        // Status position 3 on top of this date matches nothing, so the empty view appears.
        pick(R.id.line_chose_status, 3, 0);
        waitFor(() -> screen.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aFailedLoadMoreKeepsTheRowsAndAnEmptyFilterThenShowsTheEmptyView() throws Exception {
        open();
        backend.stop(); // the network is lost during a load-more, and comes back
        ((SmartRefreshLayout) screen.findViewById(R.id.refreshLayout)).autoLoadMore();
        // Lets the failed load-more finish before the backend comes back.
        settle();
        // The restarted backend's address is published again through the property that requests
        // read.
        System.setProperty("quickrepair.backend", backend.start(0));
        // The failure leaves the three loaded rows on screen instead of switching to the empty
        // view.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.no_data).getVisibility());
        click(screen, R.id.line_chose_time); // a date with no earnings since
        find(shadowOf(app()).getLatestPopupWindow().getContentView(), DatePicker.class, null).updateDate(2025, 4, 1);
        waitFor(() -> screen.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void pullingPastTheEndSaysSoAndAnExpiredSessionGoesToLogin() throws Exception {
        open();
        SmartRefreshLayout refresh = screen.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        // Load-more brings no further rows, so only this toast appears and the count stays at
        // three.
        assertEquals("没有与更多数据....", waitForToast());
        assertEquals(3, rows());
        // Lets the load-more finish before the session is cleared.
        idleFor(2000);
        // Emptying the backend's sessions expires the stored one, so the refresh is refused.
        backend.sessions.clear();
        refresh.autoRefresh();
        waitFor(() -> "登录超时，请重新登录".equals(latestToast()));
        assertTrue(waitForStarted().getComponent().getClassName().endsWith("LoginActivity"));
        assertTrue(screen.isFinishing());
    }
}
