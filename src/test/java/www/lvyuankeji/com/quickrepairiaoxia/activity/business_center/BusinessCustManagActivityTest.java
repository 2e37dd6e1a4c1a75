package www.lvyuankeji.com.quickrepairiaoxia.activity.business_center;

import android.content.Intent;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.R;

import static org.junit.Assert.assertEquals;
import static www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.MerchantUi.type;
import static www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.RevenueManageActivityTest.waitForRows;

public class BusinessCustManagActivityTest extends AppTest {
    @Test
    public void searchesCustomersAndClearsTheSearch() throws Exception {
        loginAs("13900000002");
        BusinessCustManagActivity customers = start(BusinessCustManagActivity.class);
        waitForRows(customers, R.id.list_custorm, 3);
        type(customers, R.id.edit_search, "王");
        click(customers, R.id.tv_search);
        waitForRows(customers, R.id.list_custorm, 2);
        type(customers, R.id.edit_search, "13700000012");
        click(customers, R.id.tv_search);
        waitForRows(customers, R.id.list_custorm, 1);
        type(customers, R.id.edit_search, "");
        click(customers, R.id.tv_search);
        waitForRows(customers, R.id.list_custorm, 3);
        type(customers, R.id.edit_search, "张");
        click(customers, R.id.tv_search);
        waitForRows(customers, R.id.list_custorm, 0);
    }

    @Test
    public void pagesAndOpensARowsRecordsAndEditor() throws Exception {
        loginAs("13900000002");
        for (int i = 0; i < 9; i++) {
            backend.insert("sellerCustomers", new JSONObject().put("id", 110 + i).put("managerId", 2).put("name", "顾客" + i)
                    .put("phoneNumber", "1360000000" + i).put("sex", "女").put("url", "").put("userCredit", "100")
                    .put("vehicleBrand", "台铃").put("vehicleModel", "T1").put("batteryModel", "48V20Ah").put("buyTime", "2023-01"));
        }
        ActivityController<BusinessCustManagActivity> screen = Robolectric.buildActivity(BusinessCustManagActivity.class).setup();
        BusinessCustManagActivity customers = screen.get();
        waitForRows(customers, R.id.list_custorm, 10);
        SmartRefreshLayout pull = customers.findViewById(R.id.refreshLayout);
        pull.autoLoadMore();
        waitForRows(customers, R.id.list_custorm, 12);
        idleFor(2000);
        pull.autoLoadMore();
        assertEquals("没有与更多数据....", waitForToast());
        waitForRows(customers, R.id.list_custorm, 12);

        ListView list = customers.findViewById(R.id.list_custorm);
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.image_ic_avauter).performClick();
        Intent records = waitForStarted();
        assertEquals(MaintenanceRecordsActivity.class.getName(), records.getComponent().getClassName());
        assertEquals(101, records.getIntExtra("customerId", 0));
        list.getChildAt(0).findViewById(R.id.line_change).performClick();
        Intent edit = waitForStarted();
        assertEquals(ChangeCustormActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("101", edit.getStringExtra("id"));
        assertEquals("48V20Ah", edit.getStringExtra("batteryModel"));

        screen.pause().resume();
        waitForRows(customers, R.id.list_custorm, 10);
    }
}
