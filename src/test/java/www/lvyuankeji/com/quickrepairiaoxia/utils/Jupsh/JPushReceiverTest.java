/*
 * Feeds the app custom JPush messages as broadcasts and checks what follows from them: messages
 * stored in the message database, the unread dot on MainActivity, order-centre refresh events, the
 * WeChat payment screen closing, and the lock-screen view. push builds the intent JPush would
 * send, carrying the message text and the JSON extras whose type and orderId choose the handling.
 * Before each test, freshMessages passes the message helper and DAO to MainActivityTest.fresh.
 * Refreshes records the fresh value of each OrderCenterEvents posted while it is registered on the
 * default EventBus.
 */
package www.lvyuankeji.com.quickrepairiaoxia.utils.Jupsh;

import android.app.KeyguardManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.MainActivity;
import www.lvyuankeji.com.quickrepairiaoxia.MainActivityTest;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.activity.LockScreenActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.MessageActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.WechatPaymentActivity;
import www.lvyuankeji.com.quickrepairiaoxia.database.bean.MessageVo;
import www.lvyuankeji.com.quickrepairiaoxia.database.dao.MessageDao;
import www.lvyuankeji.com.quickrepairiaoxia.database.helper.MessageDataBaseHelper;
import www.lvyuankeji.com.quickrepairiaoxia.events.OrderCenterEvents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JPushReceiverTest extends AppTest {

    /** What JPush delivers for a custom message. */
    private static void push(String text, String extras) {
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, text);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        // extras may be null, as in the system-message test, in which case EXTRA_EXTRA is put as
        // null.
        app().sendBroadcast(intent);
        waitFor(() -> true);
    }

    @Before
    public void freshMessages() throws Exception {
        MainActivityTest.fresh(MessageDataBaseHelper.class, MessageDao.class);
    }

    public static class Refreshes {
        /**
         * Holds the fresh values in arrival order; they are read only after the listener is
         * unregistered.
         */
        final List<Integer> fresh = new ArrayList<>();

        @Subscribe
        public void on(OrderCenterEvents event) {
            fresh.add(event.getFresh());
        }
    }

    @Test
    public void orderMessageIsStoredUnreadShowsTheDotAndRefreshesTheList() throws Exception {
        loginAs("13800000001");
        MainActivity main = start(MainActivity.class);
        View dot = main.findViewById(R.id.tv_unread);
        assertEquals(View.GONE, dot.getVisibility());
        Refreshes refreshes = new Refreshes();
        // Registered only around the two pushes; the finally block unregisters it even when a push
        // throws, so it is not left on the default bus.
        EventBus.getDefault().register(refreshes);
        try {
            // The extras' type and orderId are sent as strings in the first push and as numbers in
            // the second; both must be accepted.
            push("您有一个新的派单，请及时处理", "{\"type\":\"3\",\"orderId\":\"12\"}");
            push("您有一个新的订单", "{\"type\":2,\"orderId\":13}");
        } finally {
            EventBus.getDefault().unregister(refreshes);
        }
        List<MessageVo> unread = new MessageDao(app()).queryUnderIDMessage();
        // Both messages must be unread, and the first one returned is the type-3 push, with its
        // orderId kept as the text "12".
        assertEquals(2, unread.size());
        MessageVo first = unread.get(0);
        assertEquals("3", first.getType());
        assertEquals("12", first.getOrderId());
        assertEquals("您有一个新的派单，请及时处理", first.getContent());
        assertEquals(View.VISIBLE, dot.getVisibility());
        // Across the two pushes, the events must carry fresh 2, then 1.
        assertEquals("[2, 1]", refreshes.fresh.toString());
        // the screen is on: nothing over the lock screen
        for (Intent started; (started = shadowOf(app()).getNextStartedActivity()) != null; ) {
            assertNotEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void messageWithoutExtrasIsASystemMessage() throws Exception {
        agreedLaunch();
        // A push with no extras must be stored as a system message, found through
        // querySysMessage("1") and marked unread with 1.
        push("系统将于今晚 23:00 维护", null);
        MessageVo stored = new MessageDao(app()).querySysMessage("1").get(0);
        assertEquals("系统将于今晚 23:00 维护", stored.getContent());
        assertEquals(1, stored.getUnread());
    }

    @Test
    public void paymentMessageClosesTheWechatPaymentScreen() throws Exception {
        loginAs("13800000001");
        Intent intent = new Intent(app(), WechatPaymentActivity.class);
        intent.putExtra("orderId", "5");
        intent.putExtra("qrCode", "qr5.png");
        intent.putExtra("catch", "120.0");
        WechatPaymentActivity pay = start(WechatPaymentActivity.class, intent);
        // Toasts shown so far are cleared so that the toast checked is the one caused by the
        // payment message.
        ShadowToast.reset();
        // Type 5 with orderId 5, the same id as the screen's own extra, must show 支付完成 and finish
        // the payment screen.
        push("订单 KX2024050600005 已支付 120.0 元", "{\"type\":\"5\",\"orderId\":\"5\"}");
        assertEquals("支付完成", waitForToast());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void lockedScreenShowsTheMessageAndATapOpensMessages() throws Exception {
        agreedLaunch();
        // With the keyguard reported locked, the push must start LockScreenActivity; the test
        // launches it with the recorded intent itself, because Robolectric only records the start.
        shadowOf(app().getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        push("您有一个新的派单，请及时处理", "{\"type\":\"3\",\"orderId\":\"12\"}");
        Intent intent = waitForStarted();
        assertEquals(LockScreenActivity.class.getName(), intent.getComponent().getClassName());
        LockScreenActivity lock = start(LockScreenActivity.class, intent);
        ListView list = lock.findViewById(R.id.listview);
        // The lock screen's first row must show the pushed text, and tapping line_local must start
        // MessageActivity.
        assertEquals("您有一个新的派单，请及时处理", ((TextView) list.getChildAt(0).findViewById(R.id.tv_lock_content)).getText().toString());
        click(lock, R.id.line_local);
        assertEquals(MessageActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }
}
