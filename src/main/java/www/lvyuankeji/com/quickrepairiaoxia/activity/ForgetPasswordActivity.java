/*
 * Resets a forgotten password in two steps. The code button starts a 60-second countdown and asks
 * for an SMS code for the typed phone. The confirm button checks the fields, verifies the code
 * through the JPush SMS SDK and, only when that check succeeds, posts the new password to the
 * server. The phone number is read once per click and passed on to forgetPassWord, while the new
 * password is read from its field again when the request is built. A reply with success "true"
 * shows a toast and closes the screen.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.sms.SMSSDK;
import cn.jpush.sms.listener.SmscheckListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseActivity;
import www.lvyuankeji.com.quickrepairiaoxia.GlobalConfig;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.CountDownTimerUtils;
import www.lvyuankeji.com.quickrepairiaoxia.utils.ObtainVerificationCode;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

/**
 * Description : 忘记密码，短信验证手机号后重设密码
 */
public class ForgetPasswordActivity extends BaseActivity {

    private LinearLayout network_tip;
    private LinearLayout line_left;
    private ImageView img_left_title;
    private TextView txt_main_title;
    private EditText edit_phone;
    private EditText edit_code;
    private EditText edit_newpass;
    private TextView tv_verification_code;
    private TextView tv_sure;

    @Override
    public int bindLayout() {
        return R.layout.activity_forget_password;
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
        network_tip = $(R.id.network_tip);
        txt_main_title = $(R.id.txt_main_title);
        img_left_title = $(R.id.img_left_title);
        img_left_title.setBackgroundResource(R.mipmap.ic_white_left);
        txt_main_title.setText("忘记密码");
        line_left = $(R.id.line_left);
        line_left.setOnClickListener(v -> finish());
        edit_phone = $(R.id.edit_phone);
        edit_code = $(R.id.edit_code);
        edit_newpass = $(R.id.edit_newpass);
        tv_verification_code = $(R.id.tv_verification_code);
        tv_sure = $(R.id.tv_sure);
    }

    @Override
    public void setListener() {
        tv_verification_code.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        // -1 shows the offline banner; every other value hides it.
        if (netMobile == -1) {
            network_tip.setVisibility(View.VISIBLE);
        } else {
            network_tip.setVisibility(View.GONE);
        }
    }

    @Override
    public void widgetClick(View v) {
        // Read before the switch so both buttons use the same trimmed value; the listener below
        // can capture it because it is never reassigned.
        String phone = edit_phone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_verification_code:
                if (phone.equals("")) {
                    showToast("手机号不能为空");
                } else {
                    //开始计时
                    new CountDownTimerUtils(tv_verification_code, 60000, 1000).start();
                    ObtainVerificationCode.getSmsCode(this, phone);
                }
                break;
            case R.id.tv_sure:
                // Fields are checked in the order phone, code, new password, and only the first
                // empty one is reported.
                if (phone.equals("")) {
                    showToast("手机号不能为空");
                } else if (edit_code.getText().toString().trim().equals("")) {
                    showToast("验证码不能为空");
                } else if (edit_newpass.getText().toString().trim().equals("")) {
                    showToast("新密码不能为空");
                } else {
                    //验证码正确后才提交新密码
                    SMSSDK.getInstance().checkSmsCodeAsyn(phone, edit_code.getText().toString().trim(), new SmscheckListener() {
                        @Override
                        public void checkCodeSuccess(String result) {
                            forgetPassWord(phone);
                        }

                        @Override
                        public void checkCodeFail(int errorCode, String errorMessage) {
                            showToast("验证码不正确,请重新输入！");
                        }
                    });
                }
                break;
        }
    }

    /**
     * Posts the account, the new password and the stored access token. The password field is read
     * here, so any edit made while the code check was running is what gets sent.
     */
    private void forgetPassWord(String phone) {
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> params = new HashMap<>();
        params.put("account", phone);
        params.put("passWord", edit_newpass.getText().toString().trim());
        // Becomes an empty string when no token was stored.
        params.put("access_token", PrefUtil.getString(this, "access_token", ""));
        // Current time in milliseconds, so every request carries a different value.
        params.put("_", String.valueOf(System.currentTimeMillis()));
        myOkHttp.post()
                .url(GlobalConfig.forgetPassWord)
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("----", "doPost onSuccess:" + response);
                        try {
                            // getString throws JSONException when "success" or "message" is
                            // missing; the catch only prints the stack trace, so the user sees no
                            // toast in that case.
                            if (response.getString("success").equals("true")) {
                                showToast("密码重置成功，请重新登录");
                                finish();
                            } else {
                                showToast(response.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d("----", "doPost onFailure:" + error_msg);
                        showToast("网络连接错误");
                    }
                });
    }
}
