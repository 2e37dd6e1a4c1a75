/*
 * Tests the forgotten-password screen reached from login. A code asked for a phone is read back
 * from the newest notification and sent with a new password; on success the screen finishes, the
 * stored password changes, and only the new one logs in. Other tests cover a wrong code, an
 * unregistered phone that leaves stored passwords as they were, and the required fields, checked
 * in order.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForgetPasswordActivityTest extends AppTest {
    /** Opened from the login screen's 忘记密码 link. */
    private static ForgetPasswordActivity open() {
        agreedLaunch();
        LoginActivity login = start(LoginActivity.class);
        // The intent the login screen actually starts is used to open the screen, so the path from
        // its link is exercised.
        click(login, R.id.tv_forget);
        return start(ForgetPasswordActivity.class, waitForStarted());
    }

    private static void type(ForgetPasswordActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Asks for a code for the phone and reads it from the SMS stand-in's notification. */
    private static String smsCode(ForgetPasswordActivity screen, String phone) {
        type(screen, R.id.edit_phone, phone);
        click(screen, R.id.tv_verification_code);
        assertEquals("发送成功", waitForToast());
        // Clears the send toast so the next waitForToast sees the submission's result.
        ShadowToast.reset();
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> sent = shadowOf(nm).getAllNotifications();
        // Takes the last notification, because codes asked for earlier in the same test stay in
        // the list.
        return sent.get(sent.size() - 1).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private static void submit(ForgetPasswordActivity screen, String code, String password) {
        type(screen, R.id.edit_code, code);
        type(screen, R.id.edit_newpass, password);
        click(screen, R.id.tv_sure);
    }

    @Test
    public void resetsPasswordWithSmsCode() throws Exception {
        ForgetPasswordActivity screen = open();
        submit(screen, smsCode(screen, "13800000001"), "654321");
        assertEquals("密码重置成功，请重新登录", waitForToast());
        assertTrue(screen.isFinishing());
        assertEquals("654321", backend.find("users", "id", 1).getString("passWord"));
        ShadowToast.reset();
        // LoginActivityTest's submit checks that the old password is now refused and the new one
        // logs in as a non-business account ("0").
        LoginActivityTest.submit(start(LoginActivity.class), "13800000001", "123456");
        assertEquals("账号或密码错误", waitForToast());
        LoginActivityTest.submit(start(LoginActivity.class), "13800000001", "654321");
        assertEquals("0", waitForStarted().getStringExtra("isBusiness"));
    }

    @Test
    public void wrongCodeAndUnknownPhoneAreRefused() throws Exception {
        ForgetPasswordActivity screen = open();
        String code = smsCode(screen, "13900000002");
        // Picks a code that surely differs from the one sent, whatever that code is.
        submit(screen, code.equals("000000") ? "111111" : "000000", "654321");
        assertEquals("验证码不正确,请重新输入！", waitForToast());
        ShadowToast.reset();
        screen = start(ForgetPasswordActivity.class);
        // An unregistered number can still be sent a code, but the reset itself is refused.
        submit(screen, smsCode(screen, "13700000000"), "654321");
        assertEquals("该手机号未注册", waitForToast());
        // User 2, whose code was wrong, keeps the original password.
        assertEquals("123456", backend.find("users", "id", 2).getString("passWord"));
    }

    @Test
    public void emptyFieldsAreRefused() {
        ForgetPasswordActivity screen = open();
        // Fields are checked in order: phone before asking for a code, then code, then new
        // password on submit.
        click(screen, R.id.tv_verification_code);
        assertEquals("手机号不能为空", latestToast());
        type(screen, R.id.edit_phone, "13800000001");
        click(screen, R.id.tv_sure);
        assertEquals("验证码不能为空", latestToast());
        type(screen, R.id.edit_code, "123456");
        click(screen, R.id.tv_sure);
        assertEquals("新密码不能为空", latestToast());
    }
}
