package www.lvyuankeji.com.quickrepairiaoxia;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import www.lvyuankeji.com.quickrepairiaoxia.activity.SplashActivity;

/**
 * The README's start command (not part of the test run): starts the backend stand-in, points the app at it,
 * starts the launcher activity through MyApplication under Robolectric and saves what the screen shows to
 * target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Backend backend = new Backend();
        // Port 0 lets the system choose a free port. The returned address goes into the property
        // before the first screen starts.
        System.setProperty("quickrepair.backend", backend.start(0));
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper's clock so the launcher's delayed steps run. startup.ms
        // overrides the default of 1000 ms.
        ShadowLooper.idleMainLooper(Long.getLong("startup.ms", 1000), TimeUnit.MILLISECONDS);
        File out = new File("target/screenshot.png");
        save(splash, out);
        System.out.println("Screenshot: " + out.getAbsolutePath());
        backend.stop();
    }

    /** Draws the activity's window, and the dialog showing over it, into a PNG. */
    static void save(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because Bitmap.createBitmap rejects a width or
        // height of 0.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // Dims the screen with 60% black (0x99 of 0xff), then centres the dialog's window on
            // it.
            canvas.drawColor(Color.argb(0x99, 0, 0, 0));
            View window = dialog.getWindow().getDecorView();
            canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
