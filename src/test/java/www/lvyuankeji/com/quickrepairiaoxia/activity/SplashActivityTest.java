/*
 * Drives the splash screen's first-launch terms dialog and its later-launch routing. A first
 * launch shows the terms. Agreeing records consent, runs the SDK setup and opens the guide, while
 * declining can return to the terms or exit. Later launches route to login or main on the stored
 * token and Authority value. The helpers advance the main looper by fixed times, so assertions run
 * after the splash's delays.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.MainActivity;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class SplashActivityTest extends AppTest {
    /** The terms dialog on screen, after the splash's 500 ms. */
    private static Dialog termsDialog() {
        // The splash shows its terms dialog only after 500 ms, so the looper is advanced that far
        // first.
        idleFor(500);
        return ShadowDialog.getLatestDialog();
    }

    private static void press(Dialog dialog, String text) {
        // Unlike the prefix match in PersonViews, a button's text must match in full here.
        Button button = find(dialog.getWindow().getDecorView(), Button.class, text);
        button.performClick();
        idleFor(0);
    }

    private static <T extends TextView> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && ((TextView) view).getText().toString().equals(text)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The test treats this stored flag as the sign that SDK setup has run.
     */
    private static boolean sdksStarted() {
        return app().getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE).getBoolean("inited", false);
    }

    private static String startedScreen() {
        return waitForStarted().getComponent().getClassName();
    }

    /** A later launch: terms agreed, the guide seen, the given token and Authority stored. */
    private static void laterLaunch(String token, String authority) {
        // Marks the guide as seen and stores the given credentials before starting the splash. The
        // 2500 ms idle covers the splash delay before it routes.
        agreedLaunch();
        app().getSharedPreferences("data", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
        PrefUtil.putString(app(), "access_token", token);
        PrefUtil.putString(app(), "Authority", authority);
        start(SplashActivity.class);
        idleFor(2500);
    }

    @Test
    public void firstLaunchAgreesAndGoesToGuide() {
        start(SplashActivity.class);
        Dialog dialog = termsDialog();
        assertTrue(dialog.isShowing());
        assertFalse(sdksStarted());
        // Agreeing records consent, runs the SDK setup, opens the guide, clears the first-launch
        // flag and leaves a non-empty token.
        press(dialog, "同意并继续");
        assertTrue(SPUtils.getInstance().getBoolean("isAgreeProtocol", false));
        assertTrue(sdksStarted());
        assertEquals(GuideActivity.class.getName(), startedScreen());
        assertFalse(app().getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("isFirstIn", true));
        assertFalse(PrefUtil.getString(app(), "access_token", "").isEmpty());
    }

    @Test
    public void declineLeadsToExitOrBackToTheTerms() {
        SplashActivity splash = start(SplashActivity.class);
        press(termsDialog(), "不同意");
        // Declining opens a second dialog. Its protocol text leads back to a fresh terms dialog,
        // and declining again then exiting finishes the splash with nothing agreed or started.
        Dialog second = ShadowDialog.getLatestDialog();
        TextView back = second.findViewById(R.id.tv_dialog_protocol);
        back.performClick();
        assertFalse(second.isShowing());
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        assertTrue(((TextView) again.findViewById(R.id.tv_dialog_protocol)).getText().toString().contains("《服务条款》"));
        press(again, "不同意");
        press(ShadowDialog.getLatestDialog(), "退出应用");
        assertTrue(splash.isFinishing());
        assertFalse(sdksStarted());
        assertFalse(SPUtils.getInstance().getBoolean("isAgreeProtocol", false));
    }

    @Test
    public void laterLaunchRoutesOnTheTokenAndAuthority() {
        // A stale token sends the user to login and is replaced. The new token with Authority "1"
        // reaches main with isBusiness "1". An empty Authority goes to login even with a good
        // token.
        laterLaunch("old-token", "1");
        assertEquals(LoginActivity.class.getName(), startedScreen());
        String token = PrefUtil.getString(app(), "access_token", "");
        assertNotEquals("old-token", token);

        laterLaunch(token, "1");
        Intent main = waitForStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("1", main.getStringExtra("isBusiness"));

        laterLaunch(token, "");
        assertEquals(LoginActivity.class.getName(), startedScreen());
    }

    @Test
    public void failedTokenRequestGoesToLogin() {
        // Pointing the backend at a port nothing listens on makes the token request fail, which
        // must also lead to login.
        System.setProperty("quickrepair.backend", "http://127.0.0.1:1");
        laterLaunch("token", "0");
        assertEquals(LoginActivity.class.getName(), startedScreen());
    }

    @Test
    public void termsLinksOpenProtocolPages() {
        start(SplashActivity.class);
        TextView text = termsDialog().findViewById(R.id.tv_dialog_protocol);
        // The terms text carries exactly two links. The first opens the service terms page and the
        // second opens the privacy page with its title. The protocol screen then shows the title
        // passed to it.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(text);
        Intent terms = waitForStarted();
        links[1].onClick(text);
        Intent privacy = waitForStarted();
        assertEquals(ProtocolActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("https://docs.example:50800/secret/service.html", terms.getStringExtra("url"));
        assertEquals("隐私协议", privacy.getStringExtra("title"));
        assertEquals("https://docs.example:50800/secret/hide.html", privacy.getStringExtra("url"));
        ProtocolActivity page = start(ProtocolActivity.class, terms);
        assertEquals("服务条款", ((TextView) page.findViewById(R.id.txt_main_title)).getText().toString());
    }
}
