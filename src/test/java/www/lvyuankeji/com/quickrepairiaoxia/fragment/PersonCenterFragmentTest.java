/*
 * Hosts the 个人中心 fragment in a bare FragmentActivity and checks what it shows and starts: the
 * profile from the backend, the screen behind each row, logout and an expired session. open sets
 * tabRefush to 1 before adding the fragment and returns the root view, which the tests search by
 * id. started removes the package from the next started activity's class name so it can be
 * compared by its simple name. The last test adds and removes the tab while holding the backend's
 * lock, so the reply can only arrive after the fragment is gone.
 */
package www.lvyuankeji.com.quickrepairiaoxia.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.GlobalConfig;
import www.lvyuankeji.com.quickrepairiaoxia.LocaltionService;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static www.lvyuankeji.com.quickrepairiaoxia.activity.PersonViews.clickInDialog;

public class PersonCenterFragmentTest extends AppTest {
    /** The 个人中心 tab as MainActivity first shows it (tabRefush 1), in a plain host activity. */
    public static View open() {
        GlobalConfig.tabRefush = 1;
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PersonCenterFragment()).commitNow();
        return host.findViewById(R.id.line_info_head).getRootView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String started() {
        // Example: a short class name of .activity.PerInfoActivity becomes PerInfoActivity,
        // because the greedy .*\. removes everything up to the last dot.
        return waitForStarted().getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsTheProfileAndEachRowOpensItsScreen() throws Exception {
        loginAs("13800000001");
        View tab = open();
        // The name is waited for because the profile arrives from the backend after open returns;
        // sex and phone are then checked together as a single string.
        waitFor(() -> "张师傅".equals(text(tab, R.id.tv_username)));
        waitForPicture(tab.findViewById(R.id.persion_avatar), "avatar_1.jpg");
        assertEquals("男 13800000001", text(tab, R.id.tv_sex) + " " + text(tab, R.id.tv_tel));
        // rows and screens are parallel arrays: the row at index i must start the screen at index
        // i, checked one click at a time.
        int[] rows = {R.id.line_info_head, R.id.line_revenue_management, R.id.line_cus_management, R.id.line_feedback,
                R.id.line_question, R.id.line_setting};
        String[] screens = {"PerInfoActivity", "MainteWorkerManageActivity", "CustManagActivity", "FeedbackActivity",
                "QuestionAnswerActivity", "ChangePasswordActivity"};
        for (int i = 0; i < rows.length; i++) {
            tab.findViewById(rows[i]).performClick();
            assertEquals(screens[i], started());
        }
        tab.findViewById(R.id.persion_avatar).performClick();
        // Tapping the avatar starts a screen whose url extra is the picture's name.
        assertEquals("avatar_1.jpg", waitForStarted().getStringExtra("url"));
    }

    @Test
    public void logoutAsksThenEndsTheSessionAndStopsTracking() throws Exception {
        loginAs("13800000001");
        // The location service is created before logout so that logout's stop can be observed with
        // isStoppedBySelf; it is destroyed at the end of the test.
        ServiceController<LocaltionService> tracking = Robolectric.buildService(LocaltionService.class).create();
        View tab = open();
        tab.findViewById(R.id.line_drop_out).performClick();
        // Cancelling must leave the stored usernameID at 1.
        clickInDialog("取消");
        assertEquals("1", PrefUtil.getString(app(), "usernameID", ""));
        tab.findViewById(R.id.line_drop_out).performClick();
        clickInDialog("确定");
        Intent login = waitForStarted();
        assertEquals("LoginActivity", login.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Each key is read with the default x, so the joined string is empty only when both keys
        // are stored as empty strings; a key that was removed would add an x.
        assertEquals("", PrefUtil.getString(app(), "sessionId", "x") + PrefUtil.getString(app(), "usernameID", "x"));
        assertTrue(shadowOf(tracking.get()).isStoppedBySelf());
        // The host activity, reached through the row's context, must be finishing after logout.
        assertTrue(((FragmentActivity) tab.findViewById(R.id.line_drop_out).getContext()).isFinishing());
        tracking.destroy();
    }

    @Test
    public void anExpiredSessionGoesBackToLogin() throws Exception {
        loginAs("13800000001");
        // Clearing the sessions makes Request.user return null for the stored sessionId; the toast
        // checked here is the message of the expired envelope.
        backend.sessions.clear();
        open();
        assertEquals("登录超时，请重新登录", waitForToast());
        assertEquals("LoginActivity", started());
    }

    @Test
    public void replyAfterTheTabIsGoneIsDropped() throws Exception {
        loginAs("13800000001");
        GlobalConfig.tabRefush = 1;
        // Adding and removing both happen inside the lock, so any request the tab sent is answered
        // only afterwards; settle lets that reply reach a fragment that is no longer attached.
        synchronized (backend) {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            PersonCenterFragment tab = new PersonCenterFragment();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            host.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        }
        settle();
    }
}
