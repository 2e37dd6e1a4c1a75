package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.MerchantScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class ComplaintHandingActivityTest extends MerchantScreens {
    @Test
    public void pagesComplaintsAndReopensOnTheFirstPage() throws Exception {
        copies("complaints", "1", 10);
        ComplaintHandingActivity complaints = start(ComplaintHandingActivity.class);
        pageThrough(complaints, R.id.list_complaint, "没有与更多数据....");
        complaints.finish();
        waitForRows(start(ComplaintHandingActivity.class), R.id.list_complaint, 10);
    }

    @Test
    public void repliesFromARow() throws Exception {
        ComplaintHandingActivity complaints = start(ComplaintHandingActivity.class);
        ListView list = complaints.findViewById(R.id.list_complaint);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("已回复", text(list.getChildAt(1), R.id.tv_reply));
        list.getChildAt(0).findViewById(R.id.tv_reply).performClick();
        ((EditText) dialogWith("确定").findViewById(R.id.edit_reply)).setText("已批评教育师傅，向您致歉");
        clickInDialog("确定");
        assertEquals("回复成功", waitForToast());
        waitFor(() -> text(list.getChildAt(0), R.id.tv_reply).equals("已回复"));
        assertEquals("已批评教育师傅，向您致歉", backend.find("complaints", "id", "1").getString("reply"));
    }

    @Test
    public void aReplyToAComplaintGoneToAnotherShopIsRefused() throws Exception {
        ComplaintHandingActivity complaints = start(ComplaintHandingActivity.class);
        ListView list = complaints.findViewById(R.id.list_complaint);
        waitFor(() -> list.getChildCount() == 2);
        backend.find("complaints", "id", "1").put("sellerId", 3);
        list.getChildAt(0).findViewById(R.id.tv_reply).performClick();
        ((EditText) dialogWith("确定").findViewById(R.id.edit_reply)).setText("已批评教育师傅，向您致歉");
        clickInDialog("确定");
        settle();
        // a refused reply is reported neither as saved (回复成功) nor as not saved (回复失败)
        assertNull(latestToast());
        assertEquals("回复", text(list.getChildAt(0), R.id.tv_reply));
        assertFalse(backend.find("complaints", "id", "1").has("reply"));
    }
}
