/*
 * Tests the phone-change screen's two ways of proving identity. One is an SMS code read from the
 * notification posted when a code is asked for; the other, with check_ver ticked, is a bank card
 * number. A success must toast, start LoginActivity with the task cleared, and leave the user's
 * account holding the new number, while refusals leave it as it was.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static www.lvyuankeji.com.quickrepairiaoxia.activity.PersonViews.text;

public class ChangePhoneActivityTest extends AppTest {
    private static void set(ChangePhoneActivity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /**
     * Waits until tv_tel shows the logged-in account's number, so the profile has loaded before
     * any field is typed.
     */
    private static ChangePhoneActivity open() {
        ChangePhoneActivity screen = start(ChangePhoneActivity.class);
        waitFor(() -> "13900000002".equals(text(screen, R.id.tv_tel)));
        return screen;
    }

    /**
     * Reads the account from the same object loginAs returned; the test expects the backend's
     * update to show up there after the change.
     */
    private static void changed(JSONObject user, String phone) throws Exception {
        waitFor(() -> "手机号修改成功，请重新登录".equals(latestToast()));
        Intent next = waitForStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(phone, user.getString("account"));
    }

    @Test
    public void anSmsCodeChangesThePhone() throws Exception {
        JSONObject user = loginAs("13900000002");
        ChangePhoneActivity screen = open();
        click(screen, R.id.tv_verification_code);
        assertEquals("发送成功", waitForToast());
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The only code asked for is in the first notification's text, which is typed straight
        // into edit_code.
        List<Notification> sms = shadowOf(nm).getAllNotifications();
        set(screen, R.id.edit_code, sms.get(0).extras.getString(Notification.EXTRA_TEXT));
        set(screen, R.id.edit_newphone, "13800009999");
        click(screen, R.id.tv_sure);
        changed(user, "13800009999");
        // Changing the phone also ends every session on the backend.
        assertTrue(backend.sessions.isEmpty());
    }

    @Test
    public void theBankCardNumberChangesItWhileEmptyFieldsAndAWrongCodeOrCardAreRefused() throws Exception {
        JSONObject user = loginAs("13900000002");
        ChangePhoneActivity screen = open();
        click(screen, R.id.tv_sure);
        assertEquals("新手机号不能为空", latestToast());
        set(screen, R.id.edit_newphone, "13800009999");
        set(screen, R.id.edit_code, "000000");
        click(screen, R.id.tv_sure);
        waitFor(() -> "验证码不正确,请重新获取！".equals(latestToast()));

        ((CheckBox) screen.findViewById(R.id.check_ver)).setChecked(true);
        // Once check_ver is ticked, the card number replaces the code and becomes the required
        // field.
        click(screen, R.id.tv_sure);
        assertEquals("银行卡号不能为空", latestToast());
        set(screen, R.id.edit_id_card, "6222021202040000000");
        click(screen, R.id.tv_sure);
        // A card number that does not match is reported with the network-error toast, and the
        // account keeps its old number.
        waitFor(() -> "网络连接错误".equals(latestToast()));
        assertEquals("13900000002", user.getString("account"));
        set(screen, R.id.edit_id_card, "6222021202041234567");
        click(screen, R.id.tv_sure);
        changed(user, "13800009999");
    }
}
