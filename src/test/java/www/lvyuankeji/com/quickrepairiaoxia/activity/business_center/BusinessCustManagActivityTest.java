/*
 * Exercises the merchant customer list: keyword search, paging by load-more, the row buttons that
 * open records and the editor, reloading on resume after an edit, and searches or refreshes fired
 * while older rows are still shown. search types a term, presses the search button and waits until
 * the list holds the expected number of rows. The seed gives three customers, which the counts
 * below depend on.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity.business_center;

import android.content.Intent;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.CustManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BusinessCustManagActivityTest extends MerchantScreens {
    /**
     * Waits for an exact row count, so a test fails as soon as the filtering returns more or fewer
     * rows than expected.
     */
    private static void search(BusinessCustManagActivity customers, String term, int rows) {
        type(customers, R.id.edit_search, term);
        click(customers, R.id.tv_search);
        waitForRows(customers, R.id.list_custorm, rows);
    }

    @Test
    public void searchesCustomersAndClearsTheSearch() {
        BusinessCustManagActivity customers = start(BusinessCustManagActivity.class);
        waitForRows(customers, R.id.list_custorm, 3);
        // With the three seeded customers, this term matches two rows, a phone number matches one,
        // an empty term restores all three, and the last term matches none.
        search(customers, "王", 2);
        search(customers, "13700000012", 1);
        search(customers, "", 3);
        search(customers, "张", 0);
    }

    @Test
    public void pagesAndOpensARowsRecordsAndEditor() throws Exception {
        // Copies of customer 103 push the list past its first page, so paging has more than one
        // load.
        copies("sellerCustomers", 103, 9);
        // Built through a controller so the screen can be paused and resumed later.
        ActivityController<BusinessCustManagActivity> screen = Robolectric.buildActivity(BusinessCustManagActivity.class).setup();
        BusinessCustManagActivity customers = screen.get();
        // Loads more until the end-of-data toast with this text appears.
        pageThrough(customers, R.id.list_custorm, "没有与更多数据....");

        ListView list = customers.findViewById(R.id.list_custorm);
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.image_ic_avauter).performClick();
        Intent records = waitForStarted();
        assertEquals(MaintenanceRecordsActivity.class.getName(), records.getComponent().getClassName());
        // The records screen gets the customer id as an int extra, while the editor below gets it
        // as a String; the two screens read different types.
        assertEquals(101, records.getIntExtra("customerId", 0));
        list.getChildAt(0).findViewById(R.id.line_change).performClick();
        Intent edit = waitForStarted();
        assertEquals(ChangeCustormActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("101", edit.getStringExtra("id"));
        assertEquals("48V20Ah", edit.getStringExtra("batteryModel"));

        // After resume the list is reloaded back to its first page of 10 rows instead of keeping
        // every row paged in so far.
        screen.pause().resume();
        waitForRows(customers, R.id.list_custorm, 10);
    }

    @Test
    public void anEditedCustomerIsSavedAndListed() {
        ActivityController<BusinessCustManagActivity> screen = Robolectric.buildActivity(BusinessCustManagActivity.class).setup();
        BusinessCustManagActivity customers = screen.get();
        ListView list = customers.findViewById(R.id.list_custorm);
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.line_change).performClick();
        // Starts the editor with the exact intent the row button fired.
        ChangeCustormActivity edit = start(ChangeCustormActivity.class, waitForStarted());
        type(edit, R.id.edit_name, "王大明");
        click(edit, R.id.tv_sure);
        assertEquals("修改成功", waitForToast());
        assertTrue(edit.isFinishing());

        screen.pause().resume();
        // The resume reload keeps three rows, and the edited name appears on the first.
        waitFor(() -> list.getCount() == 3 && "王大明".equals(((CustManage) list.getItemAtPosition(0)).getName()));
    }

    @Test
    public void aSearchOrRefreshEmptiesTheShownListAtOnce() {
        BusinessCustManagActivity customers = start(BusinessCustManagActivity.class);
        ListView list = customers.findViewById(R.id.list_custorm);
        waitFor(() -> list.getChildCount() > 0);
        type(customers, R.id.edit_search, "王");
        customers.findViewById(R.id.tv_search).performClick();
        // The first row is tapped right after the search is fired, before its answer arrives; the
        // count must still settle at the two matches.
        tapFirstRow(list);
        waitForRows(customers, R.id.list_custorm, 2);
        waitFor(() -> list.getChildCount() > 0);
        ((SmartRefreshLayout) customers.findViewById(R.id.refreshLayout)).autoRefresh();
        tapFirstRow(list);
        waitForRows(customers, R.id.list_custorm, 2);
    }
}
