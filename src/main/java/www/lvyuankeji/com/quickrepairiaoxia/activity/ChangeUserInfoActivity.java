/*
 * Edits the seller's name, sex and phone number. initView binds the views, fills the form from
 * five intent extras and routes the tv_ok button to widgetClick. widgetClick checks the name, the
 * presence of a phone number and its format, sets sex from the radio group and shows a loading
 * dialog. updateRepairD then posts the form with the stored session values. Region and shop name
 * are only displayed and are never sent. On success the screen closes; an expired session opens
 * the login screen; any other failure shows the server's message.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseActivity;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.CallPhoneUtils;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LoadingDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

public class ChangeUserInfoActivity extends BaseActivity {
    @Override
    public int bindLayout() {
        return R.layout.activity_change_user_info;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    /**
     * These fields are filled by ButterKnife.bind in initView through the generated ViewBinder,
     * and they are null before that call.
     */
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.radio_man)
    RadioButton radioMan;
    @BindView(R.id.radio_woman)
    RadioButton radioWoman;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.edit_tel)
    EditText editTel;
    @BindView(R.id.tv_sellerName)
    TextView tvSellerName;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.line_area)
    LinearLayout lineArea;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    private LinearLayout toolBar;//标题栏
    private TextView txt_main_title;//标题
    private ImageView img_right_title, img_left_title;//右上角图片，左上角返回键
    private LinearLayout line_left;
    private LinearLayout network_tip;//网络提示
    /**
     * These values come from the launching intent; only sex is later overwritten, from the radio
     * group, and sent to the server.
     */
    private String name;
    private String sex;
    private String phoneNumber;
    private String region;
    private String sellerName;

    @Override
    public void initView(View view) {
        // This must run before any line below, because they all use the bound fields.
        ButterKnife.bind(this);
        toolBar = $(R.id.common_title);
        network_tip = $(R.id.network_tip);
        txt_main_title = $(R.id.txt_main_title);
        img_right_title = $(R.id.img_right_title);
        img_left_title = $(R.id.img_left_title);
        img_left_title.setBackgroundResource(R.mipmap.ic_white_left);
        txt_main_title.setText("修改个人信息");//标题栏文字
        line_left = $(R.id.line_left);
        line_left.setOnClickListener(view1 -> this.finish());

        //接收数据流程  edit_name(姓名) sex(性别)  edit_tel（电话）tv_sellerName（店铺名称）tv_area（区域）
        Intent intent = getIntent();
        // The extras are read by name; region and sellerName are shown but never posted back.
        name = intent.getStringExtra("name");
        sex = intent.getStringExtra("sex");
        phoneNumber = intent.getStringExtra("phoneNumber");
        region = intent.getStringExtra("region");
        sellerName = intent.getStringExtra("sellerName");

        editName.setText(name);
        // Any value other than "男", "女" included, checks the woman button.
        if (sex.equals("男")){

            radioMan.setChecked(true);
        }else {
            radioWoman.setChecked(true);
        }
        editTel.setText(phoneNumber);
        tvSellerName.setText(sellerName);
        tvArea.setText(region);

        tvOk = $(R.id.tv_ok);
        tvOk.setOnClickListener(this);

    }
    /**
     * This is created fresh for each valid submit, and updateRepairD's callbacks dismiss it.
     */
    LoadingDialog loadingDialog;
    @Override
    public void widgetClick(View v) {
        // Only tv_ok is handled. The checks stop at the first failure with its own toast: empty
        // name, then empty phone, then a bad phone format.
        if (v.getId()==R.id.tv_ok){
            if (editName.getText().toString().trim()==null||(editName.getText().toString().trim()).equals("")){

                Toast.makeText(ChangeUserInfoActivity.this, "姓名不能为空！", Toast.LENGTH_SHORT).show();
            }else
            {
                if (editTel.getText().toString().trim()==null||(editTel.getText().toString().trim()).equals("")){
                    Toast.makeText(ChangeUserInfoActivity.this, "电话号码不能为空！", Toast.LENGTH_SHORT).show();


                }else {
                    // The format rule lives in CallPhoneUtils.checkMobileNumber; a non-empty
                    // number that fails it gets the "电话号码不正确" toast.
                    if (!CallPhoneUtils.checkMobileNumber(editTel.getText().toString().trim()))//验证电话号码
                    {
                        Toast.makeText(ChangeUserInfoActivity.this, "电话号码不正确 !", Toast.LENGTH_SHORT).show();
                    }else {
                        Intent intent = new Intent();

                        intent.putExtra("name",editName.getText().toString().trim());
                        // When radio_man is checked, sex is "男"; any other state, including no
                        // selection, gives "女".
                        if (R.id.radio_man == radioGroup.getCheckedRadioButtonId()) {

                            sex = "男";
                        }else {
                            sex = "女";
                        }
                        loadingDialog = new LoadingDialog(ChangeUserInfoActivity.this, "正在修改...", R.mipmap.ic_dialog_loading);
                        loadingDialog.show();
                        // sex must be set before this call, because updateRepairD reads the field
                        // rather than the radio group.
                        updateRepairD();


                    }
                }
            }
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void setListener() {

    }


    /**
     * States 1 and 0 hide the offline banner and -1 shows it; any other value leaves it unchanged.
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


    /**
     * Reads the name and phone at send time and uses the stored usernameID as id. The "_"
     * timestamp makes each request's parameters differ.
     */
    private void updateRepairD(){
        MyOkHttp mOkHttp = new MyOkHttp();
        Map<String, String> params = new HashMap<>();
        //进行js的参数包装

        params.put("sex",sex);
        params.put("phoneNumber",editTel.getText().toString().trim());
        params.put("name",editName.getText().toString().trim());
        params.put("id",PrefUtil.getString(this,"usernameID", ""));

        params.put("access_token",PrefUtil.getString(this,"access_token", ""));
        params.put("sessionId",PrefUtil.getString(this,"sessionId", ""));

        params.put("_",String.valueOf(System.currentTimeMillis()));//类似于jQuery
        mOkHttp.post().
                url("https://app-server.example:7070/repairapp/protect/updateRepairD.do")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        loadingDialog.dismiss();
                        Log.d("----","getRepairD ->"+"doPost onSuccess:" + response);
                        try {
                            // On success it shows a toast and finishes, returning to the screen
                            // that launched this one.
                            if (response.getString("success").equals("true")) {
                                Toast.makeText(ChangeUserInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Intent intent = new Intent();
                                // For an expired session it opens LoginActivity with islogin "1"
                                // and a custom enter animation; this activity is not finished and
                                // the task is not cleared.
                                if (response.getString("jsonpCode").equals("-1")) {
                                    Toast.makeText(ChangeUserInfoActivity.this, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();

                                    intent.setClass(ChangeUserInfoActivity.this, LoginActivity.class);
                                    intent.putExtra("islogin","1");
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.a5, 0);

                                } else {

                                    // Any other failure appends the server's message to the toast
                                    // so the user sees the reason.
                                    Toast.makeText(ChangeUserInfoActivity.this, "修改失败，" + response.getString("message"), Toast.LENGTH_SHORT).show();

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
}
