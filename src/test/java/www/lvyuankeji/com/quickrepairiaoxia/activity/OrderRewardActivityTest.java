package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.R;

import static org.junit.Assert.*;
import static www.lvyuankeji.com.quickrepairiaoxia.activity.PersonViews.*;

/**
 * Covers the reward totals, the withdrawal dialog and its refusals, and the withdrawal records
 * filtered by month.
 */
public class OrderRewardActivityTest extends AppTest {
    /**
     * Finds a text view in the latest dialog whose text starts with the prefix. It returns null
     * when none is found, so waitFor can poll it.
     */
    private static String row(String prefix) {
        TextView row = find(dialog(), TextView.class, prefix);
        return row == null ? null : row.getText().toString();
    }

    private static OrderRewardActivity open() {
        OrderRewardActivity screen = start(OrderRewardActivity.class);
        // The total is empty until the summary answers.
        waitFor(() -> text(screen, R.id.tv_allMoney).length() > 0);
        return screen;
    }

    @Test
    public void withdrawingTheAwaitedMoneyShowsInTheTotals() throws Exception {
        loginAs("13900000002");
        // The reward is dated now so it counts in this month's total. The totals read all,
        // awaiting and month: 70.0, 33.0 and 8.0.
        backend.insert("orderRewards", new JSONObject().put("userId", 2).put("name", "本月好评奖励").put("money", 8)
                .put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).put("withdrawalId", 0));
        OrderRewardActivity screen = open();
        assertEquals("70.0 33.0 8.0", text(screen, R.id.tv_allMoney) + " " + text(screen, R.id.tv_dtxMoney)
                + " " + text(screen, R.id.tv_monthMoney));
        click(screen, R.id.ll_dtxMoney);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && row("四月接单满5单奖励") != null);
        assertTrue(row("订单XX20250402003奖励").endsWith("5.00 元"));
        ShadowDialog.getLatestDialog().dismiss();

        click(screen, R.id.btn_apply_withdrawal);
        waitFor(() -> row("6222021202041234567") != null);
        assertEquals("33.00", ((TextView) dialog().findViewById(R.id.tv_money)).getText().toString());
        clickInDialog("确认");
        waitFor(() -> "0.0".equals(text(screen, R.id.tv_dtxMoney)));
        idleFor(1000); // the apply button's debounce is a static flag that a posted task turns back on
        assertTrue(ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> find(d.getWindow().getDecorView(), TextView.class, "提现申请已提交") != null));
        // The table already holds two withdrawals, so the new request is at index 2.
        JSONObject withdrawal = backend.table("rewardWithdrawals").getJSONObject(2);
        // The request takes flag 0 and the whole awaited 33.0.
        assertEquals("0 33.0", withdrawal.getString("flag") + " " + withdrawal.getDouble("money"));
    }

    @Test
    public void withdrawingIsRefusedWithoutCardOrMoneyAndAnExpiredSessionGoesToLogin() throws Exception {
        loginAs("13900000002");
        // Without a bank card, the withdrawal is refused before the dialog opens.
        backend.table("bankCards").remove(0);
        click(open(), R.id.btn_apply_withdrawal);
        waitFor(() -> "请绑定银行卡后再进行提现操作。".equals(latestToast()));
        // Waits out the apply button's debounce so the next click is handled.
        idleFor(1000);
        // Marking every reward as withdrawn drops the awaited amount to zero, so the next request
        // is refused as too small.
        for (int i = 0; i < backend.table("orderRewards").length(); i++) {
            backend.table("orderRewards").getJSONObject(i).put("withdrawalId", 1);
        }
        OrderRewardActivity screen = open();
        click(screen, R.id.btn_apply_withdrawal);
        assertEquals("待提现金额过小，无法提现", latestToast());
        idleFor(1000);
        backend.sessions.clear();
        click(screen, R.id.ll_dtxMoney);
        waitFor(() -> "登录超时，请重新登录".equals(latestToast()));
        assertTrue(waitForStarted().getComponent().getClassName().endsWith("LoginActivity"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRefusedWithdrawalIsTold() throws Exception {
        loginAs("13900000002");
        OrderRewardActivity screen = open();
        click(screen, R.id.btn_apply_withdrawal);
        waitFor(() -> row("6222021202041234567") != null);
        backend.insert("orderRewards", new JSONObject().put("userId", 2).put("name", "本月好评奖励").put("money", 8)
                .put("withdrawalId", 0)); // meanwhile the amount awaited grew: the server refuses the shown one
        clickInDialog("确认");
        assertEquals("网络连接错误", waitForToast());
        // The refused request adds no row; the two existing ones remain.
        assertEquals(2, backend.table("rewardWithdrawals").length());
    }

    @Test
    public void recordsAreFilteredByMonthAndShowTheirBreakdown() throws Exception {
        loginAs("13900000002");
        click(open(), R.id.tv_right_title);
        Intent next = waitForStarted();
        // "none" means no month filter, so both records are listed.
        assertEquals("none", next.getStringExtra("Time"));
        WithdrawalRecordActivity records = start(WithdrawalRecordActivity.class, next);
        RecyclerView list = records.findViewById(R.id.rv_content);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        click(records, R.id.tv_choose_date);
        // The month is 1-based here: (2025, 2) shows as "2025-02".
        pickMonth(2025, 2);
        assertEquals("2025-02", text(records, R.id.tv_choose_date));
        layout(list);
        assertEquals(1, list.getChildCount());
        assertNotNull(find(list, TextView.class, "￥12.00"));
        list.getChildAt(0).performClick();
        waitFor(() -> row("订单XX20250224009奖励") != null);
        assertTrue(row("订单XX20250224009奖励").endsWith("12.00 元"));
        ShadowDialog.getLatestDialog().dismiss();
        click(records, R.id.tv_choose_date);
        pickMonth(2024, 1);
        layout(list);
        assertNotNull(find(list, TextView.class, "本月无数据"));
    }

    /**
     * The RecyclerView creates its children only after measure and layout, so the test gives it a
     * fixed 1080 x 1920 size.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
