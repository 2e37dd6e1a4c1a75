/*
 * Tests the shop's order management screen, which hosts the history-order fragments in tabs and
 * has its own search box. Helpers from HistoryOrdersFragmentTest find a tab's page view, its list,
 * the row texts and the row counts. The tests log in with the merchant account and check searching
 * and clearing on the all-orders tab, that a search also filters the neighbouring tabs, and that a
 * received row opens the order details with the customer and buttons filled in.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity.business_center;

import android.support.design.widget.TabLayout;
import android.view.View;

import org.junit.Before;
import org.junit.Test;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.activity.OrderDeatlisActivity;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.HistoryOrdersFragment;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.historyOrder.AllOrderFragment;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.historyOrder.CancelledFragment;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.historyOrder.CompletedFragment;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.historyOrder.ReceivedFragment;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.historyOrder.ToEvaluateFragment;

import static org.junit.Assert.assertEquals;
import static www.lvyuankeji.com.quickrepairiaoxia.fragment.HistoryOrdersFragmentTest.TITLES;
import static www.lvyuankeji.com.quickrepairiaoxia.fragment.HistoryOrdersFragmentTest.list;
import static www.lvyuankeji.com.quickrepairiaoxia.fragment.HistoryOrdersFragmentTest.page;
import static www.lvyuankeji.com.quickrepairiaoxia.fragment.HistoryOrdersFragmentTest.search;
import static www.lvyuankeji.com.quickrepairiaoxia.fragment.HistoryOrdersFragmentTest.text;
import static www.lvyuankeji.com.quickrepairiaoxia.fragment.HistoryOrdersFragmentTest.waitForRows;

/** 订单管理: the shop's orders in the seven tabs, with the screen's own search. */
public class HistoryOrderActivityTest extends AppTest {
    /**
     * Both the fragment and the activity keep the search term in static fields, which outlive a
     * test, so resetting them stops one test's term from filtering the next.
     */
    @Before
    public void clearSearches() {
        HistoryOrdersFragment.searchStr = "";
        HistoryOrderActivity.searchStr = "";
    }

    @Test
    public void merchantSeesAllShopOrdersAndSearchesThem() throws Exception {
        loginAs("13900000002");
        HistoryOrderActivity screen = start(HistoryOrderActivity.class);
        // page returns the view of the fragment of that class in the screen's fragment manager.
        View all = page(screen.getSupportFragmentManager(), AllOrderFragment.class);
        waitForRows(all, 7);
        // The search is driven through the whole decor view, the same way it would be on the
        // fragment screen.
        search(screen.getWindow().getDecorView(), "李强");
        waitForRows(all, 3);
        // The first matching row shows the customer's phone with its label prefix.
        assertEquals("电话：13700000012", text(list(all).getChildAt(0), R.id.tv_history_tel));
        search(screen.getWindow().getDecorView(), "");
        // An empty search restores all seven orders.
        waitForRows(all, 7);
    }

    @Test
    public void searchReachesEveryShownTab() throws Exception {
        loginAs("13900000002");
        HistoryOrderActivity screen = start(HistoryOrderActivity.class);
        TabLayout tab = screen.findViewById(R.id.tab);
        // The fifth tab's title must match the shared title list before it is selected.
        assertEquals(TITLES[4], tab.getTabAt(4).getText());
        tab.getTabAt(4).select();
        View completed = page(screen.getSupportFragmentManager(), CompletedFragment.class);
        waitForRows(completed, 2);
        search(screen.getWindow().getDecorView(), "王丽");
        waitForRows(completed, 1);
        assertEquals("订单编号：XX20180301001", text(list(completed).getChildAt(0), R.id.tv_orderNo));
        // the tabs beside it are searched too: 王丽 has one order awaiting evaluation and none cancelled
        waitForRows(page(screen.getSupportFragmentManager(), ToEvaluateFragment.class), 1);
        // This customer has no cancelled orders, so the cancelled tab shows its empty view.
        View cancelled = page(screen.getSupportFragmentManager(), CancelledFragment.class);
        waitFor(() -> cancelled.findViewById(R.id.no_cancle_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aRowOpensTheOrderWithItsCustomerAndButtons() throws Exception {
        loginAs("13900000002");
        HistoryOrderActivity screen = start(HistoryOrderActivity.class);
        ((TabLayout) screen.findViewById(R.id.tab)).getTabAt(1).select();
        // Tab 1 is expected to hold the received orders, with one row for this account.
        View received = page(screen.getSupportFragmentManager(), ReceivedFragment.class);
        waitForRows(received, 1);
        list(received).getChildAt(0).performClick();
        // The details screen is started with the intent that the row click fired.
        OrderDeatlisActivity order = start(OrderDeatlisActivity.class, waitForStarted());
        View details = order.getWindow().getDecorView();
        // Waits until the order has loaded and its status label reads the received state.
        waitFor(() -> text(details, R.id.tv_order_deatils_status).equals("已接单"));
        // The repair phone shows the logged-in account's number, next to the customer's name and
        // phone.
        assertEquals("赵敏 13700000013 13800000001", text(details, R.id.tv_name) + " "
                + text(details, R.id.tv_tel) + " " + text(details, R.id.tvRepairPhone));
        // The action row for received orders is shown for this status.
        assertEquals(View.VISIBLE, order.findViewById(R.id.line_received).getVisibility());
    }
}
