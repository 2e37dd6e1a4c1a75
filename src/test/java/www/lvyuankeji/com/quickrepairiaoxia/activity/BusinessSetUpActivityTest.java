/*
 * Tests the merchant settings screen. Each row must open its page, and log out must ask first,
 * then blank the session keys, keep the account name, stop LocaltionService and return to a
 * cleared login task. The logged-in merchant has usernameID "2".
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.MerchantScreens;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BusinessSetUpActivityTest extends MerchantScreens {
    @Test
    public void rowsOpenTermsPasswordPhoneAndBankCard() {
        BusinessSetUpActivity setUp = start(BusinessSetUpActivity.class);
        click(setUp, R.id.line_protocol);
        // The terms and privacy rows are told apart by the title extra of the started intent; the
        // other rows are checked by the started screen's class name.
        assertEquals("服务条款", waitForStarted().getStringExtra("title"));
        click(setUp, R.id.line_policy);
        assertEquals("隐私协议", waitForStarted().getStringExtra("title"));
        click(setUp, R.id.line_change_password);
        assertEquals("ChangePasswordActivity", started());
        click(setUp, R.id.line_change_tel);
        assertEquals("ChangePhoneActivity", started());
        click(setUp, R.id.line_bord_bank);
        assertEquals("BondBankCardActivity", started());
    }

    @Test
    public void logOutAsksThenClearsSessionAndReturnsToLogin() {
        BusinessSetUpActivity setUp = start(BusinessSetUpActivity.class);
        click(setUp, R.id.line_exit);
        clickInDialog("取消");
        // Cancelling must leave the session untouched.
        assertEquals("2", PrefUtil.getString(setUp, "usernameID", ""));
        click(setUp, R.id.line_exit);
        clickInDialog("确定");
        Intent login = waitForStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // With CLEAR_TASK, back from login cannot return to the logged-in screens.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        for (String key : new String[]{"Authority", "sessionId", "usernameID", "role"}) {
            assertEquals("", PrefUtil.getString(setUp, key, ""));
        }
        // Only the account name survives log out; the four session keys above are blanked.
        assertEquals("13900000002", PrefUtil.getString(setUp, "username", ""));
        // Logging out must also stop the location service, so no more tracks are sent for the old
        // session.
        assertEquals("www.lvyuankeji.com.quickrepairiaoxia.LocaltionService",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertTrue(setUp.isFinishing());
    }
}
