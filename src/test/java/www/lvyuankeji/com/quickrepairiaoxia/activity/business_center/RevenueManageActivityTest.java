package www.lvyuankeji.com.quickrepairiaoxia.activity.business_center;

import android.app.Activity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.Dic;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.RevenueManage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.MerchantUi.clickInDialog;
import static www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.MerchantUi.dialogWith;
import static www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.MerchantUi.find;
import static www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.MerchantUi.text;
import static www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.MerchantUi.type;

public class RevenueManageActivityTest extends AppTest {
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Opens a filter's drop-down and picks the entry by its name. */
    public static void pick(Activity screen, int filter, String name) {
        click(screen, filter);
        ListView entries = find(popup(), ListView.class);
        for (int i = 0; i < entries.getCount(); i++) {
            if (((Dic) entries.getItemAtPosition(i)).getName().trim().equals(name)) {
                entries.performItemClick(entries.getAdapter().getView(i, null, entries), i, i);
                return;
            }
        }
        throw new AssertionError("no entry " + name);
    }

    public static void pickDate(Activity screen, int filter, int year, int month, int day) {
        click(screen, filter);
        find(popup(), DatePicker.class).updateDate(year, month - 1, day);
    }

    /** Waits for the list to show the rows (0: the empty view). */
    public static void waitForRows(Activity screen, int list, int rows) {
        ListView listView = screen.findViewById(list);
        View empty = screen.findViewById(R.id.no_data);
        waitFor(() -> rows == 0 ? empty.getVisibility() == View.VISIBLE : empty.getVisibility() == View.GONE
                && listView.getAdapter() != null && listView.getAdapter().getCount() == rows);
    }

    @Test
    public void listsRevenueByWorkerStatusPaymentAndTime() throws Exception {
        loginAs("13900000002");
        RevenueManageActivity revenue = start(RevenueManageActivity.class);
        waitForRows(revenue, R.id.list_revenue, 3);
        assertEquals("200.00", text(revenue, R.id.tv_pending_withdrawal));
        assertEquals("总营业额:400.00", text(revenue, R.id.tv_inc));
        pick(revenue, R.id.line_chose_worker, "张师傅");
        waitForRows(revenue, R.id.list_revenue, 2);
        pick(revenue, R.id.line_chose_status, "未提现");
        waitForRows(revenue, R.id.list_revenue, 1);
        pick(revenue, R.id.line_chose_pay, "微信支付");
        waitForRows(revenue, R.id.list_revenue, 0);
        pick(revenue, R.id.line_chose_pay, "全部");
        pick(revenue, R.id.line_chose_status, "全部");
        waitForRows(revenue, R.id.list_revenue, 2);
        pickDate(revenue, R.id.line_chose_time, 2024, 5, 1);
        assertEquals("2024-05-01", text(revenue, R.id.tv_chose_time));
        waitForRows(revenue, R.id.list_revenue, 1);
    }

    @Test
    public void withdrawsAfterBindingACard() throws Exception {
        loginAs("13900000002");
        ActivityController<RevenueManageActivity> screen = Robolectric.buildActivity(RevenueManageActivity.class).setup();
        RevenueManageActivity revenue = screen.get();
        waitForRows(revenue, R.id.list_revenue, 3);
        click(revenue, R.id.tv_withdraw);
        clickInDialog("确定");
        BondBankCardActivity bind = start(BondBankCardActivity.class, waitForStarted());
        type(bind, R.id.edit_card_name, "李小侠");
        type(bind, R.id.edit_bank, "中国工商银行");
        type(bind, R.id.edit_card_number, "6222021202001234567");
        click(bind, R.id.tv_sure);
        assertEquals("绑定成功", waitForToast());

        screen.pause().resume();
        waitForRows(revenue, R.id.list_revenue, 3);
        click(revenue, R.id.tv_withdraw);
        View dialog = dialogWith("提现金额:200.00").getWindow().getDecorView();
        waitFor(() -> ((android.widget.TextView) dialog.findViewById(R.id.tv_bank)).getText().toString().equals("所属行：中国工商银行"));
        dialog.findViewById(R.id.tv_sure).performClick();
        waitFor(() -> text(revenue, R.id.tv_pending_withdrawal).equals("0.00"));
        waitForRows(revenue, R.id.list_revenue, 3);
        ListView rows = revenue.findViewById(R.id.list_revenue);
        assertEquals("5", ((RevenueManage.OrderIncomeNumBean) rows.getItemAtPosition(0)).getState());
        assertEquals("5", backend.find("sellerIncome", "orderNo", "XX202405120001").getString("state"));
        assertEquals("200.00", backend.find("cashApplications", "id", 2).getString("applyCash"));
        click(revenue, R.id.tv_withdraw);
        assertEquals("目前暂没有可提现的金额", waitForToast());

        click(revenue, R.id.tv_right_title);
        assertEquals(WithdrawRecordingActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }
}
