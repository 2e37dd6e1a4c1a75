/*
 * Tests the repair-record screen of one customer, opened with the customerId extra. Each tab is
 * its own fragment with a list_order_all list, a no_data view and a refresh layout. Each test logs
 * in, edits the backend seed data where needed, then waits on the lists through the private
 * helpers. The cases cover tab contents and a row click, the empty view, paging, an expired
 * session, pulls while a row is held, a failed load-more asked again, and a record without a
 * remark.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity.business_center;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.activity.CustmanageOrdertailsActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.LoginActivity;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.CancleOrderFragment;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.FlashOrderFragment;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.MaintenanceAllOrderFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static www.lvyuankeji.com.quickrepairiaoxia.fragment.OrderCenterFragmentTest.holdFirstRow;
import static www.lvyuankeji.com.quickrepairiaoxia.fragment.HistoryOrdersFragmentTest.page;
import static www.lvyuankeji.com.quickrepairiaoxia.fragment.HistoryOrdersFragmentTest.pull;

/** 维修记录: one customer's repair records in three tabs. */
public class MaintenanceRecordsActivityTest extends AppTest {
    /**
     * Puts the customer id in as an int extra and starts the screen with that intent.
     */
    private MaintenanceRecordsActivity open(int customerId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaintenanceRecordsActivity.class);
        return start(MaintenanceRecordsActivity.class, intent.putExtra("customerId", customerId));
    }

    private static ListView list(View page) {
        return page.findViewById(R.id.list_order_all);
    }

    /**
     * Besides the adapter count, the laid-out children must number min(rows, 2): 3 rows give 2
     * children, 1 row gives 1. The list must also be visible, so the wait covers layout too.
     */
    private static void waitForRows(View page, int rows) {
        waitFor(() -> list(page).getAdapter() != null && list(page).getAdapter().getCount() == rows
                && list(page).getChildCount() == Math.min(rows, 2) && list(page).getVisibility() == View.VISIBLE);
    }

    /**
     * Reads a laid-out child, so the row index must be one that is laid out, 0 or 1 here.
     */
    private static String status(View page, int row) {
        return ((TextView) list(page).getChildAt(row).findViewById(R.id.tv_status)).getText().toString();
    }

    /**
     * Clicks a tab by its index in my_tab: 0 is all, 1 is 已完成 as checked below, 2 is cancelled.
     */
    private static void selectTab(MaintenanceRecordsActivity screen, int tab) {
        ((ViewGroup) screen.findViewById(R.id.my_tab)).getChildAt(tab).performClick();
    }

    @Test
    public void tabsListTheCustomersRecordsAndARowOpensIt() throws Exception {
        loginAs("13800000001");
        MaintenanceRecordsActivity screen = open(12);
        ViewGroup tabs = screen.findViewById(R.id.my_tab);
        assertEquals("已完成", ((TextView) tabs.getChildAt(1)).getText());
        View all = page(screen.getSupportFragmentManager(), MaintenanceAllOrderFragment.class);
        waitForRows(all, 3);
        assertEquals("订单完成", status(all, 0));
        assertEquals("订单失败", status(all, 1));
        selectTab(screen, 1);
        View completed = page(screen.getSupportFragmentManager(), FlashOrderFragment.class);
        waitForRows(completed, 1);
        assertEquals("订单号：XX20180311006",
                ((TextView) list(completed).getChildAt(0).findViewById(R.id.order_no)).getText().toString());
        selectTab(screen, 2);
        View cancelled = page(screen.getSupportFragmentManager(), CancleOrderFragment.class);
        waitForRows(cancelled, 2);
        assertEquals("订单失败", status(cancelled, 0));
        assertEquals("用户取消", status(cancelled, 1));

        // Clicks position 1 of the cancelled list. The started detail screen must get orderId 2
        // and maintence "1".
        list(cancelled).performItemClick(list(cancelled).getChildAt(1), 1, 1);
        Intent next = waitForStarted();
        assertEquals(CustmanageOrdertailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("orderId", 0));
        assertEquals("1", next.getStringExtra("maintence"));
    }

    @Test
    public void emptyTabsShowEmptyViewUntilARecordArrives() throws Exception {
        loginAs("13800000001");
        MaintenanceRecordsActivity screen = open(13);
        View all = page(screen.getSupportFragmentManager(), MaintenanceAllOrderFragment.class);
        waitForRows(all, 2);
        View completed = page(screen.getSupportFragmentManager(), FlashOrderFragment.class);
        // Customer 13 has two records, none finished, so the completed tab shows its empty view.
        waitFor(() -> completed.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        selectTab(screen, 1);
        // the repair of order 7 is finished meanwhile: a pull shows it
        backend.find("orders", "id", 7).put("state", "已完成");
        // After the refresh pull, the newly finished order is the one completed row and no_data is
        // hidden.
        pull(completed.findViewById(R.id.refreshLayout), true);
        waitForRows(completed, 1);
        assertEquals(View.GONE, completed.findViewById(R.id.no_data).getVisibility());

        // Customer 99 has no records, so even the all tab shows the empty view.
        MaintenanceRecordsActivity stranger = open(99);
        View none = page(stranger.getSupportFragmentManager(), MaintenanceAllOrderFragment.class);
        waitFor(() -> none.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
    }

    /** Nine more orders like order 1, so that customer 11 has two pages. */
    private void nineCopiesOfOrder1() throws Exception {
        for (int i = 0; i < 9; i++) {
            // Building each copy from a string makes a separate object, so removing its id leaves
            // order 1 unchanged.
            org.json.JSONObject order = new org.json.JSONObject(backend.find("orders", "id", 1).toString());
            order.remove("id");
            backend.insert("orders", order);
        }
    }

    @Test
    public void loadMoreAppendsTheNextPage() throws Exception {
        loginAs("13800000001");
        nineCopiesOfOrder1();
        MaintenanceRecordsActivity screen = open(11);
        View all = page(screen.getSupportFragmentManager(), MaintenanceAllOrderFragment.class);
        // Eleven orders give a first page of 10.
        waitFor(() -> list(all).getAdapter() != null && list(all).getAdapter().getCount() == 10);
        ListView list = list(all);
        // Moves to the last row and waits until the list cannot scroll further down, so load-more
        // starts from the list's end.
        list.setSelection(9);
        waitFor(() -> !list.canScrollVertically(1));
        pull((SmartRefreshLayout) all.findViewById(R.id.refreshLayout), false);
        waitFor(() -> list.getAdapter().getCount() == 11);
    }

    @Test
    public void deadSessionGoesToLogin() throws Exception {
        loginAs("13800000001");
        // With every session cleared, opening the screen must toast the timeout and start
        // LoginActivity.
        backend.sessions.clear();
        open(12);
        assertEquals("登录超时，请重新登录", waitForToast());
        assertEquals(LoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }

    @Test
    public void pullWhileARowIsHeldBeforeTheReply() throws Exception {
        loginAs("13800000001");
        MaintenanceRecordsActivity screen = open(12);
        View all = page(screen.getSupportFragmentManager(), MaintenanceAllOrderFragment.class);
        View completed = page(screen.getSupportFragmentManager(), FlashOrderFragment.class);
        waitForRows(all, 3);
        waitForRows(completed, 1);
        // For each page, the refresh must start and its first row be held within one synchronized
        // block on backend. Both lists must then settle back to 3 and 1 rows.
        for (View page : new View[]{all, completed}) {
            synchronized (backend) {
                assertTrue(((SmartRefreshLayout) page.findViewById(R.id.refreshLayout)).autoRefresh());
                holdFirstRow(list(page));
            }
        }
        waitForRows(all, 3);
        waitForRows(completed, 1);
    }

    @Test
    public void loadMoreKeepsThePlaceAndAFailedPageIsAskedAgain() throws Exception {
        loginAs("13800000001");
        nineCopiesOfOrder1();
        MaintenanceRecordsActivity screen = open(11);
        // Keeps the port from the backend address by dropping everything up to the last colon,
        // e.g. "host:8080" gives 8080, so the backend can restart on it.
        int port = Integer.parseInt(System.getProperty("quickrepair.backend").replaceAll(".*:", ""));
        for (Class<?> tab : new Class<?>[]{MaintenanceAllOrderFragment.class, FlashOrderFragment.class}) {
            selectTab(screen, tab == FlashOrderFragment.class ? 1 : 0);
            ListView list = list(page(screen.getSupportFragmentManager(), tab));
            // The list's parent is cast straight to the refresh layout that drives load-more.
            SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
            list.setSelection(9);
            waitFor(() -> !list.canScrollVertically(1));
            // With the backend stopped, load-more must fail with the network-error toast.
            backend.stop();
            assertTrue(refresh.autoLoadMore());
            assertEquals("网络连接错误", waitForToast());
            // After a restart, a second load-more must bring the eleventh row. A first visible
            // position above 0 shows the list was not sent back to the top.
            backend.start(port);
            idleFor(2000);
            assertTrue(refresh.autoLoadMore());
            waitFor(() -> list.getAdapter().getCount() == 11);
            idleFor(100);
            assertTrue("the list stays at its end", list.getFirstVisiblePosition() > 0);
        }
    }

    @Test
    public void recordWithoutRemarkClosesTheLoadingDialog() throws Exception {
        loginAs("13800000001");
        // Order 6 loses its remark. After settling, every shown dialog must be closed, so the
        // loading dialog does not stay open.
        backend.find("orders", "id", 6).remove("remark");
        open(12);
        settle();
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }
}
