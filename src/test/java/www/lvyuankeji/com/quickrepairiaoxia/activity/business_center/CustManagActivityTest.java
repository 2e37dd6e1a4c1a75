/*
 * Tests the customer list shown after loginAs, and its editor. Rows are read through the
 * ListView's adapter rather than the laid-out children, so the checks do not depend on what has
 * been drawn. The tests cover paging to the end, filtering as text is typed, the intents for the
 * records and editor screens, editor validation with its brand, sex and month dialogs, typing
 * faster than answers come back, and a brand dialog left open while the screen is recreated.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity.business_center;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.CustManage;

import static org.junit.Assert.*;
import static www.lvyuankeji.com.quickrepairiaoxia.activity.PersonViews.*;

public class CustManagActivityTest extends AppTest {
    /**
     * Returns 0 while no adapter is set, so waits can poll before the first load finishes.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static CustManage row(ListView list, int position) {
        return (CustManage) list.getAdapter().getItem(position);
    }

    /** Clicks a view of the list's row, as bound by its adapter. */
    private static Intent tap(ListView list, int position, int id) {
        // Binds a fresh row view with getView(position, null, list) and clicks inside it, so a row
        // works even when it is not laid out; it returns the intent that click started.
        list.getAdapter().getView(position, null, list).findViewById(id).performClick();
        return waitForStarted();
    }

    private static ListView open(CustManagActivity screen, int count) {
        ListView list = screen.findViewById(R.id.list_custorm);
        waitFor(() -> rows(list) == count);
        return list;
    }

    @Test
    public void myCustomersArePagedSearchedAndOpenTheirScreens() throws Exception {
        loginAs("13800000001");
        // Ids 3 to 12 add ten clones to the two seeded customers, which makes 12 in all: a first
        // page of 10, then 2 more.
        for (int i = 3; i <= 12; i++) {
            // The clone goes through a toString round trip, so each copy is a separate JSONObject
            // and does not alias customer 1's row.
            backend.insert("customers", new JSONObject(backend.find("customers", "id", 1).toString()).put("id", i).put("name", "客户" + i));
        }
        CustManagActivity screen = start(CustManagActivity.class);
        ListView list = open(screen, 10);
        SmartRefreshLayout refresh = screen.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        waitFor(() -> rows(list) == 12);
        // Lets the first load-more finish before the second one, which then finds no more rows and
        // shows the end toast.
        idleFor(2000);
        refresh.autoLoadMore();
        assertEquals("没有与更多数据....", waitForToast());

        ((EditText) screen.findViewById(R.id.edit_search)).setText("王");
        // Setting the text with no button press is expected to filter the list.
        waitFor(() -> rows(list) == 1);
        assertEquals("王先生", row(list, 0).getName());
        Intent records = tap(list, 0, R.id.image_ic_avauter);
        assertEquals(MaintenanceRecordsActivity.class.getName(), records.getComponent().getClassName());
        // The records intent carries the customer id as an int.
        assertEquals(1, records.getIntExtra("customerId", 0));
        Intent edit = tap(list, 0, R.id.line_change);
        assertEquals("48V20Ah", edit.getStringExtra("batteryModel"));
        ((EditText) screen.findViewById(R.id.edit_search)).setText("赵");
        // A term with no match hides the rows and shows the no_data view.
        waitFor(() -> screen.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        ((EditText) screen.findViewById(R.id.edit_search)).setText("");
        // Clearing the term restores the first page of 10 and makes the list visible again.
        waitFor(() -> rows(list) == 10 && list.getVisibility() == View.VISIBLE);
    }

    @Test
    public void anEditedCustomerIsSavedAndListed() throws Exception {
        loginAs("13800000001");
        // Built through a controller so a pause and resume can trigger the reload below.
        ActivityController<CustManagActivity> controller = Robolectric.buildActivity(CustManagActivity.class).setup();
        ListView list = open(controller.get(), 2);
        ChangeCustormActivity edit = start(ChangeCustormActivity.class, tap(list, 0, R.id.line_change));
        ((EditText) edit.findViewById(R.id.edit_name)).setText("");
        click(edit, R.id.tv_sure);
        // Checked right away with latestToast, because the empty-name check runs synchronously on
        // the click.
        assertEquals("姓名不能为空", latestToast());
        ((EditText) edit.findViewById(R.id.edit_name)).setText("李秀英");
        click(edit, R.id.edit_vehicleBrand);
        GridView brands = find(dialog(), GridView.class, null);
        // Picks the brand at grid position 2 by binding that cell and sending it as the item
        // click.
        brands.performItemClick(brands.getAdapter().getView(2, null, brands), 2, 2);
        click(edit, R.id.tv_sex_man);
        // Value 1 on the sex picker is expected to come out as "女" in the saved row.
        find(dialog(), NumberPicker.class, null).setValue(1);
        clickInDialog("确定");
        click(edit, R.id.tv_buytime);
        pickMonth(2024, 6);
        ((EditText) edit.findViewById(R.id.edit_v)).setText("60");
        ((EditText) edit.findViewById(R.id.edit_a)).setText("5");
        // From the inputs 60 and 5 the saved battery model is 60V05Ah, with the amps padded to two
        // digits; the month picked is also zero-padded in buyTime.
        click(edit, R.id.tv_sure);
        waitFor(() -> "修改成功".equals(latestToast()));
        assertTrue(edit.isFinishing());

        controller.pause().resume();
        // The resume reload must show the edited customer first, with the list still at two rows.
        waitFor(() -> rows(list) == 2 && "李秀英".equals(row(list, 0).getName()));
        CustManage saved = row(list, 0);
        assertEquals("女 爱玛 60V05Ah 2024-06", saved.getSex() + " " + saved.getVehicleBrand() + " "
                + saved.getBatteryModel() + " " + saved.getBuyTime());
    }

    @Test
    public void typingQuicklyListsOnlyTheLastTermsCustomers() throws Exception {
        loginAs("13800000001");
        CustManagActivity screen = start(CustManagActivity.class);
        ListView list = open(screen, 2);
        waitFor(() -> list.getChildCount() > 0);
        EditText search = screen.findViewById(R.id.edit_search);
        synchronized (backend) { // the stand-in answers one request at a time: no keystroke's answer comes before the next keystroke
            search.setText("王");
            // The first row is tapped between the two terms, while the first term's answer is
            // still held back.
            MerchantScreens.tapFirstRow(list);
            search.setText("王先");
        }
        // Once everything settles, only the last term's result may show; an answer for the earlier
        // term that arrives late must not replace it.
        settle();
        assertEquals(1, rows(list));
        assertEquals("王先生", row(list, 0).getName());
    }

    @Test
    public void brandPickerOpenWhenTheScreenTurnsLeavesTheBrandToPick() throws Exception {
        loginAs("13800000001");
        Intent intent = tap(open(start(CustManagActivity.class), 2), 0, R.id.line_change);
        ActivityController<ChangeCustormActivity> edit = Robolectric.buildActivity(ChangeCustormActivity.class, intent).setup();
        click(edit.get(), R.id.edit_vehicleBrand);
        // The screen is recreated while the brand dialog is showing.
        edit.recreate();
        idleFor(0);
        // Any brand grid still showing after the recreate gets tapped; that must not throw, and
        // the brand is then picked again on the new instance.
        for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            GridView brands = find(shown.getWindow().getDecorView(), GridView.class, null);
            if (shown.isShowing() && brands != null) brands.performItemClick(brands.getChildAt(2), 2, 2); // a brand tapped in what shows
        }
        click(edit.get(), R.id.edit_vehicleBrand);
        GridView brands = find(dialog(), GridView.class, null);
        brands.performItemClick(brands.getAdapter().getView(2, null, brands), 2, 2);
        // The new instance shows the brand at position 2 after the fresh pick.
        assertEquals("爱玛", text(edit.get(), R.id.edit_vehicleBrand));
    }
}
