/*
 * Tests CaptureActivity's QR handling. A customer code, decoded from the camera or from a gallery
 * picture, opens OfflineReservationActivity with the customer id. Any other content shows a toast
 * and closes the scanner without starting anything. Camera frames are fed straight to
 * zxingview.onFrameDecoded. The gallery path goes through the ACTION_GET_CONTENT result, with a
 * PNG rendered by qrPng.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CaptureActivityTest extends AppTest {
    /** The customer's QR code as the customer app shows it. */
    static final String CUSTOMER_CODE = "{\"kxxx\":\"1\"}";

    @Test
    public void cameraCodeOpensReservation() {
        CaptureActivity capture = start(CaptureActivity.class);
        capture.zxingview.onFrameDecoded(CUSTOMER_CODE);
        Intent next = waitForStarted();
        assertEquals(OfflineReservationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("customerId"));
        assertTrue(capture.isFinishing());
    }

    @Test
    public void foreignCodesOpenNothing() {
        // Neither a plain URL nor a path that merely contains kxxx may count as a customer code.
        for (String code : new String[]{"https://pay.example.com/qr/5521", "https://shop.example.com/kxxx/7"}) {
            CaptureActivity capture = start(CaptureActivity.class);
            capture.zxingview.onFrameDecoded(code);
            assertEquals("无法识别的内容", latestToast());
            assertTrue(capture.isFinishing());
            // Nothing may have been started, so the next started activity must be null.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryPictureIsDecoded() throws Exception {
        CaptureActivity capture = start(CaptureActivity.class);
        click(capture, R.id.tv_albumIv);
        ShadowActivity.IntentForResult picker = shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/41");
        // The shadow content resolver serves the PNG bytes for that URI, as a gallery provider
        // would.
        shadowOf(capture.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(qrPng(CUSTOMER_CODE)));
        // Delivering RESULT_OK to the picker's own intent makes the screen handle it as the result
        // of that request.
        shadowOf(capture).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picture));
        Intent next = waitForStarted();
        assertEquals(OfflineReservationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("customerId"));
    }

    static byte[] qrPng(String text) throws Exception {
        // The matrix is 300 by 300. Each set module becomes a black pixel (RGB 0) and every other
        // pixel white (0xFFFFFF).
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // ImageIO comes from the JVM, since the picture is made outside Android; the bytes are
        // then read back through the content resolver.
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
