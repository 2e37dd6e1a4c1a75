package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static www.lvyuankeji.com.quickrepairiaoxia.activity.PersonViews.text;

public class PerInfoActivityTest extends AppTest {
    @Test
    public void showsTheProfileAndSavesAnEdit() throws Exception {
        JSONObject user = loginAs("13800000001");
        ActivityController<PerInfoActivity> controller = Robolectric.buildActivity(PerInfoActivity.class).setup();
        PerInfoActivity info = controller.get();
        waitFor(() -> "张师傅".equals(text(info, R.id.tv_name)));
        assertEquals("小侠维修店", text(info, R.id.tv_region));
        assertEquals("杭州市西湖区", text(info, R.id.tv_area));
        assertEquals("3", text(info, R.id.tv_c));
        assertEquals("235.00", text(info, R.id.tv_inc));

        click(info, R.id.tv_change_userinfo);
        Intent edit = waitForStarted();
        assertEquals(ChangeUserInfoActivity.class.getName(), edit.getComponent().getClassName());
        ChangeUserInfoActivity change = start(ChangeUserInfoActivity.class, edit);
        assertEquals("张师傅", text(change, R.id.edit_name));
        assertTrue(((RadioButton) change.findViewById(R.id.radio_man)).isChecked());
        ((EditText) change.findViewById(R.id.edit_name)).setText("张建国");
        ((RadioButton) change.findViewById(R.id.radio_woman)).setChecked(true);
        ((EditText) change.findViewById(R.id.edit_tel)).setText("13811112222");
        click(change, R.id.tv_ok);
        assertEquals("修改成功", waitForToast());
        assertTrue(change.isFinishing());
        assertEquals("13811112222", user.getString("phoneNumber"));

        controller.pause().resume();
        waitFor(() -> "张建国".equals(text(info, R.id.tv_name)));
        assertEquals("女", text(info, R.id.tv_sex));
        assertEquals("13811112222", text(info, R.id.tv_phoneNumber));
    }

    @Test
    public void editRefusesAnEmptyNameOrBadPhoneAndAnExpiredSession() throws Exception {
        loginAs("13800000001");
        Intent intent = new Intent(app(), ChangeUserInfoActivity.class).putExtra("name", "张师傅").putExtra("sex", "男")
                .putExtra("phoneNumber", "13800000001");
        ChangeUserInfoActivity change = start(ChangeUserInfoActivity.class, intent);
        ((EditText) change.findViewById(R.id.edit_name)).setText(" ");
        click(change, R.id.tv_ok);
        assertEquals("姓名不能为空！", latestToast());
        ((EditText) change.findViewById(R.id.edit_name)).setText("张师傅");
        ((EditText) change.findViewById(R.id.edit_tel)).setText("1380000");
        click(change, R.id.tv_ok);
        assertEquals("电话号码不正确 !", latestToast());

        backend.sessions.clear();
        ((EditText) change.findViewById(R.id.edit_tel)).setText("13800000001");
        click(change, R.id.tv_ok);
        waitFor(() -> "登录超时，请重新登录".equals(latestToast()));
        assertEquals(LoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }
}
