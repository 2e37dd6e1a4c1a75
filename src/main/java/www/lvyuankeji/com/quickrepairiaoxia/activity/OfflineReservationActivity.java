/*
 * Shows one customer's details, fetched by the id passed in the launching intent, and lets the
 * engineer pick a fault, an order type and a remark before placing an order for that customer.
 * initView binds the views, shows the loading dialog and starts the customer lookup. setListener
 * wires the call, fault-picker, order-type and confirm controls. The lookup fills the labels and
 * sets isBespeak, which gates confirmation. The confirm button sends the order request, which on
 * success opens the detail screen with the new order id and closes this one. Both requests send
 * the stored token and session; when the server reports code -1, they clear the task and return to
 * login.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseActivity;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.dialog.ChoseFaultDialog;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.CallPhoneUtils;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LoadingDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.NullUtil;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

public class OfflineReservationActivity extends BaseActivity {

    @BindView(R.id.img_left_title)
    ImageView imgLeftTitle;
    @BindView(R.id.line_left)
    LinearLayout lineLeft;
    @BindView(R.id.txt_main_title)
    TextView txtMainTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_tel)
    TextView tvTel;
    @BindView(R.id.line_tel)
    LinearLayout lineTel;
    @BindView(R.id.tv_credit)
    TextView tv_credit;
    @BindView(R.id.line_chose_fault)
    LinearLayout lineChoseFault;
    @BindView(R.id.tv_malfunction)
    TextView tvMalfunction;
    @BindView(R.id.tv_brands)
    TextView tvBrands;
    @BindView(R.id.tv_car_models)
    TextView tvCarModels;
    @BindView(R.id.tv_battery_model)
    TextView tvBatteryModel;
    @BindView(R.id.tv_purchase_time)
    TextView tvPurchaseTime;
    @BindView(R.id.edit_remark)
    EditText edit_remark;
    @BindView(R.id.radio_group)
    RadioGroup radio_group;
    @BindView(R.id.radio_Period)
    RadioButton radioPeriod;
    @BindView(R.id.radio_long_term)
    RadioButton radioLongTerm;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.line_one)
    LinearLayout lineOne;

    private LinearLayout network_tip;
    private LinearLayout toolBar;
    /**
     * txt_main_title, line_left and img_left_title use the same ids as the bound fields
     * txtMainTitle, lineLeft and imgLeftTitle.
     */
    private TextView txt_main_title;
    private LinearLayout line_left;
    private ImageView img_left_title;
    private ImageView img_right_title;
    /**
     * Filled from the lookup response after passing through NullUtil.Repleace, and copied into the
     * matching labels.
     */
    private String name, sex, tel, userCredit;
    private String vehicle_brand, vehicle_model, battery_model, buy_time;
    /**
     * Sent as the order's flag parameter. The radio listener only fires on a change, so until the
     * user touches the group, "0" is sent whichever button the layout checks first.
     */
    private String flag = "0";//0 包月 1 长期

    LoadingDialog loadingDialog;
    /**
     * Read from the intent extra "customerId" and sent as customerId + "", so a missing extra goes
     * out as the text "null".
     */
    private String customerId;
    /**
     * Read from the response's "address" key. It stays false until the lookup succeeds, so
     * confirming before then, or after a failed lookup, shows the unfinished-order toast.
     */
    private boolean isBespeak;//true 能接单 false 不能接单
    /**
     * Created in initView and given its item listener in setListener, so initView must run first
     * or setListener throws a NullPointerException.
     */
    ChoseFaultDialog chose;

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        //软键盘弹出时平移界面
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_offline_reservation;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        // Binding must come first, because setListener and the response handlers write to the
        // bound fields.
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this, "正在获取数据...", R.mipmap.ic_dialog_loading);
        //获取上一个界面传递过来的数据
        customerId = getIntent().getStringExtra("customerId");
        // Shown before the lookup starts. Every callback path of that lookup dismisses it:
        // success, error branch, parse failure or network failure.
        loadingDialog.show();
        scanQRcodeGetCustomerInformation(OfflineReservationActivity.this);
        toolBar = $(R.id.common_title);
        network_tip = $(R.id.network_tip);
        //获取titlebar工具
        txt_main_title = $(R.id.txt_main_title);
        img_right_title = $(R.id.img_right_title);
        img_left_title = $(R.id.img_left_title);
        //设置返回按钮的背景图片
        img_left_title.setBackgroundResource(R.mipmap.ic_white_left);
        line_left = $(R.id.line_left);
        //返回
        line_left.setOnClickListener(v -> finish());
        txt_main_title.setText("在线预约");

        chose = new ChoseFaultDialog();


    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void setListener() {
        // Dials whatever the phone label shows after trimming; while the label is empty, only the
        // toast is shown and nothing is dialled.
        lineTel.setOnClickListener(v -> {
            //联系电话
            String tel = tvTel.getText().toString().trim();
            if (TextUtils.isEmpty(tel)) {
                Toast.makeText(OfflineReservationActivity.this, "号码不能为空！", Toast.LENGTH_SHORT).show();
                return;
            }
            CallPhoneUtils.getInstance().CallPhone(OfflineReservationActivity.this, tel);

        });


        //接单类型
        radio_group.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            // Checks radioPeriod instead of checkedId: if it is checked the flag becomes "0", and
            // any other state, including radioLongTerm checked, gives "1".
            if (radioPeriod.isChecked()) {
                flag = "0";
            } else {
                flag = "1";
            }
        });
        //选择故障原因

        lineChoseFault.setOnClickListener(view -> {
            //采用FragmentDialog 淡入显示
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // The same dialog instance is reused on every tap and is shown under the tag "chose".
            chose.show(transaction, "chose");
        });
        // The label shows the chosen item's cause text.
        chose.setDialgonItemClickListener((list, position) -> {
            chose.dismiss();
            tvMalfunction.setText(list.get(position).getCauseIssue());
        });
        //确认预约
        tvOk.setOnClickListener(view -> {
            // The checks run in order. Placeholder text still in the label means no fault was
            // picked; an empty label is rejected next; only then is isBespeak tested. For example,
            // a picked fault with isBespeak false stops at the third toast.
            if (tvMalfunction.getText().toString().trim().equals("请选择故障原因")) {
                showToast("请选择故障原因");
                return;
            } else if (tvMalfunction.getText().toString().trim().equals("")) {
                showToast("故障原因不能为空");
                return;
            } else if (!isBespeak) {
                showToast("该客户还有未完成订单！");
                return;
            }
            // The button is disabled before the request so a second tap cannot send a duplicate
            // order; every answer and a network failure turn it back on.
            loadingDialog.show();
            tvOk.setEnabled(false);
            scanQRcodeTakeOrder(OfflineReservationActivity.this);

        });


    }

    /**
     * 扫码获取客户信息
     */
    private void scanQRcodeGetCustomerInformation(Context mContext) {
        // Sends customerId, the stored access_token and sessionId (with "" passed as the default),
        // and a current-time value under "_" that differs on each call.
        MyOkHttp httpinfo = new MyOkHttp();
        Map<String, String> param = new HashMap<>();
        param.put("customerId", customerId + "");//客户ID
        param.put("access_token", PrefUtil.getString(mContext, "access_token", ""));
        param.put("sessionId", PrefUtil.getString(mContext, "sessionId", ""));
        param.put("_", String.valueOf(System.currentTimeMillis()));
        httpinfo.post()
                .url("https://api.repair-service.example:7070/xxapp/protect/scanQRcodeGetCustomerInformation.do")
                .params(param)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("----", "doPost onSuccess:" + response);
                        try {
                            // Compared as a string, so a JSON boolean true matches as well as the
                            // text "true", because Android's getString converts non-string values.
                            if (response.getString("success").equals("true")) {
                                //正确返回的标准格式
                                if (response.getString("object").length() > 0) {
                                    JSONObject jsonObject = response.getJSONObject("object");
                                    //是否可以接单
                                    isBespeak = jsonObject.getBoolean("address");
                                    //客户名字
                                    name = NullUtil.Repleace(jsonObject.getString("name"));
                                    tvName.setText(name);
                                    //客户电话
                                    tel = NullUtil.Repleace(jsonObject.getString("account"));
                                    tvTel.setText(tel);
                                    //信用额度
                                    userCredit = NullUtil.Repleace(jsonObject.getString("userCredit"));
                                    tv_credit.setText(userCredit);
                                    //车辆品牌
                                    vehicle_brand = NullUtil.Repleace(jsonObject.getString("vehicleBrand"));
                                    tvBrands.setText(vehicle_brand);
                                    //车辆型号
                                    vehicle_model = NullUtil.Repleace(jsonObject.getString("vehicleModel"));
                                    tvCarModels.setText(vehicle_model);
                                    //电池型号
                                    battery_model = NullUtil.Repleace(jsonObject.getString("batteryModel"));
                                    tvBatteryModel.setText(battery_model);
                                    //购买时间
                                    buy_time = NullUtil.Repleace(jsonObject.getString("buyTime"));
                                    tvPurchaseTime.setText(buy_time);

                                }

                            } else {
                                Intent intent = new Intent();
                                // jsonpCode "-1" is treated as an expired login: the new task
                                // clears the back stack, the push alias is deleted and this screen
                                // closes. Any other code only shows a network-error toast.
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

                            // Reached after both branches, including the login redirect, so the
                            // dialog is closed before the activity goes away.
                            loadingDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d("----", "doPost onFailure:" + error_msg);
                        // On network failure the labels keep their layout text and isBespeak keeps
                        // its previous value.
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * 接单
     */
    private void scanQRcodeTakeOrder(Context mContext) {
        MyOkHttp httpinfo = new MyOkHttp();
        Map<String, String> param = new HashMap<>();
        param.put("customerId", customerId + "");//客户ID
        // The fault is the label text as shown, which the confirm listener has already checked
        // against the placeholder and the empty string.
        param.put("fault", tvMalfunction.getText().toString().trim());//故障类型
        param.put("flag", flag);//接单类型
        // usernameID is the stored engineer id, with "" passed as the default.
        param.put("userId", PrefUtil.getString(mContext, "usernameID", ""));//工程师ID
        param.put("remark", edit_remark.getText().toString().trim());//备注
        param.put("access_token", PrefUtil.getString(mContext, "access_token", ""));
        param.put("sessionId", PrefUtil.getString(mContext, "sessionId", ""));
        param.put("_", String.valueOf(System.currentTimeMillis())); //时间戳
        httpinfo.post()
                .url("https://api.repair-service.example:7070/xxapp/protect/scanQRcodeTakeOrder.do")
                .params(param)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("----", "doPost onSuccess:" + response);
                        try {
                            // Re-enabled before any parsing, so every outcome, including a
                            // malformed response, leaves the button usable again.
                            tvOk.setEnabled(true);
                            if (response.getString("success").equals("true")) {
                                //正确返回的标准格式
                                // Needs an "object" with "orderId"; if it is missing, the catch
                                // closes the dialog and the next screen does not open.
                                JSONObject jsonObject = response.getJSONObject("object");
                                loadingDialog.dismiss();
                                Toast.makeText(mContext, "接单成功", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                intent.setClass(OfflineReservationActivity.this, OfflineReservationDeatilActivity.class);
                                //需要跳转的订单的id
                                intent.putExtra("OrderId", jsonObject.getString("orderId"));
                                //客户id
                                intent.putExtra("customerId", customerId);
                                //故障原因
                                intent.putExtra("fault", tvMalfunction.getText().toString().trim());
                                //备注
                                intent.putExtra("remark", edit_remark.getText().toString().trim());
                                // The detail screen gets the new order id plus the customer id,
                                // fault and remark, read again from the views at this moment.
                                startActivity(intent);
                                // Closing this screen after a successful order keeps back
                                // navigation from returning to it.
                                finish();
                            } else {
                                Intent intent = new Intent();
                                // Same expired-login handling as the customer lookup: redirect to
                                // login, delete the push alias and close.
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

                            // Runs on every path that does not throw; on success the dialog was
                            // already dismissed before the detail screen opened.
                            loadingDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d("----", "doPost onFailure:" + error_msg);
                        tvOk.setEnabled(true);
                        loadingDialog.dismiss();
                    }
                });
    }
}
