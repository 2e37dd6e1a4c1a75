package www.lvyuankeji.com.quickrepairiaoxia.activity.business_center;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the merchant-centre tests do on screens and dialogs: find by text, click, type. */
public final class MerchantUi {
    private MerchantUi() {
    }

    /** The first view under root showing exactly the text, or null. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view of the type under root, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The newest showing dialog with a view showing the text. */
    public static Dialog dialogWith(String text) {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (dialog.isShowing() && withText(dialog.getWindow().getDecorView(), text) != null) return dialog;
        }
        fail("no dialog showing " + text);
        return null;
    }

    /** Clicks the view showing the text in the newest dialog that has one. */
    public static void clickInDialog(String text) {
        withText(dialogWith(text).getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
