/*
 * Drives the parts search screen, on its own and opened from the mall. Searches, plus and minus
 * taps, settling and the done button are checked against the cost and count labels, the started
 * payment screen, the backend's order parts and the result handed back to the mall.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;
import www.lvyuankeji.com.quickrepairiaoxia.utils.SparseIntParceArray;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static www.lvyuankeji.com.quickrepairiaoxia.fragment.AccessoriesMallFragmentTest.*;

public class SearchAccessoriesActivityTest extends AppTest {
    /**
     * Runs after each test so the mall hosts the test opened are closed again.
     */
    @After
    public void closeHosts() {
        closeMalls();
    }


    /** The search screen as the mall's search box opens it, with an empty cart. */
    private static SearchAccessoriesActivity openEmpty() {
        // The three empty extras match what the mall passes for an empty cart.
        Intent intent = new Intent(app(), SearchAccessoriesActivity.class);
        intent.putExtra("selectedList", new HashMap<>());
        intent.putExtra("idlist", new ArrayList<Integer>());
        intent.putExtra("groupSelect", new SparseIntParceArray());
        return start(SearchAccessoriesActivity.class, intent);
    }

    private static ListView search(SearchAccessoriesActivity screen, String word, String firstRow) {
        ((EditText) screen.findViewById(R.id.edit_search)).setText(word);
        click(screen, R.id.tv_search);
        ListView list = screen.findViewById(R.id.listview);
        // Waiting for the expected first row matters because the list still holds the previous
        // search's rows until the new results arrive.
        waitFor(() -> names(list).startsWith(firstRow));
        return list;
    }

    @Test
    public void eachSearchShowsOnlyItsOwnResults() throws Exception {
        loginAs("13800000001");
        SearchAccessoriesActivity screen = openEmpty();
        click(screen, R.id.tv_search);
        assertEquals("搜索内容不能为空", waitForToast());
        ListView list = search(screen, "电池", "铅酸电池");
        assertEquals("铅酸电池 48V20Ah;锂电池 60V24Ah;", names(list));
        search(screen, "胎", "真空胎");
        // The tyre search replaces the battery rows entirely, with no mix of the two.
        assertEquals("真空胎 14x2.5;内胎 16x3.0;", names(list));
    }

    @Test
    public void plusMinusThenSettle() throws Exception {
        loginAs("13800000001");
        PrefUtil.putString(app(), "temporaryId", "7");
        SearchAccessoriesActivity screen = openEmpty();
        ListView list = search(screen, "电池", "铅酸电池");
        // The first tap adds one battery, two plus taps make three, and the minus makes two. The
        // cost is 2 × 420 = 840, and the count label counts distinct parts, so it shows 1.
        tap(list, "铅酸电池 48V20Ah", R.id.tvicrAdd);
        tap(list, "铅酸电池 48V20Ah", R.id.tvAdd);
        tap(list, "铅酸电池 48V20Ah", R.id.tvAdd);
        tap(list, "铅酸电池 48V20Ah", R.id.tvMinus);
        assertEquals(money(2 * 420), ((TextView) screen.findViewById(R.id.tvCost)).getText().toString());
        assertEquals("1", ((TextView) screen.findViewById(R.id.tvCount)).getText().toString());

        // Settling uses the order id stored under temporaryId, so payment opens for order 7. Part
        // 11 is attached with quantity 2 and the order becomes pending payment.
        click(screen, R.id.tvSubmit);
        Intent pay = waitForStarted();
        assertEquals(OnlinePayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(7, pay.getIntExtra("orderId", 0));
        assertEquals("11×2;", attached(backend.table("orderParts"), 7));
        assertEquals("待支付", backend.find("orders", "id", 7).getString("state"));
    }

    @Test
    public void doneHandsTheChosenPartsBackToTheMall() throws Exception {
        loginAs("13800000001");
        FragmentActivity mall = openMall();
        tap(mall.findViewById(R.id.itemListView), "铅酸电池 48V20Ah", R.id.tvicrAdd);
        click(mall, R.id.edit_search);
        Intent request = waitForStarted();
        SearchAccessoriesActivity screen = start(SearchAccessoriesActivity.class, request);
        // The battery chosen in the mall arrives with the search screen, so its cost starts at
        // 420. One more battery and a lithium battery make 2 × 420 + 980 = 1820.
        assertEquals(money(420), ((TextView) screen.findViewById(R.id.tvCost)).getText().toString());
        ListView list = search(screen, "电池", "铅酸电池");
        tap(list, "铅酸电池 48V20Ah", R.id.tvAdd);
        tap(list, "锂电池 60V24Ah", R.id.tvicrAdd);
        assertEquals(money(2 * 420 + 980), ((TextView) screen.findViewById(R.id.tvCost)).getText().toString());

        click(screen, R.id.tv_right_title);
        // Done sets result code 1. The test delivers that result to the mall by hand, and the mall
        // then shows 2 distinct parts and the same 1820.
        assertEquals(1, shadowOf(screen).getResultCode());
        shadowOf(mall).receiveResult(request, 1, shadowOf(screen).getResultIntent());
        idleFor(50);
        assertEquals("2", ((TextView) mall.findViewById(R.id.tvCount)).getText().toString());
        assertEquals(money(2 * 420 + 980), ((TextView) mall.findViewById(R.id.tvCost)).getText().toString());
    }
}
