/*
 * A password-change screen. `initView` sets up the title bar, then `checkError` adds checks that
 * run when focus enters the new and confirm fields. The new field checks the old password against
 * the one stored in prefs. The confirm field checks the new password's length, letters and digits.
 * The confirm button repeats the rules on the confirmation text before `updatePassWord` posts to
 * the server. When the server reports success with a non-empty object, stored login values are
 * emptied, the push alias is removed and the login screen starts in a cleared task. `onNetChange`
 * shows or hides the network tip banner.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseActivity;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

/**
 * Description : 修改密码
 */
public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.edit_pass)
    EditText editPass;
    @BindView(R.id.edit_newpass)
    EditText editNewpass;
    @BindView(R.id.edit_config_pass)
    EditText editConfigPass;
    @BindView(R.id.tv_sure)
    TextView tv_sure;

    private LinearLayout toolBar;
    private LinearLayout network_tip;
    private ImageView img_left_title;
    private ImageView img_right_title;
    private TextView txt_main_title;
    private LinearLayout line_left;
    /**
     * Filled in `checkError` from the "password" pref, default "", and compared with the trimmed
     * old-password input.
     */
    private String olderPass;


    @Override
    public void doBusiness(Context mContext) {


    }


    @Override
    public int bindLayout() {
        return R.layout.activity_change_password;
    }

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        // -1 shows the offline tip, 0 and 1 hide it, and any other value leaves it as it is.
        switch (netMobile) {
            case 1:

                network_tip.setVisibility(View.GONE);
                break;
            case 0:

                network_tip.setVisibility(View.GONE);
                break;
            case -1:
                network_tip.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this);
        toolBar = $(R.id.common_title);
        network_tip = $(R.id.network_tip);
        txt_main_title = $(R.id.txt_main_title);

        img_right_title = $(R.id.img_right_title);
        img_left_title = $(R.id.img_left_title);
        img_left_title.setBackgroundResource(R.mipmap.ic_white_left);
        line_left = $(R.id.line_left);
        line_left.setOnClickListener(v -> finish());
        txt_main_title.setText("密码修改");
        // Must follow `ButterKnife.bind`, because `checkError` attaches listeners to the bound
        // fields.
        checkError();

    }

    @Override
    public void setListener() {

    }

    @Override
    public void initParms(Bundle parms) {


    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void widgetClick(View v) {

    }

    private void checkError() {
        // Read once here, so a later change to the stored password is not seen on this screen.
        olderPass = PrefUtil.getString(this, "password", "");
        editNewpass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Checks run only when focus enters the new-password field. For example, a stored
                // "abc12345" matches a typed " abc12345 ", because the input is trimmed.
                if (hasFocus) {
                    if (TextUtils.isEmpty(editPass.getText().toString().trim())) {
                        showToast("原始密码不能为空");
                        editPass.setText("");
                        editPass.requestFocus();
                    } else if(!olderPass.equals(editPass.getText().toString().trim())) {
                        showToast("输入密码不正确");
                        editPass.setText("");
                        editPass.requestFocus();
                    }
                }
            }
        });

        editConfigPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Computed on both focus gain and loss. Only `cc` is used, and only when focus
                // arrives.
                char[] cc=editNewpass.getText().toString().trim().toCharArray();
                String initpassword=editNewpass.getText().toString().trim();
                if (hasFocus) {
                    if (TextUtils.isEmpty(editNewpass.getText().toString().trim())) {
                        showToast("新密码不能为空");
                        editNewpass.setText("");
                        editNewpass.requestFocus();
                    } else if (editNewpass.getText().toString().trim().length() < 8 || editNewpass.getText().toString().trim().length() > 12) {
                        showToast("新密码长度应在8~12位之间");
                        editNewpass.setText("");
                        editNewpass.requestFocus();
                    }else if(editNewpass.getText().toString().trim().equals(editPass.getText().toString().trim())){
                        showToast("新密码不能和原始密码一致");
                        editNewpass.setText("");
                        editNewpass.requestFocus();
                    } else if (!containNum(cc)
                            || !containLetter(cc)) {
                        showToast("密码必须有字母数字");
                        editNewpass.setText("");
                        editNewpass.requestFocus();
                    }
                }
            }
        });

        // The button re-checks only the confirmation text. The old-password and new-versus-old
        // checks run only in the focus listeners above.
        tv_sure.setOnClickListener(v -> {
            char[] cc=editConfigPass.getText().toString().trim().toCharArray();
            String initpassword=editConfigPass.getText().toString().trim();
            if (TextUtils.isEmpty(editConfigPass.getText().toString().trim())) {
                showToast("重复密码不能为空");
                editConfigPass.setText("");
                editConfigPass.requestFocus();
            } else if (editConfigPass.getText().toString().trim().length() < 8 ||
                    editConfigPass.getText().toString().trim().length() > 12) {
                showToast("新密码长度应在8~12位之间");
                editConfigPass.setText("");
                editConfigPass.requestFocus();
            } else if (!editNewpass.getText().toString().trim().equals(editConfigPass.getText().toString().trim())) {
                showToast("新密码和重复密码不一样");
                editConfigPass.setText("");
                editConfigPass.requestFocus();
            } else if (!containNum(cc)
                    || !containLetter(cc)) {
                showToast("密码必须有字母数字");
                editConfigPass.setText("");
                editConfigPass.requestFocus();
            } else {
               // Reached only when all four checks above pass.
               updatePassWord();
            }

        });

    }

    /**
     * Returns true if any character is a digit; an empty array returns false. `Character.isDigit`
     * also accepts non-ASCII Unicode digits.
     */
    public static boolean containNum(char[] cc) {
        boolean isNum = false;
        for (int i = 0; i < cc.length; i++) {
            //用char包装类中的判断数字的方法判断每一个字符
            if (Character.isDigit(cc[i])) {
                isNum = true;
            }
        }

        return isNum;
    }

    /**
     * `Character.isLetter` accepts any Unicode letter, so Chinese characters count as letters
     * here.
     */
    public static boolean containLetter(char[] cc) {
        boolean isLetter = false;
        for (int i = 0; i < cc.length; i++) {
            //用char包装类中的判断字母的方法判断每一个字符
            if (Character.isLetter(cc[i])) {
                isLetter = true;
            }
        }
        return isLetter;
    }

    private void updatePassWord() {
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> params = new HashMap<>();
        params.put("oldPass", editPass.getText().toString().trim());
        params.put("newPass", editNewpass.getText().toString().trim());
        params.put("id", PrefUtil.getString(ChangePasswordActivity.this, "usernameID", ""));
        params.put("access_token", PrefUtil.getString(this, "access_token", ""));
        params.put("sessionId", PrefUtil.getString(this, "sessionId", ""));
        // The current time in milliseconds gives each request a distinct value.
        params.put("_", String.valueOf(System.currentTimeMillis()));
        myOkHttp.post()
                .url("https://service.example:7070/xxapp/protect/updatePassWord.do")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("----", "doPost onSuccess:" + response);
                        try {
                            // `getString` renders a JSON boolean true as "true", so both the
                            // boolean and the string form pass.
                            if (response.getString("success").equals("true")) {
                                // A JSON object read with `getString` yields its text, so an empty
                                // "{}" (length 2) is treated as no data.
                                if (response.getString("object").length() > 2) {
                                    JSONObject object = response.getJSONObject("object");
                                    showToast("修改成功，请重新进行登录！");
                                    // Empty strings replace every stored login value, so nothing
                                    // from the old session is reused.
                                    PrefUtil.putString(ChangePasswordActivity.this, "Authority", "");
                                    PrefUtil.putString(ChangePasswordActivity.this, "username", "");
                                    PrefUtil.putString(ChangePasswordActivity.this, "password", "");
                                    PrefUtil.putString(ChangePasswordActivity.this, "sessionId", "");
                                    PrefUtil.putString(ChangePasswordActivity.this, "usernameID", "");
                                    PrefUtil.putString(ChangePasswordActivity.this, "role", "");
                                    PrefUtil.putString(ChangePasswordActivity.this, "id", "");
                                    JPushInterface.deleteAlias(getApplicationContext(), 1);
                                    Intent intent = new Intent();
                                    intent.setClass(ChangePasswordActivity.this, LoginActivity.class);
                                    // NEW_TASK with CLEAR_TASK removes every activity in the task,
                                    // so Back cannot return to an authenticated screen.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    JPushInterface.deleteAlias(getApplicationContext(), 1);
                                    stopLocaltionService();
                                    ChangePasswordActivity.this.startActivity(intent);
                                    ChangePasswordActivity.this.finish();


                                } else {
                                    // A reply whose success is not "true" shows nothing.
                                    showToast("没有与更多数据....");

                                }

                            }

                        } catch (JSONException e) {
                            // A malformed reply is only printed; the user gets no message.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // Only logged; a network failure leaves the screen as it is, with no
                        // message.
                        Log.d("----", "doPost onFailure:" + error_msg);
                    }
                });
    }
}
