/*
 * Lets a logged-in seller replace their phone number, using either an SMS code sent to the current
 * number or an ID number typed into a hidden field. initView first loads the current number
 * through getSellerPH. Only after that load succeeds is the "get code" button wired up. The
 * confirm button stores the chosen mode in the type and idcard fields and calls updateSellerPH,
 * which validates the input and then calls upDataPhone. A session-expired reply, or a successful
 * change with jsonpCode "1", clears the push alias, stops the location service and restarts at
 * LoginActivity in a fresh task.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.sms.SMSSDK;
import cn.jpush.sms.listener.SmscheckListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseActivity;
import www.lvyuankeji.com.quickrepairiaoxia.LocaltionService;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.CountDownTimerUtils;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LoadingDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.ObtainVerificationCode;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

public class ChangePhoneActivity extends BaseActivity {
    /**
     * Read only when check_ver is checked; its trimmed text becomes idcard on the confirm tap.
     */
    private EditText edit_id_card;
    /**
     * Holds the SMS code the user typed; in mode "0" it is checked against the current number
     * shown in tv_tel, not against the new one.
     */
    private EditText edit_code;
    /**
     * Sent as newNo; an empty trimmed value stops updateSellerPH before any code or ID check.
     */
    private EditText edit_newphone;
    private TextView tv_sure;
    @Override
    public int bindLayout() {
        return R.layout.activity_change_phone;
    }
    @Override
    public void initParms(Bundle parms) {

    }
    @Override
    public View bindView() {

        return null;
    }
    private LinearLayout toolBar;//标题栏
    private TextView txt_main_title;//标题
    private ImageView img_right_title, img_left_title;//右上角图片，左上角返回键
    private LinearLayout line_left;
    private LinearLayout network_tip;//网络提示
    /**
     * Row holding edit_id_card; check_ver shows or hides it.
     */
    private LinearLayout line_id_card;
    private CheckBox check_ver;
    @Override
    public void initView(View view) {

        toolBar = $(R.id.common_title);

        network_tip = $(R.id.network_tip);
        txt_main_title = $(R.id.txt_main_title);
        img_right_title = $(R.id.img_right_title);
        img_left_title = $(R.id.img_left_title);
        img_left_title.setBackgroundResource(R.mipmap.ic_white_left);
        txt_main_title.setText("修改电话号码");//标题栏文字
        line_left = $(R.id.line_left);
        line_left.setOnClickListener(view1 -> this.finish());
        // tv_tel, tv_verification_code and loadingDialog must be assigned before getSellerPH runs,
        // because its callbacks write to all three.
        tv_tel = $(R.id.tv_tel);
        tv_verification_code = $(R.id.tv_verification_code);
        edit_code = $(R.id.edit_code);
        edit_newphone = $(R.id.edit_newphone);
        loadingDialog = new LoadingDialog(this, "正在请求数据...", R.mipmap.ic_dialog_loading);
        // The dialog stays up until getSellerPH's callback dismisses it, on either success or
        // failure.
        loadingDialog.show();
        getSellerPH();

        line_id_card = $(R.id.line_id_card);
        check_ver = $(R.id.check_ver);
        edit_id_card = $(R.id.edit_id_card);
        tv_sure = $(R.id.tv_sure);
        // Checked selects the ID-number mode and shows its input row; unchecked hides the row and
        // falls back to the SMS-code mode.
        check_ver.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){

                line_id_card.setVisibility(View.VISIBLE);
            }else {
                line_id_card.setVisibility(View.GONE);
            }
        });


        // Re-reads the checkbox on every tap, so unchecking after typing an ID resets idcard to ""
        // before updateSellerPH reads type and idcard.
        tv_sure.setOnClickListener(view1 -> {
            if (check_ver.isChecked()){


                idcard = edit_id_card.getText().toString().trim();
                type = "1";
            }else {
                type = "0";
                idcard = "";
            }

            updateSellerPH();
        });

    }
    /**
     * "0" means SMS-code check and "1" means ID-number check; it is null until the first confirm
     * tap, which is the only caller of updateSellerPH.
     */
    private String type;
    private String idcard;
    /**
     * Posts the stored sellerId, access_token and sessionId, with empty strings where nothing is
     * stored. On success it fills tv_tel with object.sellerPH; otherwise it handles session expiry
     * or shows an error.
     */
    private void getSellerPH(){
        MyOkHttp mOkHttp = new MyOkHttp();
        Map<String, String> params = new HashMap<>();
        //进行js的参数包装
        params.put("sellerId", PrefUtil.getString(this,"usernameID", ""));
        params.put("access_token",PrefUtil.getString(this,"access_token", ""));
        params.put("sessionId",PrefUtil.getString(this,"sessionId", ""));

        params.put("_",String.valueOf(System.currentTimeMillis()));//类似于jQuery
        mOkHttp.post().
                url("https://app-server.example:7070/repairapp/protect/getSellerPH.do")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        loadingDialog.dismiss();
                        Log.d("----","doPost onSuccess:" + response);
                        try {
                            // "success" is compared as the string "true"; a missing key throws
                            // JSONException, which is only printed below, so the dialog is already
                            // gone and the screen is left unchanged.
                            if (response.getString("success").equals("true")) {
                                JSONObject jsonObject = response.getJSONObject("object");
                                phone = jsonObject.getString("sellerPH");
                                tv_tel.setText(jsonObject.getString("sellerPH"));

                                // The code button gets its listener only here, so no code can be
                                // requested until the current number has loaded; each tap starts a
                                // new countdown.
                                tv_verification_code.setOnClickListener(view -> {
                                    // 倒计时总时长与间隔均为毫秒
                                    CountDownTimerUtils timerUtils = new CountDownTimerUtils(tv_verification_code,60000,1000);
                                    timerUtils.start();
                                    // The code goes to the number shown in tv_tel, which is the
                                    // same number checkSmsCodeAsyn later verifies against.
                                    ObtainVerificationCode.getSmsCode(ChangePhoneActivity.this,tv_tel.getText().toString().trim());
                                });


                            } else {
                                Intent intent = new Intent();
                                // jsonpCode "-1" is treated as an expired login; any other failure
                                // code falls through to the generic network-error toast.
                                if (response.getString("jsonpCode").equals("-1")) {
                                    Toast.makeText(ChangePhoneActivity.this, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();

                                    intent.setClass(ChangePhoneActivity.this, LoginActivity.class);
                                    // CLEAR_TASK together with NEW_TASK leaves LoginActivity alone
                                    // in a new task, so Back cannot return to this screen.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);

                                    JPushInterface.deleteAlias(getApplicationContext(), 1);

                                    LocaltionService localtionService = new LocaltionService();
                                    localtionService.stopServices();
                                    startActivity(intent);
                                    finish();

                                } else {

                                    Toast.makeText(ChangePhoneActivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(int statusCode, String error_msg) {//必要
                        Log.d("----","doPost onFailure:" + error_msg);
                        loadingDialog.dismiss();
                    }
                });
    }
    String phone;
    TextView tv_tel;
    TextView tv_verification_code;
    LoadingDialog loadingDialog;
    /**
     * Checks run in order: new number non-empty, then by mode either the SMS code or a non-empty
     * idcard. Only a passing check reaches upDataPhone. A type other than "0" or "1" does nothing.
     */
    private void updateSellerPH(){
        if (edit_newphone.getText().toString().trim().equals("")){
            showToast("新手机号不能为空");
        }else {
            if (type.equals("0")){


            // The check is asynchronous, so the upload starts from the success callback and not
            // right after this call returns.
            SMSSDK.getInstance().checkSmsCodeAsyn(tv_tel.getText().toString().trim(), edit_code.getText().toString().trim(), new SmscheckListener() {

                @Override
                public void checkCodeSuccess(String phone) {
                    // 验证成功
                    upDataPhone();
                    Log.i("checkSmsCode", "successs");
                }

                @Override
                public void checkCodeFail(int errorCode, String errorMsg) {
                    // 验证失败
                    showToast("验证码不正确,请重新获取！");
                    Log.i("checkSmsCode", "fauile");
                }
            });

            }else if (type.equals("1")){
                // Mode "1" skips SMS verification entirely; the idcard value is passed to the
                // server for checking.
                if (idcard.equals("")){
                    showToast("银行卡号不能为空");
                }else {
                    upDataPhone();
                }

            }
        }



    }
    /**
     * Sends the new number, type and idcard with the session values; in mode "0" idcard is sent as
     * "". The reply decides between a toast only, a logout, or a network-error toast.
     */
    public void upDataPhone(){
        MyOkHttp mOkHttp = new MyOkHttp();
        Map<String, String> params = new HashMap<>();
        //进行js的参数包装
        params.put("sellerId", PrefUtil.getString(this,"usernameID", ""));
        params.put("newNo", edit_newphone.getText().toString().trim());
        params.put("idcard", idcard);
        params.put("type", type);
        params.put("access_token",PrefUtil.getString(this,"access_token", ""));
        params.put("sessionId",PrefUtil.getString(this,"sessionId", ""));

        params.put("_",String.valueOf(System.currentTimeMillis()));//类似于jQuery
        mOkHttp.post().
                url("https://app-server.example:7070/repairapp/protect/updateSellerPH.do")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        loadingDialog.dismiss();
                        Log.d("----","doPost onSuccess:" + response);
                        try {
                            if (response.getString("success").equals("true")) {
                                // The server message is shown for every successful reply, whatever
                                // jsonpCode it carries; only code "1" goes on to log out.
                                showToast(response.getString("message"));
                                // After a successful change the app runs the same logout sequence
                                // as for an expired session and leaves the user at the login
                                // screen.
                                if (response.getString("jsonpCode").equals("1")){//手机修改成功

                                    JPushInterface.deleteAlias(getApplicationContext(), 1);

                                    Intent intent= new Intent();
                                    intent.setClass(ChangePhoneActivity.this, LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);

                                    JPushInterface.deleteAlias(getApplicationContext(), 1);

                                    LocaltionService localtionService = new LocaltionService();
                                    localtionService.stopServices();
                                    startActivity(intent);
                                    finish();
                                    finish();
                                }


                            } else {
                                Intent intent = new Intent();
                                // This repeats the session-expired handling from getSellerPH for
                                // replies where success is not "true".
                                if (response.getString("jsonpCode").equals("-1")) {
                                    Toast.makeText(ChangePhoneActivity.this, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();

                                    intent.setClass(ChangePhoneActivity.this, LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);

                                    JPushInterface.deleteAlias(getApplicationContext(), 1);


                                    LocaltionService localtionService = new LocaltionService();
                                    localtionService.stopServices();
                                    startActivity(intent);
                                    finish();

                                } else {

                                    Toast.makeText(ChangePhoneActivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(int statusCode, String error_msg) {//必要
                        Log.d("----","doPost onFailure:" + error_msg);
                        loadingDialog.dismiss();
                    }
                });

    }
    @Override
    public void setListener() {

    }
    @Override
    public void widgetClick(View v) {

    }
    @Override
    public void doBusiness(Context mContext) {

    }
    /**
     * States 1 and 0 hide the offline banner and -1 shows it; any other value leaves the banner as
     * it is.
     */
    @Override
    public void onNetChange(int netWorkState) {
        super.onNetChange(netWorkState);
        if (netWorkState == 1) {
            network_tip.setVisibility(View.GONE);
        } else if (netWorkState == 0) {
            network_tip.setVisibility(View.GONE);
        } else if (netWorkState == -1) {
            network_tip.setVisibility(View.VISIBLE);
        }
    }
}
