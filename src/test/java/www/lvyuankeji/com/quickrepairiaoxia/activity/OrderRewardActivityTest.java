package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.WithdrawalRecordBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static www.lvyuankeji.com.quickrepairiaoxia.activity.PersonViews.clickInDialog;
import static www.lvyuankeji.com.quickrepairiaoxia.activity.PersonViews.text;

public class OrderRewardActivityTest extends AppTest {
    private static View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The text of the latest dialog's row that starts with the name. */
    private static String dialogRow(View root, String name) {
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(name)) {
            return ((TextView) root).getText().toString();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                String found = dialogRow(((ViewGroup) root).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static OrderRewardActivity open() {
        OrderRewardActivity screen = start(OrderRewardActivity.class);
        waitFor(() -> text(screen, R.id.tv_allMoney).length() > 0);
        return screen;
    }

    @Test
    public void withdrawingTheAwaitedMoneyShowsInTheTotals() throws Exception {
        loginAs("13800000001");
        String month = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
        backend.insert("orderRewards", new JSONObject().put("userId", 1).put("name", "本月好评奖励").put("money", 8)
                .put("createTime", month + "-01 10:00:00").put("withdrawalId", 0));
        OrderRewardActivity screen = open();
        assertEquals("70.0", text(screen, R.id.tv_allMoney));
        assertEquals("33.0", text(screen, R.id.tv_dtxMoney));
        assertEquals("8.0", text(screen, R.id.tv_monthMoney));

        click(screen, R.id.ll_dtxMoney);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogRow(dialogView(), "四月接单满5单奖励") != null);
        assertTrue(dialogRow(dialogView(), "订单XX20250402003奖励").endsWith("5.00 元"));
        ShadowDialog.getLatestDialog().dismiss();

        click(screen, R.id.btn_apply_withdrawal);
        waitFor(() -> dialogRow(dialogView(), "6222021202041234567") != null);
        assertEquals("33.00", ((TextView) dialogView().findViewById(R.id.tv_money)).getText().toString());
        clickInDialog("确认");
        waitFor(() -> "0.0".equals(text(screen, R.id.tv_dtxMoney)));
        idleFor(1000); // the apply button's debounce is a static flag that a posted task turns back on
        assertTrue(ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> dialogRow(d.getWindow().getDecorView(), "提现申请已提交") != null));
        JSONArray withdrawals = backend.table("rewardWithdrawals");
        assertEquals("0", withdrawals.getJSONObject(2).getString("flag"));
        assertEquals(33.0, withdrawals.getJSONObject(2).getDouble("money"), 0.001);
        assertEquals("70.0", text(screen, R.id.tv_allMoney));
    }

    @Test
    public void withdrawingIsRefusedWithoutMoneyOrCardAndAnExpiredSessionGoesToLogin() throws Exception {
        loginAs("13800000001");
        backend.table("bankCards").remove(0);
        OrderRewardActivity screen = open();
        click(screen, R.id.btn_apply_withdrawal);
        waitFor(() -> "请绑定银行卡后再进行提现操作。".equals(latestToast()));
        idleFor(1000);
        for (int i = 0; i < backend.table("orderRewards").length(); i++) {
            backend.table("orderRewards").getJSONObject(i).put("withdrawalId", 1);
        }
        OrderRewardActivity again = open();
        assertEquals("0.0", text(again, R.id.tv_dtxMoney));
        click(again, R.id.btn_apply_withdrawal);
        assertEquals("待提现金额过小，无法提现", latestToast());
        idleFor(1000);
        backend.sessions.clear();
        click(again, R.id.ll_dtxMoney);
        waitFor(() -> "登录超时，请重新登录".equals(latestToast()));
        assertEquals(LoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void recordsAreFilteredByMonthAndShowTheirBreakdown() throws Exception {
        loginAs("13800000001");
        OrderRewardActivity screen = open();
        click(screen, R.id.tv_right_title);
        Intent next = waitForStarted();
        assertEquals("none", next.getStringExtra("Time"));
        WithdrawalRecordActivity records = start(WithdrawalRecordActivity.class, next);
        RecyclerView list = records.findViewById(R.id.rv_content);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        click(records, R.id.tv_choose_date);
        PersonViews.pickMonth(2025, 2);
        assertEquals("2025-02", text(records, R.id.tv_choose_date));
        assertEquals(1, list.getAdapter().getItemCount());
        WithdrawalRecordBean record = (WithdrawalRecordBean) ((BaseQuickAdapter) list.getAdapter()).getData().get(0);
        assertEquals("12.00", record.getMoney());

        layout(list);
        list.getChildAt(0).performClick();
        waitFor(() -> dialogRow(dialogView(), "订单XX20250224009奖励") != null);
        assertTrue(dialogRow(dialogView(), "订单XX20250224009奖励").endsWith("12.00 元"));
        ShadowDialog.getLatestDialog().dismiss();

        click(records, R.id.tv_choose_date);
        PersonViews.pickMonth(2024, 1);
        layout(list);
        assertNotNull(dialogRow(list, "本月无数据"));
    }
}
