package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.LocaltionService;
import www.lvyuankeji.com.quickrepairiaoxia.MainActivity;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChangePasswordActivityTest extends AppTest {
    private static EditText field(ChangePasswordActivity screen, int id) {
        return screen.findViewById(id);
    }

    /** Types into the field, then moves on to the next one, as a user does. */
    private static void type(ChangePasswordActivity screen, int id, String text, int next) {
        field(screen, id).setText(text);
        field(screen, next).requestFocus();
    }

    private static void login(String account, String password) {
        ShadowToast.reset();
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edit_username)).setText(account);
        ((EditText) login.findViewById(R.id.edit_pass)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        click(login, R.id.btn_sumbit);
    }

    @Test
    public void aChangedPasswordEndsTheSessionAndOnlyTheNewOneLogsIn() throws Exception {
        loginAs("13800000001");
        ChangePasswordActivity screen = start(ChangePasswordActivity.class);
        type(screen, R.id.edit_pass, "123456", R.id.edit_newpass);
        type(screen, R.id.edit_newpass, "abc12345", R.id.edit_config_pass);
        field(screen, R.id.edit_config_pass).setText("abc12345");
        click(screen, R.id.tv_sure);
        assertEquals("修改成功，请重新进行登录！", waitForToast());
        Intent next = waitForStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", PrefUtil.getString(app(), "sessionId", "x"));
        assertTrue(backend.sessions.isEmpty());
        for (Intent started; (started = shadowOf(app()).getNextStartedService()) != null; ) {
            assertNotEquals(LocaltionService.class.getName(), started.getComponent().getClassName());
        }
        assertEquals(LocaltionService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());

        login("13800000001", "123456");
        assertEquals("账号或密码错误", waitForToast());
        login("13800000001", "abc12345");
        assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }

    @Test
    public void refusesAWrongOrEmptyOldPasswordAndNewOnesThatDiffer() throws Exception {
        loginAs("13800000001");
        ChangePasswordActivity screen = start(ChangePasswordActivity.class);
        type(screen, R.id.edit_pass, "", R.id.edit_newpass);
        assertEquals("原始密码不能为空", latestToast());
        type(screen, R.id.edit_pass, "654321", R.id.edit_newpass);
        assertEquals("输入密码不正确", latestToast());
        assertEquals("", field(screen, R.id.edit_pass).getText().toString());

        type(screen, R.id.edit_pass, "123456", R.id.edit_newpass);
        type(screen, R.id.edit_newpass, "", R.id.edit_config_pass);
        assertEquals("新密码不能为空", latestToast());
        type(screen, R.id.edit_newpass, "abc12345", R.id.edit_config_pass);
        click(screen, R.id.tv_sure);
        assertEquals("重复密码不能为空", latestToast());
        field(screen, R.id.edit_config_pass).setText("abc54321");
        click(screen, R.id.tv_sure);
        assertEquals("新密码和重复密码不一样", latestToast());
        assertEquals("123456", backend.find("users", "id", 1).getString("passWord"));
    }
}
