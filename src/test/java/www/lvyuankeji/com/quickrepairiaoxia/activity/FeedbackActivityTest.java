/*
 * Covers sending feedback and paging through its records. A sent text must show up first in
 * FeedbackRecordActivity, which loads ten rows per page with load-more until the end-of-data
 * toast. Other tests cover the 200-character cap with its remaining-count label, a blank text that
 * is never sent, the empty view for a user with no records, and an expired refresh that sends the
 * user to login and finishes the screen.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONObject;
import org.junit.Test;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.HistoryFeedbackRecord;

import static org.junit.Assert.*;
import static www.lvyuankeji.com.quickrepairiaoxia.activity.PersonViews.text;

public class FeedbackActivityTest extends AppTest {
    @Test
    public void sentFeedbackIsListedInTheRecordsPageByPage() throws Exception {
        loginAs("13800000001");
        // Ten old rows, plus the two the backend already holds and the one sent below, make
        // thirteen: a page of ten, then three.
        for (int i = 1; i <= 10; i++) {
            backend.insert("feedbacks", new JSONObject().put("userId", 1).put("role", "维修员").put("content", "旧反馈" + i)
                    .put("feedbackTime", "2025-01-01 08:00:00").put("reply", "").put("replyTime", "").put("state", 0));
        }
        FeedbackActivity feedback = start(FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.edit_reply)).setText("派单页面希望显示客户的距离");
        // The 13-character text leaves 200 - 13 = 187 characters.
        assertEquals("187/200", text(feedback, R.id.tv_num));
        click(feedback, R.id.tv_sure);
        assertEquals("提交成功", waitForToast());
        click(feedback, R.id.tv_look_feedback);
        assertTrue(waitForStarted().getComponent().getClassName().endsWith("FeedbackRecordActivity"));
        FeedbackRecordActivity records = start(FeedbackRecordActivity.class);
        ListView list = records.findViewById(R.id.list_feedback_recode);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        // The newest feedback is listed first.
        assertEquals("派单页面希望显示客户的距离", ((HistoryFeedbackRecord) list.getAdapter().getItem(0)).getContent());
        SmartRefreshLayout refresh = records.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        waitFor(() -> list.getAdapter().getCount() == 13);
        idleFor(2000);
        refresh.autoLoadMore();
        // A third pull finds no more rows and only toasts the end of data.
        waitFor(() -> "没有与更多数据....".equals(latestToast()));
    }

    @Test
    public void textIsHeldTo200AndBlankIsNotSent() throws Exception {
        loginAs("13800000001");
        FeedbackActivity feedback = start(FeedbackActivity.class);
        EditText reply = feedback.findViewById(R.id.edit_reply);
        // Builds exactly 200 copies of one character, filling the field to its cap.
        reply.setText(new String(new char[200]).replace('\0', '好'));
        reply.setSelection(200);
        reply.getText().insert(reply.getSelectionStart(), "多");
        // The extra character is dropped: the length stays 200 and the counter reads 0/200.
        assertEquals("200 0/200", reply.length() + " " + text(feedback, R.id.tv_num));
        reply.setText("   ");
        click(feedback, R.id.tv_sure);
        idleFor(500);
        // Only the two seeded rows remain, so the blank text was not sent.
        assertEquals(2, backend.table("feedbacks").length());
    }

    @Test
    public void recordsShowNoDataWhenEmptyAndLoginWhenExpired() throws Exception {
        loginAs("13900000002");
        FeedbackRecordActivity records = start(FeedbackRecordActivity.class);
        // Account 13900000002 has no feedback, so the empty view is shown.
        waitFor(() -> records.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        backend.sessions.clear();
        ((SmartRefreshLayout) records.findViewById(R.id.refreshLayout)).autoRefresh();
        assertEquals("登录超时，请重新登录", waitForToast());
        assertTrue(waitForStarted().getComponent().getClassName().endsWith("LoginActivity"));
        assertTrue(records.isFinishing());
    }
}
