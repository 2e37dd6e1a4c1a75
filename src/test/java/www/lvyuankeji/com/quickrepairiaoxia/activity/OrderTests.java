package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.Function;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.SystemDispatch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the order screens' tests. */
public abstract class OrderTests extends AppTest {
    /**
     * Reads the row with this id from the backend's "orders" table.
     */
    protected JSONObject order(int id) throws Exception {
        return backend.find("orders", "id", id);
    }

    /** A fragment shown in a plain activity, as MainActivity shows its tabs. */
    protected static AppCompatActivity host(Fragment fragment) {
        // setup() takes the host through resume first. commitNow then adds the fragment at once,
        // so its views exist when this returns.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idleFor(0);
        return activity;
    }

    /** The shown TextView under root whose text is the given one. */
    private static TextView text(View root, String text) {
        // Needs an exact match on a view that is shown, so a hidden view with the same text is
        // skipped.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return (TextView) root;
        }
        // Depth-first in child order, so the first match wins. The loop condition also stops at
        // leaves, which then return null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The first thing found in the showing dialogs, latest first. */
    private static <T> T inDialogs(Function<Dialog, T> find) {
        // This list also keeps dialogs that were dismissed. The isShowing check skips them.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the end so the newest dialog wins when stacked dialogs hold the same text.
        for (int i = shown.size() - 1; i >= 0; i--) {
            T found = shown.get(i).isShowing() ? find.apply(shown.get(i)) : null;
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Null when no showing dialog has the id. The cast to T is unchecked.
     */
    protected static <T extends View> T inDialog(int id) {
        return inDialogs(dialog -> dialog.findViewById(id));
    }

    /** Waits for a dialog that shows the text, and clicks the text. */
    protected static void clickInDialog(String text) {
        Function<Dialog, TextView> find = dialog -> text(dialog.getWindow().getDecorView(), text);
        waitFor(() -> inDialogs(find) != null);
        // Searches again after the wait, because waitFor only answers whether the condition held.
        inDialogs(find).performClick();
        idleFor(0);
    }

    /** Waits for a toast with the text (an earlier toast may still be the latest). */
    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(latestToast()));
    }

    protected static PopupWindow latestPopup() {
        // The newest popup in the whole application, not only the current screen's.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    protected static String textOf(Activity screen, int id) {
        // Throws if the id is missing or is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The next started screen, which must be the given one. */
    protected static Intent waitForScreen(Class<?> screen) {
        Intent next = waitForStarted();
        // Throws a NullPointerException if the started intent has no component.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    protected static boolean takeOrders(Intent booking) {
        // Expects a SystemDispatch under "dispatch". Without it this throws.
        return ((SystemDispatch) booking.getSerializableExtra("dispatch")).isTakeOrders();
    }

    protected static Intent intentOf(Class<?> screen, int orderId) {
        // The order id is an int extra, so it must be read back with getIntExtra.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("orderId", orderId);
    }
}
