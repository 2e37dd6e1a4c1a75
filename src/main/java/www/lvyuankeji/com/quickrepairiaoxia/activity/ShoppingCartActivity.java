/*
 * Shows a cart of parts handed over in the launching Intent as an id list, an id-to-item map and a
 * group-selection array, and builds an ordered item list from them. All of these are shared with a
 * list adapter, which reports totals and the select-all state back through a listener. The settle
 * button turns the ticked items into a JSON array and posts it with the stored temporary order id.
 * If that post succeeds, the shared collections are cleared and a second request finishes the
 * repair order, then the payment screen opens. The right-title button instead posts the current
 * collections as an EventBus event and closes.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseActivity;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.database.bean.GoodsItem;
import www.lvyuankeji.com.quickrepairiaoxia.events.GoodsItemEvent;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.builder.PostBuilder;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LoadingDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;
import www.lvyuankeji.com.quickrepairiaoxia.utils.shopcart.adapter.MyExpandableListAdapter;
import www.lvyuankeji.com.quickrepairiaoxia.utils.shopcart.dao.DBHelper;
import www.lvyuankeji.com.quickrepairiaoxia.utils.shopcart.listener.OnShoppingCartChangeListener;
import www.lvyuankeji.com.quickrepairiaoxia.utils.shopcart.listener.ShoppingCartBiz;
import www.lvyuankeji.com.quickrepairiaoxia.utils.shopcart.utils.ToastHelper;

/**
     * @describe: 购物车
     */
public class ShoppingCartActivity extends BaseActivity {

    /**
     * These views are all bound in initView through the base class lookup $ and used only after
     * that.
     */
    ListView expandableListView;
    TextView tvCountMoney;
    TextView btnSettle;
    ImageView ivSelectAll;
    RelativeLayout rlShoppingCartEmpty;
    RelativeLayout rlBottomBar;
    TextView tvDel;

    /**
     * Set once from ShoppingCartBiz.selectAll in initView; the listener's onSelectItem parameter
     * of the same name shadows it rather than updating it.
     */
    private boolean isSelectAll = false;
    /**
     * Currency formatter for the default locale, capped at two fraction digits; used only to build
     * the zero-total text the settle check compares against.
     */
    private NumberFormat nf;

    private MyExpandableListAdapter adapter;

    /**
     * Items in idlist order; they are the same objects as the values in selectedList, so a flag
     * set through one is seen through the other.
     */
    public ArrayList<GoodsItem> mlist;
    /**
     * Keys into selectedList that fix the display and submit order.
     */
    public ArrayList<Integer> idlist;


    /**
     * Holds every cart item keyed by id, ticked or not; whether an item is ticked is read from
     * isChildSelected, and the map's size alone decides the empty view.
     */
    public HashMap<Integer, GoodsItem> selectedList;//商品集合
    /**
     * Passed to the adapter and to the done event, and cleared after a successful submit.
     */
    public SparseIntArray groupSelect;//记录【组】位置的选中状态
    /**
     * Shown just before the first request; it stays up across both requests on success and is
     * dismissed on every failure or exception path.
     */
    LoadingDialog loadingDialog;


    private LinearLayout toolBar;
    private TextView txt_main_title;
    private LinearLayout network_tip;
    private TextView tv_right_title;
    private ImageView img_right_title;
    private LinearLayout line_left;
    private ImageView img_left_title;

    /**
     * A value of -1 shows the offline tip, 1 and 0 hide it, and any other value leaves it as it
     * was.
     */
    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        if (netMobile == 1) {
            network_tip.setVisibility(View.GONE);
        } else if (netMobile == 0) {
            network_tip.setVisibility(View.GONE);

        } else if (netMobile == -1) {
            network_tip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_shopping;
    }


    @Override
    public View bindView() {
        return null;
    }

