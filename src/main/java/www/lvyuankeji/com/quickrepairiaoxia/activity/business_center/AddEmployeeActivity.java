/*
 * Shows a screen for adding a staff repair worker, or for viewing and editing an existing one,
 * depending on the isLook intent extra: "0" means add, and any other value shows the stored
 * record. initView binds the views, reads the record from the intent, chooses which inputs or
 * read-only labels are visible, and hooks the confirm button. In add mode that button validates
 * the input before calling jsonpAddMineRepairFromSeller; otherwise it calls
 * jsonpUpdateMineRepairFromSeller directly. Both requests post the form with session values from
 * PrefUtil and handle the JSON reply the same way. The loading dialog is shown before each request
 * and dismissed in every reply path.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity.business_center;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseActivity;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.JsonBean;
import www.lvyuankeji.com.quickrepairiaoxia.activity.LoginActivity;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.CallPhoneUtils;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LoadingDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

public class AddEmployeeActivity extends BaseActivity {
    @BindView(R.id.edit_repairName)
    EditText editRepairName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_emp_role)
    TextView tvEmpRole;
    @BindView(R.id.edit_tel)
    EditText editTel;
    @BindView(R.id.eidt_account)
    EditText eidtAccount;
    @BindView(R.id.edit_password)
    EditText editPassword;
    @BindView(R.id.tv_staff_sure)
    TextView tvStaff;
    @BindView(R.id.tv_repairName)
    TextView tvRepairName;
    @BindView(R.id.tv_tel)
    TextView tvTel;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_password)
    TextView tvPassword;
    @BindView(R.id.line_account)
    LinearLayout lineAccount;
    @BindView(R.id.line_password)
    LinearLayout linePassword;
    private ImageView img_left_title;
    private ImageView img_right_title;
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private TextView txt_main_title;
    private TextView tv_right_title;
    private LinearLayout toolBar;
    private LinearLayout network_tip;
    private LinearLayout line_left;
    /**
     * role comes from the intent and is sent unchanged as the role parameter when adding. The
     * update request does not send it.
     */
    private String role;
    private String area;
    private String sex;
    private String username;
    LoadingDialog loadingDialog;
    private String adress;
    private String tel;
    private String account;
    private String password;
    /**
     * isLook selects add mode when it equals "0". It is compared in initView and again on every
     * confirm click.
     */
    private String isLook;
    /**
     * repairId identifies the record and is sent only by the update request.
     */
    private String repairId;

    /**
     * Only -1 shows the offline tip, while 1 and 0 both hide it. Any other value leaves the tip's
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
        return R.layout.activity_add_employee;
    }

    @Override
    public void initView(View view) {
        // ButterKnife.bind must run first, because every annotated field stays null until it does
        // and the code below uses them.
        ButterKnife.bind(this);
        // One loading dialog is created here and reused by both requests.
        loadingDialog = new LoadingDialog(this, "正在获取数据...", R.mipmap.ic_dialog_loading);
        Intent intent = getIntent();
        // The extras are read here, and the non-add branch below reads several of them again.
        if (intent != null) {
            isLook = intent.getStringExtra("isLook");
            username = intent.getStringExtra("username");
            sex = intent.getStringExtra("sex");
            role = intent.getStringExtra("role");
            area = intent.getStringExtra("area");
            adress = intent.getStringExtra("adress");
            tel = intent.getStringExtra("tel");
            account = intent.getStringExtra("account");
            password = intent.getStringExtra("password");

            repairId = intent.getStringExtra("repairId");

        }
        toolBar = $(R.id.common_title);
        network_tip = $(R.id.network_tip);

        txt_main_title = $(R.id.txt_main_title);

        img_right_title = $(R.id.img_right_title);

        img_left_title = $(R.id.img_left_title);
        img_left_title.setBackgroundResource(R.mipmap.ic_white_left);
        line_left = $(R.id.line_left);
        tv_right_title = $(R.id.tv_right_title);
        // The back area closes the screen without sending anything.
        line_left.setOnClickListener(v -> finish());

        // Add mode shows the inputs, the account and password rows and the confirm button. It has
        // no edit toggle, and the sex picker is attached right away.
        if (isLook.equals("0")) {
            txt_main_title.setText("新增员工");
            tv_right_title.setVisibility(View.GONE);
            tvStaff.setVisibility(View.VISIBLE);
            lineAccount.setVisibility(View.VISIBLE);
            linePassword.setVisibility(View.VISIBLE);
             tvSex.setOnClickListener(view1 -> {
                 initSex();
                    });
        }else{
            txt_main_title.setText("员工信息");
            tv_right_title.setText("修改");
            tv_right_title.setVisibility(View.VISIBLE);
            // This toggles between read-only and editing, using the confirm button's visibility as
            // the current state. If the button is visible the screen is editing, so a click
            // returns to labels; otherwise the click shows the inputs.
            tv_right_title.setOnClickListener(view1 -> {
                if(tvStaff.getVisibility() == View.VISIBLE){
                    tvStaff.setVisibility(View.GONE);
                    editRepairName.setVisibility(View.GONE);
                    editTel.setVisibility(View.GONE);
                    eidtAccount.setVisibility(View.GONE);
                    editPassword.setVisibility(View.GONE);
                    tvRepairName.setVisibility(View.VISIBLE);
                    tvTel.setVisibility(View.VISIBLE);
                    lineAccount.setVisibility(View.GONE);
                    linePassword.setVisibility(View.GONE);
                    tvAccount.setVisibility(View.VISIBLE);
                    tvPassword.setVisibility(View.VISIBLE);
                }else{
                    // Editing shows the name, phone and password inputs but keeps eidtAccount
                    // hidden and tvAccount visible, so the account cannot be changed. The password
                    // label is hidden in favour of its input.
                    tvStaff.setVisibility(View.VISIBLE);
                    editRepairName.setVisibility(View.VISIBLE);
                    editTel.setVisibility(View.VISIBLE);
                    editPassword.setVisibility(View.VISIBLE);
                    tvRepairName.setVisibility(View.GONE);
                    tvTel.setVisibility(View.GONE);
                    lineAccount.setVisibility(View.VISIBLE);
                    linePassword.setVisibility(View.VISIBLE);
                    tvAccount.setVisibility(View.VISIBLE);
                    tvPassword.setVisibility(View.GONE);
                    // In view mode the sex picker is attached only once editing is first entered.
                    // Before that, tapping the sex label does nothing.
                    tvSex.setOnClickListener(view2 -> {
                        initSex();
                    });
                }
            });

            username = intent.getStringExtra("username");
            sex = intent.getStringExtra("sex");
            role = intent.getStringExtra("role");
            adress = intent.getStringExtra("adress");
            tel = intent.getStringExtra("tel");
            tvSex.setText(sex);
            editRepairName.setVisibility(View.GONE);
            editTel.setVisibility(View.GONE);
            eidtAccount.setVisibility(View.GONE);
            editPassword.setVisibility(View.GONE);
            tvRepairName.setVisibility(View.VISIBLE);
            tvTel.setVisibility(View.VISIBLE);
            tvAccount.setVisibility(View.VISIBLE);
            tvPassword.setVisibility(View.VISIBLE);

            // The inputs are prefilled with the same values as the labels, so editing starts from
            // the stored record. Later, editPassword's text is compared with password to tell
            // whether the user changed it.
            editRepairName.setText(username);
            editTel.setText(tel);
            eidtAccount.setText(account);
            editPassword.setText(password);

            tvRepairName.setText(username);
            tvTel.setText(tel);
            tvAccount.setText(account);
            // only the displayed text is shortened; the stored password is kept for the unchanged check
            String shownPassword = password;
            // For example, a 12-character password shows its first 10 characters, and one of 10 or
            // fewer is shown whole. editPassword still holds the full value.
            if(shownPassword.length()>10){
                shownPassword = shownPassword.substring(0,10);
            }
            tvPassword.setText(shownPassword);
        }

        // The confirm button does both jobs, and isLook is checked on each tap to pick add or
        // update.
        tvStaff.setOnClickListener(view1 -> {
            // cs comes from the trimmed password, so leading and trailing spaces neither count
            // toward 8-12 nor reach the server.
            char[] cs = editPassword.getText().toString().trim().toCharArray();
            if (isLook.equals("0")){
                // The checks run in order and stop at the first failure, so each tap shows at most
                // one toast.
                if(editRepairName.getText().toString().trim().equals("")){
                    showToast("维修工姓名不能为空");
                }else if (editTel.getText().toString().trim().equals("")){
                    showToast("手机不能为空");
                }else if(eidtAccount.getText().toString().trim().equals("")){
                    showToast("账号不能为空");
                }else if(editPassword.getText().toString().trim().equals("")){
                    showToast("员工密码不能为空");
                }else if(editPassword.getText().toString().trim().length()>12||editPassword.getText().toString().trim().length()<8){
                    showToast("请输入8-12位的密码");
                }else {
                    // The password needs at least one digit and one letter. "abcd1234" passes,
                    // while "12345678" and "abcdefgh" both fail here.
                    if (containNum(cs)&&containLetter(cs)){
                        loadingDialog.show();
                        jsonpAddMineRepairFromSeller();
                    }else {
                        showToast("密码必须有字母数字");
                    }
                }
            }else{
                // The update path runs none of the checks above and sends the fields as they are.
                loadingDialog.show();
                jsonpUpdateMineRepairFromSeller();
            }
        });

    }

    /**
     * Builds a one-column picker over two fixed options. The chosen index options1 picks from
     * sexOptions (0 gives the first, 1 the second) and is written to tvSex, which both requests
     * read as the sex parameter.
     */
    private void initSex() {
        ArrayList<String> sexOptions = new ArrayList<>();

        sexOptions.add("男");
        sexOptions.add("女");

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                tvSex.setText(sexOptions.get(options1));
            }
        }).setContentTextSize(20)
                .setDividerColor(getResources().getColor(R.color.line_bg))//设置分割线的颜色
                .setCancelColor(Color.BLACK) //设置取消按钮颜色
                .setSubmitColor(getResources().getColor(R.color.title_color))//设置确定按钮颜色
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setBackgroundId(0) //设置外部遮罩颜色
                .build();
        pvOptions.setPicker(sexOptions);//条件选择器
        pvOptions.show();
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void setListener() {
        // Checks the phone number once a whole 11-character block is inserted.
        editTel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted, so this runs only
                // when 11 characters arrive at once (such as a paste), not when typing digit by
                // digit.
                if(count == 11){
                    //调出检测手机号码的工具类，检测是否合法
                    if (!CallPhoneUtils.checkMobileNumber(editTel.getText().toString().trim())) {
                        // Clearing the field fires onTextChanged again with count 0, so the check
                        // does not run a second time.
                        showToast("电话号码有误");
                        editTel.setText("");
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Scans the whole array without stopping early, and an empty array returns false.
     * Character.isDigit also accepts non-ASCII digits.
     */
    public static boolean containNum(char[] cs){
        boolean flag=false;
        for (int i = 0; i < cs.length; i++) {
            if(Character.isDigit(cs[i])) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * This is the same scan with Character.isLetter, which accepts any Unicode letter, including
     * Chinese characters, not only a-z and A-Z.
     */
    public static boolean containLetter(char[] cs){
        boolean flag=false;
        for (int i = 0; i < cs.length; i++) {
            if(Character.isLetter(cs[i])) {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public void initParms(Bundle parms) {
    }

    /**
     * Three-level picker. The first-level position selects the row in options2Items and
     * options3Items, and the second-level position selects within that row. The three lists must
     * therefore share the same nesting, or get throws IndexOutOfBoundsException.
     */
    private void showPickerView() {//弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + "-" + options2Items.get(options1).get(option2)
                        + "-" + options3Items.get(options1).get(option2).get(options3);

            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }


    /**
     * 修改经销商中维修工
     * jsonpUpdateMineRepairFromSeller.do
     */
    public void jsonpUpdateMineRepairFromSeller() {
        // Posts the edited form. repairId names the record, and account and role are not sent.
        MyOkHttp myOkHttp = new MyOkHttp();

        Map<String, String> params = new HashMap<>();
        params.put("repairId",repairId);
        params.put("repairName",editRepairName.getText().toString().trim());
        params.put("sex",tvSex.getText().toString().trim());
        params.put("phoneNumber",editTel.getText().toString().trim());
        // An unchanged password is sent as an empty string: with stored "abc12345" and the field
        // left as "abc12345", passWord is "". Any edit sends the new trimmed text.
        if(editPassword.getText().toString().trim().equals(password)){
            params.put("passWord","");
        }else {
            params.put("passWord",editPassword.getText().toString().trim());
        }

        // Session values from preferences default to empty strings when absent, and the request is
        // sent either way.
        params.put("managerId", PrefUtil.getString(this, "usernameID", ""));
        params.put("access_token", PrefUtil.getString(this, "access_token", ""));
        params.put("sessionId", PrefUtil.getString(this, "sessionId", ""));
        // The "_" parameter carries the current time in milliseconds, so its value changes with
        // each request.
        params.put("_", System.currentTimeMillis() + "");
        // Only the key names are logged, not the values.
        Log.d("dev-test", "jsonpUpdateMineRepairFromSeller->" + GsonUtils.toJson(params.keySet()));

        myOkHttp.post()
                .url("https://repair-service.example:7070/app/protect/jsonpUpdateMineRepairFromSeller.do")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("----", "doPost onSuccess:" + response);
                        try {
                            // The dialog is dismissed before any branch, so it never stays open
                            // after a parsed reply, including when finish runs.
                            loadingDialog.dismiss();
                            // getString throws JSONException when success, jsonpCode or message is
                            // missing. The catch below then only dismisses the dialog and shows no
                            // toast.
                            if (response.getString("success").equals("true")) {
                                if (response.getString("jsonpCode").equals("1")) {
                                    Toast.makeText(AddEmployeeActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                    finish();

                                }else{
                                    Toast.makeText(AddEmployeeActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Intent intent = new Intent();
                                // When success is not "true", code -1 opens LoginActivity without
                                // finishing this screen. Any other code shows a generic network
                                // error.
                                if (response.getString("jsonpCode").equals("-1")) {
                                    Toast.makeText(AddEmployeeActivity.this, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                                    intent.setClass(AddEmployeeActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(AddEmployeeActivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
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
     * 添加新的经销商中维修工
     * jsonpAddMineRepairFromSeller.do
     */
    public void jsonpAddMineRepairFromSeller() {
        // Posts a new worker with account and role and an empty belongs value, but no repairId. It
        // is reached only after the add-mode checks pass.
        MyOkHttp myOkHttp = new MyOkHttp();

        Map<String, String> params = new HashMap<>();
        params.put("repairName",editRepairName.getText().toString().trim());
        params.put("sex",tvSex.getText().toString().trim());
        params.put("phoneNumber",editTel.getText().toString().trim());
        params.put("belongs","");
        params.put("role",role);
        params.put("account",eidtAccount.getText().toString().trim());
        // passWord here is the same trimmed text that passed the 8-12 length and letter-and-digit
        // checks.
        params.put("passWord",editPassword.getText().toString().trim());
        params.put("managerId", PrefUtil.getString(this, "usernameID", ""));
        params.put("access_token", PrefUtil.getString(this, "access_token", ""));
        params.put("sessionId", PrefUtil.getString(this, "sessionId", ""));
        params.put("_", System.currentTimeMillis() + "");
        myOkHttp.post()
                .url("https://repair-service.example:7070/app/protect/jsonpAddMineRepairFromSeller.do")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("----", "doPost onSuccess:" + response);
                        try {
                            loadingDialog.dismiss();
                            // The reply is handled exactly as in the update request, except that
                            // the success toast differs.
                            if (response.getString("success").equals("true")) {
                                if (response.getString("jsonpCode").equals("1")) {
                                    Toast.makeText(AddEmployeeActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                                    finish();

                                }else{
                                    Toast.makeText(AddEmployeeActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Intent intent = new Intent();
                                if (response.getString("jsonpCode").equals("-1")) {
                                    Toast.makeText(AddEmployeeActivity.this, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                                    intent.setClass(AddEmployeeActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(AddEmployeeActivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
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
