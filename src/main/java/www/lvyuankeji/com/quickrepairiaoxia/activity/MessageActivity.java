/*
 * Shows the user's non-system messages in a list with a swipe-left delete item, above a row that
 * counts unread system messages. initView binds the views and starts getLogo, a server session
 * check. A success reply with a code other than -1 calls initdata, which attaches the row and item
 * tap listeners. A code of -1 or a failed request sends the user to LoginActivity instead.
 * onResume reloads both lists from MessageDao each time the screen returns. A tap calls
 * getOrderRD, which marks the message read and opens one of three order screens by the order's
 * state, or deletes the message when the server gives no order.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseActivity;
import www.lvyuankeji.com.quickrepairiaoxia.LocaltionService;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.SystemDispatch;
import www.lvyuankeji.com.quickrepairiaoxia.adapter.MessageAdapter;
import www.lvyuankeji.com.quickrepairiaoxia.database.bean.MessageVo;
import www.lvyuankeji.com.quickrepairiaoxia.database.dao.MessageDao;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

/**
 * Fills in the BaseActivity hooks; doBusiness, initParms and widgetClick are left empty and
 * bindView returns null, so the content is named only by bindLayout.
 */
public class MessageActivity extends BaseActivity {

    private TextView txt_main_title;
    private ImageView img_right_title, img_left_title;
    private SwipeMenuListView mListView;
    private MessageAdapter madapter;
    /**
     * Rows behind madapter. onResume replaces this list, the swipe delete removes from it by
     * position, and getOrderRD removes from it by object.
     */
    private List<MessageVo> mdata;
    private LinearLayout toolBar, network_tip;
    //左边布局
    private LinearLayout line_left;

    private MessageVo message;
    /**
     * Set from the order reply in getOrderRD and read only there, to choose which screen opens.
     */
    private String state;
    //系统消息
    @BindView(R.id.no_data)
    LinearLayout no_data;
    /**
     * These three are filled by ButterKnife.bind in initView and stay null until then.
     */
    @BindView(R.id.tv_system)
    TextView tv_system;
    @BindView(R.id.relative_sys)
    RelativeLayout relative_sys;
    /**
     * Unread system messages, re-read on each onResume; only their count is shown.
     */
    private List<MessageVo> sysData;

