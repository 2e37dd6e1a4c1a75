package www.lvyuankeji.com.quickrepairiaoxia.activity.business_center;

import org.json.JSONObject;
import org.junit.Test;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.activity.LoginActivity;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.MerchantUi.text;
import static www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.MerchantUi.type;

public class BondBankCardActivityTest extends AppTest {
    @Test
    public void bindsACardThenChangesIt() throws Exception {
        loginAs("13900000002");
        BondBankCardActivity bind = start(BondBankCardActivity.class);
        type(bind, R.id.edit_card_name, "李小侠");
        type(bind, R.id.edit_bank, "中国工商银行");
        type(bind, R.id.edit_card_number, "6222021202001234567");
        click(bind, R.id.tv_sure);
        assertEquals("绑定成功", waitForToast());
        assertTrue(bind.isFinishing());
        assertEquals("中国工商银行", backend.find("bankCards", "sellerId", "2").getString("bank"));

        BondBankCardActivity change = start(BondBankCardActivity.class);
        waitFor(() -> text(change, R.id.tv_sure).equals("保存修改"));
        assertEquals("6222021202001234567", text(change, R.id.edit_card_number));
        type(change, R.id.edit_bank, "中国建设银行");
        click(change, R.id.tv_sure);
        assertEquals("修改成功", waitForToast());
        JSONObject card = backend.find("bankCards", "sellerId", "2");
        assertEquals("中国建设银行", card.getString("bank"));
        assertEquals(1, backend.table("bankCards").length());
    }

    @Test
    public void refusesAnEmptyFieldAndAnExpiredSession() throws Exception {
        loginAs("13900000002");
        BondBankCardActivity bind = start(BondBankCardActivity.class);
        type(bind, R.id.edit_card_name, "李小侠");
        type(bind, R.id.edit_card_number, "6222021202001234567");
        click(bind, R.id.tv_sure);
        assertEquals("所属银行不能为空", waitForToast());
        PrefUtil.putString(bind, "sessionId", "gone");
        type(bind, R.id.edit_bank, "中国工商银行");
        click(bind, R.id.tv_sure);
        assertEquals(LoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertNull(backend.find("bankCards", "sellerId", "2"));
    }
}
