/*
 * Shows the amount and the qrCode image for an order passed in the intent, then waits either for
 * the payment to finish or for the user to send the order on to the customer. initParms reads
 * orderId, qrCode and the amount text from the intent, initView fills the screen from them and
 * registers with EventBus, and setListener wires the two buttons. The send button posts the order
 * with a fixed money value of 0.0 and shows a loading dialog that the callbacks dismiss. A
 * WeiChatEvent whose pay is 1 closes the screen, and onDestroy unregisters from EventBus.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseActivity;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.events.WeiChatEvent;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.CircleCornerForm;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LoadingDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

public class WechatPaymentActivity extends BaseActivity {

    private ImageView img_left_title;
    private TextView txt_main_title;
    private ImageView img_right_title;
    private LinearLayout toolBar;
    private LinearLayout line_left;
    private LinearLayout network_tip;

    @BindView(R.id.tv_send_order)
    TextView tvSendOrder;
    @BindView(R.id.tv_alrealy_pay)
    TextView tv_alrealy_pay;

    /**
     * Filled from intent extras in initParms. Any of them is null when its extra is absent, and
     * string concatenation then shows it as the text null in the amount line, the image URL or the
     * request.
     */
    private String orderId;
    private String qrCode;
    private String catchje;

    @BindView(R.id.image_sqcar)
    ImageView image_sqcar;
    LoadingDialog loadingDialog;
    @BindView(R.id.tv_jine)
    TextView tv_jine;

    @Override
    public int bindLayout() {
        return R.layout.activity_wechat_payment;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {
        orderId = getIntent().getStringExtra("orderId");
        qrCode = getIntent().getStringExtra("qrCode");
        catchje = getIntent().getStringExtra("catch");
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this);


        // Registers for WeiChatEvent on this instance, until onDestroy.
        EventBus.getDefault().register(this);

        toolBar = $(R.id.common_title);
        network_tip = $(R.id.network_tip);
        txt_main_title = $(R.id.txt_main_title);
        img_right_title = $(R.id.img_right_title);

        //设置左侧按钮图标
        img_left_title = $(R.id.img_left_title);
        img_left_title.setBackgroundResource(R.mipmap.ic_white_left);

        line_left = $(R.id.line_left);
        line_left.setOnClickListener(v->{
            finish();
        });

        txt_main_title.setText("微信支付");

        tv_jine.setText("待支付金额："+catchje);

        // Created once here and reused on every send tap; setListener shows it and the request
        // callbacks dismiss it.
        loadingDialog = new LoadingDialog(this, "正在获取数据...", R.mipmap.ic_dialog_loading);

        // The image is passed through CircleCornerForm before display, and a failed load falls
        // back to the launcher icon.
        Picasso
                .with(this)
                .load("https://www.repairshop.example:7070/upload/" + qrCode)
                .transform(new CircleCornerForm())
                .error(R.mipmap.ic_launcher)
                .into(image_sqcar);
    }

    @Override
    public void setListener() {
        // The request is queued before the dialog is shown. Each callback path, including the
        // exception branch, dismisses the dialog.
        tvSendOrder.setOnClickListener(view -> {
            sendOrderToCustomer(WechatPaymentActivity.this);
            loadingDialog.show();
        });

        // The already-paid button closes the screen without asking the server about the payment.
        tv_alrealy_pay.setOnClickListener(v->{
            finish();
        });
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering WeiChatEvent to this destroyed instance.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        // Only -1 shows the offline banner; 1 and 0 hide it, and other values leave it unchanged.
        if (netMobile == 1) {
            //wifi
            network_tip.setVisibility(View.GONE);
        } else if (netMobile == 0) {
            //数据
            network_tip.setVisibility(View.GONE);
        } else if (netMobile == -1) {
            //无网络
            network_tip.setVisibility(View.VISIBLE);
        }
    }

    private void sendOrderToCustomer(Context context) {
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> params = new HashMap<>();
        params.put("userId", PrefUtil.getString(context, "usernameID", ""));
        // orderId is concatenated to an empty string, so a null id is sent as the text null; money
        // is always sent as 0.0.
        params.put("orderId", "" + orderId);
        params.put("money", "0.0");
        params.put("access_token", PrefUtil.getString(context, "access_token", ""));
        params.put("sessionId", PrefUtil.getString(context, "sessionId", ""));
        params.put("_",String.valueOf(System.currentTimeMillis()));
        myOkHttp.post()
                .url("https://www.repairshop.example:7070/xxapp/protect/sendOrderToCustomer.do")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("----", "doPost onSuccess:" + response);
                        try {
                            // On success the screen closes at once. On an expired login (jsonpCode
                            // -1) the user is sent to a cleared login task, and the push alias is
                            // deleted with sequence 1 before the screen finishes.
                            if (response.getString("success").equals("true")) {
                                showToast("发送成功...");
                                finish();
                            } else {
                                Intent intent = new Intent();
                                if (response.getString("jsonpCode").equals("-1")) {
                                    Toast.makeText(context, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                                    intent.setClass(context, LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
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
     * Delivered on the main thread, so the toast and finish run on the UI thread; values of getPay
     * other than 1 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(WeiChatEvent weiChatEvent){
        if(weiChatEvent.getPay()==1){
            //支付成功
            showToast("支付完成");
            finish();
        }
    }
}
