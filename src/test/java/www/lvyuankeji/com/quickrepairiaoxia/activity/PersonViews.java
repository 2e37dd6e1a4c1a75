package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** View look-ups shared by the personal-centre tests (issue 9). */
public final class PersonViews {
    private PersonViews() {
    }

    /** The first view under root that is of the type and, when text is given, shows that text. */
    public static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null
                || root instanceof TextView && text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the view showing the text in the latest dialog. */
    public static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = find(dialog.getWindow().getDecorView(), TextView.class, text);
        assertNotNull("no \"" + text + "\" in the dialog", button);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Sets the year and month wheels of the picker dialog and confirms. */
    public static void pickMonth(int year, int month) {
        List<NumberPicker> wheels = new ArrayList<>();
        NumberPicker wheel = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class, null);
        ViewGroup row = (ViewGroup) wheel.getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof NumberPicker) wheels.add((NumberPicker) row.getChildAt(i));
        }
        wheels.get(0).setValue(year);
        wheels.get(1).setValue(month);
        clickInDialog("确定");
    }
}
