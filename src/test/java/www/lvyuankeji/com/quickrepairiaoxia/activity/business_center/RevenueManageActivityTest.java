/*
 * Tests the merchant's revenue screen. Its list is filtered by worker, withdrawal status, payment
 * type and date, and returns to its first page when the screen resumes. The withdrawal flow runs
 * from a missing bank card, through binding and withdrawing, to the no-money toast. The last test
 * shows the withdraw and verification dialogs directly and closes them before their answers are
 * handled. It checks that confirming sends one request and that the screen stays open.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity.business_center;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.RevenueManage;
import www.lvyuankeji.com.quickrepairiaoxia.utils.VerificationDilaog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.WithdrawDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class RevenueManageActivityTest extends MerchantScreens {
    @Test
    public void listsRevenueByWorkerStatusPaymentAndTime() {
        RevenueManageActivity revenue = start(RevenueManageActivity.class);
        // The seeded revenue is three rows, with 200.00 waiting for withdrawal out of 400.00 in
        // total.
        waitForRows(revenue, R.id.list_revenue, 3);
        assertEquals("200.00", text(revenue, R.id.tv_pending_withdrawal));
        assertEquals("总营业额:400.00", text(revenue, R.id.tv_inc));
        pick(revenue, R.id.line_chose_worker, "张师傅");
        waitForRows(revenue, R.id.list_revenue, 2);
        pick(revenue, R.id.line_chose_status, "未提现");
        waitForRows(revenue, R.id.list_revenue, 1);
        pick(revenue, R.id.line_chose_pay, "微信支付");
        waitForRows(revenue, R.id.list_revenue, 0);
        // Resetting payment and status keeps the worker filter, so two rows show, not three.
        pick(revenue, R.id.line_chose_pay, "全部");
        pick(revenue, R.id.line_chose_status, "全部");
        waitForRows(revenue, R.id.list_revenue, 2);
        pickDate(revenue, R.id.line_chose_time, 2024, 5, 1);
        assertEquals("2024-05-01", text(revenue, R.id.tv_chose_time));
        waitForRows(revenue, R.id.list_revenue, 1);
    }

    @Test
    public void aReturnAfterLoadMoreListsTheFirstPageAgain() throws Exception {
        // Nine copies of income 1 make twelve rows, or two pages.
        copies("sellerIncome", 1, 9);
        ActivityController<RevenueManageActivity> screen = Robolectric.buildActivity(RevenueManageActivity.class).setup();
        pageThrough(screen.get(), R.id.list_revenue, "没有与更多数据....");
        // After pageThrough reached 12 rows, resuming must show only a first page of 10.
        screen.pause().resume(); // back from the withdrawal record
        waitForRows(screen.get(), R.id.list_revenue, 10);
    }

    @Test
    public void withdrawsAfterBindingACard() throws Exception {
        // Removing the only seeded card makes the withdraw button ask for a card first.
        backend.table("bankCards").remove(0); // the shop's seed card: this shop has none yet
        ActivityController<RevenueManageActivity> screen = Robolectric.buildActivity(RevenueManageActivity.class).setup();
        RevenueManageActivity revenue = screen.get();
        waitForRows(revenue, R.id.list_revenue, 3);
        click(revenue, R.id.tv_withdraw);
        dialogWith("没有绑定银行卡");
        clickInDialog("确定");
        assertEquals("BondBankCardActivity", started());
        BondBankCardActivityTest.bindCard();

        // Resuming after binding reloads the screen, so the next withdraw sees the new card.
        screen.pause().resume();
        waitForRows(revenue, R.id.list_revenue, 3);
        click(revenue, R.id.tv_withdraw);
        View dialog = dialogWith("提现金额:200.00");
        // The bank name fills in after the dialog shows, hence the wait.
        waitFor(() -> text(dialog, R.id.tv_bank).equals("所属行：中国工商银行"));
        dialog.findViewById(R.id.tv_sure).performClick();
        waitFor(() -> text(revenue, R.id.tv_pending_withdrawal).equals("0.00"));
        waitForRows(revenue, R.id.list_revenue, 3);
        settle();
        ListView rows = revenue.findViewById(R.id.list_revenue);
        // After withdrawing, the first row's state is "5" and application 2 holds 200.00. Pending
        // drops to 0.00, so a further withdraw only toasts.
        assertEquals("5", ((RevenueManage.OrderIncomeNumBean) rows.getItemAtPosition(0)).getState());
        assertEquals("200.00", backend.find("cashApplications", "id", 2).getString("applyCash"));
        click(revenue, R.id.tv_withdraw);
        assertEquals("目前暂没有可提现的金额", waitForToast());
        click(revenue, R.id.tv_right_title);
        assertEquals("WithdrawRecordingActivity", started());
    }

    @Test
    public void withdrawalIsSentOnceAndItsDialogsMayCloseBeforeTheirAnswers() throws Exception {
        RevenueManageActivity revenue = start(RevenueManageActivity.class);
        waitForRows(revenue, R.id.list_revenue, 3);
        WithdrawDialog early = WithdrawDialog.newInstance("200.00");
        early.showNow(revenue.getSupportFragmentManager(), "df");
        early.getView().findViewById(R.id.tv_cancal).performClick(); // before the card's answer is handled
        revenue.getSupportFragmentManager().executePendingTransactions();
        settle();

        int[] sent = {0};
        // Replaces the withdrawal request with one that counts calls and answers ok.
        backend.route("addApplyCash.do", r -> {
            sent[0]++;
            return Backend.ok("");
        });
        click(revenue, R.id.tv_withdraw);
        View sure = dialogWith("提现金额:200.00").findViewById(R.id.tv_sure);
        // The second tap happens only if the button is still enabled, and exactly one request may
        // be sent.
        for (int tap = 0; tap < 2; tap++) {
            if (sure.isEnabled()) sure.performClick(); // a tap reaches an enabled button only
        }
        settle();
        assertEquals(1, sent[0]);

        // Cleared sessions make the verification dialog's request expire. The dialog is dismissed
        // first, and the screen must not finish.
        backend.sessions.clear();
        VerificationDilaog code = VerificationDilaog.newInstance("200.00");
        code.showNow(revenue.getSupportFragmentManager(), "code");
        code.dismiss(); // before the seller phone's answer, an expired session, is handled
        revenue.getSupportFragmentManager().executePendingTransactions();
        settle();
        assertFalse(revenue.isFinishing());
    }
}
