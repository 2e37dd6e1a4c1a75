package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UploadImgeActivityTest extends AppTest {
    private static byte[] jpeg() {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Opens the picker menu and picks the entry; returns the picker the screen started. */
    private static ShadowActivity.IntentForResult choose(UploadImgeActivity screen, String entry) {
        click(screen, R.id.frame_message);
        PersonViews.find(shadowOf(app()).getLatestPopupWindow().getContentView(), TextView.class, entry).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(188, picker.requestCode);
        return picker;
    }

    @Test
    public void aGalleryPictureBecomesTheAvatar() throws Exception {
        JSONObject user = loginAs("13800000001");
        UploadImgeActivity screen = start(UploadImgeActivity.class, new Intent(app(), UploadImgeActivity.class).putExtra("url", ""));
        ShadowActivity.IntentForResult picker = choose(screen, "从相册获取");
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(app().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg()));
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        waitFor(() -> user.optString("url").length() > 0);
        assertEquals("portrait_1_1.png", user.getString("url"));
        assertTrue(backend.uploads.get("portrait_1_1.png").length > 0);
    }

    @Test
    public void aPhotoFromTheCameraIsUploadedAndAnExpiredSessionGoesToLogin() throws Exception {
        JSONObject user = loginAs("13800000001");
        UploadImgeActivity screen = start(UploadImgeActivity.class);
        ShadowActivity.IntentForResult picker = choose(screen, "拍照");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, picker.intent.getAction());
        Uri output = picker.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(new File(new File(app().getCacheDir(), "picture"), output.getLastPathSegment()))) {
            out.write(jpeg());
        }
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, null);
        waitFor(() -> user.optString("url").length() > 0);
        assertTrue(backend.uploads.containsKey(user.getString("url")));

        backend.sessions.clear();
        picker = choose(screen, "拍照");
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertEquals("登录超时，请重新登录", waitForToast());
        assertEquals(LoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
