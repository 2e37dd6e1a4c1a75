/*
 * Lets a seller view, add or change the bank card bound to the account. On start, doBusiness shows
 * the loading dialog and calls findBankCard; a returned card fills the three fields and sets
 * bound, which later makes saveBankCard post to the update endpoint instead of the add endpoint.
 * Both requests share the seller id, token and session from authParams, and both treat jsonpCode
 * "-1" as an expired login that sends the user to the login screen with the task cleared. Every
 * response handler dismisses the loading dialog first.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity.business_center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseActivity;
import www.lvyuankeji.com.quickrepairiaoxia.GlobalConfig;
import www.lvyuankeji.com.quickrepairiaoxia.LocaltionService;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.activity.LoginActivity;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LoadingDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

/**
 * 绑定银行卡：显示商家已绑定的银行卡，可绑定新卡或修改已绑定的卡
 */
public class BondBankCardActivity extends BaseActivity {

    private LinearLayout network_tip;
    private LinearLayout line_left;
    private ImageView img_left_title;
    private TextView txt_main_title, tv_card_state, tv_sure;
    private EditText edit_card_name, edit_bank, edit_card_number;
    /**
     * Set when findBankCard.do answers with a card; saving then updates that card instead of adding one.
     */
    private boolean bound;
    /**
     * Created in initView and shown before each request; every success and failure callback
     * dismisses it.
     */
    LoadingDialog loadingDialog;

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        // 1 or 0 hides the offline banner and -1 shows it; any other value leaves the banner as it
        // was.
        if (netMobile == 1 || netMobile == 0) {
            network_tip.setVisibility(View.GONE);
        } else if (netMobile == -1) {
            network_tip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_bond_bank_card;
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
        // Must be created here because doBusiness shows this dialog.
        loadingDialog = new LoadingDialog(this, "正在获取数据...", R.mipmap.ic_dialog_loading);
        network_tip = $(R.id.network_tip);
        txt_main_title = $(R.id.txt_main_title);
        img_left_title = $(R.id.img_left_title);
        img_left_title.setBackgroundResource(R.mipmap.ic_white_left);
        line_left = $(R.id.line_left);
        line_left.setOnClickListener(v -> finish());
        txt_main_title.setText("绑定银行卡");
        tv_card_state = $(R.id.tv_card_state);
        edit_card_name = $(R.id.edit_card_name);
        edit_bank = $(R.id.edit_bank);
        edit_card_number = $(R.id.edit_card_number);
        tv_sure = $(R.id.tv_sure);
    }

    @Override
    public void setListener() {
        tv_sure.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                String cardName = edit_card_name.getText().toString().trim();
                String bank = edit_bank.getText().toString().trim();
                String cardNumber = edit_card_number.getText().toString().trim();
                // Fields are checked after trimming, in the order name, bank, number; only the
                // first empty one is reported and nothing is sent.
                if (cardName.equals("")) {
                    showToast("持卡人姓名不能为空");
                } else if (bank.equals("")) {
                    showToast("所属银行不能为空");
                } else if (cardNumber.equals("")) {
                    showToast("银行卡号不能为空");
                } else {
                    // Shown here and dismissed in saveBankCard's callbacks.
                    loadingDialog.show();
                    saveBankCard(cardName, bank, cardNumber);
                }
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        loadingDialog.show();
        findBankCard();
    }

    /**
     * Returns a new map on every call, so saveBankCard can add card fields without affecting other
     * requests. Missing preferences become empty strings, and "_" is the current time in
     * milliseconds.
     */
    private Map<String, String> authParams() {
        Map<String, String> params = new HashMap<>();
        params.put("sellerId", PrefUtil.getString(this, "usernameID", ""));
        params.put("access_token", PrefUtil.getString(this, "access_token", ""));
        params.put("sessionId", PrefUtil.getString(this, "sessionId", ""));
        params.put("_", String.valueOf(System.currentTimeMillis()));
        return params;
    }

    /**
     * 查询已绑定的银行卡，object 不超过两个字符（"{}"）表示尚未绑卡
     */
    private void findBankCard() {
        new MyOkHttp().post()
                .url(GlobalConfig.findBankCard)
                .params(authParams())
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("--findBankCard--", "doPost onSuccess:" + response);
                        loadingDialog.dismiss();
                        try {
                            if (response.getString("success").equals("true")) {
                                // getString returns the object's JSON text. An empty object "{}"
                                // has length 2, which leaves the form empty and bound false; a
                                // card with fields is longer and fills the form.
                                if (response.getString("object").length() > 2) {
                                    JSONObject object = response.getJSONObject("object");
                                    bound = true;
                                    edit_card_name.setText(object.getString("cardName"));
                                    edit_bank.setText(object.getString("bank"));
                                    edit_card_number.setText(object.getString("cardNumber"));
                                    tv_card_state.setText("已绑定银行卡，修改后点击保存");
                                    tv_sure.setText("保存修改");
                                }
                            } else if (response.getString("jsonpCode").equals("-1")) {
                                loginTimeout();
                            } else {
                                showToast("网络连接错误");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // After a failure bound stays false, so a later save posts to the add
                    // endpoint.
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d("--findBankCard--", "doPost onFailure:" + error_msg);
                        loadingDialog.dismiss();
                        showToast("网络请求错误");
                    }
                });
    }

    /**
     * 添加银行卡（jsonpAddBankCard.do），已绑卡时更新银行卡（jsonpUpdateBankCard.do）
     */
    private void saveBankCard(String cardName, String bank, String cardNumber) {
        Map<String, String> params = authParams();
        params.put("cardName", cardName);
        params.put("bank", bank);
        params.put("cardNumber", cardNumber);
        // bound is read when the request is built; it is true only after findBankCard returned a
        // card during this screen's life.
        new MyOkHttp().post()
                .url(bound ? GlobalConfig.jsonpUpdateBankCard : GlobalConfig.jsonpAddBankCard)
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("--saveBankCard--", "doPost onSuccess:" + response);
                        loadingDialog.dismiss();
                        try {
                            if (response.getString("success").equals("true")) {
                                // The toast text follows the same bound flag that chose the
                                // endpoint.
                                showToast(bound ? "修改成功" : "绑定成功");
                                finish();
                            } else if (response.getString("jsonpCode").equals("-1")) {
                                loginTimeout();
                            } else {
                                // Shows the server's message when there is one, otherwise the
                                // fallback text.
                                showToast(response.optString("message", "网络连接错误"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d("--saveBankCard--", "doPost onFailure:" + error_msg);
                        loadingDialog.dismiss();
                        showToast("网络请求错误");
                    }
                });
    }

    //登录超时
    private void loginTimeout() {
        showToast("登录超时，请重新登录");
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so pressing back
        // on the login screen cannot reach screens that relied on the old session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Removes the JPush alias with sequence 1 and calls stopServices on a new LocaltionService
        // before the login screen opens.
        JPushInterface.deleteAlias(getApplicationContext(), 1);
        new LocaltionService().stopServices();
        startActivity(intent);
        finish();
    }
}
