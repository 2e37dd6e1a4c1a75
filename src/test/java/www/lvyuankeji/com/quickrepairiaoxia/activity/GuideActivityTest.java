/*
 * Checks that the guide screen's start button opens LoginActivity and finishes the guide.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import org.junit.Test;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GuideActivityTest extends AppTest {
    @Test
    public void startLeadsToLogin() {
        agreedLaunch();
        GuideActivity guide = start(GuideActivity.class);
        click(guide, R.id.tv_guide_start);
        assertEquals(LoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
