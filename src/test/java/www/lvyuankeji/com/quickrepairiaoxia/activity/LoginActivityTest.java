/*
 * Drives LoginActivity under Robolectric against the AppTest backend. Every test calls
 * agreedLaunch before starting the screen, then fills the username and password fields and the
 * terms checkbox and taps submit. It then checks the started intent, the toast text, the values
 * stored through PrefUtil and the backend's session map. The submit helper bundles the form steps
 * that repairmanLogsIn still writes out inline. Cases cover repairman and merchant logins, local
 * refusals for empty fields or unticked terms, a server refusal, the password visibility toggle
 * and the two links in the terms text.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Intent;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.MainActivity;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {
    /** Types the account and password, ticks the terms box and taps 登录. */
    static void submit(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.edit_username)).setText(account);
        ((EditText) login.findViewById(R.id.edit_pass)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        click(login, R.id.btn_sumbit);
    }

    /**
     * Reads a TextView's current text as a String, used to check the fields a later visit refills.
     */
    private static String text(LoginActivity login, int id) {
        return ((TextView) login.findViewById(id)).getText().toString();
    }

    @Test
    public void repairmanLogsIn() {
        agreedLaunch();
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edit_username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edit_pass)).setText("123456");
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        click(login, R.id.btn_sumbit);
        // waitForStarted returns the intent launched once the login answers; its isBusiness extra
        // is "0" on this repairman path and "1" on the merchant path below.
        Intent next = waitForStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("isBusiness"));
        // The login stores the account's user id under usernameID, and the test expects id 1 for
        // this account.
        assertEquals("1", PrefUtil.getString(login, "usernameID", ""));
    }

    @Test
    public void emptyAccountIsRefused() {
        agreedLaunch();
        LoginActivity login = start(LoginActivity.class);
        // With every field empty, the username message is the one reported, so that check comes
        // before the password and terms checks.
        click(login, R.id.btn_sumbit);
        assertEquals("用户名不能为空", waitForToast());
    }

    @Test
    public void merchantLogsInAndIsRememberedNextVisit() {
        agreedLaunch();
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edit_username)).setText("13900000002");
        ((EditText) login.findViewById(R.id.edit_pass)).setText("123456");
        ((CheckBox) login.findViewById(R.id.check_box)).setChecked(true);
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        click(login, R.id.btn_sumbit);
        assertEquals("1", waitForStarted().getStringExtra("isBusiness"));
        // The login screen finishes itself after launching the main screen.
        assertTrue(login.isFinishing());
        assertEquals("1", PrefUtil.getString(login, "Authority", ""));
        assertEquals("商家", PrefUtil.getString(login, "role", ""));
        // The stored sessionId must be a key the backend actually issued, tying the preference to
        // a live server session.
        assertTrue(backend.sessions.containsKey(PrefUtil.getString(login, "sessionId", "")));

        // A second instance reads back what the first saved, because preferences outlive the
        // activity.
        LoginActivity again = start(LoginActivity.class);
        assertEquals("13900000002", text(again, R.id.edit_username));
        assertEquals("123456", text(again, R.id.edit_pass));
        assertTrue(((CheckBox) again.findViewById(R.id.check_box)).isChecked());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        agreedLaunch();
        LoginActivity login = start(LoginActivity.class);
        // Same account as repairmanLogsIn with a different password, so the server refuses and its
        // own message becomes the toast.
        submit(login, "13800000001", "000000");
        assertEquals("账号或密码错误", waitForToast());
        // On a refused login no screen is started and no session id is stored.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals("", PrefUtil.getString(login, "sessionId", ""));
    }

    @Test
    public void emptyPasswordAndUntickedTermsSendNothing() {
        agreedLaunch();
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edit_username)).setText("13800000001");
        click(login, R.id.btn_sumbit);
        assertEquals("密码不能为空", waitForToast());
        // Clears the recorded toast so the next waitForToast cannot return the password message
        // again.
        ShadowToast.reset();
        ((EditText) login.findViewById(R.id.edit_pass)).setText("123456");
        click(login, R.id.btn_sumbit);
        assertEquals("请先阅读并同意协议", waitForToast());
        // Gives any stray request time to arrive, so the empty session map shows that nothing was
        // sent.
        idleFor(500);
        assertTrue(backend.sessions.isEmpty());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void eyeIconShowsAndHidesThePassword() {
        agreedLaunch();
        LoginActivity login = start(LoginActivity.class);
        EditText password = login.findViewById(R.id.edit_pass);
        password.setText("123456");
        // The first tap switches to plain text and puts the cursor after the six typed characters.
        click(login, R.id.image_show_pass);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertEquals(6, password.getSelectionStart());
        // A second tap masks the password again.
        click(login, R.id.image_show_pass);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void termsLinksOpenProtocolPages() {
        agreedLaunch();
        LoginActivity login = start(LoginActivity.class);
        TextView protocol = login.findViewById(R.id.tv_protocol);
        Spanned text = (Spanned) protocol.getText();
        // The terms text holds exactly two ClickableSpans in reading order: service terms first,
        // then privacy.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(protocol);
        // Each link starts ProtocolActivity with a title extra and a url extra.
        Intent terms = waitForStarted();
        assertEquals(ProtocolActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("服务条款", terms.getStringExtra("title"));
        assertEquals("https://docs.example:50800/secret/service.html", terms.getStringExtra("url"));
        links[1].onClick(protocol);
        Intent privacy = waitForStarted();
        assertEquals("隐私协议", privacy.getStringExtra("title"));
        assertEquals("https://docs.example:50800/secret/hide.html", privacy.getStringExtra("url"));
    }
}
