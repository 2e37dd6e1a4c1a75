package www.lvyuankeji.com.quickrepairiaoxia.activity.business_center;

import org.junit.Test;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class WithdrawRecordingActivityTest extends MerchantScreens {
    @Test
    public void listsApplicationsPageByPage() throws Exception {
        copies("cashApplications", 1, 11);
        WithdrawRecordingActivity records = start(WithdrawRecordingActivity.class);
        pageThrough(records, R.id.list_recording, "没有更多数据了");
    }
}
