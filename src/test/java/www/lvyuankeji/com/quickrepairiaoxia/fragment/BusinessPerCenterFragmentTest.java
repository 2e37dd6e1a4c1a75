/*
 * Tests the merchant's personal centre tab in a bare host: the shop figures shown, the nine menu
 * entries and the screen each opens, a dead session, and replies that arrive after the tab has
 * been removed. Screen checks use started() and text() from MerchantScreens.
 */
package www.lvyuankeji.com.quickrepairiaoxia.fragment;

import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;

import www.lvyuankeji.com.quickrepairiaoxia.GlobalConfig;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.MerchantScreens;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BusinessPerCenterFragmentTest extends MerchantScreens {
    /** The 个人中心 tab as MainActivity first shows it (tabRefush 1), in a plain host. */
    private static FragmentActivity showTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // tabRefush is set before the fragment is added, so the value is already in place when the
        // fragment first reads it.
        GlobalConfig.tabRefush = 1;
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, BusinessPerCenterFragment.newInstance("", "")).commitNow();
        return host;
    }

    @Test
    public void showsShopFiguresAndOpensEachMenuItem() {
        FragmentActivity host = showTab();
        waitFor(() -> text(host, R.id.nickname).equals("小侠维修店"));
        assertEquals("38次", text(host, R.id.tv_successCount));
        assertEquals("3次", text(host, R.id.tv_refusedCount));
        assertEquals("4.8分", text(host, R.id.tv_score));
        String[] screens = {"BusinessPerInfoActivity", "StaffManageActivity", "BusinessCustManagActivity",
                "HistoryOrderActivity", "RevenueManageActivity", "OrderRewardActivity", "FeedbackActivity",
                "QuestionAnswerActivity", "BusinessSetUpActivity"};
        GridView grid = host.findViewById(R.id.gridview);
        assertEquals(9, grid.getCount());
        for (int i = 0; i < screens.length; i++) {
            // Each grid position is clicked with its own child view and id, and the screen it
            // starts is checked against the same position in screens.
            grid.performItemClick(grid.getChildAt(i), i, i);
            assertEquals(screens[i], started());
        }
    }

    @Test
    public void expiredSessionGoesToLogin() {
        // An unknown sessionId makes the first request come back as expired, which starts login,
        // shows the toast and finishes the host.
        PrefUtil.putString(app(), "sessionId", "gone");
        FragmentActivity host = showTab();
        assertEquals("LoginActivity", started());
        assertEquals("登录超时，请重新登录", waitForToast());
        assertTrue(host.isFinishing());
    }

    @Test
    public void replyAfterTheTabIsGoneIsDropped() {
        // The loop runs once with the logged-in session and once with a dead one, so both a normal
        // reply and an expired reply are delivered to a removed tab.
        for (String session : new String[]{PrefUtil.getString(app(), "sessionId", ""), "gone"}) {
            PrefUtil.putString(app(), "sessionId", session);
            // The fragment is removed while the backend's lock is held, so its reply is handled
            // only after it has gone; settle then drains what is left.
            synchronized (backend) {
                FragmentActivity host = showTab();
                host.getSupportFragmentManager().beginTransaction()
                        .remove(host.getSupportFragmentManager().getFragments().get(0)).commitNow();
            }
            settle();
        }
    }
}
