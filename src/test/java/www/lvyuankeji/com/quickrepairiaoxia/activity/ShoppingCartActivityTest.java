/*
 * Drives the shopping cart opened from the mall's bottom bar, filled with two lead-acid batteries
 * and one tyre. The tests toggle selections, delete, settle and hand back. They check the totals,
 * the settle count, the stored cart rows, the payment screen and the backend order.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;
import www.lvyuankeji.com.quickrepairiaoxia.utils.shopcart.dao.DBHelper;

import static org.junit.Assert.assertEquals;
import static www.lvyuankeji.com.quickrepairiaoxia.fragment.AccessoriesMallFragmentTest.*;

public class ShoppingCartActivityTest extends AppTest {
    /**
     * Runs after each test so the mall hosts opened by the test are closed again.
     */
    @After
    public void closeHosts() {
        closeMalls();
    }


    /** The cart as the mall's bottom bar opens it, after choosing 2 lead-acid batteries and 1 tyre. */
    private static ShoppingCartActivity openCart(FragmentActivity mall) {
        ListView list = mall.findViewById(R.id.itemListView);
        tap(list, "铅酸电池 48V20Ah", R.id.tvicrAdd);
        tap(list, "铅酸电池 48V20Ah", R.id.tvAdd);
        ((android.support.v7.widget.RecyclerView) mall.findViewById(R.id.typeRecyclerView)).getChildAt(1).performClick();
        waitFor(() -> names(list).startsWith("真空胎"));
        tap(list, "真空胎 14x2.5", R.id.tvicrAdd);
        click(mall, R.id.bottom);
        return start(ShoppingCartActivity.class, waitForStarted());
    }

    private static void tapRow(ShoppingCartActivity cart, String name) {
        ListView list = cart.findViewById(R.id.expandableListView);
        // The idle lets the list lay out its rows before they are searched. A missing name fails
        // the test with an AssertionError.
        idleFor(50);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tv_goods_name)).getText().toString().equals(name)) {
                list.getChildAt(i).performClick();
                idleFor(50);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static String text(ShoppingCartActivity cart, int id) {
        return ((TextView) cart.findViewById(id)).getText().toString();
    }

    @Test
    public void editTheCartAndHandItBackToTheMall() throws Exception {
        loginAs("13800000001");
        FragmentActivity mall = openMall();
        ShoppingCartActivity cart = openCart(mall);
        // Every row starts selected. So the total is 2 × 420 + 85.5 = 925.5 and the settle count
        // is 3, adding quantities 2 + 1.
        assertEquals(2, ((ListView) cart.findViewById(R.id.expandableListView)).getAdapter().getCount());
        assertEquals("合计：" + money(2 * 420 + 85.5), text(cart, R.id.tvCountMoney));
        assertEquals("结算(3)", text(cart, R.id.btnSettle));

        // Tapping a row toggles its selection. Deselecting the batteries leaves only 85.5.
        tapRow(cart, "铅酸电池 48V20Ah");
        assertEquals("合计：" + money(85.5), text(cart, R.id.tvCountMoney));
        // Select-all first selects everything, giving 3, and a second press clears everything,
        // giving 0. Deleting with nothing selected is refused with a toast.
        click(cart, R.id.ivSelectAll);
        assertEquals("结算(3)", text(cart, R.id.btnSettle));
        click(cart, R.id.ivSelectAll);
        assertEquals("结算(0)", text(cart, R.id.btnSettle));
        click(cart, R.id.tv_del);
        assertEquals("请选择要删除的商品", waitForToast());

        tapRow(cart, "真空胎 14x2.5");
        click(cart, R.id.tv_del);
        assertEquals(1, ((ListView) cart.findViewById(R.id.expandableListView)).getAdapter().getCount());
        assertEquals("结算(0)", text(cart, R.id.btnSettle));
        // The stored cart keeps just the batteries' row, part 11 with count 2.
        try (Cursor stored = DBHelper.getInstance().getReadableDatabase().rawQuery("SELECT id, count FROM shop_cart", null)) {
            assertEquals(1, stored.getCount());
            stored.moveToFirst();
            assertEquals(11, stored.getInt(0));
            assertEquals(2, stored.getInt(1));
        }

        // Going back with the title button updates the mall to 1 distinct part costing 840.
        click(cart, R.id.tv_right_title);
        idleFor(50);
        assertEquals("1", ((TextView) mall.findViewById(R.id.tvCount)).getText().toString());
        assertEquals(money(2 * 420), ((TextView) mall.findViewById(R.id.tvCost)).getText().toString());
    }

    @Test
    public void settleTheCart() throws Exception {
        loginAs("13800000001");
        PrefUtil.putString(app(), "temporaryId", "7");
        ShoppingCartActivity cart = openCart(openMall());
        // Since everything starts selected, one select-all press clears it, and settling with
        // nothing selected is refused.
        click(cart, R.id.ivSelectAll);
        click(cart, R.id.btnSettle);
        assertEquals("请选择商品在进行结算", waitForToast());

        // Selecting all, then deselecting the tyre, settles the batteries alone. Order 7's amount
        // becomes 50 + 2 × 420 = 890.
        click(cart, R.id.ivSelectAll);
        tapRow(cart, "真空胎 14x2.5");
        click(cart, R.id.btnSettle);
        Intent pay = waitForStarted();
        assertEquals(OnlinePayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(7, pay.getIntExtra("orderId", 0));
        assertEquals("11×2;", attached(backend.table("orderParts"), 7));
        assertEquals(50 + 2 * 420, backend.find("orders", "id", 7).getDouble("orderAmount"), 0.001);
    }

    @Test
    public void anEmptyCartShowsItsEmptyView() throws Exception {
        loginAs("13800000001");
        click(openMall(), R.id.bottom);
        ShoppingCartActivity cart = start(ShoppingCartActivity.class, waitForStarted());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.rlShoppingCartEmpty).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.rlBottomBar).getVisibility());
    }
}
