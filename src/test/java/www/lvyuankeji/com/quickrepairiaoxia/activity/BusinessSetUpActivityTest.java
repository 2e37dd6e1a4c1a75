package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.LocaltionService;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.BondBankCardActivity;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.MerchantUi.clickInDialog;

public class BusinessSetUpActivityTest extends AppTest {
    @Test
    public void rowsOpenTermsPasswordPhoneAndBankCard() throws Exception {
        loginAs("13900000002");
        BusinessSetUpActivity setUp = start(BusinessSetUpActivity.class);
        click(setUp, R.id.line_protocol);
        Intent terms = waitForStarted();
        assertEquals(ProtocolActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("服务条款", terms.getStringExtra("title"));
        click(setUp, R.id.line_policy);
        assertEquals("隐私协议", waitForStarted().getStringExtra("title"));
        int[] rows = {R.id.line_change_password, R.id.line_change_tel, R.id.line_bord_bank};
        Class<?>[] screens = {ChangePasswordActivity.class, ChangePhoneActivity.class, BondBankCardActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(setUp, rows[i]);
            assertEquals(screens[i].getName(), waitForStarted().getComponent().getClassName());
        }
    }

    @Test
    public void logOutAsksThenClearsSessionAndReturnsToLogin() throws Exception {
        loginAs("13900000002");
        BusinessSetUpActivity setUp = start(BusinessSetUpActivity.class);
        click(setUp, R.id.line_exit);
        clickInDialog("取消");
        assertEquals("2", PrefUtil.getString(setUp, "usernameID", ""));
        click(setUp, R.id.line_exit);
        clickInDialog("确定");
        Intent login = waitForStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        for (String key : new String[]{"Authority", "sessionId", "usernameID", "role"}) {
            assertEquals("", PrefUtil.getString(setUp, key, ""));
        }
        assertEquals("13900000002", PrefUtil.getString(setUp, "username", ""));
        assertEquals(LocaltionService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertTrue(setUp.isFinishing());
    }
}