    @Override  //网络改变
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        // For -1 the network tip is shown, for 0 or 1 it is hidden, and any other value leaves it
        // as it was.
        if (netMobile == 1) {
            network_tip.setVisibility(View.GONE);
        } else if (netMobile == 0) {
            network_tip.setVisibility(View.GONE);
        } else if (netMobile == -1) {
            network_tip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_message_acctivity;
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void initView(final View view) {
        // Must run before any use of no_data, tv_system or relative_sys, since it fills them from
        // view.
        ButterKnife.bind(this, view);
        mListView = $(R.id.list_mess);

        //自定义标题栏
        toolBar = $(R.id.common_title);
        network_tip = $(R.id.network_tip);
        txt_main_title = $(R.id.txt_main_title);
        img_right_title = $(R.id.img_right_title);
        img_left_title = $(R.id.img_left_title);
        img_left_title.setBackgroundResource(R.mipmap.ic_white_left);
        txt_main_title.setText("我的消息");

        line_left = $(R.id.line_left);
        line_left.setOnClickListener(v -> finish());
        // The tap listeners exist only after this check's success reply, so taps on the system row
        // or a message before then do nothing.
        getLogo(MessageActivity.this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so a message marked read or deleted elsewhere shows correctly
        // on return.
        sysData = new MessageDao(this).querySysUnreadMessage();
        // The count goes into the system_message template as text, e.g. 3 unread rows give "3" in
        // its placeholder.
        tv_system.setText(String.format(getResources().getString(R.string.system_message), sysData.size() + ""));

        // Empties the previous list, which the previous adapter still holds, before the reference
        // is replaced by a fresh query.
        if (mdata != null && mdata.size() > 0) {
            mdata.clear();
        }
        mdata = new MessageDao(this).queryNoSystemMessage();
        // The empty view shows when no message is left, else the list (a delete may have hidden it).
        if (mdata.size() == 0) {
            no_data.setVisibility(View.VISIBLE);
        } else {
            no_data.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
        // A new adapter over the fresh list is built on every resume and attached by setAdapter at
        // the end of this method.
        madapter = new MessageAdapter(mdata, MessageActivity.this);
        madapter.notifyDataSetChanged();

        // 1.设置滑动类型
        // SwipeMenuListView.DIRECTION_LEFT左滑，SwipeMenuListView.DIRECTION_RIGHT右滑
        mListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        // 2.创建菜单
        SwipeMenuCreator creator = menu -> {

            // Each row's menu holds exactly one item, so index 0 in setListener's handler is
            // always this delete item.
            SwipeMenuItem item = new SwipeMenuItem(
                    getApplicationContext());
            // 设置背景
            item.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                    0x25)));
            // 设置宽度
            item.setWidth(DensityUtil.dp2px(90));
            // 设置图标
            item.setIcon(R.mipmap.ic_white_delete);
            // 添加到菜单
            menu.addMenuItem(item);
        };
        // 3.设置菜单创建器
        mListView.setMenuCreator(creator);

        mListView.setAdapter(madapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called from getLogo's success branch, after the server accepts the session.
     */
    private void initdata() {

        relative_sys.setOnClickListener(v -> startActivity(SystemMessageActivity.class));
        mListView.setOnItemClickListener((parent, view, position, id) -> {

            // getOrderRD reads the row at this position at once, before mdata can change.
            getOrderRD(position);

        });
    }


    @Override
    public void setListener() {
        mListView.setOnMenuItemClickListener((position, menu, index) -> {
            switch (index) {
                case 0:
                    // Deletes only when the store holds any message at all, system ones included;
                    // an empty store just shows the empty view.
                    int messageSize = new MessageDao(this).queryAllMessage().size();
                    if (messageSize > 0) {
                        Log.i("----------", "" + position);
                        // The store row is deleted first, and then the same position is dropped
                        // from mdata, so the adapter's rows keep matching the store.
                        new MessageDao(this).DelMessage(mdata.get(position));
                        mdata.remove(position);
                        madapter.notifyDataSetChanged();
                        // Re-counts non-system messages from the store, not from mdata, to choose
                        // between the empty view and the list.
                        int messageSize1 = new MessageDao(this).queryNoSystemMessage().size();
                        if (messageSize1 > 0) {
                            no_data.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                        } else {
                            no_data.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        }
                    } else {
                        no_data.setVisibility(View.VISIBLE);
                    }

                    break;
            }
            return false;
        });
    }

    /**
     * Posts the saved token, session id and user id, along with the current time in milliseconds
     * as "_", so no two requests share the same parameters. A reply whose success is not "true"
     * does nothing at all, which leaves the tap listeners unset.
     */
    private void getLogo(Context context) {
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> map = new HashMap<>();
        map.put("access_token", PrefUtil.getString(context, "access_token", ""));
        map.put("sessionId", PrefUtil.getString(context, "sessionId", ""));
        map.put("id", PrefUtil.getString(context, "usernameID", ""));
        map.put("_", String.valueOf(System.currentTimeMillis()));
        myOkHttp.post()
                .url("https://www.repair-service.example:7070/xxapp/protect/getLogIsTrue.do")
                .params(map)
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("----", "doPost onSuccess:" + response);
                        try {
                            if (response.getString("success").equals("true")) {
                                // A code of -1 ends the session here: a toast with the server's
                                // message, the push alias is removed, location is stopped, and
                                // LoginActivity is opened.
                                if (response.getString("jsonpCode").equals("-1")) {
                                    Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent();
                                    intent.setClass(context, LoginActivity.class);
                                    // NEW_TASK with CLEAR_TASK drops the current task, so
                                    // LoginActivity becomes its only activity and Back cannot
                                    // return to this screen.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    JPushInterface.deleteAlias(getApplicationContext(), 1);
                                    new LocaltionService().stopServices(); //停止定位
                                    startActivity(intent);
                                    finish();
                                } else {
                                    initdata();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d("----", "doPost onFailure:" + error_msg);
                        // Any request failure is treated like an expired session and takes the
                        // same path to LoginActivity.
                        Toast.makeText(context, "登录失败,请重新登录", Toast.LENGTH_SHORT).show();
                        JPushInterface.deleteAlias(getApplicationContext(), 1);
                        Intent intent = new Intent();
                        intent.setClass(context, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        JPushInterface.deleteAlias(getApplicationContext(), 1);
                        new LocaltionService().stopServices(); //停止定位
                        startActivity(intent);
                        finish();
                    }
                });
    }

    /**
     * Looks up the order behind the message at position and acts on the reply. An order found is
     * marked read and opened; no order data, a non-session error, or a parse error deletes the
     * message; an expired session goes to login; a network failure only logs.
     */
    public void getOrderRD(final int position) {
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> map = new HashMap<>();
        // The tapped message, kept for the answer: mdata may change (a delete, a resume) before it arrives.
        final MessageVo tapped = mdata.get(position);
        map.put("orderId", Integer.valueOf(tapped.getOrderId()) + "");
        map.put("repairId", PrefUtil.getString(this, "usernameID", ""));
        map.put("access_token", PrefUtil.getString(this, "access_token", ""));
        map.put("sessionId", PrefUtil.getString(this, "sessionId", ""));
        map.put("_", String.valueOf(System.currentTimeMillis()));
        myOkHttp.post()
                .url("https://www.repair-service.example:7070/xxapp/protect/getOrderRD.do")
                .params(map)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("--Message-getOrderRD--", "doPost onSuccess:" + response);
                        try {
                            if (response.getString("success").equals("true")) {
                                JSONObject jsonObject = response.getJSONObject("object");
                                // An empty object means the server returned no order, so the
                                // message is deleted in the else branch.
                                if (jsonObject.length() > 0) {
                                    JSONObject order = jsonObject.getJSONObject("order");
                                    state = order.getString("state");
                                    // The message is marked read and saved to the store before any
                                    // screen opens.
                                    tapped.setUnread(0);
                                    new MessageDao(MessageActivity.this).updateMessageVo(tapped);
                                    Intent intent = new Intent();
                                    // State "-4" or "-5" opens BookingDetailsActivity with a
                                    // SystemDispatch whose takeOrders is false. "1" opens
                                    // DetailsGradOrderActivity. Any other state, e.g. "2", opens
                                    // OrderDeatlisActivity with the repair id, isActivity "1" and
                                    // an empty statue.
                                    if (state.equals("-4") || state.equals("-5")) {
                                        SystemDispatch dispatch = new SystemDispatch();
                                        dispatch.setTakeOrders(false);
                                        intent.setClass(MessageActivity.this, BookingDetailsActivity.class);
                                        intent.putExtra("dispatch", dispatch);
                                        intent.putExtra("orderId", Integer.valueOf(tapped.getOrderId()));
                                        startActivity(intent);
                                    } else if (state.equals("1")) {
                                        intent.setClass(MessageActivity.this, DetailsGradOrderActivity.class);
                                        intent.putExtra("orderId", Integer.valueOf(tapped.getOrderId()));
                                        startActivity(intent);
                                    } else {

                                        intent.setClass(MessageActivity.this, OrderDeatlisActivity.class);
                                        intent.putExtra("orderId", Integer.valueOf(tapped.getOrderId()));
                                        intent.putExtra("repairId", PrefUtil.getString(MessageActivity.this, "usernameID", ""));
                                        intent.putExtra("isActivity", "1");
                                        intent.putExtra("statue", "");
                                        startActivity(intent);
                                    }
                                } else {
                                    Toast.makeText(MessageActivity.this, "该订单已被抢走", Toast.LENGTH_SHORT).show();
                                    // 订单未更新 删除消息
                                    new MessageDao(MessageActivity.this).DelMessage(tapped);
                                    // Removed by object, not by the tapped position, because mdata
                                    // may have been reloaded or shortened before this reply. If no
                                    // element equals tapped, the list is left unchanged.
                                    mdata.remove(tapped);
                                    madapter.notifyDataSetChanged();
                                    // The store, not mdata, decides between the empty view and the
                                    // list, as in the swipe delete.
                                    int messageSize1 = new MessageDao(MessageActivity.this).queryNoSystemMessage().size();
                                    if (messageSize1 > 0) {
                                        no_data.setVisibility(View.GONE);
                                        mListView.setVisibility(View.VISIBLE);
                                    } else {
                                        no_data.setVisibility(View.VISIBLE);
                                        mListView.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                Intent intent = new Intent();
                                // A code of -1 sends the user to LoginActivity; unlike getLogo,
                                // this path does not stop the location service.
                                if (response.getString("jsonpCode").equals("-1")) {
                                    Toast.makeText(MessageActivity.this, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                                    JPushInterface.deleteAlias(getApplicationContext(), 1);
                                    intent.setClass(MessageActivity.this, LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Toast.makeText(MessageActivity.this, "该订单已被抢走", Toast.LENGTH_SHORT).show();
                                    // 订单未更新 删除消息
                                    new MessageDao(MessageActivity.this).DelMessage(tapped);
                                    mdata.remove(tapped);
                                    madapter.notifyDataSetChanged();
                                    int messageSize1 = new MessageDao(MessageActivity.this).queryNoSystemMessage().size();
                                    if (messageSize1 > 0) {
                                        no_data.setVisibility(View.GONE);
                                        mListView.setVisibility(View.VISIBLE);
                                    } else {
                                        no_data.setVisibility(View.VISIBLE);
                                        mListView.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A key missing from the reply lands here and is handled like a
                            // vanished order: toast, then the message is deleted from the store
                            // and the list.
                            e.printStackTrace();
                            Toast.makeText(MessageActivity.this, "该订单已被抢走", Toast.LENGTH_SHORT).show();
                            // 订单未更新 删除消息
                            new MessageDao(MessageActivity.this).DelMessage(tapped);
                            mdata.remove(tapped);
                            madapter.notifyDataSetChanged();
                            int messageSize1 = new MessageDao(MessageActivity.this).queryNoSystemMessage().size();
                            if (messageSize1 > 0) {
                                no_data.setVisibility(View.GONE);
                                mListView.setVisibility(View.VISIBLE);
                            } else {
                                no_data.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // On a network failure the message stays unread and in the list, and no
                        // screen opens.
                        Log.d("Message-getOrderRD", "doPost onFailure:" + error_msg);
                    }
                });
    }


}
