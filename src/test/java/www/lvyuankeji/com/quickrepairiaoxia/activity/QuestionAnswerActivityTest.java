/*
 * Checks that the question-and-answer screen loads the help page of the signed-in role into its
 * web view.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.webkit.WebView;

import org.junit.Test;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class QuestionAnswerActivityTest extends AppTest {
    @Test
    public void loadsTheQuestionsPageOfTheRole() throws Exception {
        loginAs("13800000001");
        QuestionAnswerActivity screen = start(QuestionAnswerActivity.class);
        WebView web = screen.findViewById(R.id.webview);
        // Loading may happen after start, so the test waits for any URL before comparing it with
        // the repairman's page.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("https://help.repair-service.example/faq/repairman.html", shadowOf(web).getLastLoadedUrl());
    }
}
