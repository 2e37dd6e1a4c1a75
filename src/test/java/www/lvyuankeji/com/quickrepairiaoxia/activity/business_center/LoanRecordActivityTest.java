/*
 * Drives the merchant's loan screens through the MerchantScreens helpers. The loan screen's
 * buttons start the record list and the payment screen. The record list is filtered by order
 * status, sign status and date, and the expected row count is checked after each change. A second
 * test adds copies so there are twelve rows, then checks that each filter change and each pull
 * reloads a first page of ten rows, even while a row is tapped.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity.business_center;

import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import www.lvyuankeji.com.quickrepairiaoxia.R;

import static org.junit.Assert.assertEquals;

public class LoanRecordActivityTest extends MerchantScreens {
    @Test
    public void loanScreenOpensPaymentAndRecordsFilteredByStatusSignAndTime() {
        LoanActicity loan = start(LoanActicity.class);
        // started() trims the started intent's class name to its simple name, so the check does
        // not depend on the package.
        click(loan, R.id.tv_loan_record);
        assertEquals("LoanRecordActivity", started());
        click(loan, R.id.tv_sure);
        // The payment screen is started with the very intent the loan screen sent, so its title
        // shows how that intent sets it up.
        assertEquals("支付货款", text(start(PaymentActivity.class, waitForStarted()), R.id.txt_main_title));
        LoanRecordActivity records = start(LoanRecordActivity.class);
        // With no filter, all three seeded records show.
        waitForRows(records, R.id.list_loan, 3);
        pick(records, R.id.line_order_status, "支付成功");
        waitForRows(records, R.id.list_loan, 2);
        pick(records, R.id.line_sign_status, "已上账");
        waitForRows(records, R.id.list_loan, 1);
        // The sign filter is still 已上账, so 未支付 combined with it matches nothing; a count of 0
        // makes waitForRows wait for the empty view instead.
        pick(records, R.id.line_order_status, "未支付");
        waitForRows(records, R.id.list_loan, 0);
        // Both filters are reset to 全部, and all three rows must come back.
        pick(records, R.id.line_order_status, "全部");
        pick(records, R.id.line_sign_status, "全部");
        waitForRows(records, R.id.list_loan, 3);
        // The month is 1-based here; pickDate subtracts one for DatePicker, so 5 shows as "-05-".
        pickDate(records, R.id.line_time, 2024, 5, 10);
        assertEquals("2024-05-10", text(records, R.id.tv_chose_time));
        waitForRows(records, R.id.list_loan, 2);
    }

    @Test
    public void filtersAndRefreshReloadFromPage1AndEmptyTheListAtOnce() throws Exception {
        // Nine copies of record 1, with ids 900 to 908, make twelve rows, so pageThrough sees
        // pages of 10 and 2.
        copies("loans", 1, 9);
        LoanRecordActivity records = start(LoanRecordActivity.class);
        ListView list = records.findViewById(R.id.list_loan);
        SmartRefreshLayout pull = records.findViewById(R.id.refreshLayout);
        pageThrough(records, R.id.list_loan, "没有与更多数据....");
        pick(records, R.id.line_order_status, "支付成功");
        // The tap lands during the reload, and the list must end with 10 rows rather than the 12
        // already paged in. This shows the old pages were dropped.
        tapFirstRow(list);
        waitForRows(records, R.id.list_loan, 10);
        idleFor(2000);
        pull.autoLoadMore();
        waitForRows(records, R.id.list_loan, 11);
        pick(records, R.id.line_sign_status, "已上账");
        tapFirstRow(list);
        // With 已上账 added, exactly ten rows match, so the next load-more finds nothing and shows
        // the no-more toast.
        waitForRows(records, R.id.list_loan, 10);
        idleFor(2000);
        pull.autoLoadMore();
        assertEquals("没有与更多数据....", waitForToast());
        pickDate(records, R.id.line_time, 2024, 5, 1);
        tapFirstRow(list);
        waitForRows(records, R.id.list_loan, 10);
        idleFor(2000);
        pull.autoRefresh();
        tapFirstRow(list);
        waitForRows(records, R.id.list_loan, 10);
    }

    @Test
    public void aCreditedRecordShowsWhenItWasCredited() {
        LoanRecordActivity records = start(LoanRecordActivity.class);
        waitForRows(records, R.id.list_loan, 3);
        ListView list = records.findViewById(R.id.list_loan);
        int credited = 0;
        for (int i = 0; i < list.getCount(); i++) {
            // Passing a null convertView makes the adapter build every row, including rows not
            // laid out on screen.
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (!text(row, R.id.tv_sign).equals("已上账")) continue;
            assertEquals("2024-05-02 09:00:00", text(row, R.id.tv_sign_time));
            credited++;
        }
        // Of the three records, exactly one is credited, and only that row's sign time is checked.
        assertEquals(1, credited);
    }
}
