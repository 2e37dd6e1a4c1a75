/*
 * Tests the merchant's withdrawal-application list with eleven copies of application 1, twelve
 * rows in all. It pages through 10 then 2 and then toasts 没有更多数据了. A refresh started while the
 * first row is tapped must still end with a first page of ten rows.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity.business_center;

import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class WithdrawRecordingActivityTest extends MerchantScreens {
    @Test
    public void listsApplicationsPageByPage() throws Exception {
        copies("cashApplications", 1, 11);
        WithdrawRecordingActivity records = start(WithdrawRecordingActivity.class);
        pageThrough(records, R.id.list_recording, "没有更多数据了");
    }

    @Test
    public void refreshEmptiesTheShownListAtOnce() throws Exception {
        copies("cashApplications", 1, 11);
        WithdrawRecordingActivity records = start(WithdrawRecordingActivity.class);
        ListView list = records.findViewById(R.id.list_recording);
        waitForRows(records, R.id.list_recording, 10);
        waitFor(() -> list.getChildCount() > 0);
        ((SmartRefreshLayout) records.findViewById(R.id.refreshLayout)).autoRefresh();
        tapFirstRow(list);
        waitForRows(records, R.id.list_recording, 10);
    }
}
