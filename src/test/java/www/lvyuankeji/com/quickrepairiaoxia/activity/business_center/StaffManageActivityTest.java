/*
 * Tests the merchant's staff screens. The list and its count of repairmen, the add form with its
 * phone checks, editing and deleting from a row, applying for more places, and paging with reloads
 * are all covered. staffList waits until the count shows the expected number. addForm opens the
 * add form from there and fills it without submitting. Several tests close a dialog or confirm
 * twice before the backend's answer is handled, then check the list or screen still holds.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity.business_center;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.utils.MyDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StaffManageActivityTest extends MerchantScreens {
    /**
     * Waits on the people count, so the staff list has loaded before the screen is returned.
     */
    private static StaffManageActivity staffList(String count) {
        StaffManageActivity staff = start(StaffManageActivity.class);
        waitFor(() -> text(staff, R.id.tv_peopleCount).equals(count));
        return staff;
    }

    /**
     * The form must be started with isLook "0". It is started from the list's own intent and
     * filled with name, phone, account and password, but not submitted.
     */
    private static AddEmployeeActivity addForm(String count, String tel, String account, String password) {
        click(staffList(count), R.id.btn_add_employee);
        Intent add = waitForStarted();
        assertEquals("0", add.getStringExtra("isLook"));
        AddEmployeeActivity form = start(AddEmployeeActivity.class, add);
        type(form, R.id.edit_repairName, "王师傅");
        type(form, R.id.edit_tel, tel);
        type(form, R.id.eidt_account, account);
        type(form, R.id.edit_password, password);
        return form;
    }

    @Test
    public void listsStaffAndAddsARepairmanUntilTheTeamIsFull() throws Exception {
        AddEmployeeActivity form = addForm("2", "13811112222", "wangshifu", "wang1234");
        // Picker value 1 gives 女, which the form shows and the backend stores.
        click(form, R.id.tv_sex);
        find(dialogWith("确定"), NumberPicker.class, null).setValue(1);
        clickInDialog("确定");
        assertEquals("女", text(form, R.id.tv_sex));
        click(form, R.id.tv_staff_sure);
        assertEquals("添加成功", waitForToast());
        assertTrue(form.isFinishing());
        assertEquals("女", backend.find("sellerStaff", "account", "wangshifu").getString("sex"));

        // The count is now "3", equal to the maximum of 3, so a further repairman is refused.
        AddEmployeeActivity full = addForm("3", "13811113333", "zhaoshifu", "zhao1234");
        click(full, R.id.tv_staff_sure);
        assertEquals("员工人数已达上限，请先申请名额", waitForToast());
    }

    @Test
    public void refusesAPhoneNumberThatIsNot11Digits() throws Exception {
        // This 11-digit number is refused as soon as it is typed, and the field is cleared. The
        // 10-digit number is refused only on submit, and the table still holds 2 staff.
        AddEmployeeActivity form = addForm("2", "12345678901", "wangshifu", "wang1234");
        assertEquals("电话号码有误", waitForToast());
        assertEquals("", text(form, R.id.edit_tel));
        type(form, R.id.edit_tel, "1381111222");
        click(form, R.id.tv_staff_sure);
        assertEquals("手机号码格式有误", waitForToast());
        assertEquals(2, backend.table("sellerStaff").length());
    }

    @Test
    public void editsARepairmanFromHisRow() throws Exception {
        RecyclerView rows = staffList("2").findViewById(R.id.recyclelistview_staff);
        waitFor(() -> rows.getChildCount() > 0);
        // The row's look button opens the form showing the repairman. tv_right_title makes it
        // editable, and only the phone changes while the password stays 123456.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.line_look).performClick();
        AddEmployeeActivity info = start(AddEmployeeActivity.class, waitForStarted());
        assertEquals("张师傅", text(info, R.id.tv_repairName));
        click(info, R.id.tv_right_title);
        type(info, R.id.edit_tel, "13899990000");
        click(info, R.id.tv_staff_sure);
        assertEquals("修改成功", waitForToast());
        assertEquals("13899990000", backend.find("sellerStaff", "id", 1).getString("phoneNumber"));
        assertEquals("123456", backend.find("sellerStaff", "id", 1).getString("passWord"));
    }

    @Test
    public void deletesARepairmanFromHisRow() throws Exception {
        StaffManageActivity staff = staffList("2");
        RecyclerView rows = staff.findViewById(R.id.recyclelistview_staff);
        waitFor(() -> rows.getChildCount() > 0);
        // Confirming removes the row from the adapter at once. A later refresh must agree, with a
        // count of 1.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.line_del).performClick();
        clickInDialog("确定");
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertNull(backend.find("sellerStaff", "id", 1));
        ((SmartRefreshLayout) staff.findViewById(R.id.refreshLayout)).autoRefresh();
        waitFor(() -> text(staff, R.id.tv_peopleCount).equals("1"));
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void deletesTwoRepairmenConfirmedBeforeEitherAnswer() throws Exception {
        RecyclerView rows = staffList("2").findViewById(R.id.recyclelistview_staff);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        View[] delete = new View[2];
        // Both delete buttons come from fresh adapter bindings taken before either delete changes
        // the adapter. Both are confirmed before any answer, and afterwards no staff of manager
        // "2" remain.
        for (int row = 0; row < 2; row++) { // the rows as the adapter binds them
            RecyclerView.ViewHolder holder = rows.getAdapter().createViewHolder(rows, 0);
            rows.getAdapter().bindViewHolder(holder, row);
            delete[row] = holder.itemView.findViewById(R.id.line_del);
        }
        for (View row : delete) {
            row.performClick();
            find(dialogWith("是否删除该员工"), TextView.class, "确定").performClick();
        }
        settle();
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(0, backend.rows("sellerStaff", s -> s.optString("managerId").equals("2")).size());
    }

    @Test
    public void placesDialogClosedBeforeAnExpiredSessionIsAnsweredLeavesTheListStanding() {
        StaffManageActivity staff = staffList("2");
        // The places dialog carries tag "df". It is submitted with an expired session and
        // dismissed before the answer is handled, and the list screen must not finish.
        click(staff, R.id.tv_add_more);
        MyDialog apply = (MyDialog) staff.getSupportFragmentManager().findFragmentByTag("df");
        ((EditText) apply.getView().findViewById(R.id.edit_num)).setText("2");
        backend.sessions.clear();
        apply.getView().findViewById(R.id.submit).performClick();
        apply.dismiss(); // before the answer is handled
        staff.getSupportFragmentManager().executePendingTransactions();
        settle();
        assertFalse(staff.isFinishing());
    }

    @Test
    public void appliesForMorePlaces() throws Exception {
        StaffManageActivity staff = staffList("2");
        assertEquals("3", text(staff, R.id.tv_maxCount));
        click(staff, R.id.tv_add_more);
        View dialog = staff.getSupportFragmentManager().findFragmentByTag("df").getView();
        ((EditText) dialog.findViewById(R.id.edit_num)).setText("2");
        dialog.findViewById(R.id.submit).performClick();
        assertEquals("提交成功", waitForToast());
        // The application is stored with num 2 for manager "2".
        assertEquals(2, backend.find("staffApplications", "managerId", "2").getInt("num"));
    }

    @Test
    public void reloadsEmptyTheShownListAtOnceAndAFailedPageIsAskedAgain() throws Exception {
        // Ten copies, with ids 900 to 909, make twelve staff, so there are two pages.
        copies("sellerStaff", 1, 10);
        ActivityController<StaffManageActivity> screen = Robolectric.buildActivity(StaffManageActivity.class).setup();
        RecyclerView rows = screen.get().findViewById(R.id.recyclelistview_staff);
        SmartRefreshLayout pull = screen.get().findViewById(R.id.refreshLayout);
        waitFor(() -> rows.getChildCount() > 0);
        screen.pause().resume();
        // Scrolling during each reload must still end with a first page of 10.
        rows.scrollBy(0, 5000);
        waitFor(() -> rows.getAdapter().getItemCount() == 10 && rows.getChildCount() > 0);
        pull.autoRefresh();
        rows.scrollBy(0, 5000);
        waitFor(() -> rows.getAdapter().getItemCount() == 10);

        // Without copy 909's sex, the load-more holding it leaves the list visible. Once the field
        // is restored, the same page is asked again and brings the list to 12.
        backend.find("sellerStaff", "id", 909).remove("sex");
        idleFor(2000);
        pull.autoLoadMore();
        settle();
        assertEquals(View.VISIBLE, rows.getVisibility());
        backend.find("sellerStaff", "id", 909).put("sex", "男");
        idleFor(2000);
        pull.autoLoadMore();
        waitFor(() -> rows.getAdapter().getItemCount() == 12);
    }
}
