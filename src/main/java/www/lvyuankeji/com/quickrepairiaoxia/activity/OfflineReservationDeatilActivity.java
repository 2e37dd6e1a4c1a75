/*
 * Shows one customer's details for an order and lets the user call them, open their maintenance
 * records, store the order id and leave, or finish the repair. initView reads ids and text from
 * the launching Intent, binds the views and starts a request whose JSON answer fills the text
 * fields; setListener wires the taps. Finishing posts the order id and, on success, opens
 * OnlinePayActivity with it and closes this screen. Both requests share the loading dialog and the
 * same failure handling: a jsonpCode of "-1" sends the user to login with a cleared task, and any
 * other failure shows a toast.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseActivity;
import www.lvyuankeji.com.quickrepairiaoxia.MyApplication;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.MaintenanceRecordsActivity;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.CallPhoneUtils;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LoadingDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.NullUtil;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

public class OfflineReservationDeatilActivity extends BaseActivity {

    private LinearLayout toolBar;


    /**
     * Second references to title-bar views, looked up with $ in initView; line_left,
     * txt_main_title and img_left_title point at the same ids as the bound lineLeft, txtMainTitle
     * and imgLeftTitle.
     */
    private LinearLayout line_left;
    private TextView txt_main_title;
    private ImageView img_right_title;
    private ImageView img_left_title;
    private LinearLayout network_tip;


    /**
     * Created in initView and shown before each request; every callback path of both handlers
     * dismisses it.
     */
    LoadingDialog loadingDialog;
    /**
     * Filled by ButterKnife.bind in initView and cleared by the generated unbinder; each id must
     * exist in the layout or binding fails.
     */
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
    TextView edit_remark;
    @BindView(R.id.tv_chose)
    TextView tvChose;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.line_one)
    LinearLayout lineOne;
    @BindView(R.id.tv_look)
    TextView tv_look;
    private boolean isBespeak;
    /**
     * Customer values copied from the answer after NullUtil.Repleace, kept alongside the text
     * shown in the views.
     */
    private String name;
    private String sex;
    private String tel;
    private String userCredit;
    /**
     * Values from the launching Intent. customerId and orderId are later parsed with
     * Integer.valueOf, so they must hold decimal integers when those paths run.
     */
    private String customerId;
    private String vehicle_brand;
    private String vehicle_model;
    private String battery_model;
    private String buy_time;
    private String flag="0";
    private String orderId;
    private String remark;
    private String fault;

    @Override
    public int bindLayout() {
        // ADJUST_PAN shifts the window so the focused field stays above the soft keyboard instead
        // of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_offline_detail;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // Binding comes first so the annotated fields exist before the request callback writes to
        // them.
        ButterKnife.bind(this);

        loadingDialog = new LoadingDialog(OfflineReservationDeatilActivity.this, "正在获取数据...", R.mipmap.ic_dialog_loading);
        // A missing extra leaves the field null; the string concatenation in the requests then
        // sends the text "null".
        customerId = getIntent().getStringExtra("customerId");
        orderId = getIntent().getStringExtra("OrderId");
        remark = getIntent().getStringExtra("remark");
        fault = getIntent().getStringExtra("fault");
        toolBar = $(R.id.common_title);
        network_tip = $(R.id.network_tip);

        txt_main_title = $(R.id.txt_main_title);
        img_right_title = $(R.id.img_right_title);
        img_left_title = $(R.id.img_left_title);
        img_left_title.setBackgroundResource(R.mipmap.ic_white_left);
        line_left = $(R.id.line_left);
        // The left title area only closes the screen.
        line_left.setOnClickListener((View v) -> {
            finish();
        });
        txt_main_title.setText("在线预约");

        // The dialog is shown before the request starts, and the request's callback dismisses it
        // whatever the outcome.
        loadingDialog.show();
        scanQRcodeGetCustomerInformation(OfflineReservationDeatilActivity.this);



    }

    @Override
    public void doBusiness(Context mContext) {


    }

    @Override
    public void setListener() {

        // The trimmed text of tvTel is what gets dialled, so it is the account value from the
        // customer answer; an empty field only shows a toast.
        lineTel.setOnClickListener((View v) -> {
            String phoneNum = tvTel.getText().toString().trim();
            if(TextUtils.isEmpty(phoneNum)){
                Toast.makeText(OfflineReservationDeatilActivity.this, "号码不能为空！", Toast.LENGTH_SHORT).show();
            }else{
                CallPhoneUtils.getInstance().CallPhone(OfflineReservationDeatilActivity.this,phoneNum);

            }
        });
        tvChose.setOnClickListener((View v) -> {
            // Stores the order id under temporaryId and sets the shared MyApplication.id to 3
            // before closing. No request is sent, and no other screen is started here.
            PrefUtil.putString(OfflineReservationDeatilActivity.this, "temporaryId", orderId);
            MyApplication.id= 3;
            OfflineReservationDeatilActivity.this.finish();
        });
        tv_look.setOnClickListener((View v) -> {
            Intent intent = new Intent();
            intent.setClass(OfflineReservationDeatilActivity.this,MaintenanceRecordsActivity.class);
            // customerId is passed as an Integer, so a null or non-numeric value throws here.
            intent.putExtra("customerId", Integer.valueOf(customerId));
            startActivity(intent);
        });

        // The button is disabled before the request so a second tap cannot send a duplicate finish
        // call; every answer and a network failure turn it back on.
        tvOk.setOnClickListener((View v) -> {
            loadingDialog.show();
            tvOk.setEnabled(false);
          finishiWeixiuOrder(OfflineReservationDeatilActivity.this);
        });

    }

    @Override
    public void initParms(Bundle bundle) {

    }

    @Override
    public void widgetClick(View v) {

    }


    /**
     * Posts the customer id with the stored session values and fills the detail views from the
     * returned object.
     */
    private void scanQRcodeGetCustomerInformation(Context mContext) {
        MyOkHttp okHttp = new MyOkHttp();
        Map<String, String> params = new HashMap();
        params.put("customerId", customerId+"");
        params.put("access_token", PrefUtil.getString(mContext, "access_token", ""));
        params.put("sessionId", PrefUtil.getString(mContext, "sessionId", ""));
        // The current time in milliseconds makes each request's parameters differ from the last.
        params.put("_", String.valueOf(System.currentTimeMillis()));

        okHttp.post()
                .url("https://api.server.example:7070/xxapp/protect/scanQRcodeGetCustomerInformation.do")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("----", "doPost onSuccess:" + response);
                        Intent intent;
                        try {
                            // success is compared as text, so the answer must carry "true". A
                            // missing key throws JSONException and lands in the catch below.
                            if (response.getString("success").equals("true")) {//请求成功
                                // An empty object text leaves the views as they were. Otherwise
                                // getJSONObject needs a JSON object, and a missing key throws
                                // partway through, so fields set before it keep their new text.
                                if(response.getString("object").length() > 0){
                                    JSONObject json =  response.getJSONObject("object");
                                    isBespeak =json.getBoolean("address");
                                     name = NullUtil.Repleace(json.getString("name"));
                                    tvName.setText(name);
                                    tel = NullUtil.Repleace(json.getString("account"));
                                    tvTel.setText(tel);
                                    userCredit = NullUtil.Repleace(json.getString("userCredit"));
                                    tv_credit.setText(userCredit);
                                    vehicle_brand = NullUtil.Repleace(json.getString("vehicleBrand"));
                                    tvBrands.setText(vehicle_brand);
                                    vehicle_model = NullUtil.Repleace(json.getString("vehicleModel"));
                                    tvCarModels.setText(vehicle_model);
                                    battery_model = NullUtil.Repleace(json.getString("batteryModel"));
                                    tvBatteryModel.setText(battery_model);
                                    buy_time = NullUtil.Repleace(json.getString("buyTime"));
                                    tvPurchaseTime.setText(buy_time);
                                    // remark and fault come from the Intent, not the answer, and
                                    // are written only when the answer has an object.
                                    edit_remark.setText(remark);
                                    tvMalfunction.setText(fault);
                                }
                            } else {//请求失败
                                intent = new Intent();
                                // NEW_TASK with CLEAR_TASK removes every activity in the task so
                                // login becomes the only screen. The push alias is then deleted
                                // with sequence 1, and this screen closes.
                                if (response.getString("jsonpCode").equals("-1"))//未登录或登录已过期
                                {
                                    Toast.makeText(mContext, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                                    intent.setClass(mContext, LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    JPushInterface.deleteAlias(OfflineReservationDeatilActivity.this.getApplicationContext(), 1); //清楚推送别名
                                    finish();
                                } else {
                                    Toast.makeText(mContext, "网络连接错误", Toast.LENGTH_SHORT).show();
                                }

                            }
                           // Dismissed after both branches and again in the catch, so a thrown
                           // JSON error does not leave the dialog up.
                           loadingDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                           loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A transport failure only logs and dismisses; the views keep their empty
                        // state and no toast is shown.
                        Log.d("----", "doPost onFailure:" + error_msg);
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Posts the order id with the stored user id and session values; the answer decides whether to
     * move on to payment.
     */
    private void finishiWeixiuOrder(Context mContext) {
        MyOkHttp okHttp = new MyOkHttp();
        Map<String, String> params = new HashMap();
        params.put("access_token", PrefUtil.getString(mContext, "access_token", ""));
        params.put("sessionId", PrefUtil.getString(mContext, "sessionId", ""));
        params.put("userId", PrefUtil.getString(mContext, "usernameID", ""));
        params.put("orderId", orderId+"");
        params.put("_", String.valueOf(System.currentTimeMillis()));

        okHttp.post()
                .url("https://api.server.example:7070/xxapp/protect/finishiWeixiuOrder.do")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("----", "doPost onSuccess:" + response);
                        Intent intent;
                        try {
                            // Re-enabled before any parsing, so the button works again after every
                            // answer, including one that throws below.
                            tvOk.setEnabled(true);
                            if (response.getString("success").equals("true")) {//请求成功
                                showToast("完成维修");
                                Intent intent1 = new Intent();
                                // orderId is passed on as an Integer. A value that does not parse
                                // throws into the catch, which dismisses the dialog but leaves
                                // this screen open.
                                intent1.putExtra("orderId", Integer.valueOf(orderId));
                                intent1.setClass(OfflineReservationDeatilActivity.this,OnlinePayActivity.class);
                                startActivity(intent1);
                                // Closed after starting payment, so going back from
                                // OnlinePayActivity does not return here.
                                OfflineReservationDeatilActivity.this.finish();
                            } else {//请求失败
                                intent = new Intent();
                                if (response.getString("jsonpCode").equals("-1"))//未登录或登录已过期
                                {
                                    Toast.makeText(mContext, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                                    intent.setClass(mContext, LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    JPushInterface.deleteAlias(OfflineReservationDeatilActivity.this.getApplicationContext(), 1); //清楚推送别名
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
                        // Same re-enable as in onSuccess, so a network error leaves the button
                        // usable for another try.
                        tvOk.setEnabled(true);
                        loadingDialog.dismiss();
                    }
                });
    }

}
