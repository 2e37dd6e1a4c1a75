package www.lvyuankeji.com.quickrepairiaoxia.activity.business_center;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.Dic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the merchant-centre tests: logged in as the merchant, and what they do on screens and dialogs. */
public abstract class MerchantScreens extends AppTest {
    /**
     * Runs before every test of each subclass, so each starts logged in as this merchant.
     */
    @org.junit.Before
    public void loginMerchant() throws Exception {
        loginAs("13900000002");
    }

    /** The first view of the type under root (showing the text, when given), or null. */
    protected static <T extends View> T find(View root, Class<T> type, String text) {
        // Matching on text casts root to TextView, so pass a text only with a TextView type (or a
        // subclass of it).
        if (type.isInstance(root) && (text == null || ((TextView) root).getText().toString().equals(text))) {
            return type.cast(root);
        }
        // Depth first, parent before children; a view that is not a ViewGroup has no children to
        // search and yields null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    /** The newest showing dialog with a view showing the text. */
    protected static View dialogWith(String text) {
        // Walks from the last shown dialog back, so the newest match wins; dismissed dialogs stay
        // in the list, hence the isShowing check.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), TextView.class, text) != null) {
                return dialog.getWindow().getDecorView();
            }
        }
        fail("no dialog showing " + text);
        // fail throws, so this line only satisfies the compiler.
        return null;
    }

    protected static void clickInDialog(String text) {
        find(dialogWith(text), TextView.class, text).performClick();
        // Runs the tasks the click posted.
        idleFor(0);
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Opens a filter's drop-down and picks the entry by its name. */
    protected static void pick(Activity screen, int filter, String name) {
        click(screen, filter);
        ListView entries = find(popup(), ListView.class, null);
        for (int i = 0; i < entries.getCount(); i++) {
            // Entries are Dic items, compared trimmed, so padding around a name does not stop a
            // match.
            if (((Dic) entries.getItemAtPosition(i)).getName().trim().equals(name)) {
                entries.performItemClick(entries.getAdapter().getView(i, null, entries), i, i);
                return;
            }
        }
        fail("no entry " + name);
    }

    protected static void pickDate(Activity screen, int filter, int year, int month, int day) {
        click(screen, filter);
        // Takes a 1-based month, but DatePicker counts from 0: May, given as 5, is set as 4.
        find(popup(), DatePicker.class, null).updateDate(year, month - 1, day);
    }

    /** Waits for the list to show the rows (0: the empty view). */
    protected static void waitForRows(Activity screen, int list, int rows) {
        ListView listView = screen.findViewById(list);
        View empty = screen.findViewById(R.id.no_data);
        // The && chain sits in the ternary's false branch: with 0 rows only the empty view is
        // checked; otherwise the empty view must be gone and the adapter must hold exactly that
        // many rows.
        waitFor(() -> rows == 0 ? empty.getVisibility() == View.VISIBLE : empty.getVisibility() == View.GONE
                && listView.getAdapter() != null && listView.getAdapter().getCount() == rows);
    }

    /** Loads 12 rows page by page (10 + 2), then finds no more. */
    protected static void pageThrough(Activity screen, int list, String noMore) {
        waitForRows(screen, list, 10);
        SmartRefreshLayout pull = screen.findViewById(R.id.refreshLayout);
        pull.autoLoadMore();
        waitForRows(screen, list, 12);
        idleFor(2000);
        pull.autoLoadMore();
        assertEquals(noMore, waitForToast());
        waitForRows(screen, list, 12);
    }

    /** Taps the list's first row with a finger, as a user does while a reload is under way. */
    protected static void tapFirstRow(ListView list) {
        View row = list.getChildAt(0);
        float x = row.getWidth() - 1, y = row.getTop() + row.getHeight() / 2f;
        // A down at 0 ms and an up at 50 ms make a short press, under the long-press timeout, so
        // the list takes it as a tap. The point is 1 px inside the row's right edge, halfway down:
        // a 480×100 row at top 0 gives (479, 50).
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Adds copies of a seed record (ids from 900). */
    protected void copies(String table, Object id, int count) throws Exception {
        for (int i = 0; i < count; i++) {
            // Each copy is parsed from the seed's text, so changing its id leaves the seed row as
            // it is; count 9 gives ids 900 to 908.
            backend.insert(table, new JSONObject(backend.find(table, "id", id).toString()).put("id", 900 + i));
        }
    }

    protected static String started() {
        // Keeps only the simple class name: "a.b.BondBankCardActivity" becomes
        // "BondBankCardActivity".
        return waitForStarted().getComponent().getClassName().replaceAll(".*\\.", "");
    }
}
