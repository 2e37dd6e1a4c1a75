/*
 * Shows one repair order to the signed-in user of the app and offers the actions that fit the
 * order's state. initView binds views, reads orderId, repairId and isActivity from the launching
 * intent and wires the click handlers; onResume then shows the loading dialog and calls getOrderRD
 * each time the screen comes back, and its response fills the text views, the parts list and the
 * coordinates used by the map popups, and picks which action rows are shown and enabled. The
 * action handlers post to quxiaoOrder, finishiWeixiuOrder, wechatPayOrder or moneyPayOrder using
 * the token, session and user id read through PrefUtil, and each response handler treats jsonpCode
 * "-1" as an expired login. One loading dialog is shared by all these requests and their handlers
 * dismiss it.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseFragmentActivity;
import www.lvyuankeji.com.quickrepairiaoxia.GlobalConfig;
import www.lvyuankeji.com.quickrepairiaoxia.MyApplication;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.HistoryOrderActivity;
import www.lvyuankeji.com.quickrepairiaoxia.adapter.OrderDeatilGoodsItemAdapter;
import www.lvyuankeji.com.quickrepairiaoxia.database.bean.GoodsItem;
import www.lvyuankeji.com.quickrepairiaoxia.dialog.EvaluationDialog;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.CallPhoneUtils;
import www.lvyuankeji.com.quickrepairiaoxia.utils.ChoseMapUtil;
import www.lvyuankeji.com.quickrepairiaoxia.utils.DialogBuilder;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LoadingDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

public class OrderDeatlisActivity extends BaseFragmentActivity {
    @BindView(R.id.tv_orderNo)
    TextView tvOrderNo;
    @BindView(R.id.tv_placeTime)
    TextView tvPlaceTime;
    @BindView(R.id.tv_lxdianhua)
    TextView lxPhone;
    @BindView(R.id.line_lianxidianhua)
    LinearLayout line_lianxidianhua;
    @BindView(R.id.line_adress)
    LinearLayout lineAdress;
    @BindView(R.id.tv_bespeakTime)
    TextView tvBespeakTime;
    @BindView(R.id.tv_booking_brand)
    TextView tvBookingBrand;
    @BindView(R.id.tv_reservation_model)
    TextView tvReservationModel;
    @BindView(R.id.tv_fault)
    TextView tvFault;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.tv_order_deatils_status)
    TextView tvOrderDeatilsStatus;
    @BindView(R.id.tv_orderAmount)
    TextView tvOrderAmount;
    @BindView(R.id.tv_vip_price)
    TextView tvVipPrice;
    @BindView(R.id.tv_youhuiAmount)
    TextView tvYouhuiAmount;
    @BindView(R.id.tv_payment_method)
    TextView tvPaymentMethod;
    @BindView(R.id.line_payment_method)
    LinearLayout linePaymentMethod;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_userCredit)
    TextView tvUserCredit;
    @BindView(R.id.tv_vehicleBrand)
    TextView tvVehicleBrand;
    @BindView(R.id.tv_vehicleModel)
    TextView tvVehicleModel;
    @BindView(R.id.tv_batteryModel)
    TextView tvBatteryModel;
    @BindView(R.id.tv_buyTime)
    TextView tvBuyTime;
    @BindView(R.id.line_repair)
    LinearLayout lineRepair;
    @BindView(R.id.infoTvRepair)
    LinearLayout infoTvRepair;
    @BindView(R.id.tvRepairName)
    TextView tvRepairName;
    @BindView(R.id.line_repair_tel)
    LinearLayout line_repair_tel;
    @BindView(R.id.line_repair_adress)
    LinearLayout line_repair_adress;
    @BindView(R.id.tvRepairPhone)
    TextView tvRepairPhone;
    @BindView(R.id.tv_Reference_price)
    TextView tv_Reference_price;
    @BindView(R.id.list_goods)
    ListView listGoods;
    @BindView(R.id.tv_sellerName)
    TextView tvSellerName;
    @BindView(R.id.tv_nature)
    TextView tvNature;
    @BindView(R.id.tv_repair_address)
    TextView tvRepairAddress;
    @BindView(R.id.line_shopping)
    LinearLayout line_shopping;
    @BindView(R.id.line_cankao)
    LinearLayout line_cankao;
    @BindView(R.id.line_chose)
    LinearLayout line_chose;
    @BindView(R.id.tv_chose)
    TextView tv_chose;

    /**
     * Action rows looked up with $ in initView; the state switch in getOrderRD decides which of
     * them are visible and enabled.
     */
    LinearLayout line_pay_immediately, line_pay, line_send_order, line_catch;
    LinearLayout line_received, line_received_cancle, line_received_ok;
    TextView tv_order_deatils_status, tv_evaluation, tv_payment_method, tv_tel;
    private LinearLayout toolBar, network_tip;
    LinearLayout line_payment_method;
    private TextView txt_main_title;
    private ImageView img_left_title, img_right_title;
    private String maintence = "0";
    /**
     * Only the value "1" hides the repair point rows in getOrderRD; initView overwrites this
     * default with the intent extra.
     */
    String isActivity = "0";
    /**
     * Read from the intent with a default of 0, sent with every request and passed on to the
     * payment screens and the evaluation dialog.
     */
    int orderId;
    /**
     * orderAmount is null until the first successful getOrderRD and is sent as money by both
     * payment calls; reason is set by the cancel dialog's spinner and read by quxiaoOrder.
     */
    String orderAmount, repairId = "", reason;
    /**
     * Filled from the loaded order and sent back unchanged with either payment; stays "" until a
     * load succeeds.
     */
    String couponId = "";
    /**
     * The same list object is handed to the adapter in initView, so getOrderRD refills it in place
     * instead of replacing it.
     */
    List<GoodsItem> mlist;
    OrderDeatilGoodsItemAdapter adapter;
    /**
     * 加载框
     */
    LoadingDialog loadingDialog;
    /**
     * Customer coordinates from the order's longitude and latitude, used by the line_adress map
     * popup; 0.0 until the first load.
     */
    double longitude, latitude;
    /**
     * Repair point coordinates from slongitude and slatitude, used by the line_repair_adress map
     * popup.
     */
    double slongitude, slatitude;
    /**
     * Index 0 is a prompt, not a reason: the spinner maps it to "" so the sure button refuses,
     * while indexes 1 and 2 send the entry's text itself as the reason.
     */
    static final String[] name = {"请选择取消本次上门服务的原因", "身体不适", "家里有事"};
    TextView tvAdress;

    private LinearLayout line_left,line_adress, line_tel;

    @Override
    public int bindLayout() {
        return R.layout.activity_order_deatlis;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void onNetChange(int netState) {
        super.onNetChange(netState);
        if (netState == 1) {
            network_tip.setVisibility(View.GONE);
        } else if (netState == 0) {
            network_tip.setVisibility(View.GONE);
        } else if (netState == -1) {
            network_tip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void initView(View view) {
        // Must run first: the listeners set below on line_repair_adress, line_lianxidianhua and
        // line_repair_tel use fields that this call assigns, and would be null otherwise.
        ButterKnife.bind(this);
        // A named reference to the activity so the anonymous spinner listener and the lambdas
        // below can pass it as a Context without qualifying this.
        OrderDeatlisActivity activity = this;
        try {
            // getStringExtra gives null rather than throwing when the extra is missing, so these
            // catches do not restore "0". getOrderRD's onSuccess reads a null isActivity as "0".
            maintence = getIntent().getStringExtra("maintence");
        } catch (Exception e) {
            e.printStackTrace();
            maintence = "0";
        }
        try {
            isActivity = getIntent().getStringExtra("isActivity");
        } catch (Exception e) {
            e.printStackTrace();
            isActivity = "0";
        }
        // A missing extra gives 0, and every request then goes out with orderId "0".
        orderId = getIntent().getIntExtra("orderId", 0);
        // May be null; getOrderRD then sends the stored usernameID instead, and the accepted-state
        // check compares against this field as it is.
        repairId = getIntent().getStringExtra("repairId");
        mlist = new ArrayList<>();
        // The adapter starts over the empty list; it is attached to listGoods only after
        // getOrderRD has filled the list.
        adapter = new OrderDeatilGoodsItemAdapter(this, mlist);
        loadingDialog = new LoadingDialog(this, "正在加载...", R.mipmap.ic_dialog_loading);
        toolBar = $(R.id.common_title);
        network_tip = $(R.id.network_tip);

        txt_main_title = $(R.id.txt_main_title);
        img_right_title = $(R.id.img_right_title);
        img_left_title = $(R.id.img_left_title);
        img_left_title.setBackgroundResource(R.mipmap.ic_white_left);
        txt_main_title.setText("订单详情");
        line_left = $(R.id.line_left);
        // The back row only finishes the activity; no result is set for the caller.
        line_left.setOnClickListener(v -> finish());


        line_payment_method = $(R.id.line_payment_method);
        tv_payment_method = $(R.id.tv_payment_method);
        line_received = $(R.id.line_received);
        line_received_cancle = $(R.id.line_received_cancle);
        tv_received_cancle = $(R.id.tv_received_cancle);
        line_received_ok = $(R.id.line_received_ok);
        tv_received_ok = $(R.id.tv_received_ok);
        tv_order_deatils_status = $(R.id.tv_order_deatils_status);
        tv_evaluation = $(R.id.tv_evaluation);
        line_pay = $(R.id.line_pay);
        line_send_order = $(R.id.line_send_order);
        line_catch = $(R.id.line_catch);
        line_pay_immediately = $(R.id.line_pay_immediately);
        // widgetClick has a case for each of these row ids, so these clicks are dispatched there
        // by id.
        line_pay.setOnClickListener(this);
        line_catch.setOnClickListener(this);
        line_send_order.setOnClickListener(this);
        line_pay_immediately.setOnClickListener(this);
        line_send_order.setOnClickListener(this);

        line_adress= $(R.id.line_adress);
        line_tel= $(R.id.line_tel);
        tvAdress = $(R.id.tv_adress);
        // The popup uses the coordinates and address text from the last successful load; before
        // one completes the coordinates are still 0.0.
        line_adress.setOnClickListener(v -> {
            new ChoseMapUtil(activity).dhPopupView(line_adress,latitude,longitude,tvAdress.getText().toString().trim());
        });
        line_repair_adress.setOnClickListener(v -> {
            new ChoseMapUtil(activity).dhPopupView(line_repair_adress,slatitude,slongitude,tvRepairAddress.getText().toString().trim());
        });

        tv_tel = $(R.id.tv_tel);
        line_tel.setOnClickListener(v -> {
            // The number is read from the view at click time, so it dials whatever getOrderRD last
            // displayed; empty text gives a toast instead of a call.
            String phone = tv_tel.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(activity, "号码不能为空！", Toast.LENGTH_SHORT).show();
            } else {
                CallPhoneUtils.getInstance().CallPhone(activity, phone);
            }
        });

        line_lianxidianhua.setOnClickListener(v -> {
            String phone = lxPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(activity, "号码不能为空！", Toast.LENGTH_SHORT).show();
            } else {
                CallPhoneUtils.getInstance().CallPhone(activity, phone);
            }
        });
        line_repair_tel.setOnClickListener(v -> {
            String phone = tvRepairPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(activity, "号码不能为空！", Toast.LENGTH_SHORT).show();
            } else {
                CallPhoneUtils.getInstance().CallPhone(activity, phone);
            }
        });

        // Cancel flow: the spinner stores the chosen text in reason, and the sure button checks it
        // before showing the loading dialog and calling quxiaoOrder, which reads reason from the
        // field.
        line_received_cancle.setOnClickListener(v -> {
            new DialogBuilder(activity)
                    .showSpinner(name, true)
                    .Tip("提示:多次拒绝系统派单不利于信用建立!")
                    .cancelText("取消").sureText("确定")
                    .onItemSelected(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // Selecting the prompt at position 0 resets reason to "", so switching
                            // back to the prompt after picking a reason blocks the request again.
                            if (i == 0) {
                                reason = "";
                            } else {
                                reason = name[i];
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    })
                    .setCancelOnClickListener(view1 -> {
                    })
                    .setSureOnClickListener(view1 -> {
                                if (reason.equals("")) {
                                    activity.showToast("取消原因不能为空");
                                } else {
                                    loadingDialog.show();
                                    quxiaoOrder(activity);
                                }
                            }
                    )
                    .build().show();

        });
        line_received_ok.setOnClickListener(v -> {
            // Completing the repair has no confirmation step; on success finishiWeixiuOrder moves
            // on to OnlinePayActivity and closes this screen.
            loadingDialog.show();
            finishiWeixiuOrder(activity);
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and again whenever the screen returns to the foreground, so coming
        // back from a payment screen reloads the order and redraws every field.
        loadingDialog.show();
        getOrderRD();
    }

    @Override
    public void doBusiness(Context context) {

    }

    private TextView tv_received_cancle, tv_received_ok;

    @Override
    public void widgetClick(View v) {
        // Picks the action by the clicked view's id; an id with no case does nothing.
        switch (v.getId()) {
            case R.id.tv_status_ispay://微信支付
                // Pays only when the displayed amount is not blank, so a click before the first
                // load completes sends nothing.
                if (!tvOrderAmount.getText().toString().trim().equals("")) {
                    wechatPayOrder(this);
                }
                break;
            case R.id.line_send_order://微信支付
                // This row requests payment without checking the displayed amount; the state
                // switch enables and shows it only while the order awaits payment.
                wechatPayOrder(this);
                break;
            case R.id.line_catch://现金支付
                // Cash payment needs a confirmation: moneyPayOrder runs only from the sure button,
                // and cancel just closes the dialog.
                new DialogBuilder(this)
                        .title("现金交易")
                        .message("确认已收取现金？")
                        .cancelText("取消").sureText("确定").
                        setCancelOnClickListener(view1 -> {

                        }).
                        setSureOnClickListener(view1 -> moneyPayOrder(this)).build().show();
                break;
            case R.id.line_pay_immediately:
                //立即支付
                Intent intent = new Intent();
                intent.setClass(this, OnlinePayActivity.class);
                // Passed as an int extra, the same way finishiWeixiuOrder passes it to this
                // activity.
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void setListener() {
        // The evaluation button is shown and enabled only in the awaiting-evaluation branch of
        // getOrderRD's state switch.
        tv_evaluation.setOnClickListener(view -> {
            EvaluationDialog.newInstance(orderId + "", "").show(getSupportFragmentManager(), "EditNameDialog");
        });

    }

    /**
     * 获取用户订单
     */
    public void getOrderRD() {
        // Fetches the order and redraws the screen from it; this response handler is the only
        // place that sets the coordinates, couponId, orderAmount and the goods list.
        MyOkHttp myOkHttp = new MyOkHttp();
        final Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId + "");
        // An explicit repairId from the intent wins; a null or empty one falls back to the stored
        // user id for this request only.
        if (repairId != null && !repairId.equals("")) {
            map.put("repairId", repairId);
        } else {
            map.put("repairId", PrefUtil.getString(this, "usernameID", ""));
        }
        map.put("access_token", PrefUtil.getString(this, "access_token", ""));
        map.put("sessionId", PrefUtil.getString(this, "sessionId", ""));
        // Carries the current time in milliseconds, so two calls never send exactly the same
        // parameters.
        map.put("_", String.valueOf(System.currentTimeMillis()));
        Log.d("----", "doPost onRequest:" + map.toString());
        myOkHttp.post()
                .url("https://api.service.example:7070/xxapp/protect/getOrderRD.do")
                .params(map)
                .tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.d("--getOrderRD--", "doPost onSuccess:" + response);
                // Each getString, getDouble or getJSONObject throws JSONException when its key is
                // missing; the catch then only dismisses the dialog, so views set before the
                // missing key show new values while later ones keep what they had.
                try {
                    // success is compared as the string "true", so a boolean true in the JSON
                    // still matches through getString while any other value takes the error
                    // branch.
                    if (response.getString("success").equals("true")) {
                        JSONObject object = response.getJSONObject("object");
                        JSONObject objectorder = object.getJSONObject("order");
                        tvOrderNo.setText(objectorder.getString("orderNo"));
                        //订单生成日期
                        tvPlaceTime.setText(objectorder.getString("placeTime"));
                        //维修地址
                        tvAdress.setText(objectorder.getString("bespeakAddress"));
                        //维修时间
                        tvBespeakTime.setText(objectorder.getString("bespeakTime"));
                        //故障
                        tvFault.setText(objectorder.getString("fault"));
                        //备注
                        tvRemark.setText(objectorder.getString("remark"));
                        //订单金额
                        tvOrderAmount.setText(objectorder.getString("actualPaymen"));
                        //优惠金额
                        tvYouhuiAmount.setText(objectorder.getString("discount"));
                        // Kept only to be sent back with either payment call; nothing on screen
                        // shows it.
                        couponId = objectorder.getString("couponId");
                        // orderAmount also fills tvVipPrice, while tvOrderAmount shows
                        // actualPaymen; the payment calls send this field as money, but the
                        // awaiting-payment branch tests the displayed actualPaymen text.
                        orderAmount = objectorder.getString("orderAmount");
                        //联系人
                        tvName.setText(objectorder.getString("name"));
                        //信用
                        tvUserCredit.setText(objectorder.getString("userCredit"));
                        //车辆品牌
                        tvVehicleBrand.setText(objectorder.getString("vehicleBrand"));
                        //电动车型号
                        tvVehicleModel.setText(objectorder.getString("vehicleModel"));
                        //电池型号
                        tvBatteryModel.setText(objectorder.getString("batteryModel"));
                        //购买时间
                        tvBuyTime.setText(objectorder.getString("buyTime"));
                        // 联系电话
                        tv_tel.setText(objectorder.getString("phoneNumber"));
                        //联系电话
                        lxPhone.setText(objectorder.getString("tel"));
                        //预约品牌
                        tvBookingBrand.setText(objectorder.getString("yyBrand"));
                        //预约模式
                        tvReservationModel.setText(objectorder.getString("yyModel"));
                        //经度
                        longitude = objectorder.getDouble("longitude");
                        //纬度
                        latitude = objectorder.getDouble("latitude");
                        //参考
                        tv_Reference_price.setText(objectorder.getString("referPrice"));
                        //VIP价格
                        tvVipPrice.setText(objectorder.getString("orderAmount"));
                        //删除线
                        tv_Reference_price.setPaintFlags(tv_Reference_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                        //维修点名称
                        tvRepairName.setText(objectorder.getString("repairName"));
                        //维修点电话
                        tvRepairPhone.setText(objectorder.getString("repairNnm"));
                        //服务站名称
                        tvSellerName.setText(objectorder.getString("sellerName"));
                        // Only "1" gives the first label; any other value, including an empty one,
                        // gives the second.
                        if (objectorder.getString("nature").equals("1")) {
                            tvNature.setText("加盟");
                        } else {
                            tvNature.setText("自营");
                        }
                        //维修点地址
                        tvRepairAddress.setText(objectorder.getString("address"));
                        // Both keys must be numbers or numeric strings, or getDouble throws and
                        // the rest of the screen is not updated.
                        slongitude = objectorder.getDouble("slongitude");
                        slatitude = objectorder.getDouble("slatitude");
                        // parts must be present as an array; an empty array hides the shopping
                        // section and leaves the previous list contents untouched.
                        JSONArray parts = objectorder.getJSONArray("parts");
                        if (parts.length() > 0) {

                            line_shopping.setVisibility(View.VISIBLE);
                            // Cleared so that reloads from onResume replace the previous parts
                            // instead of appending duplicates.
                            if (mlist != null)
                                mlist.clear();
                            // Each part needs all eight keys; a missing one throws out of the loop
                            // with the list partly filled and the adapter not attached on this
                            // pass.
                            for (int i = 0; i < parts.length(); i++) {
                                JSONObject info = parts.getJSONObject(i);
                                GoodsItem item = new GoodsItem();
                                item.setId(info.getInt("id"));
                                item.setPrice(info.getDouble("price"));
                                item.setName(info.getString("name"));
                                item.setImgUrl(info.getString("imgUrl"));
                                item.setModel(info.getString("model"));
                                item.setUnit(info.getString("unit"));
                                item.setVender(info.getString("vender"));
                                item.setCount(info.getInt("num"));
                                mlist.add(item);
                            }

                            // Attaching the adapter again on each load makes the ListView read the
                            // refilled list.
                            listGoods.setAdapter(adapter);

                        } else {
                            line_shopping.setVisibility(View.GONE);
                        }
                        // Chooses the layout by the server's state text; a state with no case
                        // leaves every row as the layout or the previous load left it.
                        switch (objectorder.getString("state")) {
                            // The refused and user-cancelled branches hide every action row and
                            // disable the buttons; they differ only in the status text and its
                            // colour.
                            case "已拒绝":
                                line_chose.setVisibility(View.GONE);
                                line_cankao.setVisibility(View.GONE);
                                tv_order_deatils_status.setText("已拒绝");
                                tv_order_deatils_status.setTextColor(getResources().getColor(R.color.color_8a));
                                line_payment_method.setVisibility(View.GONE);
                                tvVipPrice.setVisibility(View.GONE);
                                tvYouhuiAmount.setVisibility(View.GONE);
                                tv_evaluation.setVisibility(View.GONE);
                                line_pay.setVisibility(View.GONE);
                                line_send_order.setVisibility(View.GONE);
                                line_catch.setVisibility(View.GONE);
                                tv_evaluation.setEnabled(false);
                                line_send_order.setEnabled(false);
                                line_catch.setEnabled(false);
                                line_received.setVisibility(View.GONE);
                                line_received_cancle.setEnabled(false);
                                line_received_ok.setEnabled(false);
                                break;
                            case "用户取消":
                                line_chose.setVisibility(View.GONE);
                                line_cankao.setVisibility(View.GONE);
                                tv_order_deatils_status.setText("用户取消");
                                tv_order_deatils_status.setTextColor(getResources().getColor(R.color.title_color));
                                line_payment_method.setVisibility(View.GONE);
                                tvVipPrice.setVisibility(View.GONE);
                                tvYouhuiAmount.setVisibility(View.GONE);
                                tv_evaluation.setVisibility(View.GONE);
                                line_pay.setVisibility(View.GONE);
                                line_send_order.setVisibility(View.GONE);
                                line_catch.setVisibility(View.GONE);
                                tv_evaluation.setEnabled(false);
                                line_send_order.setEnabled(false);
                                line_catch.setEnabled(false);
                                line_received.setVisibility(View.GONE);
                                line_received_cancle.setEnabled(false);
                                line_received_ok.setEnabled(false);
                                break;
                            // Only the accepted state shows the received row with its cancel and
                            // finish buttons; the chose row also appears when the stored user id
                            // equals repairId.
                            case "已接单":
                                line_cankao.setVisibility(View.GONE);
                                tv_order_deatils_status.setText("已接单");
                                tv_order_deatils_status.setTextColor(getResources().getColor(R.color.search_bg_color));
                                line_payment_method.setVisibility(View.GONE);
                                tvVipPrice.setVisibility(View.GONE);
                                tvYouhuiAmount.setVisibility(View.GONE);
                                tv_evaluation.setVisibility(View.GONE);
                                line_pay.setVisibility(View.GONE);
                                line_send_order.setVisibility(View.GONE);
                                line_catch.setVisibility(View.GONE);
                                tv_evaluation.setEnabled(false);
                                line_send_order.setEnabled(false);
                                line_catch.setEnabled(false);
                                line_received.setVisibility(View.VISIBLE);
                                line_received_cancle.setEnabled(true);
                                line_received_ok.setEnabled(true);
                                // repairId can be null here: getOrderRD falls back to the stored
                                // user id when it is null or empty, but it never writes that value
                                // back into this field, so a null or empty one does not match.
                                if (PrefUtil.getString(OrderDeatlisActivity.this, "usernameID", "").equals(repairId)) {
                                    line_chose.setVisibility(View.VISIBLE);
                                    // Set again on each load, replacing the earlier listener, so a
                                    // click always uses the current orderId.
                                    tv_chose.setOnClickListener(v -> {
                                        // Stores this order as temporaryId, sets MyApplication.id
                                        // and resets GlobalConfig.inrefush, then closes this
                                        // screen and HistoryOrderActivity when it is on the stack.
                                        PrefUtil.putString(OrderDeatlisActivity.this, "temporaryId", orderId + "");
                                        MyApplication.id = 3;
                                        GlobalConfig.inrefush = 0;
                                        OrderDeatlisActivity.this.finish();
                                        if (ActivityUtils.isActivityExistsInStack(HistoryOrderActivity.class)) {
                                            ActivityUtils.finishActivity(HistoryOrderActivity.class);
                                        }
                                    });
                                }
                                break;
                            // Completed orders show the prices and how they were paid: actualCash
                            // "1" selects the first label and any other value the second.
                            case "已完成":
                                line_chose.setVisibility(View.GONE);
                                line_cankao.setVisibility(View.VISIBLE);
                                tv_order_deatils_status.setText("已完成");
                                tvVipPrice.setVisibility(View.VISIBLE);
                                tvYouhuiAmount.setVisibility(View.VISIBLE);
                                line_payment_method.setVisibility(View.VISIBLE);
                                if (objectorder.getString("actualCash").equals("1")) {
                                    tv_payment_method.setText("微信支付");
                                } else {
                                    tv_payment_method.setText("现金支付");
                                }
                                line_pay_immediately.setVisibility(View.GONE);
                                tvVipPrice.setVisibility(View.VISIBLE);
                                tvYouhuiAmount.setVisibility(View.VISIBLE);
                                line_payment_method.setVisibility(View.VISIBLE);
                                if (objectorder.getString("actualCash").equals("1")) {
                                    tv_payment_method.setText("微信支付");
                                } else {
                                    tv_payment_method.setText("现金支付");
                                }
                                tv_evaluation.setVisibility(View.GONE);
                                tv_evaluation.setEnabled(false);
                                line_pay.setVisibility(View.GONE);
                                line_catch.setVisibility(View.GONE);
                                line_send_order.setVisibility(View.GONE);
                                line_send_order.setEnabled(false);
                                line_catch.setEnabled(false);
                                line_received.setVisibility(View.GONE);
                                line_received_cancle.setEnabled(false);
                                line_received_ok.setEnabled(false);
                                break;
                            case "待支付":
                                // Awaiting payment shows the prices and payment method, then
                                // chooses between the immediate-pay row and the wechat and cash
                                // row by the displayed amount.
                                line_chose.setVisibility(View.GONE);
                                line_cankao.setVisibility(View.VISIBLE);
                                tv_order_deatils_status.setText("待支付");
                                tv_order_deatils_status.setTextColor(getResources().getColor(R.color.search_bg_color));
                                tvVipPrice.setVisibility(View.VISIBLE);
                                tvYouhuiAmount.setVisibility(View.VISIBLE);
                                line_payment_method.setVisibility(View.VISIBLE);
                                if (objectorder.getString("actualCash").equals("1")) {
                                    tv_payment_method.setText("微信支付");
                                } else {
                                    tv_payment_method.setText("现金支付");
                                }
                                tv_evaluation.setVisibility(View.GONE);
                                // An exact text match: actualPaymen "0.00" shows the
                                // pay-immediately row, while "0" or "0.0" fall to the other branch
                                // and show the paid rows.
                                if (tvOrderAmount.getText().toString().trim().equals("0.00")) {
                                    line_pay_immediately.setVisibility(View.VISIBLE);
                                    line_pay.setVisibility(View.GONE);
                                    line_send_order.setEnabled(false);
                                    line_catch.setEnabled(false);
                                } else {
                                    line_pay_immediately.setVisibility(View.GONE);
                                    line_pay.setVisibility(View.VISIBLE);
                                    line_pay_immediately.setEnabled(false);
                                    line_send_order.setEnabled(true);
                                    line_catch.setEnabled(true);
                                }
                                tv_evaluation.setEnabled(false);
                                line_send_order.setEnabled(true);
                                line_received.setVisibility(View.GONE);
                                line_received_cancle.setEnabled(false);
                                line_received_ok.setEnabled(false);
                                break;
                            // The only state where the evaluation button is both visible and
                            // enabled; every payment row is hidden.
                            case "待评价":
                                line_pay_immediately.setVisibility(View.GONE);
                                line_chose.setVisibility(View.GONE);
                                line_cankao.setVisibility(View.VISIBLE);
                                tv_order_deatils_status.setText("待评价");
                                tv_order_deatils_status.setTextColor(getResources().getColor(R.color.color_37));
                                tv_evaluation.setVisibility(View.VISIBLE);
                                tvVipPrice.setVisibility(View.VISIBLE);
                                tvYouhuiAmount.setVisibility(View.VISIBLE);
                                line_payment_method.setVisibility(View.VISIBLE);
                                if (objectorder.getString("actualCash").equals("1")) {
                                    tv_payment_method.setText("微信支付");
                                } else {
                                    tv_payment_method.setText("现金支付");
                                }
                                line_send_order.setVisibility(View.GONE);
                                line_catch.setVisibility(View.GONE);
                                line_pay.setVisibility(View.GONE);

                                tv_evaluation.setEnabled(true);
                                line_send_order.setEnabled(false);
                                line_catch.setEnabled(false);
                                line_received.setVisibility(View.GONE);
                                line_received_cancle.setEnabled(false);
                                line_received_ok.setEnabled(false);
                                break;
                        }
                        // Compared with "1".equals so a null isActivity does not throw and shows
                        // the repair point rows.
                        if ("1".equals(isActivity)) {
                            infoTvRepair.setVisibility(View.GONE);
                            lineRepair.setVisibility(View.GONE);
                        } else {
                            infoTvRepair.setVisibility(View.VISIBLE);
                            lineRepair.setVisibility(View.VISIBLE);
                        }
                        loadingDialog.dismiss();
                    } else {
                        Intent intent = new Intent();
                        // jsonpCode "-1" means the login has expired; any other failure code only
                        // shows a network error toast.
                        if (response.getString("jsonpCode").equals("-1")) {
                            Toast.makeText(OrderDeatlisActivity.this, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                            intent.setClass(OrderDeatlisActivity.this, LoginActivity.class);
                            // NEW_TASK together with CLEAR_TASK empties the task before starting
                            // login, so back cannot return to this screen.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            // Removes this device's push alias through JPush, with 1 as the
                            // request sequence, before the screen closes.
                            JPushInterface.deleteAlias(getApplicationContext(), 1);
                            finish();
                        } else {
                            Toast.makeText(OrderDeatlisActivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Reached after both the success and the error branch, so the dialog closes
                    // either way.
                    loadingDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                Log.d("--getOrderRD--", "doPost onFailure:" + error_msg);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * @ 功能描述 : 取消某个订单
     */
    private void quxiaoOrder(final Context context) {
        // Sends the cancel reason for this order; on success the screen closes instead of
        // reloading, so the user returns to the previous screen.
        MyOkHttp myOkHttp = new MyOkHttp();
        final Map<String, String> map = new HashMap<>();
        map.put("access_token", PrefUtil.getString(context, "access_token", ""));
        map.put("sessionId", PrefUtil.getString(context, "sessionId", ""));
        map.put("userId", PrefUtil.getString(context, "usernameID", ""));
        // Never empty here, because the cancel dialog's sure button calls this only after checking
        // reason.
        map.put("reason", reason);
        map.put("orderId", orderId + "");
        map.put("_", String.valueOf(System.currentTimeMillis()));
        myOkHttp.post()
                .url("https://api.service.example:7070/xxapp/protect/quxiaoOrder.do")
                .params(map)
                .tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.d("----", "doPost onSuccess:" + response);
                try {
                    if (response.getString("success").equals("true")) {
                        showToast("取消订单成功");
                        finish();
                    } else {
                        Intent intent = new Intent();
                        if (response.getString("jsonpCode").equals("-1")) {
                            Toast.makeText(context, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                            intent.setClass(context, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            OrderDeatlisActivity.this.startActivity(intent);
                            JPushInterface.deleteAlias(getApplicationContext(), 1);
                            finish();
                        } else {
                            Toast.makeText(context, "网络连接错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                Log.d("----", "doPost onFailure:" + error_msg);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * @ 功能描述 : 完成维修订单
     */
    private void finishiWeixiuOrder(final Context context) {
        // Marks the repair as finished; on success opens OnlinePayActivity for the same order and
        // closes this screen.
        MyOkHttp myOkHttp = new MyOkHttp();
        final Map<String, String> map = new HashMap<>();
        map.put("access_token", PrefUtil.getString(context, "access_token", ""));
        map.put("sessionId", PrefUtil.getString(context, "sessionId", ""));
        map.put("userId", PrefUtil.getString(context, "usernameID", ""));
        map.put("orderId", orderId + "");
        map.put("_", String.valueOf(System.currentTimeMillis()));
        myOkHttp.post()
                .url("https://api.service.example:7070/xxapp/protect/finishiWeixiuOrder.do")
                .params(map)
                .tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.d("----", "doPost onSuccess:" + response);
                try {
                    if (response.getString("success").equals("true")) {
                        showToast("完成维修");
                        Intent intent = new Intent();
                        // An int extra, matching the immediate-pay row in widgetClick.
                        intent.putExtra("orderId", orderId);
                        intent.setClass(OrderDeatlisActivity.this, OnlinePayActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent();
                        if (response.getString("jsonpCode").equals("-1")) {
                            Toast.makeText(context, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                            intent.setClass(context, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            OrderDeatlisActivity.this.startActivity(intent);
                            JPushInterface.deleteAlias(getApplicationContext(), 1);
                            finish();
                        } else {
                            Toast.makeText(context, "网络连接错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                Log.d("----", "doPost onFailure:" + error_msg);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * @ 功能描述 :微信支付
     */
    private void wechatPayOrder(final Context context) {
        // Asks the server for a payment code: money is the stored orderAmount, youhui the
        // displayed discount text and couponId the one from the last load, so a call before any
        // load sends a null money.
        MyOkHttp myOkHttp = new MyOkHttp();
        final Map<String, String> map = new HashMap<>();
        map.put("userId", PrefUtil.getString(context, "usernameID", ""));
        map.put("orderId", orderId + "");
        map.put("money", orderAmount);
        // Read from the view, so it is the discount text from the most recent load.
        map.put("youhui", tvYouhuiAmount.getText().toString().trim());
        map.put("couponId", couponId);
        map.put("access_token", PrefUtil.getString(context, "access_token", ""));
        map.put("sessionId", PrefUtil.getString(context, "sessionId", ""));
        map.put("_", String.valueOf(System.currentTimeMillis()));
        myOkHttp.post()
                .url("https://api.service.example:7070/xxapp/protect/wechatPayOrder.do")
                .params(map)
                .tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.d("----", "doPost onSuccess:" + response);
                Intent intent = new Intent();
                try {
                    if (response.getString("success").equals("true")) {
                        JSONObject object = response.getJSONObject("object");
                        showToast("完成维修");
                        // A success without qrCode in object throws and only closes the dialog,
                        // leaving the user on this screen.
                        String qrCode = object.getString("qrCode");
                        // Passed as a String here, while OnlinePayActivity receives orderId as an
                        // int.
                        intent.putExtra("orderId", orderId + "");
                        // Carries the displayed actualPaymen text, not the orderAmount sent as
                        // money.
                        intent.putExtra("catch", tvOrderAmount.getText().toString().trim());
                        intent.putExtra("qrCode", qrCode);
                        intent.setClass(context, WechatPaymentActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        if (response.getString("jsonpCode").equals("-1")) {
                            Toast.makeText(context, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                            intent.setClass(context, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            OrderDeatlisActivity.this.startActivity(intent);
                            JPushInterface.deleteAlias(getApplicationContext(), 1);
                            finish();
                        } else {
                            Toast.makeText(context, "网络连接错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                Log.d("----", "doPost onFailure:" + error_msg);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * @ 功能描述 :现金支付
     */
    private void moneyPayOrder(final Context context) {
        // Records a cash payment with the same parameters as wechatPayOrder; no loading dialog is
        // shown before it, yet the handler still dismisses it.
        MyOkHttp myOkHttp = new MyOkHttp();
        final Map<String, String> map = new HashMap<>();
        map.put("userId", PrefUtil.getString(context, "usernameID", ""));
        map.put("orderId", orderId + "");
        map.put("money", orderAmount);
        map.put("youhui", tvYouhuiAmount.getText().toString().trim());
        map.put("couponId", couponId);
        map.put("access_token", PrefUtil.getString(context, "access_token", ""));
        map.put("sessionId", PrefUtil.getString(context, "sessionId", ""));
        map.put("_", String.valueOf(System.currentTimeMillis()));
        myOkHttp.post()
                .url("https://api.service.example:7070/xxapp/protect/moneyPayOrder.do")
                .params(map)
                .tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.d("----", "doPost onSuccess:" + response);
                try {
                    if (response.getString("success").equals("true")) {
                        // Success opens the evaluation dialog over this screen instead of closing
                        // it; the order details stay as last loaded until the next onResume.
                        EvaluationDialog.newInstance(orderId + "", "").show(getSupportFragmentManager(), "EditNameDialog");
                    } else {
                        Intent intent = new Intent();
                        if (response.getString("jsonpCode").equals("-1")) {
                            Toast.makeText(context, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                            intent.setClass(context, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            OrderDeatlisActivity.this.startActivity(intent);
                            JPushInterface.deleteAlias(getApplicationContext(), 1);
                            finish();
                        } else {
                            Toast.makeText(context, "网络连接错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // A failed request leaves the cash confirmation without effect and shows nothing
                // beyond closing the dialog.
                Log.d("----", "doPost onFailure:" + error_msg);
                loadingDialog.dismiss();
            }
        });
    }

}
