/*
 * Tests for the accessories mall fragment, run in a bare Robolectric host against the in-process
 * backend. They cover listing parts by type, counting with plus and minus, and settling an order.
 * They also cover session expiry and a type tapped while a reply is held back. The static helpers
 * (openMall, row, tap, names, money, attached) are public so that other test classes can drive the
 * same screen. Every host opened through mallHost is recorded in hosts and must be torn down by
 * closeMalls after the test.
 */
package www.lvyuankeji.com.quickrepairiaoxia.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.activity.LoginActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.OnlinePayActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.ShoppingCartActivity;
import www.lvyuankeji.com.quickrepairiaoxia.shoppingcart.TypeAdapter;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class AccessoriesMallFragmentTest extends AppTest {
    private static final List<ActivityController<?>> hosts = new ArrayList<>();

    /** The mall in a plain host, as MainActivity's 配件商城 tab shows it, with its first type's parts loaded. */
    public static FragmentActivity openMall() {
        FragmentActivity host = mallHost();
        // The list gets its adapter only once the first type's parts have been loaded, so waiting
        // on it means the first page of rows is ready.
        waitFor(() -> ((ListView) host.findViewById(R.id.itemListView)).getAdapter() != null);
        return host;
    }

    static FragmentActivity mallHost() {
        // setup() takes the activity to resumed, and commitNow attaches the fragment at once, so
        // its views can be found as soon as this returns.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        hosts.add(controller);
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, AccessoriesMallFragment.newInstance("", "")).commitNow();
        return controller.get();
    }

    /** Destroys the hosts, so their fragments leave EventBus. */
    public static void closeMalls() {
        // pause, stop and destroy run in lifecycle order, and the list is cleared so a later test
        // does not destroy the same controllers twice.
        for (ActivityController<?> host : hosts) host.pause().stop().destroy();
        hosts.clear();
    }

    @After
    public void closeHosts() {
        closeMalls();
    }

    /** The shown list row of the part with that name (after the list has been laid out). */
    public static View row(ListView list, String name) {
        // Only the children currently laid out are scanned, so a part scrolled out of view is
        // reported as missing rather than found.
        idleFor(50);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tvName);
            if (text != null && text.getText().toString().equals(name)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    public static void tap(ListView list, String part, int button) {
        row(list, part).findViewById(button).performClick();
        idleFor(50);
    }

    public static String names(ListView list) {
        idleFor(50);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tvName);
            if (text != null) names.append(text.getText()).append(';');
        }
        return names.toString();
    }

    public static String money(double value) {
        // The expected totals use the default locale's currency format with at most two decimals,
        // so they match the fragment's text only under that locale.
        NumberFormat nf = NumberFormat.getCurrencyInstance();
        nf.setMaximumFractionDigits(2);
        return nf.format(value);
    }

    static String text(FragmentActivity host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    /** The parts attached to an order, as "partId×num;". */
    public static String attached(JSONArray rows, int orderId) throws Exception {
        StringBuilder parts = new StringBuilder();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            // Rows for other orders are skipped; for example, a row with orderId 7, partId 11 and
            // num 2 adds "11×2;".
            if (row.getInt("orderId") == orderId) parts.append(row.get("partId")).append('×').append(row.get("num")).append(';');
        }
        return parts.toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void categoriesAndTheirParts() throws Exception {
        loginAs("13800000001");
        // This type is added with no parts, which gives the type list a fourth entry and makes
        // index 3 the empty case.
        backend.insert("partsTypes", new JSONObject().put("name", "刹车"));
        FragmentActivity host = openMall();
        RecyclerView types = host.findViewById(R.id.typeRecyclerView);
        ListView list = host.findViewById(R.id.itemListView);
        assertEquals(4, types.getAdapter().getItemCount());
        assertEquals("铅酸电池 48V20Ah;锂电池 60V24Ah;", names(list));
        waitForPicture(row(list, "锂电池 60V24Ah").findViewById(R.id.img), "lithium60.jpg");

        // The second type's parts replace the first's, and the adapter's selectTypeId moves to
        // that type's id, 2.
        types.getChildAt(1).performClick();
        waitFor(() -> names(list).startsWith("真空胎"));
        assertEquals("真空胎 14x2.5;内胎 16x3.0;", names(list));
        assertEquals("the type follows the list", 2, ((TypeAdapter) types.getAdapter()).selectTypeId);

        types.getChildAt(3).performClick();
        // A type with no parts hides the list (GONE) and shows the no_shopping_data view instead.
        waitFor(() -> host.findViewById(R.id.no_shopping_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void plusAndMinusChangeCountBadgeAndTotal() throws Exception {
        loginAs("13800000001");
        FragmentActivity host = openMall();
        ListView list = host.findViewById(R.id.itemListView);
        // The first add on a row goes through tvicrAdd and later ones through tvAdd, as the taps
        // here do.
        tap(list, "铅酸电池 48V20Ah", R.id.tvicrAdd);
        tap(list, "铅酸电池 48V20Ah", R.id.tvAdd);
        tap(list, "锂电池 60V24Ah", R.id.tvicrAdd);
        // Two lead-acid at 420 plus one lithium at 980 gives a total of 1820.
        assertEquals(money(2 * 420 + 980), text(host, R.id.tvCost));
        tap(list, "铅酸电池 48V20Ah", R.id.tvMinus);
        assertEquals("1", ((TextView) row(list, "铅酸电池 48V20Ah").findViewById(R.id.count)).getText().toString());
        // After the minus, the row count is 1 and the badge counts both kinds of part, 1 + 1 = 2.
        assertEquals("2", text(host, R.id.tvCount));
        assertEquals(money(420 + 980), text(host, R.id.tvCost));
        RecyclerView types = host.findViewById(R.id.typeRecyclerView);
        // The type's badge shows the count for the first type's parts, also 2.
        assertEquals("2", ((TextView) types.getChildAt(0).findViewById(R.id.tv_type_count)).getText().toString());

        click(host, R.id.bottom);
        Intent cart = waitForStarted();
        assertEquals(ShoppingCartActivity.class.getName(), cart.getComponent().getClassName());
        // The cart screen receives the selection keyed by part, so two kinds of part give a map of
        // size 2.
        assertEquals(2, ((HashMap<?, ?>) cart.getSerializableExtra("selectedList")).size());
    }

    @Test
    public void settlingAttachesThePartsAndFinishesTheOrder() throws Exception {
        loginAs("13800000001");
        // temporaryId names the repair order that the selected parts are attached to when
        // settling.
        PrefUtil.putString(app(), "temporaryId", "7");
        FragmentActivity host = openMall();
        ListView list = host.findViewById(R.id.itemListView);
        tap(list, "铅酸电池 48V20Ah", R.id.tvicrAdd);
        tap(list, "铅酸电池 48V20Ah", R.id.tvAdd);
        click(host, R.id.tvSubmit);
        Intent pay = waitForStarted();
        assertEquals(OnlinePayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(7, pay.getIntExtra("orderId", 0));
        // Settling two of part 11 records one row "11×2;" for order 7 and moves the order to 待支付,
        // and the count badge is hidden afterwards.
        assertEquals("11×2;", attached(backend.table("orderParts"), 7));
        assertEquals("待支付", backend.find("orders", "id", 7).getString("state"));
        assertEquals(View.GONE, host.findViewById(R.id.tvCount).getVisibility());
    }

    @Test
    public void settlingIsRefused() throws Exception {
        loginAs("13800000001");
        FragmentActivity host = openMall();
        ListView list = host.findViewById(R.id.itemListView);
        tap(list, "铅酸电池 48V20Ah", R.id.tvicrAdd);
        // Adding and then removing leaves nothing selected, so settling is refused with a toast
        // before any request is made.
        tap(list, "铅酸电池 48V20Ah", R.id.tvMinus);
        click(host, R.id.tvSubmit);
        assertEquals("请选择商品在进行结算", waitForToast());

        tap(list, "铅酸电池 48V20Ah", R.id.tvicrAdd);
        click(host, R.id.tvSubmit);
        // With something selected but no temporaryId stored, settling stops at the missing order.
        assertEquals("没有匹配的维修订单", latestToast());

        PrefUtil.putString(app(), "temporaryId", "1");
        click(host, R.id.tvSubmit);
        waitFor(() -> "网络连接错误".equals(latestToast()));
        // When the request fails, nothing is attached, the selection count stays at 1 and no
        // screen is started.
        assertEquals("", attached(backend.table("orderParts"), 1));
        assertEquals("1", text(host, R.id.tvCount));
        assertNull(org.robolectric.Shadows.shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void expiredSessionGoesToLogin() throws Exception {
        loginAs("13800000001");
        // Clearing the backend's sessions makes the fragment's first load come back as expired.
        backend.sessions.clear();
        mallHost();
        assertEquals(LoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertEquals("登录超时，请重新登录", latestToast());
    }

    @Test
    public void typeTappedBeforeItsPartsArrive() throws Exception {
        loginAs("13800000001");
        FragmentActivity host = openMall();
        RecyclerView types = host.findViewById(R.id.typeRecyclerView);
        ListView list = host.findViewById(R.id.itemListView);
        assertEquals("铅酸电池 48V20Ah;锂电池 60V24Ah;", names(list));
        // The type is tapped, and holdFirstRow called, while the backend's lock is held, so the
        // new type's parts come only after the tap; the list must still end on that type's parts.
        synchronized (backend) {
            types.getChildAt(1).performClick();
            OrderCenterFragmentTest.holdFirstRow(list);
        }
        waitFor(() -> names(list).equals("真空胎 14x2.5;内胎 16x3.0;"));
    }
}
