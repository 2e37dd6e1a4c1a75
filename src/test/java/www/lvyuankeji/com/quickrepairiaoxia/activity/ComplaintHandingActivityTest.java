package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONObject;
import org.junit.Test;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.R;

import static org.junit.Assert.assertEquals;
import static www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.MerchantUi.clickInDialog;
import static www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.MerchantUi.dialogWith;
import static www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.RevenueManageActivityTest.waitForRows;

public class ComplaintHandingActivityTest extends AppTest {
    @Test
    public void pagesComplaintsAndReopensOnTheFirstPage() throws Exception {
        loginAs("13900000002");
        for (int i = 0; i < 10; i++) {
            backend.insert("complaints", new JSONObject().put("sellerId", 2).put("sellerName", "小侠维修店")
                    .put("orderId", "60" + i).put("orderNo", "XX2024060" + i).put("customerId", "101")
                    .put("customerName", "王小明").put("customerPhoneNumber", "13700000011").put("repairName", "张师傅")
                    .put("repairPhoneNumber", "13800000001").put("belongs", "小侠维修店").put("content", "等待时间太长")
                    .put("complaintTime", "2024-06-0" + i + " 10:00").put("state", "0").put("url", ""));
        }
        ComplaintHandingActivity complaints = start(ComplaintHandingActivity.class);
        waitForRows(complaints, R.id.list_complaint, 10);
        SmartRefreshLayout pull = complaints.findViewById(R.id.refreshLayout);
        pull.autoLoadMore();
        waitForRows(complaints, R.id.list_complaint, 12);
        idleFor(2000);
        pull.autoLoadMore();
        assertEquals("没有与更多数据....", waitForToast());
        waitForRows(complaints, R.id.list_complaint, 12);
        complaints.finish();

        waitForRows(start(ComplaintHandingActivity.class), R.id.list_complaint, 10);
    }

    @Test
    public void repliesFromARow() throws Exception {
        loginAs("13900000002");
        ComplaintHandingActivity complaints = start(ComplaintHandingActivity.class);
        waitForRows(complaints, R.id.list_complaint, 2);
        ListView list = complaints.findViewById(R.id.list_complaint);
        waitFor(() -> list.getChildCount() == 2);
        TextView reply = list.getChildAt(0).findViewById(R.id.tv_reply);
        assertEquals("回复", reply.getText().toString());
        assertEquals("已回复", ((TextView) list.getChildAt(1).findViewById(R.id.tv_reply)).getText().toString());
        reply.performClick();
        ((EditText) dialogWith("确定").findViewById(R.id.edit_reply)).setText("已批评教育师傅，向您致歉");
        clickInDialog("确定");
        assertEquals("回复成功", waitForToast());
        waitFor(() -> ((TextView) list.getChildAt(0).findViewById(R.id.tv_reply)).getText().toString().equals("已回复"));
        assertEquals("1", backend.find("complaints", "id", "1").getString("state"));
        assertEquals("已批评教育师傅，向您致歉", backend.find("complaints", "id", "1").getString("reply"));
    }
}
