/*
 * Exercises the merchant's complaint list with MerchantScreens helpers. The tests cover paging by
 * ten with load-more, a load-more that fails while the backend is stopped, and recovery once it
 * restarts on an address written to the quickrepair.backend system property. Other tests cover a
 * refresh after an empty first page, an expired session sending the user to login, and replying
 * from a row through a dialog. The backend's complaint rows are changed directly between steps to
 * force each case.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.MerchantScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class ComplaintHandingActivityTest extends MerchantScreens {
    @Test
    public void pagesComplaintsAndReopensOnTheFirstPage() throws Exception {
        // The two base complaints plus ten copies give twelve rows, that is a first page of ten
        // and a second page of two.
        copies("complaints", "1", 10);
        ComplaintHandingActivity complaints = start(ComplaintHandingActivity.class);
        // Loads pages until the end-of-data toast appears.
        pageThrough(complaints, R.id.list_complaint, "没有与更多数据....");
        complaints.finish();
        // A reopened screen must start again from the first page, showing ten rows, not all
        // twelve.
        waitForRows(start(ComplaintHandingActivity.class), R.id.list_complaint, 10);
    }

    @Test
    public void aFailedLoadMoreIsAskedForAgainAndAReopenedEmptyListShowsTheEmptyView() throws Exception {
        copies("complaints", "1", 10);
        ComplaintHandingActivity complaints = start(ComplaintHandingActivity.class);
        waitForRows(complaints, R.id.list_complaint, 10);
        SmartRefreshLayout pull = complaints.findViewById(R.id.refreshLayout);
        backend.stop(); // the network is lost during a load-more, and comes back
        pull.autoLoadMore();
        assertEquals("请求失败，请稍后....", waitForToast());
        // The restarted backend's address is put in the property before the next pull, so the
        // retry reaches it.
        System.setProperty("quickrepair.backend", backend.start(0));
        idleFor(2000);
        pull.autoLoadMore();
        // Twelve rows prove the failed second page was asked for again rather than skipped.
        waitForRows(complaints, R.id.list_complaint, 12);
        idleFor(2000);
        backend.stop(); // lost again: the screen is left after a failed load-more
        pull.autoLoadMore();
        // Lets the failed request finish before the backend comes back and the screen is closed.
        settle();
        System.setProperty("quickrepair.backend", backend.start(0));
        complaints.finish();
        // With the table now empty, the reopened screen must show zero rows, even though the last
        // load-more before it failed.
        backend.db.put("complaints", new JSONArray());
        waitForRows(start(ComplaintHandingActivity.class), R.id.list_complaint, 0);
    }

    @Test
    public void aRefreshAfterAnEmptyFirstPageShowsTheRowsAndAnExpiredOneGoesToLogin() throws Exception {
        // Keeps the full table so it can be restored once the empty first page has been shown.
        JSONArray all = backend.table("complaints");
        backend.db.put("complaints", new JSONArray());
        ComplaintHandingActivity complaints = start(ComplaintHandingActivity.class);
        waitForRows(complaints, R.id.list_complaint, 0);
        backend.db.put("complaints", all);
        SmartRefreshLayout pull = complaints.findViewById(R.id.refreshLayout);
        pull.autoRefresh();
        // Both restored rows appear, and the list itself must be visible again.
        waitForRows(complaints, R.id.list_complaint, 2);
        assertEquals(View.VISIBLE, complaints.findViewById(R.id.list_complaint).getVisibility());
        idleFor(2000);
        // Dropping all sessions makes the next refresh come back as expired.
        backend.sessions.clear();
        pull.autoRefresh();
        assertEquals("登录超时，请重新登录", waitForToast());
        assertEquals("LoginActivity", started());
        // The loading dialog must not stay open after the redirect to login.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void repliesFromARow() throws Exception {
        ComplaintHandingActivity complaints = start(ComplaintHandingActivity.class);
        ListView list = complaints.findViewById(R.id.list_complaint);
        waitFor(() -> list.getChildCount() == 2);
        // Row 1 has already been answered, so only row 0 offers a reply.
        assertEquals("已回复", text(list.getChildAt(1), R.id.tv_reply));
        list.getChildAt(0).findViewById(R.id.tv_reply).performClick();
        ((EditText) dialogWith("确定").findViewById(R.id.edit_reply)).setText("已批评教育师傅，向您致歉");
        clickInDialog("确定");
        assertEquals("回复成功", waitForToast());
        waitFor(() -> text(list.getChildAt(0), R.id.tv_reply).equals("已回复"));
        // The reply text is stored on complaint "1", the row shown first.
        assertEquals("已批评教育师傅，向您致歉", backend.find("complaints", "id", "1").getString("reply"));
    }

    @Test
    public void aReplyToAComplaintGoneToAnotherShopIsRefused() throws Exception {
        ComplaintHandingActivity complaints = start(ComplaintHandingActivity.class);
        ListView list = complaints.findViewById(R.id.list_complaint);
        waitFor(() -> list.getChildCount() == 2);
        // Assigning the complaint to seller 3 makes it belong to another shop after the list was
        // shown.
        backend.find("complaints", "id", "1").put("sellerId", 3);
        list.getChildAt(0).findViewById(R.id.tv_reply).performClick();
        ((EditText) dialogWith("确定").findViewById(R.id.edit_reply)).setText("已批评教育师傅，向您致歉");
        clickInDialog("确定");
        settle();
        // a refused reply is reported neither as saved (回复成功) nor as not saved (回复失败)
        assertNull(latestToast());
        // The row keeps its 回复 label, and no reply is saved on the backend row.
        assertEquals("回复", text(list.getChildAt(0), R.id.tv_reply));
        assertFalse(backend.find("complaints", "id", "1").has("reply"));
    }
}
