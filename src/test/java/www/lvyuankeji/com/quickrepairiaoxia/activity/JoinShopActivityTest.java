/*
 * Tests the shop-joining form, from the located or picked address, the SMS code and a gallery
 * photo through to the stored seller application. The location listener is fed a fix directly,
 * ChosePositionActivity's result is passed back by hand, and the photo comes from a PNG drawn in
 * memory and registered as a content URI. Other tests check that a deleted or unreadable photo is
 * refused, that the location client stops once the screen is destroyed, and the field checks in
 * order, ending with the server refusing a missing address.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JoinShopActivityTest extends AppTest {
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Fills the form's text fields and asks for an SMS code, which is typed from its notification. */
    private static void fillForm(JoinShopActivity screen, String phone) {
        type(screen, R.id.edit_join_shopename, "小侠电动车维修(城南店)");
        type(screen, R.id.edit_join_name, "陈立");
        type(screen, R.id.ed_join_tel, phone);
        click(screen, R.id.tv_verification_code);
        // Asking for a code must toast success at once.
        assertEquals("发送成功", latestToast());
        NotificationManager nm = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        String code = null;
        // Notifications for other numbers may be present, so only the one titled for this phone
        // counts; the last match wins.
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (("SMS to " + phone).equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                code = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
            }
        }
        type(screen, R.id.edit_code, code);
    }

    /** The shop photo, picked in the gallery through the 从相册获取 button of the popup. */
    private static void addPhoto(JoinShopActivity screen) throws Exception {
        // Uses a valid in-memory PNG as the default photo.
        addPhoto(screen, photo());
    }

    private static void addPhoto(JoinShopActivity screen, byte[] photo) {
        // add_pic opens a popup whose gaode_btn view carries the gallery label, checked before
        // clicking it.
        click(screen, R.id.add_pic);
        TextView gallery = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.gaode_btn);
        assertEquals("从相册获取", gallery.getText().toString());
        gallery.performClick();
        // The gallery request the click started is answered below with the picture's URI.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // nanoTime makes each call's URI unique, so a second photo in one test gets its own
        // registered stream.
        Uri picture = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        shadowOf(screen.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(photo));
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picture));
    }

    private static byte[] photo() throws Exception {
        // A 400x300 blue image with a white rectangle, written as PNG, is a picture that a real
        // decoder can read.
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x1E88E5));
        g.fillRect(0, 0, 400, 300);
        g.setColor(Color.WHITE);
        g.fillRect(80, 60, 240, 180);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static void submit(JoinShopActivity screen, String toast) {
        click(screen, R.id.tv_jiameng_sure);
        // Waits because the upload and submission finish asynchronously.
        waitFor(() -> toast.equals(latestToast()));
    }

    @Test
    public void appliesWithCurrentLocationAndPhoto() throws Exception {
        agreedLaunch();
        JoinShopActivity screen = start(JoinShopActivity.class);
        AMapLocation here = new AMapLocation("gps");
        // Error code 0 marks the fix as usable, so its address fills the address field.
        here.setErrorCode(0);
        here.setAddress("广东省广州市海珠区江南大道中128号");
        here.setLongitude(113.2719);
        here.setLatitude(23.1011);
        // The fix is handed straight to the screen's listener instead of waiting for the location
        // client.
        screen.mLocationListener.onLocationChanged(here);
        assertEquals("广东省广州市海珠区江南大道中128号", ((TextView) screen.findViewById(R.id.edit_join_adress)).getText().toString());
        fillForm(screen, "13600000021");
        addPhoto(screen);
        // The preview frame appears once the picked photo is accepted.
        assertTrue(screen.findViewById(R.id.frame_show).isShown());
        submit(screen, "申请成功，等待后台审核，切勿重复提交！");
        assertTrue(screen.isFinishing());
        JSONObject application = backend.find("sellerApplications", "phoneNumber", "13600000021");
        assertEquals("小侠电动车维修(城南店)", application.getString("name"));
        assertEquals("陈立", application.getString("dutyPeople"));
        assertEquals("广东省广州市海珠区江南大道中128号", application.getString("address"));
        // Latitude is compared within 1e-6, as a double.
        assertEquals(23.1011, application.getDouble("latitude"), 1e-6);
        assertEquals("待审核", application.getString("state"));
        // The uploaded bytes are kept under the application's url and must not be empty.
        assertTrue(backend.uploads.get(application.getString("url")).length > 0);
    }

    @Test
    public void pickedAddressIsShownAndDeletedPhotoIsNotSent() throws Exception {
        agreedLaunch();
        JoinShopActivity screen = start(JoinShopActivity.class);
        click(screen, R.id.edit_join_adress);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // The address picker is started with request code 1.
        assertEquals(1, pick.requestCode);
        ChosePositionActivity position = start(ChosePositionActivity.class, pick.intent);
        click(position, R.id.tv_sure);
        // The position screen refuses to return an empty address.
        assertEquals("地址不能为空", latestToast());
        type(position, R.id.edit_address, "广州市天河区天河路385号");
        type(position, R.id.edit_longitude, "113.3245");
        type(position, R.id.edit_latitude, "23.1372");
        click(position, R.id.tv_sure);
        assertTrue(position.isFinishing());
        // The picker's result code and intent are handed back to the join screen by hand.
        shadowOf(screen).receiveResult(pick.intent, shadowOf(position).getResultCode(), shadowOf(position).getResultIntent());
        assertEquals("广州市天河区天河路385号", ((TextView) screen.findViewById(R.id.edit_join_adress)).getText().toString());

        fillForm(screen, "13600000022");
        addPhoto(screen);
        // Deleting the photo brings add_pic back, and the next submit asks for a photo.
        click(screen, R.id.del_pic);
        assertTrue(screen.findViewById(R.id.add_pic).isShown());
        submit(screen, "请上传门店照片");
        assertFalse(screen.isFinishing());
        addPhoto(screen);
        submit(screen, "申请成功，等待后台审核，切勿重复提交！");
        JSONObject application = backend.find("sellerApplications", "phoneNumber", "13600000022");
        assertEquals("广州市天河区天河路385号", application.getString("address"));
        // The typed longitude travels through the picker into the stored application.
        assertEquals(113.3245, application.getDouble("longitude"), 1e-6);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes as a device does: a file that is no picture gives no bitmap
    public void aPictureThatCannotBeReadIsNotSentAndLeavingStopsLocating() throws Exception {
        agreedLaunch();
        // Built with a controller so the test can destroy the activity itself.
        ActivityController<JoinShopActivity> controller = Robolectric.buildActivity(JoinShopActivity.class).setup();
        JoinShopActivity screen = controller.get();
        click(screen, R.id.edit_join_adress);
        // Returns only an address, with no coordinates.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("address", "广州市天河区天河路385号"));
        fillForm(screen, "13600000024");
        // Bytes that are not an image decode to no bitmap, so the form acts as if no photo was
        // picked.
        addPhoto(screen, "not a picture".getBytes());
        submit(screen, "请上传门店照片");
        // Location keeps running while the screen is alive and stops only after destroy.
        assertTrue(screen.mLocationClient.isStarted());
        controller.destroy();
        waitFor(() -> !screen.mLocationClient.isStarted());
    }

    @Test
    public void emptyFieldsAndWrongCodeAreRefused() throws Exception {
        agreedLaunch();
        JoinShopActivity screen = start(JoinShopActivity.class);
        click(screen, R.id.tv_verification_code);
        // Each submit reveals the next missing field, in the order shop name, user name, phone.
        assertEquals("电话号码不能为空", latestToast());
        click(screen, R.id.tv_jiameng_sure);
        assertEquals("店铺名不能为空", latestToast());
        type(screen, R.id.edit_join_shopename, "小侠电动车维修(城北店)");
        click(screen, R.id.tv_jiameng_sure);
        assertEquals("用户名不能为空", latestToast());
        type(screen, R.id.edit_join_name, "何敏");
        click(screen, R.id.tv_jiameng_sure);
        assertEquals("电话不能为空", latestToast());
        type(screen, R.id.ed_join_tel, "1360000");
        click(screen, R.id.tv_jiameng_sure);
        assertEquals("电话号码不正确", latestToast());
        // A phone number that is too short is refused and wiped from its field.
        assertEquals("", ((TextView) screen.findViewById(R.id.ed_join_tel)).getText().toString());
        type(screen, R.id.ed_join_tel, "13600000023");
        type(screen, R.id.edit_code, "000000");
        click(screen, R.id.tv_jiameng_sure);
        assertEquals("验证码不正确,请重新输入！", latestToast());
        // with the right code, an address that was never found nor picked is refused by the server
        fillForm(screen, "13600000023");
        addPhoto(screen);
        // With a correct code and photo, the server still refuses the application because no
        // address was found or picked.
        submit(screen, "店铺地址不能为空");
        // No application is stored for that phone.
        assertNull(backend.find("sellerApplications", "phoneNumber", "13600000023"));
    }
}
