/*
 * Screen where the user enters an amount for a repair order, may apply a coupon, and settles in
 * cash or through a WeChat QR code. On setup it asks the server for the order's reference price
 * and its usable coupons. The amount field's watcher trims input and posts it through a handler
 * that waits 100 ms; the handler parses it into editMoney and calls selectCoupons, which picks a
 * coupon and computes payMoney. The coupon popup can override that choice using the same
 * arithmetic. Confirming posts the cash or WeChat request, each sending the field text and chosen
 * coupon.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.popup.QMUIListPopup;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseFragmentActivity;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.FindCouponListBean;
import www.lvyuankeji.com.quickrepairiaoxia.adapter.DiscountCouponAdapter;
import www.lvyuankeji.com.quickrepairiaoxia.dialog.EvaluationDialog;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LoadingDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.NullUtil;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

public class OnlinePayActivity extends BaseFragmentActivity {

    /**
     * Shown in initView and again when a payment is confirmed. The coupon, cash and WeChat
     * callbacks dismiss it on success, on error replies, on parse exceptions and on failure. The
     * reference-price request never touches it.
     */
    LoadingDialog loadingDialog;

    private LinearLayout toolBar;
    private LinearLayout network_tip;
    private TextView txt_main_title;
    private ImageView img_right_title;
    private ImageView img_left_title;
    private LinearLayout line_left;
    private TextView tv_sure_pay;
    private RadioButton radioCatch;
    private RadioButton radiowechat;
    private EditText edit_cash;
    private TextView tv_catsh;

    private QMUIListPopup mListPopup;

    /**
     * Coupon currently applied, or null when none. selectCoupons or a popup click sets it, and
     * both payment requests read it to fill youhui and couponId.
     */
    private FindCouponListBean findCouponBean;

    /**
     * Null until the coupon request succeeds, which selectCoupons tolerates. A non-empty list is
     * sorted ascending by parValue before the popup is built.
     */
    private List<FindCouponListBean> findCouponListBeanList;

    /**
     * editMoney is set only by the handler from the parsed field text. payMoney is editMoney minus
     * the applied coupon's parValue, rounded to two places and floored at 0. The confirm dialog
     * shows it, and the WeChat screen receives it as the catch extra.
     */
    private double editMoney = 0;//输入的钱
    private double payMoney = 0;//要支付的钱

    private RadioGroup radioGroup;//支付方式

    /**
     * Read from the launching intent in initView, 0 when the extra is absent. Every request sends
     * it as orderId.
     */
    private int orderId;

    private LinearLayout ll_preferential_amount;// 选择优惠券
    private TextView tv_preferential_amount;// 优惠券金额

    /**
     * Filled by ButterKnife.bind in initView. getReferPrice writes into these, so the binding must
     * exist before that response arrives.
     */
    @BindView(R.id.tv_cankao)
    TextView tvCankao;
    @BindView(R.id.line_cankao)
    LinearLayout lineCankao;

    /**
     * -1 shows the network tip and 0 or 1 hide it. Any other value leaves its visibility
     * unchanged.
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
    public void widgetClick(View v) {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_online_pay;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        // The binding and orderId are set before anything else, because the two requests started
        // below read orderId and the reference-price reply writes to the bound views.
        ButterKnife.bind(this);
        orderId = getIntent().getIntExtra("orderId", 0);
        loadingDialog = new LoadingDialog(this, "正在获取数据...", R.mipmap.ic_dialog_loading);
        toolBar = $(R.id.common_title);
        network_tip = $(R.id.network_tip);
        txt_main_title = $(R.id.txt_main_title);
        img_right_title = $(R.id.img_right_title);
        img_left_title = $(R.id.img_left_title);
        img_left_title.setBackgroundResource(R.mipmap.ic_white_left);
        line_left = $(R.id.line_left);

        // The left toolbar area only closes this screen.
        line_left.setOnClickListener(v -> {
            finish();
        });

        txt_main_title.setText("在线支付");
        tv_sure_pay = $(R.id.tv_sure_pay);
        radioGroup = $(R.id.radio_pay);
        radioCatch = $(R.id.radio_btn_catch);
        radiowechat = $(R.id.radio_btn_wechat);
        edit_cash = $(R.id.edit_cash);
        tv_catsh = $(R.id.tv_catsh);
        ll_preferential_amount = $(R.id.ll_preferential_amount);// 选择优惠券
        tv_preferential_amount = $(R.id.tv_preferential_amount);// 优惠券金额
        // Placeholder kept when no coupons arrive. findCouponList replaces it with a prompt once
        // at least one coupon is loaded.
        tv_preferential_amount.setText("暂无优惠券");
        getReferPrice(this);// 获取参考价格
        // Only the findCouponList callback dismisses this dialog. getReferPrice leaves it alone,
        // so the dialog closes when the coupon reply or its failure comes in.
        loadingDialog.show();
        findCouponList(this);

        // The field is normally empty at this point, so the payment radios start disabled.
        // selectCoupons enables them again once an amount has been processed.
        if (edit_cash.getText().toString().trim() != null && !edit_cash.getText().toString().equals("")) {// 判断支付方式是否是可点击
            enableRadioGroup(radioGroup);
        } else {
            disableRadioGroup(radioGroup);
        }

        //确认支付
        tv_sure_pay.setOnClickListener(v -> {
            //选择的支付方式
            String title = radioCatch.isChecked() ? "现金支付" : "微信支付";
            // Builds the confirm dialog from a custom layout; tv_title and tv_money can only be
            // looked up after create inflates it. The confirm action checks the cash radio when it
            // is pressed, so the request sent matches the radio checked at that moment, not when
            // the dialog opened.
            QMUIDialog dialog = new QMUIDialog.CustomDialogBuilder(OnlinePayActivity.this).setLayout(R.layout.dialog_onlinepay)
                    .addAction("取消", (dialog1, index) -> dialog1.dismiss())
                    .addAction("确定", (dialog12, index) -> {

                        if (radioCatch.isChecked()) {
                            loadingDialog.show();
                            moneyPayOrder(OnlinePayActivity.this);
                        } else {
                            loadingDialog.show();
                            wechatPayOrder(OnlinePayActivity.this);
                        }
                    }).create(R.style.QMUI_DialogTheme);

            TextView tv_title = dialog.findViewById(R.id.tv_title);
            TextView tv_money = dialog.findViewById(R.id.tv_money);

            tv_title.setText(title);
            // payMoney is printed by string concatenation of a double, so 75 shows as 75.0 rather
            // than 75.00.
            tv_money.setText("￥" + payMoney + "元");
            dialog.show();
        });
        ll_preferential_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two conditions must hold: a parsed amount above 0, and a popup built by
                // findCouponList, which happens only when at least one coupon came back. With no
                // coupons, a positive amount makes this click do nothing.
                if (editMoney > 0) {
                    if (mListPopup != null && !mListPopup.isShowing()) {
                        mListPopup.setAnimStyle(3);
                        mListPopup.setPreferredDirection(QMUIListPopup.DIRECTION_TOP);
                        mListPopup.show(v);
                    }
                } else {
                    ToastUtils.showLong("请输入金额。");
                }
            }
        });
    }

    /**
     * Disables each direct child of the group. enableRadioGroup below reverses this.
     */
    public void disableRadioGroup(RadioGroup radioGroup) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setEnabled(false);
        }
    }

    public void enableRadioGroup(RadioGroup radioGroup) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setEnabled(true);
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void setListener() {
//设置输入框只能输入九位数
        edit_cash.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Drops any pending parse message. afterTextChanged posts a new one 100 ms later,
                // so in a quick run of edits only the last one reaches selectCoupons.
                mHandler.removeMessages(0);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Caps the integer part at 9 digits. With a point, the digits before it are cut to
                // the first nine: "1234567890.5" becomes "123456789.5". Without a point,
                // "1234567890" becomes "123456789". The cursor is placed after the ninth digit.
                if (s.toString().contains(".")) {
                    if (s.toString().indexOf(".") > 9) {
                        s = s.toString().subSequence(0, 9) + s.toString().substring(s.toString().indexOf("."));
                        edit_cash.setText(s);
                        edit_cash.setSelection(9);
                    }
                } else {
                    if (s.toString().length() > 9) {
                        s = s.toString().subSequence(0, 9);
                        edit_cash.setText(s);
                        edit_cash.setSelection(9);
                    }
                }

                // Keeps at most two decimals. For "12.345", the length 6 minus 1 minus the point
                // index 2 gives 3, so the text is cut to index 2 + 3, giving "12.34".
                if (s.toString().contains(".")) {
                    if ((s.length() - 1) - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        edit_cash.setText(s);
                        edit_cash.setSelection(s.length());
                    }
                }

                // A leading point gets a zero before it: "." becomes "0.", so the amount parses.
                if (s.toString().startsWith(".")) {
                    s = "0" + s;
                    edit_cash.setText(s);
                    edit_cash.setSelection(s.length());
                    return;
                }

                // Drops everything after a leading zero unless a point follows it: "05" becomes
                // "0", while "0.5" is kept.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        edit_cash.setText(s.subSequence(0, 1));
                        edit_cash.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is parsed as "0", so clearing the input resets the coupon and
                // payMoney to zero. The field's text is parsed, as the filters above left it.
                if (edit_cash.getText().length() > 0) {
                    // what 0 is the only case MyHandler acts on, and obj carries the text to
                    // parse.
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = edit_cash.getText().toString();
                    mHandler.sendMessageDelayed(msg, 100);
                } else {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = "0";
                    mHandler.sendMessageDelayed(msg, 100);
                }
            }
        });
    }

    /**
     * Bound to the looper of the thread that constructs the activity. It holds the activity only
     * weakly, so a delayed message does not keep a closed screen in memory.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<OnlinePayActivity> mActivity;

        private MyHandler(OnlinePayActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            OnlinePayActivity activity = mActivity.get();
            if (activity == null) {
                // The activity has been collected, so the message goes to the base handler, which
                // does nothing with it.
                super.handleMessage(msg);
            } else {
                switch (msg.what) {
                    case 0:
                        // The filters above have already reduced the text to digits with at most
                        // one point, so "0." parses to 0.0.
                        activity.editMoney = Double.parseDouble(msg.obj.toString());

                        activity.selectCoupons(activity.editMoney);

                        break;

                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        }
    }

    /**
     * Created when the activity object is constructed, so it already exists when initView runs and
     * the watcher starts posting.
     */
    private final MyHandler mHandler = new MyHandler(this);

    /**
     * 选择满足条件的优惠券[默认选择满足优惠价格的最大优惠]
     */
    private boolean selectCoupons(double money) {
        // Walks the whole list, which is sorted ascending by parValue, and overwrites the choice
        // with each coupon whose satisfy is within money, so the last usable coupon wins. Example
        // with coupons (parValue 5, satisfy 50) and (10, 100): money 80 matches only the first and
        // gives payMoney 75.0; money 120 matches both in turn and ends at 110.0.
        boolean isFind = false;
        // A null list, meaning the coupons are not loaded or the request failed, skips the loop
        // and falls into the no-coupon branch below.
        for (int i = 0; findCouponListBeanList != null && i < findCouponListBeanList.size(); i++) {
            FindCouponListBean bean = findCouponListBeanList.get(i);

            if (bean.getSatisfy() <= money) {// 支付金额满足优惠金额，计入
                isFind = true;
                findCouponBean = bean;
                tv_preferential_amount.setText(findCouponBean.getParValue() + "元");

                // The BigDecimal is built from the double, so an amount such as 0.1 carries its
                // binary error until setScale(2, HALF_UP) rounds it. A coupon worth more than the
                // amount gives a negative result, which the next lines clamp to 0.
                payMoney = new BigDecimal(money).subtract(new BigDecimal(findCouponBean.getParValue())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                if (payMoney < 0) {
                    payMoney = 0;
                }

                tv_catsh.setText("¥" + payMoney);
                Log.d("ysk-money", "-1->:" + payMoney);
            }
        }
        // A zero amount always ends here, even if a coupon with satisfy 0 matched above. That
        // clears findCouponBean, so clearing the field also drops the coupon that would be sent
        // with a payment.
        if (!isFind || money == 0) {
            findCouponBean = null;
            tv_preferential_amount.setText("暂无可使用优惠券");

            payMoney = money;
            if (payMoney < 0) {
                payMoney = 0;
            }

            tv_catsh.setText("¥" + payMoney);
            Log.d("ysk-money", "-2->:" + payMoney);
        }
        // Both radios are enabled first, then the check below may lock WeChat again. A later
        // amount that is not zero enables it again at this line.
        enableRadioGroup(radioGroup);//点击金额后 支付方式是可点击的
        // A zero amount cannot go through WeChat, so only cash stays selectable and is checked.
        if (payMoney == 0) {
            radiowechat.setEnabled(false);
            radioCatch.setChecked(true);
        }


        return isFind;
    }

    /**
     * 初始化优惠券下拉列表弹窗
     */
    private void initPreferentialAmountListPop(List<FindCouponListBean> findCouponListBeanList, OnlinePayActivity activity) {

        // The popup is 250 dp wide and at most the screen height. Its click listener indexes the
        // same list that was passed in, which findCouponList sorted, so positions match the order
        // shown.
        DiscountCouponAdapter listPopuWindowAdapter = new DiscountCouponAdapter(activity, R.layout.item_discount_coupon, findCouponListBeanList);
        mListPopup = new QMUIListPopup(this, 2, listPopuWindowAdapter);
        mListPopup.create(QMUIDisplayHelper.dp2px(this, 250), QMUIDisplayHelper.getScreenHeight(this), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A coupon whose satisfy exceeds the current amount is refused with a toast, and
                // the popup stays open. Otherwise the clicked coupon replaces the one
                // selectCoupons chose, until the next amount change runs selectCoupons again.
                if (findCouponListBeanList.get(position).getSatisfy() > editMoney) {
                    ToastUtils.showLong("需要满" + findCouponListBeanList.get(position).getSatisfy() + "元，才可使用该优惠券。");
                } else {
                    findCouponBean = findCouponListBeanList.get(position);

                    tv_preferential_amount.setText(findCouponBean.getParValue() + "元");

                    BigDecimal b1 = new BigDecimal(editMoney);
                    BigDecimal b2 = new BigDecimal(findCouponBean.getParValue());
                    // Same arithmetic as selectCoupons: editMoney 30 with parValue 50 gives
                    // -20.00. That is clamped to 0, which then locks WeChat and checks cash.
                    payMoney = b1.subtract(b2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    if (payMoney < 0) {
                        payMoney = 0;
                    }
                    tv_catsh.setText("¥" + payMoney);
                    Log.d("ysk-money", "-3->:" + payMoney);
                    enableRadioGroup(radioGroup);//点击金额后 支付方式是可点击的
                    if (payMoney == 0) {
                        radiowechat.setEnabled(false);
                        radioCatch.setChecked(true);
                    }
                    mListPopup.dismiss();
                }
            }
        });
    }

    /**
     * 获取订单可用的优惠券
     */
    private void findCouponList(Context mContext) {
        // Every request here sends the user id, token and session from preferences plus orderId.
        // The _ parameter is the current time, so no two requests carry the same parameters.
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> params = new HashMap<>();
        params.put("userId", PrefUtil.getString(mContext, "usernameID", ""));
        params.put("orderId", "" + orderId);
        params.put("access_token", PrefUtil.getString(mContext, "access_token", ""));
        params.put("sessionId", PrefUtil.getString(mContext, "sessionId", ""));

        params.put("_", String.valueOf(System.currentTimeMillis()));
        Log.e("ysk-test", "url:https://api.repair-app.example:7070/xxapp/protect/findCouponList.do");
        Log.e("ysk-test", params.toString());
        myOkHttp.post()
                .url("https://api.repair-app.example:7070/xxapp/protect/findCouponList.do")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("--findCouponList--", "doPost onSuccess:" + response);
                        Intent intent = new Intent();
                        try {
                            // getString throws when success is missing, which lands in the catch
                            // that only dismisses the dialog.
                            if (response.getString("success").equals("true")) {

                                JSONObject object = response.getJSONObject("object");
                                JSONArray jsonArray = object.getJSONArray("coupon");
                                // Each successful reply replaces the list. getInt throws on a
                                // missing numeric field, which aborts the parse and jumps to the
                                // catch.
                                findCouponListBeanList = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    FindCouponListBean bean = new FindCouponListBean();
                                    bean.setConditions(NullUtil.Repleace(jsonObject.getString("conditions")));
                                    bean.setCouponName(NullUtil.Repleace(jsonObject.getString("couponName")));
                                    bean.setEndTime(NullUtil.Repleace(jsonObject.getString("endTime")));
                                    bean.setExplains(NullUtil.Repleace(jsonObject.getString("explains")));
                                    bean.setId(jsonObject.getInt("id"));
                                    bean.setParValue(jsonObject.getInt("parValue"));
                                    bean.setRanges(jsonObject.getInt("ranges"));
                                    bean.setSatisfy(jsonObject.getInt("satisfy"));
                                    bean.setStartTime(NullUtil.Repleace(jsonObject.getString("startTime")));
                                    bean.setType(jsonObject.getInt("type"));

                                    findCouponListBeanList.add(bean);
                                }

                                if (findCouponListBeanList.size() > 0) {// 获取到可用优惠券

                                    // Sorting ascending by parValue is what makes selectCoupons
                                    // end on the largest usable coupon.
                                    Collections.sort(findCouponListBeanList, (o1, o2) -> {
                                        // 对优惠券进行升序排序
                                        return o1.getParValue() - o2.getParValue();
                                    });

                                    // This is the only place the popup is built, so mListPopup
                                    // stays null when the list is empty.
                                    initPreferentialAmountListPop(findCouponListBeanList, OnlinePayActivity.this);

                                    tv_preferential_amount.setText("请选择优惠券");
                                }


                            } else {
                                // jsonpCode -1 clears the task stack, opens login, deletes the
                                // push alias and closes this screen. Any other error reply only
                                // shows a toast.
                                if (response.getString("jsonpCode").equals("-1")) {

                                    Toast.makeText(mContext, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                                    intent.setClass(mContext, LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    JPushInterface.deleteAlias(getApplicationContext(), 1);
                                    finish();
                                } else {
                                    Toast.makeText(mContext, "网络连接错误", Toast.LENGTH_SHORT).show();
                                }
                            }

                            // Dismissed after both branches and again in the catch, so the dialog
                            // shown in initView closes however the reply parses.
                            loadingDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            loadingDialog.dismiss();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d("--findCouponList--", "doPost onFailure:" + error_msg);
                        loadingDialog.dismiss();
                    }
                });
    }


    /**
     * 支付完成金额支付
     */
    private void moneyPayOrder(Context mContext) {
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> params = new HashMap<>();
        params.put("userId", PrefUtil.getString(mContext, "usernameID", ""));
        params.put("orderId", "" + orderId);
        // money is the trimmed field text, not payMoney. The coupon goes separately as youhui and
        // couponId, or as 0.0 and an empty id when none is chosen.
        params.put("money", edit_cash.getText().toString().trim());
        if (findCouponBean != null) {
            params.put("youhui", String.valueOf(findCouponBean.getParValue()));
            params.put("couponId", String.valueOf(findCouponBean.getId()));
        } else {
            params.put("youhui", "0.0");
            params.put("couponId", "");
        }

        params.put("access_token", PrefUtil.getString(mContext, "access_token", ""));
        params.put("sessionId", PrefUtil.getString(mContext, "sessionId", ""));

        params.put("_", String.valueOf(System.currentTimeMillis()));
        Log.d("--moneyPayOrder--", "url:https://api.repair-app.example:7070/xxapp/protect/moneyPayOrder.do");
        Log.d("--moneyPayOrder--", "params:" + params.toString());
        myOkHttp.post()
                .url("https://api.repair-app.example:7070/xxapp/protect/moneyPayOrder.do")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("--moneyPayOrder--", "doPost onSuccess:" + response);
                        Intent intent = new Intent();
                        try {
                            if (response.getString("success").equals("true")) {// 金额支付
                                showToast("完成维修");
                                // temporaryId is cleared in preferences before the evaluation
                                // dialog opens for this order. The screen stays open behind the
                                // dialog.
                                PrefUtil.putString(OnlinePayActivity.this, "temporaryId", "");

                                EvaluationDialog dialog = EvaluationDialog.newInstance(orderId + "", "");
                                dialog.show(getSupportFragmentManager(), "EditNameDialog");

                            } else {// 错误信息
                                if (response.getString("jsonpCode").equals("-1")) {

                                    Toast.makeText(mContext, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                                    intent.setClass(mContext, LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    JPushInterface.deleteAlias(getApplicationContext(), 1);
                                    finish();
                                } else {
                                    Toast.makeText(mContext, "网络连接错误", Toast.LENGTH_SHORT).show();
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
     * 支付方式为微信支付——生成微信支付
     */
    private void wechatPayOrder(Context mContext) {
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> params = new HashMap<>();
        params.put("userId", PrefUtil.getString(mContext, "usernameID", ""));
        params.put("orderId", "" + orderId);
        // Same payload as moneyPayOrder, so the server receives the typed amount and the coupon
        // rather than payMoney.
        params.put("money", edit_cash.getText().toString().trim());
        if (findCouponBean != null) {
            params.put("youhui", String.valueOf(findCouponBean.getParValue()));
            params.put("couponId", String.valueOf(findCouponBean.getId()));
        } else {
            params.put("youhui", "0.0");
            params.put("couponId", "");
        }

        params.put("access_token", PrefUtil.getString(mContext, "access_token", ""));
        params.put("sessionId", PrefUtil.getString(mContext, "sessionId", ""));

        params.put("_", String.valueOf(System.currentTimeMillis()));
        Log.d("--wechatPayOrder--", "url:https://api.repair-app.example:7070/xxapp/protect/wechatPayOrder.do");
        Log.d("--wechatPayOrder--", "params:" + params.toString());
        myOkHttp.post()
                .url("https://api.repair-app.example:7070/xxapp/protect/wechatPayOrder.do")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("--wechatPayOrder--", "doPost onSuccess:" + response);
                        Intent intent = new Intent();
                        try {
                            if (response.getString("success").equals("true")) {

                                JSONObject object = response.getJSONObject("object");
                                showToast("完成维修");
                                PrefUtil.putString(mContext, "temporaryId", "");

                                // qrCode from the reply goes to WechatPaymentActivity together
                                // with orderId and payMoney, both passed as strings. This screen
                                // then finishes, so going back from that screen does not return
                                // here.
                                String url = object.getString("qrCode");

                                intent.putExtra("orderId", String.valueOf(orderId));
                                intent.putExtra("catch", String.valueOf(payMoney));
                                intent.putExtra("qrCode", url);
                                intent.setClass(mContext, WechatPaymentActivity.class);
                                startActivity(intent);
                                finish();

                            } else {
                                if (response.getString("jsonpCode").equals("-1")) {

                                    Toast.makeText(mContext, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                                    intent.setClass(mContext, LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    JPushInterface.deleteAlias(getApplicationContext(), 1);
                                    finish();
                                } else {
                                    Toast.makeText(mContext, "网络连接错误", Toast.LENGTH_SHORT).show();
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
                        Log.d("--wechatPayOrder--", "doPost onFailure:" + error_msg);
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * 获取参考价格
     */
    private void getReferPrice(Context mContext) {
        // Fills the two bound views from the reply. Unlike the other requests it never touches the
        // loading dialog, so its reply can arrive before or after the coupon reply without any
        // effect on the dialog.
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> params = new HashMap<>();
        params.put("userId", PrefUtil.getString(mContext, "usernameID", ""));
        params.put("orderId", "" + orderId);
        params.put("access_token", PrefUtil.getString(mContext, "access_token", ""));
        params.put("sessionId", PrefUtil.getString(mContext, "sessionId", ""));

        params.put("_", String.valueOf(System.currentTimeMillis()));
        myOkHttp.post()
                .url("https://api.repair-app.example:7070/xxapp/protect/getReferPrice.do")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("----", "doPost onSuccess:" + response);
                        Intent intent = new Intent();
                        try {
                            if (response.getString("success").equals("true")) {

                                JSONObject object = response.getJSONObject("object");
                                String referPrice = object.getString("referPrice");
                                // Only the exact strings 0.0 and 0 hide the row. Any other text,
                                // such as 0.00, is shown as it is.
                                if (referPrice.equals("0.0") || referPrice.equals("0")) {
                                    lineCankao.setVisibility(View.GONE);
                                } else {
                                    lineCankao.setVisibility(View.VISIBLE);
                                    tvCankao.setText(referPrice);
                                }
                            } else {
                                if (response.getString("jsonpCode").equals("-1")) {

                                    Toast.makeText(mContext, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                                    intent.setClass(mContext, LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    JPushInterface.deleteAlias(getApplicationContext(), 1);
                                    finish();
                                } else {
                                    Toast.makeText(mContext, "网络连接错误", Toast.LENGTH_SHORT).show();
                                }
                            }

                        } catch (Exception e) {
                            // A parse failure here leaves the row as the layout defines it.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // Failure is only logged, and the row keeps its layout visibility.
                        Log.d("----", "doPost onFailure:" + error_msg);
                    }
                });
    }
}
