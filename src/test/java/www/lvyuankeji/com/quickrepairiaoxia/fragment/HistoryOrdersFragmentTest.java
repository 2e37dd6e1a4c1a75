/*
 * Tests the history-orders fragment, which holds seven tabs of orders in a pager, each with its
 * own child fragment. The tests cover each tab's rows, searching by name or phone, pull-to-refresh
 * and load-more paging, and opening a row. They also cover empty and expired-session cases,
 * recreating the screen, and replies or failures that arrive mid-gesture. page() finds a tab's
 * view through the child fragment manager. pull() drives SmartRefreshLayout with synthetic touch
 * events, and loadMore() scrolls to the end before pulling up. Search text is kept in static
 * fields, so it is cleared before each test.
 */
package www.lvyuankeji.com.quickrepairiaoxia.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.activity.LoginActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.OrderDeatlisActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.HistoryOrderActivity;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.historyOrder.AllOrderFragment;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.historyOrder.CancelledFragment;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.historyOrder.CompletedFragment;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.historyOrder.PaidFragment;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.historyOrder.ReceivedFragment;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.historyOrder.RejectedFragment;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.historyOrder.ToEvaluateFragment;

import static org.junit.Assert.assertEquals;

/** 历史订单 in a plain host activity, as MainActivity shows it. */
public class HistoryOrdersFragmentTest extends AppTest {
    /**
     * TITLES and TABS line up by tab position: index i is both the tab's label and the class of
     * its page fragment.
     */
    public static final String[] TITLES = {"全部", "已接单", "待支付", "待评价", "已完成", "用户取消", "已拒绝"};
    private static final Class<?>[] TABS = {AllOrderFragment.class, ReceivedFragment.class, PaidFragment.class,
            ToEvaluateFragment.class, CompletedFragment.class, CancelledFragment.class, RejectedFragment.class};
    /**
     * Set by host() and, after a recreate, re-read from the fragment manager, because recreating
     * replaces the instance.
     */
    private HistoryOrdersFragment history;

    @Before
    public void clearSearches() {
        // Both search strings are static, so without this a search from one test would filter the
        // next test's lists.
        HistoryOrdersFragment.searchStr = "";
        HistoryOrderActivity.searchStr = "";
    }

