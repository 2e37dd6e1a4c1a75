package www.lvyuankeji.com.quickrepairiaoxia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.Backend;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: a fresh backend stand-in per test, with the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend();
        // Each test gets its own server on a free port, published before any screen starts.
        System.setProperty("quickrepair.backend", backend.start(0));
    }

    @After
    public void stopBackend() {
        backend.stop();
        // Cleared so the next test can't reach this test's server.
        System.clearProperty("quickrepair.backend");
    }

    protected static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    /** A later launch: the terms were agreed on an earlier one, so the application starts the SDKs. */
    protected static void agreedLaunch() {
        SPUtils.getInstance().put("isAgreeProtocol", true);
        // Forgotten before onCreate, which sets up its own Picasso instance.
        forgetPicasso();
        app().onCreate();
    }

    /** Logged in as the stored account, with the prefs LoginActivity writes and a live session. */
    protected JSONObject loginAs(String account) throws Exception {
        agreedLaunch();
        // The account must exist in the users table. Role 商家 gives Authority 1, and any other role
        // gives 0.
        JSONObject user = backend.find("users", "account", account);
        String id = user.getString("id");
        PrefUtil.putString(app(), "access_token", "token");
        PrefUtil.putString(app(), "Authority", user.getString("role").equals("商家") ? "1" : "0");
        PrefUtil.putString(app(), "username", account);
        PrefUtil.putString(app(), "password", user.getString("passWord"));
        // A session the backend knows, so requests carrying this sessionId are accepted.
        PrefUtil.putString(app(), "sessionId", backend.newSession(id));
        PrefUtil.putString(app(), "usernameID", id);
        PrefUtil.putString(app(), "role", user.getString("role"));
        return user;
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until the condition holds: network answers arrive from OkHttp's threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // The 10 s deadline is wall-clock time, not the looper's clock.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idles before each check so callbacks posted from OkHttp's threads run on the main
            // thread.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not met in 10 s");
            try {
                // The short pause lets background threads make progress between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper's clock on by the given time (handler delays, countdowns). */
    protected static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The text of the latest toast: a plain one, or utilcode's, whose text is in its own view. */
    protected static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        TextView message = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** The latest toast once the screen's requests have been answered (an earlier toast may still be the latest before). */
    protected static String waitForToast() {
        settle();
        waitFor(() -> latestToast() != null);
        return latestToast();
    }

    /** The next screen started, waiting for it. */
    protected static Intent waitForStarted() {
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so the result is kept in the
        // array instead of being fetched twice.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps the view as a user does: once the screen's requests have been answered. */
    protected static void click(Activity activity, int id) {
        settle();
        View view = activity.findViewById(id);
        view.performClick();
        // Runs what the click posted before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the view draws the picture that the stand-in serves under the name: the colour in the middle of
     * the view is the picture's (each is one solid colour; 16-bit decoding shifts it by a few steps).
     */
    protected void waitForPicture(View view, String name) throws Exception {
        byte[] bytes = backend.picture(name);
        Bitmap picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // Compares the centre pixel only. Each of the four channels, alpha included, may differ by
        // at most 8 of 255.
        int colour = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        waitFor(() -> {
            idleFor(50);
            Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(drawn));
            int shown = drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2);
            for (int shift = 0; shift < 32; shift += 8) {
                // For example, a drawn channel of 0xF8 against a served 0xFF differs by 7 and
                // passes.
                if (Math.abs((shown >> shift & 0xff) - (colour >> shift & 0xff)) > 8) return false;
            }
            return true;
        });
    }

    /** Picasso keeps its instance in a static field, which outlives each application: MyApplication sets it anew. */
    @After
    public void forgetPicassoAfterTest() {
        forgetPicasso();
    }

    private static void forgetPicasso() {
        try {
            // Picasso's private static field. Shutting down the old instance stops its threads.
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            Picasso picasso = (Picasso) singleton.get(null);
            singleton.set(null, null);
            if (picasso != null) picasso.shutdown();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** utilcode keeps its SPUtils in a static map across tests: forget this test's values (consent, ...). */
    @After
    public void clearUtilcodePrefs() {
        // clear(true) commits synchronously, so the next test starts without stored consent.
        SPUtils.getInstance().clear(true);
    }

    /** Requests still under way finish and hand over their answers within this test, not in the next one. */
    @After
    public void settleRequests() {
        settle();
    }

    /** Waits until no request is under way and their answers have been handed to the screens. */
    protected static void settle() {
        // This waits on the app's calls only if getOkHttpClient returns the client the app itself
        // uses.
        okhttp3.Dispatcher dispatcher = new www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp().getOkHttpClient().dispatcher();
        waitFor(() -> dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0);
        // Idles again so the answers posted by finished calls reach the screens.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
