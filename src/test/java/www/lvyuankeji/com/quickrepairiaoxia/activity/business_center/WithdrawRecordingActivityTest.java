package www.lvyuankeji.com.quickrepairiaoxia.activity.business_center;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONObject;
import org.junit.Test;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.R;

import static org.junit.Assert.assertEquals;
import static www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.RevenueManageActivityTest.waitForRows;

public class WithdrawRecordingActivityTest extends AppTest {
    @Test
    public void listsApplicationsPageByPage() throws Exception {
        loginAs("13900000002");
        for (int day = 10; day < 21; day++) {
            backend.insert("cashApplications", new JSONObject().put("sellerId", 2).put("applyCash", day + ".00")
                    .put("applyTime", "2024-06-" + day + " 10:00:00").put("operation", "提现").put("state", 0));
        }
        WithdrawRecordingActivity records = start(WithdrawRecordingActivity.class);
        waitForRows(records, R.id.list_recording, 10);
        SmartRefreshLayout pull = records.findViewById(R.id.refreshLayout);
        pull.autoLoadMore();
        waitForRows(records, R.id.list_recording, 12);
        idleFor(2000);
        pull.autoLoadMore();
        assertEquals("没有更多数据了", waitForToast());
        waitForRows(records, R.id.list_recording, 12);
    }
}
