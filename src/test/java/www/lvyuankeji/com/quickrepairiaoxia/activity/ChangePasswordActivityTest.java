/*
 * Drives the password-change screen against the test backend. A successful change must show its
 * toast, start LoginActivity with the task cleared, empty the backend's sessions and stop
 * LocaltionService without starting it again, after which only the new password logs in. A second
 * test walks the field checks in the order the screen makes them, first as focus leaves each field
 * and then on confirm, and proves the stored password is left as it was.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ChangePasswordActivityTest extends AppTest {
    /** Types into the field, then moves on to the next one, as a user does. */
    private static void type(ChangePasswordActivity screen, int id, String text, int next) {
        ((EditText) screen.findViewById(id)).setText(text);
        // Focus leaves the field here, and the second test reads each field's validation toast
        // right after this call, with no click in between.
        screen.findViewById(next).requestFocus();
    }

    /**
     * Logs in through the real login screen with the fixed phone 13800000001, ticking the protocol
     * box so that only the password decides the outcome.
     */
    private static void login(String password) {
        // Clears earlier toasts so the toast read after each attempt belongs to that attempt and
        // not to the change screen's success message.
        ShadowToast.reset();
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edit_username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edit_pass)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        click(login, R.id.btn_sumbit);
    }

    @Test
    public void aChangedPasswordEndsTheSessionAndOnlyTheNewOneLogsIn() throws Exception {
        loginAs("13800000001");
        ChangePasswordActivity screen = start(ChangePasswordActivity.class);
        // "123456" is the account's current password, as the last assertion of the second test
        // confirms against users row 1.
        type(screen, R.id.edit_pass, "123456", R.id.edit_newpass);
        type(screen, R.id.edit_newpass, "abc12345", R.id.edit_config_pass);
        type(screen, R.id.edit_config_pass, "abc12345", R.id.edit_pass);
        click(screen, R.id.tv_sure);
        assertEquals("修改成功，请重新进行登录！", waitForToast());
        Intent next = waitForStarted();
        assertTrue(next.getComponent().getClassName().endsWith("LoginActivity"));
        // The login screen must replace the whole task, so Back cannot return to screens of the
        // ended session.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(backend.sessions.isEmpty());
        // Drains every started service: none of them may be LocaltionService, and the next stopped
        // one must be.
        for (Intent started; (started = shadowOf(app()).getNextStartedService()) != null; ) {
            assertFalse(started.getComponent().getClassName().endsWith("LocaltionService"));
        }
        assertTrue(shadowOf(app()).getNextStoppedService().getComponent().getClassName().endsWith("LocaltionService"));
        // The old password must now fail with the wrong-credentials toast, and the new one must
        // reach MainActivity.
        login("123456");
        assertEquals("账号或密码错误", waitForToast());
        login("abc12345");
        assertTrue(waitForStarted().getComponent().getClassName().endsWith("MainActivity"));
    }

    @Test
    public void refusesAWrongOrEmptyOldPasswordAndNewOnesThatDiffer() throws Exception {
        loginAs("13800000001");
        ChangePasswordActivity screen = start(ChangePasswordActivity.class);
        type(screen, R.id.edit_pass, "", R.id.edit_newpass);
        assertEquals("原始密码不能为空", latestToast());
        type(screen, R.id.edit_pass, "654321", R.id.edit_newpass);
        assertEquals("输入密码不正确", latestToast());
        // A wrong old password is refused and also wiped from its field.
        assertEquals("", PersonViews.text(screen, R.id.edit_pass));
        type(screen, R.id.edit_pass, "123456", R.id.edit_newpass);
        type(screen, R.id.edit_newpass, "", R.id.edit_config_pass);
        assertEquals("新密码不能为空", latestToast());
        type(screen, R.id.edit_newpass, "abc12345", R.id.edit_config_pass);
        // With a new password but an empty repeat, confirming is refused before any comparison is
        // made.
        click(screen, R.id.tv_sure);
        assertEquals("重复密码不能为空", latestToast());
        type(screen, R.id.edit_config_pass, "abc54321", R.id.edit_pass);
        click(screen, R.id.tv_sure);
        assertEquals("新密码和重复密码不一样", latestToast());
        // After every refusal above, users row 1 still holds the original password.
        assertEquals("123456", backend.find("users", "id", 1).getString("passWord"));
    }
}
