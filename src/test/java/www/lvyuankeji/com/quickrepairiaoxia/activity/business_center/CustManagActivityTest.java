package www.lvyuankeji.com.quickrepairiaoxia.activity.business_center;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.CustManage;
import www.lvyuankeji.com.quickrepairiaoxia.activity.LoginActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.PersonViews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static www.lvyuankeji.com.quickrepairiaoxia.activity.PersonViews.clickInDialog;
import static www.lvyuankeji.com.quickrepairiaoxia.activity.PersonViews.text;

public class CustManagActivityTest extends AppTest {
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static CustManage row(ListView list, int position) {
        return (CustManage) list.getAdapter().getItem(position);
    }

    /** Clicks a view of the list's row, as bound by its adapter. */
    private static Intent tap(ListView list, int position, int id) {
        list.getAdapter().getView(position, null, list).findViewById(id).performClick();
        return waitForStarted();
    }

    @Test
    public void myCustomersArePagedSearchedAndOpenTheirScreens() throws Exception {
        loginAs("13800000001");
        for (int i = 3; i <= 12; i++) {
            backend.insert("customers", new JSONObject(backend.find("customers", "id", 1).toString()).put("id", i)
                    .put("name", "客户" + i).put("phoneNumber", "137000001" + (10 + i)));
        }
        CustManagActivity screen = start(CustManagActivity.class);
        ListView list = screen.findViewById(R.id.list_custorm);
        waitFor(() -> rows(list) == 10);
        SmartRefreshLayout refresh = screen.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        waitFor(() -> rows(list) == 12);
        idleFor(2000);
        refresh.autoLoadMore();
        assertEquals("没有与更多数据....", waitForToast());

        ((EditText) screen.findViewById(R.id.edit_search)).setText("王");
        waitFor(() -> rows(list) == 1);
        assertEquals("王先生", row(list, 0).getName());
        Intent records = tap(list, 0, R.id.image_ic_avauter);
        assertEquals(MaintenanceRecordsActivity.class.getName(), records.getComponent().getClassName());
        assertEquals(2, records.getIntExtra("customerId", 0));
        Intent edit = tap(list, 0, R.id.line_change);
        assertEquals(ChangeCustormActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("60V32Ah", edit.getStringExtra("batteryModel"));
    }

    @Test
    public void anEditedCustomerIsSavedAndListed() throws Exception {
        loginAs("13800000001");
        ActivityController<CustManagActivity> controller = Robolectric.buildActivity(CustManagActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.list_custorm);
        waitFor(() -> rows(list) == 2);
        ChangeCustormActivity edit = start(ChangeCustormActivity.class, tap(list, 0, R.id.line_change));
        assertEquals("48", text(edit, R.id.edit_v));
        ((EditText) edit.findViewById(R.id.edit_name)).setText("李秀英");
        click(edit, R.id.edit_vehicleBrand);
        GridView brands = PersonViews.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class, null);
        brands.performItemClick(brands.getAdapter().getView(2, null, brands), 2, 2);
        assertEquals("爱玛", text(edit, R.id.edit_vehicleBrand));
        click(edit, R.id.tv_sex_man);
        PersonViews.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class, null).setValue(1);
        clickInDialog("确定");
        click(edit, R.id.tv_buytime);
        PersonViews.pickMonth(2024, 6);
        assertEquals("2024-06", text(edit, R.id.tv_buytime));
        ((EditText) edit.findViewById(R.id.edit_v)).setText("60");
        ((EditText) edit.findViewById(R.id.edit_a)).setText("5");
        click(edit, R.id.tv_sure);
        assertEquals("修改成功", waitForToast());
        assertTrue(edit.isFinishing());

        controller.pause().resume();
        waitFor(() -> rows(list) == 2 && "李秀英".equals(row(list, 0).getName()));
        CustManage saved = row(list, 0);
        assertEquals("女", saved.getSex());
        assertEquals("爱玛", saved.getVehicleBrand());
        assertEquals("60V05Ah", saved.getBatteryModel());
        assertEquals("2024-06", saved.getBuyTime());
    }

    @Test
    public void noMatchShowsNoDataAndEditRefusesAnEmptyNameOrExpiredSession() throws Exception {
        loginAs("13800000001");
        CustManagActivity screen = start(CustManagActivity.class);
        ListView list = screen.findViewById(R.id.list_custorm);
        waitFor(() -> rows(list) == 2);
        ((EditText) screen.findViewById(R.id.edit_search)).setText("赵");
        waitFor(() -> screen.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);

        Intent intent = new Intent(app(), ChangeCustormActivity.class).putExtra("id", "1").putExtra("name", "李女士")
                .putExtra("sex", "女").putExtra("vehicleBrand", "雅迪").putExtra("vehicleModel", "DE3")
                .putExtra("batteryModel", "48V20Ah").putExtra("buyTime", "2019-05");
        ChangeCustormActivity edit = start(ChangeCustormActivity.class, intent);
        ((EditText) edit.findViewById(R.id.edit_name)).setText("");
        click(edit, R.id.tv_sure);
        assertEquals("姓名不能为空", latestToast());
        ((EditText) edit.findViewById(R.id.edit_name)).setText("李秀英");
        backend.sessions.clear();
        click(edit, R.id.tv_sure);
        waitFor(() -> "登录超时，请重新登录".equals(latestToast()));
        assertEquals(LoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertEquals("李女士", backend.find("customers", "id", 1).getString("name"));
    }
}
