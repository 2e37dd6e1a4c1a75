/*
 * Shows one pending order fetched by its id and lets the user grab it while a three-minute
 * countdown runs. The request sends orderId, so initParms must have read it from the intent before
 * initView sends the details request. initView binds the views, shows a loading dialog and sends
 * that request. Its success callback fills the labels, sets the grab window from the order's
 * pdTime and restarts the countdown runnable, which the shared handler repeats every second.
 * Tapping tvOk sends the grab request, and a success dialog leads to the booking details screen.
 * Both requests share the loading dialog, and jsonpCode -1 opens the login screen.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseActivity;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.SystemDispatch;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.CallPhoneUtils;
import www.lvyuankeji.com.quickrepairiaoxia.utils.ChoseMapUtil;
import www.lvyuankeji.com.quickrepairiaoxia.utils.DialogBuilder;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LoadingDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;
import www.lvyuankeji.com.quickrepairiaoxia.utils.TimeUtil;

//待确认抢单界面
public class DetailsGradOrderActivity extends BaseActivity {
    /**
     * These fields are filled by the ViewBinder's bind and nulled by its unbinder. The four
     * tvMin/tvSecode labels hold one digit each of the mm:ss countdown.
     */
    @BindView(R.id.tv_min_one)
    TextView tvMinOne;
    @BindView(R.id.tv_min_two)
    TextView tvMinTwo;
    @BindView(R.id.tv_secode_one)
    TextView tvSecodeOne;
    @BindView(R.id.tv_secode_two)
    TextView tvSecodeTwo;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.line_tel)
    LinearLayout lineTel;
    @BindView(R.id.tv_tel)
    TextView tvTel;
    @BindView(R.id.line_adree)
    LinearLayout lineAdress;
    @BindView(R.id.tv_adress)
    TextView tvAdress;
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
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.line_one)
    LinearLayout lineOne;
    @BindView(R.id.tv_remark)
    TextView TvRemark;
    @BindView(R.id.tv_yuyue_time)
    TextView tv_yuyue_time;
    private ImageView img_right_title;
    private ImageView img_left_title;
    private TextView txt_main_title;
    private LinearLayout line_left;
    private LinearLayout toolBar;
    private LinearLayout network_tip;
    /**
     * Sent as the orderId parameter of both requests and forwarded to BookingDetailsActivity after
     * a successful grab.
     */
    int orderId;
    LoadingDialog loadingDialog;
    /**
     * Remaining milliseconds, recomputed on each tick as endTime minus the current time.
     */
    private long daojishitime;
    /**
     * Both values stay 0 until the details response parses pdTime, so the window is empty before
     * then.
     */
    private long endTime;
    private long starttime;
    /**
     * 3 × 60 × 1000 = 180000 ms, so endTime is 180000 ms after the order's pdTime.
     */
    private int grabWindow = 3 * 60 * 1000;
    /**
     * Created when the activity is constructed; the runnable is always posted through this one
     * handler, so removeCallbacks on it cancels any pending tick.
     */
    Handler handler = new Handler();
    /**
     * Both start at 0.0 and are set only by a successful details response; the address click
     * passes them to the map chooser.
     */
    private double latitude;
    private double longitude;

    /**
     * Only -1 shows the network tip; 1 and 0 both hide it, and any other value leaves its
     * visibility unchanged.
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
        return R.layout.activity_details_grad_order;
    }

    @Override
    public View bindView() {
        return null;
    }

    /**
     * If the extra is missing, orderId is 0 and the requests send "0".
     */
    @Override
    public void initParms(Bundle parms) {
        Intent intent = getIntent();
        orderId = intent.getIntExtra("orderId", 0);
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this, "正在请求...", R.mipmap.ic_dialog_loading);
        // The loading dialog is dismissed by every path of the details response handler: success,
        // failure and exception.
        loadingDialog.show();
        DetailsGradOrder();
        toolBar = $(R.id.common_title);
        network_tip = $(R.id.network_tip);
        txt_main_title = $(R.id.txt_main_title);
        img_right_title = $(R.id.img_right_title);
        img_left_title = $(R.id.img_left_title);
        img_left_title.setBackgroundResource(R.mipmap.ic_white_left);
        line_left = $(R.id.line_left);
        //返回
        line_left.setOnClickListener(v -> {
            finish();

        });
        txt_main_title.setText("接单详情");
        //抢单
        tvOk.setOnClickListener(v -> {
            // Each tap shows the dialog again and sends a new grab request; robOrder's handlers
            // dismiss the dialog.
            loadingDialog.show();
            robOrder();
        });
        TimeUtil.formatTime(daojishitime);
        // The first tick runs one second later; starttime and endTime stay 0 until the details
        // response arrives, so a tick before then shows 00:00 and stops, and the response starts
        // the ticks again.
        handler.postDelayed(runnable, 1000);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void setListener() {
        lineTel.setOnClickListener(view -> {
            // Reads the number from the label that the details response filled, so before the
            // response it is whatever the layout shows.
            String tel = tvTel.getText().toString().trim();
            if (TextUtils.isEmpty(tel)) {
                Toast.makeText(DetailsGradOrderActivity.this, "号码不能为空！", Toast.LENGTH_SHORT).show();
            } else {
                CallPhoneUtils.getInstance().CallPhone(DetailsGradOrderActivity.this, tel);
            }
        });
        lineAdress.setOnClickListener(view -> {
            ChoseMapUtil choseMapUtil = new ChoseMapUtil(DetailsGradOrderActivity.this);
            // Before the details response arrives, the coordinates are still 0.0.
            choseMapUtil.dhPopupView(lineAdress, latitude, longitude, tvAdress.getText().toString().trim());
        });

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * Each tick compares the clock with the window from starttime up to endTime. Inside it, the
     * remaining time is shown and another tick is posted one second later. At or past endTime the
     * digits are set to 0 and no tick follows. Before starttime nothing changes and no tick
     * follows, so the countdown stops. Example: with endTime = starttime + 180000, a tick at
     * starttime + 75000 gives daojishitime = 105000 ms.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            systemTime = System.currentTimeMillis();
            if (systemTime >= starttime && systemTime < endTime) {
                //剩余倒计时
                daojishitime = endTime - systemTime;
                // Unreachable in practice, since the enclosing check already guarantees systemTime
                // < endTime.
                if (daojishitime <= 0) {
                    tvMinOne.setText("0");
                    tvMinTwo.setText("0");
                    tvSecodeOne.setText("0");
                    tvSecodeTwo.setText("0");
                } else {
                    // The next tick is queued before formatting, so while the window lasts each
                    // tick schedules exactly one successor.
                    if (daojishitime > 0) {
                        //每秒刷新
                        handler.postDelayed(this, 1000);
                    }
                    String remaining = TimeUtil.formatTime(daojishitime);
                    // Expects formatTime to return at least two ':'-separated parts, each two or
                    // more characters long. The first part gives the two minute digits and the
                    // second the two second digits, so "01:45" would show 0 1 4 5.
                    String[] parts = remaining.split(":");
                    for (int i = 0; i < parts.length; i++) {
                        if (i == 0) {
                            String minutes = parts[0];
                            tvMinOne.setText(minutes.substring(0, 1));
                            tvMinTwo.setText(minutes.substring(1, 2));
                        }
                        if (i == 1) {
                            String seconds = parts[1];
                            tvSecodeOne.setText(seconds.substring(0, 1));
                            tvSecodeTwo.setText(seconds.substring(1, 2));
                        }
                    }
                }
            } else {
                // Only the past-endTime case writes zeros. This also covers the first tick when
                // starttime and endTime are both still 0.
                if (systemTime >= endTime) {
                    tvMinOne.setText("0");
                    tvMinTwo.setText("0");
                    tvSecodeOne.setText("0");
                    tvSecodeTwo.setText("0");
                }
            }
        }
    };
    /**
     * Set at the start of each tick and read only inside the runnable.
     */
    long systemTime;

    /**
     * Posts the order id with the stored access_token and sessionId, plus flag "1". A response
     * with success "true" fills the labels in order. A missing key or an unparsable pdTime throws
     * into the catch, so the labels after that point keep their layout text, the countdown may not
     * start and the coordinates may stay 0.0.
     */
    private void DetailsGradOrder() {
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> map = new HashMap<>();
        map.put("access_token", PrefUtil.getString(this, "access_token", ""));
        map.put("flag", "1");
        map.put("sessionId", PrefUtil.getString(this, "sessionId", ""));
        map.put("orderId", orderId + "");
        // A fresh millisecond value on each call, so no two requests carry identical parameters.
        map.put("_", String.valueOf(System.currentTimeMillis()));
        myOkHttp.post().
                url("https://api.repair-service.example:7070/xxapp/protect/getOrderXiangQingByOrderId.do").params(map).
                tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.d("----", "doPost onSuccess:" + response);
                try {
                    String success = response.getString("success");
                    if (success.equals("true")) {
                        JSONObject object = response.getJSONObject("object");
                        tvName.setText(object.getString("name"));
                        String sex = object.getString("sex");
                        tvSex.setText(sex);
                        String phone_number = object.getString("phone_number");
                        tvTel.setText(phone_number);
                        //地址
                        String bespeak_address = object.getString("bespeak_address");
                        tvAdress.setText(bespeak_address);
                        //故障
                        String fault = object.getString("fault");
                        tvMalfunction.setText(fault);
                        String vehicle_brand = object.getString("vehicle_brand");
                        tvBrands.setText(vehicle_brand);//品牌
                        String vehicle_model = object.getString("vehicle_model");
                        tvCarModels.setText(vehicle_model);//车型
                        String battery_model = object.getString("battery_model");
                        tvBatteryModel.setText(battery_model);//电池型号
                        String buy_time = object.getString("buy_time");
                        tvPurchaseTime.setText(buy_time);//购买时间
                        String remark = object.getString("remark");
                        TvRemark.setText(remark);
                        String pdTime = object.getString("pdTime");
                        //转换为时间毫秒值
                        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = sdr.parse(pdTime);
                        starttime = date.getTime();
                        endTime = date.getTime() + grabWindow;
                        // Removing first keeps a single tick chain; without it, the tick posted
                        // from initView plus this post could run two chains and refresh twice per
                        // second.
                        handler.removeCallbacks(runnable);
                        handler.post(runnable);

                        String bespeak_time = object.getString("bespeak_time");
                        tv_yuyue_time.setText(bespeak_time);
                        // These are read after the countdown has started, so a missing coordinate
                        // key leaves the countdown running but the coordinates at 0.0.
                        longitude = object.getDouble("longitude");
                        latitude = object.getDouble("latitude");
                    } else {
                        // On jsonpCode "-1" the login screen is started but this activity is not
                        // finished, so it remains underneath.
                        Intent intent = new Intent();
                        String jsonpCode = response.getString("jsonpCode");
                        if (jsonpCode.equals("-1")) {
                            Toast.makeText(DetailsGradOrderActivity.this, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                            intent.setClass(DetailsGradOrderActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(DetailsGradOrderActivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Reached on both the success and the non-success branch; the catch dismisses
                    // the dialog separately.
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                Log.d("----", "doPost onFailure:" + error_msg);
                Toast.makeText(DetailsGradOrderActivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }
        });


    }

    //抢订单
    private void robOrder() {
        // Posts orderId, the stored access_token and sessionId, and userId taken from the
        // "usernameID" preference. Only success "true" with jsonpCode "1" counts as a grab. Any
        // other jsonpCode under success shows the server's message field instead. onFailure only
        // logs the error and dismisses the dialog.
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> map = new HashMap<>();
        map.put("access_token", PrefUtil.getString(this, "access_token", ""));
        map.put("sessionId", PrefUtil.getString(this, "sessionId", ""));
        map.put("userId", PrefUtil.getString(this, "usernameID", ""));
        map.put("orderId", orderId + "");
        map.put("_", String.valueOf(System.currentTimeMillis()));
        myOkHttp.post().
                url("https://api.repair-service.example:7070/xxapp/protect/robOrder.do").params(map).
                tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.d("----", "doPost onSuccess:" + response);
                try {
                    String success = response.getString("success");
                    if (success.equals("true")) {
                        String jsonpCode = response.getString("jsonpCode");
                        //接单成功回调
                        if (jsonpCode.equals("1")) {
                            // Only the confirm button leaves the screen; the cancel listener is
                            // empty, so closing the dialog keeps the user here.
                            new DialogBuilder(DetailsGradOrderActivity.this).title("接单成功").message("恭喜接单成功，请尽快与客户联系")
                                    .sureText("我知道了").setSureOnClickListener(v -> {
                                //接单状态
                                SystemDispatch systemDispatch = new SystemDispatch();
                                // takeOrders is set to true so BookingDetailsActivity receives the
                                // dispatch extra together with the same orderId.
                                systemDispatch.setTakeOrders(true);
                                Intent intent2 = new Intent();
                                intent2.setClass(DetailsGradOrderActivity.this, BookingDetailsActivity.class);
                                intent2.putExtra("dispatch", systemDispatch);
                                intent2.putExtra("orderId", orderId);
                                startActivity(intent2);
                                // Finishing here means that returning from the booking screen does
                                // not land on this grab screen.
                                finish();
                            }).setCancelOnClickListener(v -> {

                            }).build().show();
                        }else {
                            String message = response.getString("message");
                            Toast.makeText(DetailsGradOrderActivity.this, message, Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        Intent intent = new Intent();
                        String jsonpCode = response.getString("jsonpCode");
                        if (jsonpCode.equals("-1")) {
                            Toast.makeText(DetailsGradOrderActivity.this, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                            intent.setClass(DetailsGradOrderActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(DetailsGradOrderActivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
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
}
