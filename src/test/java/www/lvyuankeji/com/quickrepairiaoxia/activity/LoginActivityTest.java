package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.MainActivity;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

import static org.junit.Assert.assertEquals;

public class LoginActivityTest extends AppTest {
    @Test
    public void repairmanLogsIn() {
        agreedLaunch();
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edit_username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edit_pass)).setText("123456");
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        click(login, R.id.btn_sumbit);
        Intent next = waitForStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("isBusiness"));
        assertEquals("1", PrefUtil.getString(login, "usernameID", ""));
    }

    @Test
    public void emptyAccountIsRefused() {
        agreedLaunch();
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.btn_sumbit);
        assertEquals("用户名不能为空", waitForToast());
    }
}
