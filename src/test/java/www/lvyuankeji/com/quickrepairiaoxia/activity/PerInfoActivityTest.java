/*
 * Checks the profile screen and its edit screen. One test loads the signed-in repairman's profile,
 * edits name, sex and phone, and expects the profile to show the saved values again. The other
 * checks the edit screen's refusals.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.R;

import static org.junit.Assert.*;
import static www.lvyuankeji.com.quickrepairiaoxia.activity.PersonViews.text;

public class PerInfoActivityTest extends AppTest {
    /**
     * Fills both fields and presses save. Results arrive as toasts or the screen finishing.
     */
    private static void type(ChangeUserInfoActivity change, String name, String tel) {
        ((EditText) change.findViewById(R.id.edit_name)).setText(name);
        ((EditText) change.findViewById(R.id.edit_tel)).setText(tel);
        click(change, R.id.tv_ok);
    }

    @Test
    public void showsTheProfileAndSavesAnEdit() throws Exception {
        loginAs("13800000001");
        ActivityController<PerInfoActivity> controller = Robolectric.buildActivity(PerInfoActivity.class).setup();
        PerInfoActivity info = controller.get();
        waitFor(() -> "张师傅".equals(text(info, R.id.tv_name)));
        assertEquals("小侠维修店 杭州市西湖区 3 235.00", text(info, R.id.tv_region) + " " + text(info, R.id.tv_area)
                + " " + text(info, R.id.tv_c) + " " + text(info, R.id.tv_inc));
        click(info, R.id.tv_change_userinfo);
        // Robolectric only records started intents, so the edit screen is started by hand from the
        // recorded one.
        ChangeUserInfoActivity change = start(ChangeUserInfoActivity.class, waitForStarted());
        assertTrue(((RadioButton) change.findViewById(R.id.radio_man)).isChecked());
        ((RadioButton) change.findViewById(R.id.radio_woman)).setChecked(true);
        type(change, "张建国", "13811112222");
        assertEquals("修改成功", waitForToast());
        assertTrue(change.isFinishing());
        // Pause then resume puts the profile screen through what returning from the edit screen
        // does. The wait below expects the edited name only after this.
        controller.pause().resume();
        waitFor(() -> "张建国".equals(text(info, R.id.tv_name)));
        assertEquals("女 13811112222", text(info, R.id.tv_sex) + " " + text(info, R.id.tv_phoneNumber));
    }

    @Test
    public void editRefusesAnEmptyNameOrBadPhone() throws Exception {
        loginAs("13800000001");
        ChangeUserInfoActivity change = start(ChangeUserInfoActivity.class, new Intent(app(), ChangeUserInfoActivity.class)
                .putExtra("name", "张师傅").putExtra("sex", "男").putExtra("phoneNumber", "13800000001"));
        // A name of one space counts as empty. A seven-digit phone is refused. Both toasts are
        // read at once, without waiting.
        type(change, " ", "13800000001");
        assertEquals("姓名不能为空！", latestToast());
        type(change, "张师傅", "1380000");
        assertEquals("电话号码不正确 !", latestToast());
        assertFalse(change.isFinishing());
    }
}
