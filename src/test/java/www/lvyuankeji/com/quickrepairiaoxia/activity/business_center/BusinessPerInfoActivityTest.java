/*
 * Tests the shop info screen and its editor. openEditor waits until the info screen shows the
 * seeded name and hours, then starts the editor with the intent the edit row fired. pickHours sets
 * the two time pickers in the hours dialog and confirms. The first test saves hours, a gallery
 * picture, a name and a phone, then reopens the info screen to see them. The second checks that
 * reversed hours and a short phone are refused and the shop row keeps its name.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity.business_center;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TimePicker;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import www.lvyuankeji.com.quickrepairiaoxia.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BusinessPerInfoActivityTest extends MerchantScreens {
    private static ChangeBusinessInfoActivity openEditor() {
        BusinessPerInfoActivity info = start(BusinessPerInfoActivity.class);
        waitFor(() -> text(info, R.id.tv_busin_name).equals("小侠维修店"));
        assertEquals("8:30-18:00", text(info, R.id.tv_busin_time));
        click(info, R.id.line_change_userinfo);
        // The editor is started from the intent the info screen fired, so it receives whatever
        // extras that screen passes.
        return start(ChangeBusinessInfoActivity.class, waitForStarted());
    }

    private static void pickHours(Activity screen, int start, int end) {
        click(screen, R.id.line_chose);
        // Only the start minute is set; the end minute stays at whatever the picker already holds.
        View dialog = dialogWith("确定");
        ((TimePicker) dialog.findViewById(R.id.start_timepicker)).setHour(start);
        ((TimePicker) dialog.findViewById(R.id.start_timepicker)).setMinute(0);
        ((TimePicker) dialog.findViewById(R.id.end_timepicker)).setHour(end);
        clickInDialog("确定");
    }

    @Test
    public void editsNamePhoneHoursAndPicture() throws Exception {
        ChangeBusinessInfoActivity edit = openEditor();
        JSONObject shop = backend.find("sellers", "id", 21);
        pickHours(edit, 9, 20);
        // The start time shows the hour without a leading zero.
        assertEquals("9:00", text(edit, R.id.tv_start_time));
        // The backend row gets the new end time before the save button is pressed, which shows
        // that confirming the dialog saves the hours at once.
        waitFor(() -> shop.optString("endTime").equals("20:00"));

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shop.png");
        // The file holds only the four PNG signature bytes; the test checks that an upload
        // happens, not the image content.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        click(edit, R.id.tv_change_img);
        // The popup's gaode_btn entry is expected to start an ACTION_GET_CONTENT picker.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.gaode_btn).performClick();
        Intent gallery = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        type(edit, R.id.edit_busin_name, "小侠维修二店");
        type(edit, R.id.edit_busin_tel, "13912345678");
        click(edit, R.id.tv_change_ok);
        assertEquals("修改成功", waitForToast());
        assertTrue(edit.isFinishing());
        // The picture was uploaded under the url now stored for the shop.
        assertTrue(backend.uploads.containsKey(shop.getString("url")));

        BusinessPerInfoActivity info = start(BusinessPerInfoActivity.class);
        waitFor(() -> text(info, R.id.tv_busin_name).equals("小侠维修二店"));
        assertEquals("13912345678", text(info, R.id.tv_busin_tel));
        // The info screen joins the start and end times with a dash.
        assertEquals("9:00-20:00", text(info, R.id.tv_busin_time));
    }

    @Test
    public void refusesBadPhoneAndReversedHours() throws Exception {
        ChangeBusinessInfoActivity edit = openEditor();
        pickHours(edit, 20, 9);
        assertEquals("起始时间不等大于结束时间", waitForToast());
        // The reversed pick is refused, so the start label keeps the seeded time.
        assertEquals("8:30", text(edit, R.id.tv_start_time));
        type(edit, R.id.edit_busin_tel, "1391234");
        click(edit, R.id.tv_change_ok);
        assertEquals("电话号码格式有误，请重新输入", waitForToast());
        // A phone that fails the format check is cleared from the field.
        assertEquals("", text(edit, R.id.edit_busin_tel));
        // Nothing was saved, so the backend still holds the seeded shop name.
        assertEquals("小侠维修店", backend.find("sellers", "id", 21).getString("sellerName"));
    }
}
