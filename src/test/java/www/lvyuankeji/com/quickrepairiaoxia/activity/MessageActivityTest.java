/*
 * Tests the message list, whose rows come from the local message database and whose taps look the
 * order up on the test backend. Before each test freshMessages resets the message helper and dao.
 * message inserts an unread row through MessageDao, and order replaces a backend orders row by id.
 * open starts MessageActivity and waits until the list has an item-click listener, which the tests
 * treat as the end of loading. Rows are tapped through the shadow ListView and deleted by a
 * synthetic left swipe that reveals a delete button behind the row.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import www.lvyuankeji.com.quickrepairiaoxia.AppTest;
import www.lvyuankeji.com.quickrepairiaoxia.LocaltionService;
import www.lvyuankeji.com.quickrepairiaoxia.MainActivityTest;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.adapter.MessageAdapter;
import www.lvyuankeji.com.quickrepairiaoxia.database.bean.MessageVo;
import www.lvyuankeji.com.quickrepairiaoxia.database.dao.MessageDao;
import www.lvyuankeji.com.quickrepairiaoxia.database.helper.MessageDataBaseHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageActivityTest extends AppTest {

    @Before
    public void freshMessages() throws Exception {
        // Gives every test an empty message store, so rows from earlier tests never leak into the
        // counts.
        MainActivityTest.fresh(MessageDataBaseHelper.class, MessageDao.class);
    }

    private static void message(String type, String orderId, String time, String content) {
        MessageVo vo = new MessageVo();
        vo.setType(type);
        // Every inserted message starts unread, which the unread query at the end of the first
        // test relies on.
        vo.setUnread(1);
        vo.setTime(time);
        vo.setContent(content);
        vo.setOrderId(orderId);
        new MessageDao(app()).addMessage(vo);
    }

    private void order(int id, String state, String repairId) throws Exception {
        org.json.JSONArray rows = backend.table("orders");
        // Walks backwards so that removing an index never shifts rows still to be checked, which
        // leaves at most one order per id before the insert.
        for (int i = rows.length() - 1; i >= 0; i--) if (rows.getJSONObject(i).optInt("id") == id) rows.remove(i);
        backend.insert("orders", new JSONObject().put("id", id).put("orderNo", "KX20240506000" + id)
                .put("state", state).put("repairId", repairId).put("fault", "电瓶不充电"));
    }

    private static String content(ListView list, int row) {
        // getChildAt counts only laid-out rows, so these indexes match list positions only while
        // the list is scrolled to its top.
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_content)).getText().toString();
    }

    private MessageActivity open() {
        MessageActivity messages = start(MessageActivity.class);
        ListView list = messages.findViewById(R.id.list_mess);
        // A non-null click listener is taken as the sign that the rows have loaded.
        waitFor(() -> list.getOnItemClickListener() != null);
        return messages;
    }

    private static void tap(ListView list, int row) {
        // Goes through the list's OnItemClickListener with the row at that position, as a real tap
        // would.
        shadowOf(list).performItemClick(row);
    }

    @Test
    public void newestFirstAndATapOpensTheOrderByItsState() throws Exception {
        loginAs("13800000001");
        order(1, "-4", "1");
        order(2, "1", "");
        order(3, "3", "1");
        message("3", "1", "2024-05-06 09:00:00", "您有一个新的派单");
        message("2", "2", "2024-05-06 10:00:00", "您有一个新的订单");
        message("5", "3", "2024-05-06 11:00:00", "订单已支付完成");
        message("1", "", "2024-05-06 12:00:00", "系统维护通知");
        MessageActivity messages = open();
        ListView list = messages.findViewById(R.id.list_mess);
        // Four messages but only three rows, because the type-1 message is kept out of this list
        // and counted in the system header instead.
        assertEquals(3, list.getCount());
        // Rows are sorted newest first, so the 11:00 message is row 0 and the 09:00 message is row
        // 2.
        assertEquals("订单已支付完成", content(list, 0));
        assertEquals("您有一个新的派单", content(list, 2));
        assertEquals("系统消息(1)", ((TextView) messages.findViewById(R.id.tv_system)).getText().toString());

        // Row 2 is the type-3 message for order 1, whose state leads to BookingDetailsActivity
        // with the order id passed as an int.
        tap(list, 2);
        Intent booking = waitForStarted();
        assertEquals(BookingDetailsActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals(1, booking.getIntExtra("orderId", 0));
        // Row 1 is order 2, which has no repairman yet, and it opens DetailsGradOrderActivity.
        tap(list, 1);
        assertEquals(DetailsGradOrderActivity.class.getName(), waitForStarted().getComponent().getClassName());
        // Row 0 is order 3, held by repairman 1, and it opens OrderDeatlisActivity carrying that
        // repairId.
        tap(list, 0);
        Intent details = waitForStarted();
        assertEquals(OrderDeatlisActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("repairId"));
        // each opened message is read now; only the system message is still unread
        List<MessageVo> unread = new MessageDao(messages).queryUnderIDMessage();
        assertEquals(1, unread.size());
        assertEquals("1", unread.get(0).getType());
    }

    @Test
    public void systemMessagesAreListedApartAndOneOpens() throws Exception {
        loginAs("13800000001");
        message("1", "", "2024-05-06 08:00:00", "系统将于今晚 23:00 维护");
        message("2", "2", "2024-05-06 10:00:00", "您有一个新的订单");
        message("1", "", "2024-05-06 12:00:00", "新版本 1.1 已发布");
        // relative_sys is the system-message header, and tapping it opens SystemMessageActivity.
        click(open(), R.id.relative_sys);
        assertEquals(SystemMessageActivity.class.getName(), waitForStarted().getComponent().getClassName());
        // Started directly, the system list shows only the two type-1 messages, oldest first,
        // which is the reverse of the main list's order.
        ListView list = start(SystemMessageActivity.class).findViewById(R.id.list_mess);
        assertEquals(2, list.getCount());
        assertEquals("系统将于今晚 23:00 维护", content(list, 0));
        // Row 1 is the later system message, and its detail screen gets its content from the
        // intent passed on.
        tap(list, 1);
        Intent detail = waitForStarted();
        assertEquals(SystemDetalisActivity.class.getName(), detail.getComponent().getClassName());
        TextView content = start(SystemDetalisActivity.class, detail).findViewById(R.id.tv_content);
        assertTrue(content.getText().toString().contains("新版本 1.1 已发布"));
    }

    @Test
    public void aSystemMessageInARowThatShowedAnOrderMessageTakesItsOwnTitle() {
        agreedLaunch();
        List<MessageVo> shown = new java.util.ArrayList<>();
        // A type-4 row first, then a type-1 row drawn into the same view, to check that the title
        // is reset when a view is recycled.
        for (String type : new String[]{"4", "1"}) {
            MessageVo vo = new MessageVo();
            vo.setType(type);
            shown.add(vo);
        }
        MessageAdapter adapter = new MessageAdapter(shown, app());
        // A null convertView makes the adapter inflate a fresh row.
        View row = adapter.getView(0, null, null);
        assertEquals("订单取消", ((TextView) row.findViewById(R.id.tv_message_title)).getText().toString());
        // Passing row back as convertView reuses it, so the title must switch to the system title
        // instead of keeping the order-cancelled title.
        adapter.getView(1, row, null);
        assertEquals("系统消息", ((TextView) row.findViewById(R.id.tv_message_title)).getText().toString());
    }

    @Test
    public void orderTakenByAnotherIsDropped() throws Exception {
        loginAs("13800000001");
        // Order 4 is already held by repairman 9, not by the logged-in repairman.
        order(4, "2", "9");
        message("2", "4", "2024-05-06 10:00:00", "您有一个新的订单");
        MessageActivity messages = open();
        ListView list = messages.findViewById(R.id.list_mess);
        tap(list, 0);
        assertEquals("该订单已被抢走", waitForToast());
        // The message for the taken order is deleted from the database, and because it was the
        // only one, the empty view shows.
        assertEquals(0, new MessageDao(messages).queryAllMessage().size());
        assertEquals(View.VISIBLE, messages.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void swipeLeftDeletes() throws Exception {
        loginAs("13800000001");
        message("3", "1", "2024-05-06 09:00:00", "您有一个新的派单");
        message("2", "2", "2024-05-06 10:00:00", "您有一个新的订单");
        MessageActivity messages = open();
        ListView list = messages.findViewById(R.id.list_mess);
        // The swipe reveals the row's second child, whose first child is the delete button.
        swipeLeft(list, 0);
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        View delete = ((ViewGroup) row.getChildAt(1)).getChildAt(0);
        assertEquals(View.VISIBLE, ((View) delete.getParent()).getVisibility());
        delete.performClick();
        // Deleting the newest row leaves only the earlier message.
        waitFor(() -> list.getCount() == 1);
        assertEquals("您有一个新的派单", content(list, 0));
        assertEquals(1, new MessageDao(messages).queryAllMessage().size());
    }

    private static void swipeDelete(ListView list, int row) {
        swipeLeft(list, row);
        ((ViewGroup) ((ViewGroup) list.getChildAt(row)).getChildAt(1)).getChildAt(0).performClick();
    }

    @Test
    public void theTappedMessageIsDroppedThoughAnotherWasDeletedBeforeTheAnswer() throws Exception {
        loginAs("13800000001");
        order(4, "2", "9");
        message("2", "4", "2024-05-06 09:00:00", "您有一个新的订单");
        message("3", "1", "2024-05-06 10:00:00", "您有一个新的派单");
        MessageActivity messages = open();
        ListView list = messages.findViewById(R.id.list_mess);
        // Taps the older message, for the taken order 4, then deletes row 0 before the answer
        // arrives; the answer must still remove the tapped message and not whatever now sits at
        // its old position.
        tap(list, 1);
        swipeDelete(list, 0);
        assertEquals("该订单已被抢走", waitForToast());
        assertEquals(0, new MessageDao(messages).queryAllMessage().size());
        assertEquals(0, list.getCount());
    }

    @Test
    public void aNewMessageAfterTheLastDeletedOneShowsOnReturn() throws Exception {
        loginAs("13800000001");
        message("2", "2", "2024-05-06 10:00:00", "您有一个新的订单");
        // Built through a controller so the same instance can later be paused and resumed.
        ActivityController<MessageActivity> screen = Robolectric.buildActivity(MessageActivity.class).setup();
        ListView list = screen.get().findViewById(R.id.list_mess);
        waitFor(() -> list.getOnItemClickListener() != null);
        swipeDelete(list, 0);
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.no_data).getVisibility());
        // Added while the screen shows the empty view; only the resume below reloads the list.
        message("3", "1", "2024-05-06 11:00:00", "您有一个新的派单");
        // Pausing and resuming runs onResume, which must bring the list back and hide the empty
        // view.
        screen.pause().resume();
        assertEquals(View.GONE, screen.get().findViewById(R.id.no_data).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getCount());
    }

    private static void swipeLeft(ListView list, int row) {
        View child = list.getChildAt(row);
        // Touches the row at its vertical middle, starting at 80% of the list width.
        float y = child.getTop() + child.getHeight() / 2f;
        float x = list.getWidth() * 0.8f;
        long t = SystemClock.uptimeMillis();
        // Down, a move to half of x, then up at a quarter of x, 50 ms apart, form a leftward drag;
        // with a 1000 px list that is 800 to 400 to 200.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x / 2, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x / 4, y, 0));
    }

    @Test
    public void expiredSessionLeadsToLoginAndStopsTracking() throws Exception {
        loginAs("13800000001");
        // With no sessions left, the screen's first request is refused as expired.
        backend.sessions.clear();
        // Created but not started; the expiry path is expected to stop it.
        ServiceController<LocaltionService> tracking = Robolectric.buildService(LocaltionService.class).create();
        start(MessageActivity.class);
        assertEquals("登录超时，请重新登录", waitForToast());
        Intent login = waitForStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // isStoppedBySelf shows that the service called stopSelf.
        assertTrue(shadowOf(tracking.get()).isStoppedBySelf());
        // Destroying the service ends its lifecycle before the next test.
        tracking.destroy();
    }
}
