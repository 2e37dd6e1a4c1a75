/*
 * Login screen that checks the entered account and password, requires the terms checkbox, posts
 * the credentials and, on success, saves the returned user fields to preferences and opens
 * MainActivity. initView finds the views, builds the tappable terms-and-privacy text and refills
 * the saved account and password when the remember flag "check" is "1"; setListener keeps that
 * flag in step with check_box and unticks it when either field's length stops matching the stored
 * value. Clicks on the submit button, the eye icon and the forgot-password text arrive in
 * widgetClick, and the submit path shows a loading dialog that the login callbacks dismiss.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseActivity;
import www.lvyuankeji.com.quickrepairiaoxia.MainActivity;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LoadingDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

public class LoginActivity extends BaseActivity {



    private ImageView imgBackgroud;
    private EditText editUserName, editPassword;
    private Button btnSumbit;

    private TextView tv_forget;
    private LinearLayout line_show_pass;
    private ImageView image_show_pass;
    /**
     * True while the password is masked; the eye-icon click flips it after switching the
     * transformation.
     */
    private boolean isHidden = true;

    private CheckBox check_box;

    private CheckBox cbProtocol;

    /**
     * Created on each accepted submit and dismissed by login's success, parse-error and failure
     * branches.
     */
    LoadingDialog loadingDialog;


    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(View view) {


        imgBackgroud = $(R.id.id_back);
        tv_forget = $(R.id.tv_forget);
        tv_forget.setOnClickListener(this);
        editUserName = $(R.id.edit_username);
        editPassword = $(R.id.edit_pass);
        btnSumbit = $(R.id.btn_sumbit);
        btnSumbit.setOnClickListener(this);

        line_show_pass = $(R.id.line_show_pass);
        image_show_pass = $(R.id.image_show_pass);
        image_show_pass.setOnClickListener(this);

        check_box = $(R.id.check_box);
        cbProtocol = $(R.id.cb_protocol);
        cbProtocol.setOnClickListener(this);
        // The text is 20 characters long: the first pair of spans covers indices 7 to 11 and the
        // second pair indices 14 to 19, each pair making one title blue and clickable so that it
        // opens ProtocolActivity with that page's url and title.
        SpannableString span = new SpannableString("我已阅读并同意《服务条款》和《隐私协议》");
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent();
                intent.putExtra("url", "https://docs.example:50800/secret/service.html");
                intent.putExtra("title", "服务条款");
                intent.setClass(LoginActivity.this, ProtocolActivity.class);
                startActivity(intent);
            }
        }, 7, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.BLUE), 7, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent();
                intent.putExtra("url", "https://docs.example:50800/secret/hide.html");
                intent.putExtra("title", "隐私协议");
                intent.setClass(LoginActivity.this, ProtocolActivity.class);
                startActivity(intent);
            }
        }, 14, "我已阅读并同意《服务条款》和《隐私协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.BLUE), 14, "我已阅读并同意《服务条款》和《隐私协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tvProtocol = this.findViewById(R.id.tv_protocol);
        tvProtocol.setText(span);
        // LinkMovementMethod is what lets the ClickableSpans receive taps; without it the text
        // would only show the colour.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());


        // "check" is "1" only after check_box was last ticked (see setListener), so stored
        // credentials fill the fields only when remembering was on.
        if  (PrefUtil.getString(LoginActivity.this,"check","").equals("1")){
            editUserName.setText(PrefUtil.getString(LoginActivity.this,"username",""));
            editPassword.setText(PrefUtil.getString(LoginActivity.this,"password",""));
            check_box.setChecked(true);
        }


    }


    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {
        // Both inputs are trimmed, so whitespace-only input counts as empty, and the trimmed
        // values are what login sends.
        String usernames = editUserName.getText().toString().trim();
        String passwords = editPassword.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_sumbit: {
                if (usernames == null || usernames.equals("")) {
                    ToastUtils.showLong("用户名不能为空");
                    return;
                } else if (passwords == null || passwords.equals("")) {
                    ToastUtils.showLong("密码不能为空");
                    return;
                }

                // With the terms box unticked the request is not sent and no dialog is created.
                if (!cbProtocol.isChecked()){
                    ToastUtils.showLong("请先阅读并同意协议");
                }else {

                    loadingDialog = new LoadingDialog(LoginActivity.this, "正在登录...", R.mipmap.ic_dialog_loading);
                    loadingDialog.show();

                    login(usernames,passwords);
                }

            }
            break;
            case R.id.image_show_pass: {
                //如果选中，显示密码
                if (isHidden) {
                    editPassword.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    image_show_pass.setBackgroundResource(R.mipmap.ic_hind_password);
                } else {
                    editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    image_show_pass.setBackgroundResource(R.mipmap.ic_show_pass);
                }
                isHidden = !isHidden;
                editPassword.postInvalidate();
                //切换后将EditText光标置于末尾
                CharSequence charSequence = editPassword.getText();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
            }
            break;
            case R.id.tv_forget:
                startActivity(ForgetPasswordActivity.class);
                break;
        }
    }

    @Override
    public void setListener() {

        editUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Compares only lengths: with a stored username of 5 characters, an edit to 4 or 6
                // characters unticks check_box, which in turn writes "2"; an edit that keeps the
                // length leaves it ticked.
                if (s.length() != PrefUtil.getString(LoginActivity.this,"username","").length()){
                        check_box.setChecked(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != PrefUtil.getString(LoginActivity.this,"password","").length()){
                    check_box.setChecked(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Persists the remember choice at once: "1" when ticked, "2" when not; initView refills
        // the fields only for "1".
        check_box.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked){
                PrefUtil.putString(LoginActivity.this,"check","1");

            }else {
                PrefUtil.putString(LoginActivity.this,"check","2");

            }
        });



    }


    private void login(String username , String password){
        MyOkHttp mMyOkHttp = new MyOkHttp();
        Map<String,String> lgMap = new HashMap<>();
        lgMap.put("account",username);
        lgMap.put("passWord",password);
        // Sends the previously stored access_token, or an empty string if none is saved.
        lgMap.put("access_token",PrefUtil.getString(LoginActivity.this,"access_token",""));
        mMyOkHttp.post()
                .url("https://api.example:7070/xxapp/protect/login.do")
                .params(lgMap)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("----", "doPost onSuccess:"+statusCode);
                        try {
                            // The server's "success" field is compared as a string; only "false"
                            // shows the server message, and any other value is treated as a
                            // successful login.
                            if (response.getString("success").equals("false")){
                                showToast(response.getString("message"));
                            }else {
                                JSONObject user = response.getJSONObject("object");
                                Intent intent = new Intent();
                                intent.setClass(LoginActivity.this, MainActivity.class);
                                // Role 商家 marks a business user: the flag goes into both the
                                // isBusiness extra and the Authority preference, "1" for business
                                // and "0" otherwise.
                                if (user.getString("role").equals("商家")) {
                                    intent.putExtra("isBusiness", "1");
                                    PrefUtil.putString(LoginActivity.this, "Authority", "1");
                                } else {
                                    intent.putExtra("isBusiness", "0");
                                    PrefUtil.putString(LoginActivity.this, "Authority", "0");
                                }
                                // The stored username is the account returned by the server while
                                // the password is the typed one; these are the values the remember
                                // logic refills and the watchers compare against.
                                PrefUtil.putString(LoginActivity.this,"username",user.getString("account"));
                                PrefUtil.putString(LoginActivity.this,"password",password);
                                PrefUtil.putString(LoginActivity.this,"sessionId",user.getString("sessionId"));
                                PrefUtil.putString(LoginActivity.this,"usernameID",user.getString("id"));//用户表id
                                PrefUtil.putString(LoginActivity.this,"role",user.getString("role"));
                                PrefUtil.putString(LoginActivity.this,"id",user.getString("userId"));
                                startActivity(intent);
                                finish();

                            }
                            // Also reached after startActivity and finish on success; a missing
                            // key throws JSONException, which is caught below and dismisses the
                            // dialog as well.
                            loadingDialog.dismiss();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            loadingDialog.dismiss();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String error) {
                        // Network or HTTP failure: shows a generic retry message and closes the
                        // dialog so the user can submit again.
                        Log.d("----", "doPost onFailure:"+error);
                        showToast("登录失败，请稍后重新尝试.....");
                        loadingDialog.dismiss();
                    }
                });
    }

}
