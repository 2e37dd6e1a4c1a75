package www.lvyuankeji.com.quickrepairiaoxia.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.GlobalConfig;
import www.lvyuankeji.com.quickrepairiaoxia.LocaltionService;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.activity.ChangePasswordActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.FeedbackActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.LoginActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.MainteWorkerManageActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.PerInfoActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.QuestionAnswerActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.UploadImgeActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.CustManagActivity;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static www.lvyuankeji.com.quickrepairiaoxia.activity.PersonViews.clickInDialog;

public class PersonCenterFragmentTest extends AppTest {
    private FragmentActivity host;

    /** The 个人中心 tab as MainActivity first shows it (tabRefush 1), in a plain host activity. */
    private View open() {
        GlobalConfig.tabRefush = 1;
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PersonCenterFragment()).commitNow();
        return host.findViewById(R.id.line_info_head).getRootView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProfileAndEachRowOpensItsScreen() throws Exception {
        loginAs("13800000001").put("url", "portrait_1_1.png");
        View tab = open();
        waitFor(() -> "张师傅".equals(text(tab, R.id.tv_username)));
        assertEquals("男", text(tab, R.id.tv_sex));
        assertEquals("13800000001", text(tab, R.id.tv_tel));
        int[] rows = {R.id.line_info_head, R.id.line_revenue_management, R.id.line_cus_management, R.id.line_feedback,
                R.id.line_question, R.id.line_setting, R.id.persion_avatar};
        Class<?>[] screens = {PerInfoActivity.class, MainteWorkerManageActivity.class, CustManagActivity.class,
                FeedbackActivity.class, QuestionAnswerActivity.class, ChangePasswordActivity.class, UploadImgeActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tab.findViewById(rows[i]).performClick();
            Intent next = waitForStarted();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (i == rows.length - 1) assertEquals("portrait_1_1.png", next.getStringExtra("url"));
        }
    }

    @Test
    public void logoutAsksThenEndsTheSessionAndStopsTracking() throws Exception {
        loginAs("13800000001");
        View tab = open();
        tab.findViewById(R.id.line_drop_out).performClick();
        clickInDialog("取消");
        assertEquals("1", PrefUtil.getString(app(), "usernameID", ""));
        assertNull(shadowOf(app()).getNextStartedActivity());

        tab.findViewById(R.id.line_drop_out).performClick();
        clickInDialog("确定");
        Intent login = waitForStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", PrefUtil.getString(app(), "sessionId", "x"));
        assertEquals("", PrefUtil.getString(app(), "usernameID", "x"));
        assertEquals(LocaltionService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertTrue(host.isFinishing());
    }

    @Test
    public void anExpiredSessionGoesBackToLogin() throws Exception {
        loginAs("13800000001");
        backend.sessions.clear();
        open();
        assertEquals("登录超时，请重新登录", waitForToast());
        assertEquals(LoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }
}
