package www.lvyuankeji.com.quickrepairiaoxia.activity.business_center;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.NumberPicker;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.MerchantUi.clickInDialog;
import static www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.MerchantUi.find;
import static www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.MerchantUi.text;
import static www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.MerchantUi.type;

public class StaffManageActivityTest extends AppTest {
    private static StaffManageActivity staffList(String count) {
        StaffManageActivity staff = start(StaffManageActivity.class);
        waitFor(() -> text(staff, R.id.tv_peopleCount).equals(count));
        return staff;
    }

    /** The add form, opened from the list's 新增员工 button and filled in. */
    private static AddEmployeeActivity addForm(String name, String tel, String account, String password) {
        StaffManageActivity staff = staffList("2");
        click(staff, R.id.btn_add_employee);
        Intent add = waitForStarted();
        assertEquals("0", add.getStringExtra("isLook"));
        AddEmployeeActivity form = start(AddEmployeeActivity.class, add);
        type(form, R.id.edit_repairName, name);
        type(form, R.id.edit_tel, tel);
        type(form, R.id.eidt_account, account);
        type(form, R.id.edit_password, password);
        return form;
    }

    @Test
    public void listsStaffAndAddsARepairman() throws Exception {
        loginAs("13900000002");
        AddEmployeeActivity form = addForm("王师傅", "13811112222", "wangshifu", "wang1234");
        click(form, R.id.tv_sex);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class).setValue(1);
        clickInDialog("确定");
        assertEquals("女", text(form, R.id.tv_sex));
        click(form, R.id.tv_staff_sure);
        assertEquals("添加成功", waitForToast());
        assertTrue(form.isFinishing());

        StaffManageActivity staff = staffList("3");
        assertEquals("3", text(staff, R.id.tv_maxCount));
        RecyclerView rows = staff.findViewById(R.id.recyclelistview_staff);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        assertEquals("女", backend.find("sellerStaff", "account", "wangshifu").getString("sex"));

        click(staff, R.id.btn_add_employee);
        AddEmployeeActivity full = start(AddEmployeeActivity.class, waitForStarted());
        type(full, R.id.edit_repairName, "赵师傅");
        type(full, R.id.edit_tel, "13811113333");
        type(full, R.id.eidt_account, "zhaoshifu");
        type(full, R.id.edit_password, "zhao1234");
        click(full, R.id.tv_staff_sure);
        assertEquals("员工人数已达上限，请先申请名额", waitForToast());
    }

    @Test
    public void refusesBadPhoneAndWeakPassword() throws Exception {
        loginAs("13900000002");
        AddEmployeeActivity form = addForm("王师傅", "12345678901", "wangshifu", "wang1234");
        assertEquals("电话号码有误", waitForToast());
        assertEquals("", text(form, R.id.edit_tel));
        type(form, R.id.edit_tel, "1381111222");
        type(form, R.id.edit_password, "12345678");
        click(form, R.id.tv_staff_sure);
        assertEquals("密码必须有字母数字", waitForToast());
        type(form, R.id.edit_password, "wang1234");
        click(form, R.id.tv_staff_sure);
        assertEquals("手机号码格式有误", waitForToast());
        assertEquals(2, backend.table("sellerStaff").length());
    }

    @Test
    public void editsARepairmanFromHisRow() throws Exception {
        loginAs("13900000002");
        StaffManageActivity staff = staffList("2");
        RecyclerView rows = staff.findViewById(R.id.recyclelistview_staff);
        waitFor(() -> rows.getChildCount() > 0);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.line_look).performClick();
        Intent look = waitForStarted();
        assertEquals("1", look.getStringExtra("repairId"));
        AddEmployeeActivity info = start(AddEmployeeActivity.class, look);
        assertEquals("张师傅", text(info, R.id.tv_repairName));
        click(info, R.id.tv_right_title);
        type(info, R.id.edit_tel, "13899990000");
        click(info, R.id.tv_staff_sure);
        assertEquals("修改成功", waitForToast());
        JSONObject zhang = backend.find("sellerStaff", "id", 1);
        assertEquals("13899990000", zhang.getString("phoneNumber"));
        assertEquals("123456", zhang.getString("passWord"));
    }

    @Test
    public void appliesForMorePlaces() throws Exception {
        loginAs("13900000002");
        StaffManageActivity staff = staffList("2");
        click(staff, R.id.tv_add_more);
        android.view.View dialog = staff.getSupportFragmentManager().findFragmentByTag("df").getView();
        ((EditText) dialog.findViewById(R.id.edit_num)).setText("2");
        dialog.findViewById(R.id.submit).performClick();
        assertEquals("提交成功", waitForToast());
        assertEquals(2, backend.find("staffApplications", "managerId", "2").getInt("num"));
    }
}
