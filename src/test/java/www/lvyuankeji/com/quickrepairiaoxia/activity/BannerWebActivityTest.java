/*
 * Checks that BannerWebActivity loads the url extra into its WebView and copies the page title
 * reported to its WebChromeClient into the title bar. It also checks that back steps through the
 * web history before it closes the screen. The WebView's shadow stands in for loading, titles and
 * history.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BannerWebActivityTest extends AppTest {
    private static void pressBack(BannerWebActivity screen) {
        // Both down and up are sent, so the press is complete whichever of the two the screen
        // reacts to.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void bannerPageShowsWithTitleAndGoesBack() {
        String url = "https://www.repair-app.example/activity/spring.html";
        BannerWebActivity screen = start(BannerWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BannerWebActivity.class).putExtra("url", url));
        WebView web = screen.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(url, shadow.getLastLoadedUrl());
        // The title callback is invoked by hand, as a loaded page would trigger it.
        shadow.getWebChromeClient().onReceivedTitle(web, "春季电动车免费检测");
        assertEquals("春季电动车免费检测", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        // a link on the page, then back returns to the banner's page before leaving the screen
        shadow.pushEntryToHistory(url);
        shadow.pushEntryToHistory("https://www.repair-app.example/activity/spring-rules.html");
        // With two history entries the first press must call goBack once and keep the screen open;
        // the second press finishes it.
        pressBack(screen);
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(screen.isFinishing());
        pressBack(screen);
        assertTrue(screen.isFinishing());
    }
}