    private void host() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        history = HistoryOrdersFragment.newInstance("", "");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, history).commitNow();
    }

    /** The view of the pager's page of the given tab class. */
    public static View page(FragmentManager fm, Class<?> tab) {
        View[] page = new View[1];
        waitFor(() -> {
            // Every matching fragment is checked and the last one with a view wins; the wait ends
            // only once that page's view exists.
            for (Fragment f : fm.getFragments()) if (tab.isInstance(f)) page[0] = f.getView();
            return page[0] != null;
        });
        return page[0];
    }

    public static RecyclerView list(View page) {
        return page.findViewById(R.id.recyclelistview_all);
    }

    public static void waitForRows(View page, int rows) {
        // Both the adapter count and at least one child are required, so getChildAt(0) is laid out
        // when callers read it.
        waitFor(() -> list(page).getAdapter().getItemCount() == rows && list(page).getChildCount() > 0);
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A finger drag on the refresh layout: down pulls to refresh, up (at the list's end) loads more. */
    public static void pull(SmartRefreshLayout layout, boolean down) {
        // A press at y 250 then five moves of 50 px, 20 ms apart: a pull down ends at 500 and a
        // pull up at 0, with the release at 120 ms.
        float y = 250, step = down ? 50 : -50;
        long t = android.os.SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 5; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 10, y + i * step, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10, y + 5 * step, 0));
    }

    public static void search(View screen, String text) {
        ((EditText) screen.findViewById(R.id.edit_search)).setText(text);
        // An empty query is only typed, not submitted; the tests then expect the full list to come
        // back on its own.
        if (!text.isEmpty()) screen.findViewById(R.id.tv_search).performClick();
    }

    @Test
    public void eachTabListsItsOrders() throws Exception {
        loginAs("13800000001");
        host();
        TabLayout tab = history.getView().findViewById(R.id.tab);
        View all = page(history.getChildFragmentManager(), AllOrderFragment.class);
        waitForRows(all, 9);
        assertEquals("订单编号：XX20261209007", text(list(all).getChildAt(0), R.id.tv_orderNo));
        // Row counts per tab in TITLES order; the first row's status label must equal the tab's
        // title.
        int[] rows = {9, 2, 2, 2, 1, 1, 1};
        for (int i = 1; i < TITLES.length; i++) {
            assertEquals(TITLES[i], tab.getTabAt(i).getText());
            tab.getTabAt(i).select();
            View page = page(history.getChildFragmentManager(), TABS[i]);
            waitForRows(page, rows[i]);
            assertEquals(TITLES[i], text(list(page).getChildAt(0), R.id.tv_order_statue));
        }
    }

    @Test
    public void searchNarrowsToNameOrPhone() throws Exception {
        loginAs("13800000001");
        host();
        View all = page(history.getChildFragmentManager(), AllOrderFragment.class);
        waitForRows(all, 9);
        search(history.getView(), "李强");
        // A name matches two orders, a phone matches three, and clearing the text goes back to all
        // nine.
        waitForRows(all, 2);
        assertEquals("电话：13700000012", text(list(all).getChildAt(0), R.id.tv_history_tel));
        search(history.getView(), "13700000013");
        waitForRows(all, 3);
        assertEquals("订单编号：XX20261209007", text(list(all).getChildAt(0), R.id.tv_orderNo));
        search(history.getView(), "");
        waitForRows(all, 9);
    }

    @Test
    public void pullRefreshesAndLoadMoreAppendsPages() throws Exception {
        loginAs("13800000001");
        JSONArray orders = backend.table("orders");
        for (int i = 0; i < 9; i++) {
            JSONObject order = new JSONObject(orders.getJSONObject(0).toString());
            // The id is removed so the backend gives each copy its own; 9 copies plus the 9 seeded
            // orders make 18.
            order.remove("id");
            order.put("orderNo", "XX2018040100" + i);
            backend.insert("orders", order);
        }
        host();
        View all = page(history.getChildFragmentManager(), AllOrderFragment.class);
        SmartRefreshLayout refresh = all.findViewById(R.id.refreshLayout);
        // The first page holds 10 rows, one load-more brings all 18, a second finds nothing, and a
        // pull down resets to the first 10.
        waitForRows(all, 10);
        list(all).scrollToPosition(9);
        waitFor(() -> !list(all).canScrollVertically(1));
        pull(refresh, false);
        waitForRows(all, 18);
        idleFor(2000);
        list(all).scrollToPosition(17);
        waitFor(() -> !list(all).canScrollVertically(1));
        pull(refresh, false);
        assertEquals("没有与更多数据....", waitForToast());
        assertEquals(18, list(all).getAdapter().getItemCount());
        idleFor(2000);
        list(all).scrollToPosition(0);
        waitFor(() -> !list(all).canScrollVertically(-1));
        pull(refresh, true);
        waitForRows(all, 10);
    }

    @Test
    public void rowOpensItsOrder() throws Exception {
        loginAs("13800000001");
        host();
        TabLayout tab = history.getView().findViewById(R.id.tab);
        // Tab 6 is 已拒绝, whose one row is order 4; the detail screen gets the status, the order id,
        // the repairman id and an isActivity flag.
        tab.getTabAt(6).select();
        View rejected = page(history.getChildFragmentManager(), RejectedFragment.class);
        waitForRows(rejected, 1);
        list(rejected).getChildAt(0).performClick();
        Intent next = waitForStarted();
        assertEquals(OrderDeatlisActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("已拒绝", next.getStringExtra("statue"));
        assertEquals(4, next.getIntExtra("orderId", 0));
        assertEquals("1", next.getStringExtra("repairId"));
        assertEquals("1", next.getStringExtra("isActivity"));
    }

    @Test
    public void emptyTabShowsEmptyViewAndDeadSessionGoesToLogin() throws Exception {
        loginAs("13800000001");
        JSONArray orders = backend.table("orders");
        // The scan runs backwards so removing a row does not shift the index of rows still to be
        // checked.
        for (int i = orders.length() - 1; i >= 0; i--) if (orders.getJSONObject(i).getString("state").equals("待支付")) orders.remove(i);
        host();
        TabLayout tab = history.getView().findViewById(R.id.tab);
        tab.getTabAt(2).select();
        View paid = page(history.getChildFragmentManager(), PaidFragment.class);
        waitFor(() -> paid.findViewById(R.id.no_paid_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list(paid).getVisibility());

        // With sessions cleared, selecting tab 3 makes that tab's load come back expired, which
        // shows the toast and opens login.
        backend.sessions.clear();
        tab.getTabAt(3).select();
        assertEquals("登录超时，请重新登录", waitForToast());
        assertEquals(LoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }

    @Test
    public void rebuiltScreenSearchesTheShownTabs() throws Exception {
        loginAs("13800000001");
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, HistoryOrdersFragment.newInstance("", "")).commitNow();
        waitForRows(page(host.get().getSupportFragmentManager().getFragments().get(0).getChildFragmentManager(), AllOrderFragment.class), 9);
        // After recreate the old fragment and its views are gone, so both the fragment and its
        // page are looked up again.
        host.recreate();
        history = (HistoryOrdersFragment) host.get().getSupportFragmentManager().getFragments().get(0);
        View all = page(history.getChildFragmentManager(), AllOrderFragment.class);
        waitForRows(all, 9);
        search(history.getView(), "李强");
        waitForRows(all, 2);
    }

    // The tabs' own requests: answers after leaving, search after load-more, a failed load-more, a pull with rows shown.

    private static final int[] SEED_ROWS = {9, 2, 2, 2, 1, 1, 1};
    /**
     * With tenMoreOfEachState every tab has more than ten orders, so each first page is a full 10.
     */
    private static final int[] FIRST_PAGE = {10, 10, 10, 10, 10, 10, 10};

    /** Each tab selected in turn (so all seven pages stay attached), with its rows shown. */
    private View[] allTabs(int[] rows) {
        View[] pages = new View[TABS.length];
        // Tabs are selected one at a time so that each page gets created and shown in turn.
        for (int i = 0; i < TABS.length; i++) {
            pages[i] = show(i);
            waitForRows(pages[i], rows[i]);
        }
        return pages;
    }

    /** Selects the tab and returns its page, laid out as the shown one. */
    private View show(int i) {
        ((TabLayout) history.getView().findViewById(R.id.tab)).getTabAt(i).select();
        return page(history.getChildFragmentManager(), TABS[i]);
    }

    /** Ten more orders of each state the tabs list, so that every tab has a second page. */
    private void tenMoreOfEachState() throws Exception {
        JSONObject first = backend.table("orders").getJSONObject(0);
        // Ten copies for each of six states makes 60 new orders; the 全部 tab lists them all, so it
        // gets a second page too.
        for (String state : new String[]{"已接单", "待支付", "待评价", "已完成", "已取消", "已拒绝"}) {
            for (int i = 0; i < 10; i++) {
                JSONObject order = new JSONObject(first.toString());
                order.remove("id");
                order.put("state", state);
                backend.insert("orders", order);
            }
        }
    }

    /** Scrolls to the list's end (the clock runs on, so that a frame lays it out) and pulls up. */
    private static void loadMore(View page) {
        list(page).scrollToPosition(list(page).getAdapter().getItemCount() - 1);
        // Each check idles 20 ms first, so frames run and the list reaches its end before the
        // pull.
        waitFor(() -> {
            idleFor(20);
            return !list(page).canScrollVertically(1);
        });
        pull(page.findViewById(R.id.refreshLayout), false);
    }

    @Test
    public void answersAfterLeavingReachNoTab() throws Exception {
        loginAs("13800000001");
        host();
        // All seven pages are pulled down at once, so seven replies are pending when the fragment
        // is removed.
        View[] pages = allTabs(SEED_ROWS);
        synchronized (backend) { // the stand-in answers once the screen has gone
            for (View page : pages) pull(page.findViewById(R.id.refreshLayout), true);
            history.getFragmentManager().beginTransaction().remove(history).commitNow();
        }
        settle();
    }

    @Test
    public void searchAfterLoadMoreListsFromTheFirstPage() throws Exception {
        loginAs("13800000001");
        host();
        allTabs(SEED_ROWS);
        for (int i = 0; i < TABS.length; i++) {
            loadMore(show(i));
            assertEquals("没有与更多数据....", waitForToast());
        }
        // This query matches the seeded phones; after the load-mores, each tab must again show
        // exactly its seeded rows, starting from the first page.
        search(history.getView(), "1370000001");
        for (int i = 0; i < TABS.length; i++) waitForRows(show(i), SEED_ROWS[i]);
    }

    @Test
    public void failedLoadMoreKeepsTheRowsAndAsksForItsPageAgain() throws Exception {
        loginAs("13800000001");
        tenMoreOfEachState();
        host();
        View[] pages = allTabs(FIRST_PAGE);
        // With the backend stopped, each tab's load-more fails with a toast but keeps its list
        // visible with its 10 rows.
        backend.stop();
        for (int i = 0; i < TABS.length; i++) {
            View page = show(i);
            loadMore(page);
            assertEquals("网络请求错误", waitForToast());
            assertEquals(View.VISIBLE, list(page).getVisibility());
            assertEquals(10, list(page).getAdapter().getItemCount());
        }
        // The restarted backend gets a fresh port, published through the system property, and the
        // idle lets each layout finish its failed load before the retry.
        System.setProperty("quickrepair.backend", backend.start(0));
        idleFor(2000);
        // Seed rows plus ten of each state: the 全部 tab's second page adds 10 to make 20, and each
        // other tab ends with its seed count plus 10.
        int[] rows = {20, 12, 12, 12, 11, 11, 11};
        for (int i = 0; i < TABS.length; i++) {
            loadMore(show(i));
            waitForRows(pages[i], rows[i]);
        }
    }

    @Test
    public void scrollingWhileAPullRefreshesWaitsForTheFirstPage() throws Exception {
        loginAs("13800000001");
        tenMoreOfEachState();
        host();
        allTabs(FIRST_PAGE);
        for (int i = 0; i < TABS.length; i++) {
            View page = show(i);
            pull(page.findViewById(R.id.refreshLayout), true);
            // The list is scrolled while a pull is still loading; once that load is done, the tab
            // must still show the first page's 10 rows.
            list(page).scrollBy(0, 300);
            settle();
            idleFor(100);
            waitForRows(page, 10);
        }
    }
}
