/*
 * Drives the avatar upload screen under Robolectric. A popup entry is chosen, then the picker
 * activity the screen started is answered with a result that carries a real JPEG. The first test
 * feeds a gallery content Uri and then a camera capture written into the file the capture intent
 * named, and expects the user's url to advance from portrait_1_1.png to portrait_1_2.png with each
 * upload stored. The second test drops all backend sessions before the result arrives and expects
 * the timeout toast, a LoginActivity start and the screen finishing.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.PersonCenterFragmentTest;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class UploadImgeActivityTest extends AppTest {
    /**
     * Returns the bytes of a small real JPEG, a 60×40 solid bitmap compressed at quality 90, so
     * the screen has valid image data to decode and upload; each call yields a fresh array for its
     * own stream or file.
     */
    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF7CB342);
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Opens the picker menu and picks the entry; returns the picker the screen started. */
    private static IntentForResult choose(UploadImgeActivity screen, String entry) {
        // The click opens a popup window, and the entry is then found by its visible text inside
        // the latest popup's content view.
        click(screen, R.id.frame_message);
        PersonViews.find(shadowOf(app()).getLatestPopupWindow().getContentView(), TextView.class, entry).performClick();
        IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // Both the gallery and camera entries are expected to start their picker with this same
        // request code, so changing it in the screen fails every caller of this helper.
        assertEquals(188, picker.requestCode);
        return picker;
    }

    /**
     * NATIVE graphics mode lets Bitmap.compress and decoding work on real pixels rather than
     * Robolectric's legacy shadow bitmaps.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureFromTheGalleryOrCameraBecomesTheAvatar() throws Exception {
        JSONObject user = loginAs("13800000001");
        UploadImgeActivity screen = start(UploadImgeActivity.class, new Intent(app(), UploadImgeActivity.class).putExtra("url", ""));
        IntentForResult picker = choose(screen, "从相册获取");
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The shadow resolver serves bytes for a Uri only once they are registered, so this must
        // come before receiveResult.
        shadowOf(app().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg()));
        shadowOf(screen).receiveResult(picker.intent, RESULT_OK, new Intent().setData(picked));
        // The upload runs asynchronously, so this polls until the backend holds a file under
        // whatever url the user row now has.
        waitFor(() -> backend.uploads.containsKey(user.optString("url")));
        assertEquals("portrait_1_1.png", user.getString("url"));
        // The person-center fragment's avatar must load the same file, which shows the new picture
        // reaches other screens.
        waitForPicture(PersonCenterFragmentTest.open().findViewById(R.id.persion_avatar), "portrait_1_1.png");

        Field roots = FileProvider.class.getDeclaredField("sCache"); // static: holds an earlier test's data folder
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Once the static FileProvider cache is cleared, the provider resolves its roots again for
        // this test's cache directory, so the EXTRA_OUTPUT Uri maps to a file that really exists.
        picker = choose(screen, "拍照");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, picker.intent.getAction());
        Uri output = picker.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The JPEG goes into cache/picture/ under the Uri's last segment, the place the screen's
        // provider path is expected to map that Uri to.
        try (FileOutputStream out = new FileOutputStream(new File(app().getCacheDir(), "picture/" + output.getLastPathSegment()))) {
            out.write(jpeg());
        }
        // Camera results carry a null data Intent, so the screen has to read back the file it
        // named itself.
        shadowOf(screen).receiveResult(picker.intent, RESULT_OK, null);
        // The second upload gets the next name, so waiting for portrait_1_2.png confirms the
        // camera path uploaded rather than reusing the first picture.
        waitFor(() -> "portrait_1_2.png".equals(user.optString("url")));
        assertTrue(backend.uploads.get("portrait_1_2.png").length > 0);
    }

    @Test
    public void anExpiredSessionGoesToLogin() throws Exception {
        loginAs("13800000001");
        UploadImgeActivity screen = start(UploadImgeActivity.class);
        // Clearing the sessions makes the server treat the logged-in session as expired when the
        // upload arrives.
        backend.sessions.clear();
        IntentForResult picker = choose(screen, "从相册获取");
        Uri picked = Uri.parse("content://media/external/images/media/8");
        shadowOf(app().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg()));
        shadowOf(screen).receiveResult(picker.intent, RESULT_OK, new Intent().setData(picked));
        assertEquals("登录超时，请重新登录", waitForToast());
        assertTrue(waitForStarted().getComponent().getClassName().endsWith("LoginActivity"));
        assertTrue(screen.isFinishing());
    }
}
