package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** View look-ups shared by the personal-centre tests. */
public final class PersonViews {
    /**
     * Static helpers only.
     */
    private PersonViews() {
    }

    /** The first view under root of the type and, when a text is given, whose text starts with it. */
    public static <T extends View> T find(View root, Class<T> type, String text) {
        // Matches on a text prefix. A null text matches any view of the type, and a given text
        // never matches a view that is not a TextView.
        if (type.isInstance(root) && (text == null
                || root instanceof TextView && ((TextView) root).getText().toString().startsWith(text))) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    public static View dialog() {
        // The most recent dialog even if it was dismissed. Throws if no dialog was ever shown.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Clicks the view showing the text in the latest dialog. */
    public static void clickInDialog(String text) {
        TextView button = find(dialog(), TextView.class, text);
        // Fails with the missing text named instead of a bare NullPointerException.
        assertNotNull("no \"" + text + "\" in the dialog", button);
        button.performClick();
        // Runs the work the click posted before callers look at the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Sets the year and month wheels of the picker dialog and confirms. */
    public static void pickMonth(int year, int month) {
        // The row is the parent of the first picker found, and its pickers are set in child order.
        ViewGroup row = (ViewGroup) find(dialog(), NumberPicker.class, null).getParent();
        for (int i = 0, n = 0; i < row.getChildCount(); i++) {
            // The first picker gets the year. Every later picker gets the month.
            if (row.getChildAt(i) instanceof NumberPicker) ((NumberPicker) row.getChildAt(i)).setValue(n++ == 0 ? year : month);
        }
        clickInDialog("确定");
    }
}
