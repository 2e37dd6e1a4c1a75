/*
 * Handles only JPush custom-message broadcasts. It reads type and orderId from the extras JSON and
 * saves the message as unread. Every message posts a MessageEvent, and some types post one extra
 * event. Finally it sends a local broadcast with MainActivity's action and an explicit broadcast
 * to LockScreenReceiver.
 */
package www.lvyuankeji.com.quickrepairiaoxia.utils.Jupsh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.MainActivity;
import www.lvyuankeji.com.quickrepairiaoxia.database.bean.MessageVo;
import www.lvyuankeji.com.quickrepairiaoxia.database.dao.MessageDao;
import www.lvyuankeji.com.quickrepairiaoxia.events.MessageEvent;
import www.lvyuankeji.com.quickrepairiaoxia.events.OrderCenterEvents;
import www.lvyuankeji.com.quickrepairiaoxia.events.WeiChatEvent;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LockScreenReceiver;

/**
 * 极光推送的自定义消息：消息内容为正文，extras（JSON）里 type 为消息类型（1 系统消息，2 新的订单，
 * 3 新的派单，4 订单取消，5 支付完成），orderId 为订单 id。存为未读消息，再通知主页红点、订单列表、支付页面和锁屏。
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            return;
        }
        String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
        String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        // With no extras or bad JSON, type stays "1" and orderId stays empty.
        String type = "1";
        String orderId = "";
        if (!ExampleUtil.isEmpty(extras)) {
            try {
                JSONObject json = new JSONObject(extras);
                // optString turns a numeric type into text, so {"type":2} gives "2". A missing
                // orderId gives an empty string.
                type = json.optString("type", "1");
                orderId = json.optString("orderId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //存为未读消息
        MessageVo messageVo = new MessageVo();
        messageVo.setType(type);
        messageVo.setUnread(1);
        // Receipt time in the device's local time zone.
        messageVo.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        messageVo.setContent(message);
        messageVo.setOrderId(orderId);
        new MessageDao(context).addMessage(messageVo);
        // Posted after the save, so subscribers that reload messages find the new one.
        EventBus.getDefault().post(new MessageEvent());

        // "3" and "4" both refresh the same list; unknown types post only the MessageEvent above.
        switch (type) {
            case "2":
                //刷新接单中心
                EventBus.getDefault().post(new OrderCenterEvents(1));
                break;
            case "3":
            case "4":
                //刷新我的派单
                EventBus.getDefault().post(new OrderCenterEvents(2));
                break;
            case "5":
                //支付完成
                EventBus.getDefault().post(new WeiChatEvent(1));
                break;
            default:
                break;
        }

        // Carries the raw message text and the extras string.
        Intent local = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
        local.putExtra(MainActivity.KEY_MESSAGE, message);
        local.putExtra(MainActivity.KEY_EXTRAS, extras);
        LocalBroadcastManager.getInstance(context).sendBroadcast(local);

        //锁屏时显示消息
        Intent lock = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
        // setClass makes the broadcast explicit to LockScreenReceiver; the message goes under
        // "msg".
        lock.setClass(context, LockScreenReceiver.class);
        lock.putExtra("msg", message);
        context.sendBroadcast(lock);
    }
}