    /**
     * @describe: 初始化数据
     */
    @Override
    public void initParms(Bundle parms) {

        // All three extras must be present; idlist and selectedList are read directly by the loop
        // below.
        Intent intent = getIntent();

        //购物车--所选商品
        selectedList = (HashMap<Integer, GoodsItem>) intent.getSerializableExtra("selectedList");

        idlist = (ArrayList<Integer>) intent.getSerializableExtra("idlist");
        groupSelect = (SparseIntArray) intent.getSerializableExtra("groupSelect");

        mlist = new ArrayList<>();
        // For example, idlist [7, 3] gives mlist [item 7, item 3]; an id with no entry in the map
        // adds null.
        for (int i = 0; i < idlist.size(); i++) {
            mlist.add(selectedList.get(idlist.get(i)));
        }
    }

    @Override
    public void initView(View view) {

        DBHelper.init(getApplicationContext());
        // The currency format follows the device locale, so the zero total it produces differs
        // between locales.
        nf = NumberFormat.getCurrencyInstance();
        nf.setMaximumFractionDigits(2);

        loadingDialog = new LoadingDialog(ShoppingCartActivity.this, "正在获取数据...", R.mipmap.ic_dialog_loading);
        toolBar = $(R.id.common_title);
        network_tip = $(R.id.network_tip);
        txt_main_title = $(R.id.txt_main_title);
        tv_right_title = $(R.id.tv_right_title);
        img_right_title = $(R.id.img_right_title);
        img_left_title = $(R.id.img_left_title);
        img_left_title.setBackgroundResource(R.mipmap.ic_white_left);
        line_left = $(R.id.line_left);

tv_right_title.setText("完成");
        tv_right_title.setVisibility(View.VISIBLE);

        // Going back closes the screen without posting the event, so cart changes made here are
        // not reported back that way.
        line_left.setOnClickListener((view1) -> ShoppingCartActivity.this.finish());

        txt_main_title.setText("购物车");
        ToastHelper.getInstance().init(getApplicationContext());

        expandableListView = $(R.id.expandableListView);

        ivSelectAll = $(R.id.ivSelectAll);
        btnSettle = $(R.id.btnSettle);
        tvCountMoney = $(R.id.tvCountMoney);
        tvDel = $(R.id.tv_del);
        rlShoppingCartEmpty = $(R.id.rlShoppingCartEmpty);
        rlBottomBar = $(R.id.rlBottomBar);


        // Sets the initial visibility from the map size before the adapter exists; later changes
        // are handled in onDataChange.
        if (selectedList.size() == 0) {
            showEmpty(true);
        } else {
            showEmpty(false);
        }

        setAdapter();
        // The returned flag decides which of the two loops below writes the ticked state onto
        // every item.
        isSelectAll = ShoppingCartBiz.selectAll(idlist, selectedList, mlist, isSelectAll, ivSelectAll);
        if (isSelectAll) {
            //实现【组】全选状态存储
            for (int i = 0; i < idlist.size(); i++) {
                GoodsItem good = mlist.get(i);
                good.setChildSelected(true);
                selectedList.put(idlist.get(i), good);
            }

        } else {
            //实现【组】全消状态存储
            for (int i = 0; i < idlist.size(); i++) {
                GoodsItem good = mlist.get(i);
                good.setChildSelected(false);
                selectedList.put(idlist.get(i), good);
            }

        }
        // Runs after the flags are written, so the totals it reports reflect the final ticked
        // state before the rows are redrawn.
        adapter.setSettleInfo();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void widgetClick(View view) {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {

    }


    /**
     * 设置购物车列表的Adapter
     * <p>
     * 如切换全选按钮的图片
     * 拼凑TextView显示的数据
     * 点击删除
     * 点击提交订单
     */
    private void setAdapter() {
        // The adapter receives the activity's own collections, so its edits and the activity's
        // clears act on the same objects.
        adapter = new MyExpandableListAdapter(ShoppingCartActivity.this, mlist, selectedList, idlist, groupSelect);
        expandableListView.setAdapter(adapter);
        adapter.setOnShoppingCartChangeListener(new OnShoppingCartChangeListener() {

            @Override
            public void onDataChange(String countMoney, String countNum) {
                // Chooses between the empty view and the list from how many items remain in the
                // map, not from how many are ticked.
                int size = selectedList.size();
                if (size == 0) {
                    showEmpty(true);
                } else {
                    showEmpty(false);
                }
                // 拼凑TextView 显示的数据
                String money = String.format(getResources().getString(R.string.count_money), countMoney);
                String num = String.format(getResources().getString(R.string.count_goods), countNum);
                String date = String.format(getResources().getString(R.string.shop_title), size + "");
                // Shows the money total reported by the adapter and puts the item count on the
                // settle button.
                tvCountMoney.setText(money);
                btnSettle.setText(num);
            }

            @Override
            public void onSelectItem(boolean isSelectAll) {
                if (isSelectAll) {
                    ShoppingCartBiz.checkItem(true, ivSelectAll);
                } else {
                    ShoppingCartBiz.checkItem(false, ivSelectAll);
                }
            }

        });
        // Select-all, settle, delete and done are only wired when the adapter supplies a listener;
        // otherwise none of the four respond to clicks.
        if (adapter.getAdapterListener() != null) {

            ivSelectAll.setOnClickListener(adapter.getAdapterListener());
            btnSettle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A total equal to the count_money text built from a formatted zero, or the
                    // literal "0.0", counts as nothing selected, so no request is sent.
                    if (tvCountMoney.getText().toString().trim().equals(getString(R.string.count_money, nf.format(0))) || tvCountMoney.getText().toString().trim().equals("0.0")) {
                        Toast.makeText(ShoppingCartActivity.this, "请选择商品在进行结算", Toast.LENGTH_SHORT).show();
                    } else {

                        // An empty stored temporary id means there is no repair order to attach
                        // parts to, so settling stops here.
                        if (PrefUtil.getString(ShoppingCartActivity.this, "temporaryId", "").equals("")) {
                            Toast.makeText(ShoppingCartActivity.this, "没有匹配的维修订单", Toast.LENGTH_SHORT).show();
                            return;
                        } else {

                            try {
                                // Builds one JSON object per ticked item, in idlist order, each
                                // with the shared orderId and that item's part id and count. For
                                // example, two ticked items give a two-element array sent as the
                                // "partOrder" parameter; unticked items are left out.
                                if (idlist.size() > 0 && selectedList.size() > 0) {
                                    JSONArray jsAry = new JSONArray();
                                    for (Integer id : idlist) {
                                        // Every id in idlist must have an entry in selectedList.
                                        if (!selectedList.get(id).isChildSelected()) {
                                            continue;
                                        }
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("orderId", PrefUtil.getString(ShoppingCartActivity.this, "temporaryId", ""));
                                        jsonObject.put("partId", selectedList.get(id).getId());
                                        jsonObject.put("num", selectedList.get(id).getCount());
                                        jsAry.put(jsonObject);

                                    }
                                    Log.i("------------", jsAry.toString());
                                    // Shown before the request so the user waits; the callbacks in
                                    // jsonpAddPartOrder are responsible for dismissing it.
                                    loadingDialog.show();

                                    jsonpAddPartOrder(ShoppingCartActivity.this, jsAry.toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }



                        }


                    }

                }
            });

            // Delete and select-all share the adapter's single click listener.
            tvDel.setOnClickListener(adapter.getAdapterListener());
            // Posts the current id list, map and group selection as an event, then closes;
            // receivers get the same collection objects this screen edited.
            tv_right_title.setOnClickListener((view) -> {
                GoodsItemEvent msg = new GoodsItemEvent();
                msg.setIdlist(idlist);
                msg.setSelectedList(selectedList);
                msg.setGroupSelect(groupSelect);
                EventBus.getDefault().post(msg);
                finish();//结束当前activity
            });
        }
    }

    /**
     * Toggles the list, the empty placeholder and the bottom bar together, so exactly one of the
     * list or placeholder is visible.
     */
    public void showEmpty(boolean isEmpty) {
        if (isEmpty) {
            //购物车里没数据
            expandableListView.setVisibility(View.GONE);
            rlShoppingCartEmpty.setVisibility(View.VISIBLE);
            rlBottomBar.setVisibility(View.GONE);
        } else {
            //购物车有数据
            expandableListView.setVisibility(View.VISIBLE);
            rlShoppingCartEmpty.setVisibility(View.GONE);
            rlBottomBar.setVisibility(View.VISIBLE);
        }
    }

//编辑维修备件订单
    private void jsonpAddPartOrder(final Context context, String json) {

        // Each request carries the stored access token, session id and user id, plus a "_"
        // timestamp so the parameters differ on every call.
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> params = new HashMap<String, String>();


        params.put("access_token",PrefUtil.getString(context, "access_token", ""));
        params.put("sessionId", PrefUtil.getString(context, "sessionId", ""));
        params.put("userId", PrefUtil.getString(context, "usernameID", ""));

        // The JSON array built in the settle handler, sent as one string parameter.
        params.put("partOrder", json);
        params.put("_", String.valueOf(System.currentTimeMillis()));
        myOkHttp.post()
                .url("https://www.service-host.example:7070/xxapp/protect/addPartOrderN.do")
                .params(params)
                .tag(this).enqueue(new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.d("----", "doPost onSuccess:" + response);
                try {
                    // "success" is compared as a string; if the key is missing, getString throws
                    // and the catch below dismisses the dialog.
                    if (response.getString("success").equals("true")) {
                        // The shared collections are cleared and the list redrawn before finishing
                        // the order; the dialog stays up until the second request ends.
                        idlist.clear();
                        selectedList.clear();
                        groupSelect.clear();
                        adapter.notifyDataSetChanged();
                        //提交订单成功
                        finishiWeixiuOrder(context);
                    } else {
                        loadingDialog.dismiss();
                        Intent intent1 = new Intent();
                        // A "jsonpCode" of "-1" sends the user to the login screen in a fresh
                        // task, deletes the push alias with sequence 1 and closes this screen; any
                        // other code only shows a toast.
                        if (response.getString("jsonpCode").equals("-1")) {
                            Toast.makeText(context, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                            intent1.setClass(context, LoginActivity.class);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent1);
                            JPushInterface.deleteAlias(ShoppingCartActivity.this, 1);
                            finish();
                        } else {
                            Toast.makeText(context, "网络连接错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including one thrown from finishiWeixiuOrder while it builds
                    // its request, lands here and dismisses the dialog.
                    e.printStackTrace();
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                Log.d("----", "doPost onFailure:" + error_msg);
                // Transport failures only log and dismiss the dialog, so the cart and its
                // collections stay as they were.
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Called only after the part order request reports success, and it reuses the same stored
     * temporary id as the order to finish.
     */
    private void finishiWeixiuOrder(final Context context) {

        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", PrefUtil.getString(context, "access_token", ""));
        params.put("sessionId", PrefUtil.getString(context, "sessionId", ""));
        params.put("userId", PrefUtil.getString(context, "usernameID", ""));

        // The stored id is parsed as an integer; a non-numeric value throws and is caught by the
        // caller's handler.
        params.put("orderId", Integer.valueOf(PrefUtil.getString(ShoppingCartActivity.this, "temporaryId", "")) + "");
        params.put("_", String.valueOf(System.currentTimeMillis()));

        myOkHttp.post()
                .url("https://www.service-host.example:7070/xxapp/protect/finishiWeixiuOrder.do")
                .params(params)
                .tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.d("----", "doPost onSuccess:" + response);

                try {
                    // On success the payment screen opens with the parsed order id as an int
                    // extra, and this screen closes.
                    if (response.getString("success").equals("true")) {
                        Intent intent = new Intent();
                        intent.setClass(ShoppingCartActivity.this, OnlinePayActivity.class);
                        intent.putExtra("orderId", Integer.valueOf(PrefUtil.getString(ShoppingCartActivity.this, "temporaryId", "")));
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent();
                        if (response.getString("jsonpCode").equals("-1")) {
                            Toast.makeText(context, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                            intent.setClass(context, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            // Unlike the first request's handler, the login branch here does not
                            // close this screen.
                            JPushInterface.deleteAlias(ShoppingCartActivity.this, 1);
                        } else {
                            Toast.makeText(context, "网络连接错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Dismissed after both the success and the error branch, so the dialog never
                    // outlives this response.
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                Log.d("----", "doPost onFailure:" + error_msg);
                // A failed finish request leaves the collections already cleared by the first
                // request's success.
                loadingDialog.dismiss();
            }
        });
    }
}
