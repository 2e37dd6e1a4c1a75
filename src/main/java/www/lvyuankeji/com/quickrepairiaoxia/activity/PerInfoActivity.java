/*
 * Shows the logged-in user's profile, reloaded from the server each time the screen resumes.
 * onResume shows a loading dialog and posts the stored id, access token and session id to
 * getRepairD. A successful reply fills the bound TextViews and caches values that the edit button
 * passes on to ChangeUserInfoActivity. A failed reply with jsonpCode "-1" is treated as an expired
 * login: the push alias is removed, location services are stopped, and the app restarts at
 * LoginActivity. onResume depends on the dialog and views that initView created.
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseActivity;
import www.lvyuankeji.com.quickrepairiaoxia.LocaltionService;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LoadingDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

//个人信息
public class PerInfoActivity extends BaseActivity {
    private LinearLayout toolBar;
    private LinearLayout network_tip;//网络提示界面
    private TextView txt_main_title;
    private ImageView img_right_title,img_left_title;
    private LinearLayout line_left;


    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_userCredit)
    TextView tvUserCredit;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_role)
    TextView tvRole;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_c)
    TextView tvC;
    @BindView(R.id.tv_w)
    TextView tvW;
    @BindView(R.id.tv_region)
    TextView tvRegion;
    @BindView(R.id.tv_phoneNumber)
    TextView tvPhoneNumber;
    @BindView(R.id.tv_inc)
    TextView tvInc;

    private static final int REQUEST_CODE = 1001;
    /**
     * These are cached from the last successful reply and stay null until one arrives; most are
     * reused only by the edit button's extras.
     */
    private String name,sex,phoneNumber,sellerName,region,role,url,inc,orderC,orderW,userCredit;
    LoadingDialog loadingDialog;
    @Override
    public int bindLayout() {
        return R.layout.activity_per_info;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // onResume calls show on this dialog, so initView must run before the first resume.
        loadingDialog = new LoadingDialog(this,"正在获取数据...",R.mipmap.ic_dialog_loading);
        // Fills the @BindView fields; the response handler writes to them, so this binding must
        // happen before any request is sent.
        ButterKnife.bind(this);
        toolBar = $(R.id.common_title);
        network_tip = $(R.id.network_tip);
        txt_main_title = $(R.id.txt_main_title);
        img_right_title = $(R.id.img_right_title);
        img_left_title = $(R.id.img_left_title);
        img_left_title.setBackgroundResource(R.mipmap.ic_white_left);
        line_left = $(R.id.line_left);
        line_left.setOnClickListener(v -> finish());
        txt_main_title.setText("个人信息");

        $(R.id.tv_change_userinfo).setOnClickListener(v -> {
            Intent i = new Intent();
            i.setClass(PerInfoActivity.this,ChangeUserInfoActivity.class);
            // Passes whatever the last reply cached, so tapping before data arrives sends null
            // extras.
            i.putExtra("name",name);i.putExtra("sex",sex);i.putExtra("phoneNumber",phoneNumber);
            i.putExtra("sellerName",sellerName);i.putExtra("region",region);
            startActivity(i);
        });

    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from ChangeUserInfoActivity, so server-side
        // edits are shown again.
        loadingDialog.show();
        getRepairD();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_CODE:
                if(data != null){
                    CharSequence name = data.getCharSequenceExtra("name");
                    Toast.makeText(PerInfoActivity.this,name,Toast.LENGTH_SHORT).show();
                }
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        // 1 and 0 hide the offline tip and -1 shows it; any other value leaves its visibility as
        // it was.
        if (netMobile == 1) {
            network_tip.setVisibility(View.GONE);
        } else if (netMobile == 0) {
            network_tip.setVisibility(View.GONE);
        } else if (netMobile == -1) {
            network_tip.setVisibility(View.VISIBLE);
        }
    }

    private void getRepairD(){
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String,String> params = new HashMap<>();
        // A missing preference becomes an empty string, so the request is still sent and the
        // server decides whether it is valid.
        params.put("id",PrefUtil.getString(this,"usernameID",""));
        params.put("access_token",PrefUtil.getString(this,"access_token",""));
        params.put("sessionId",PrefUtil.getString(this,"sessionId",""));
        // The current time in milliseconds gives every request a distinct "_" value.
        params.put("_",String.valueOf(System.currentTimeMillis()));
        myOkHttp.post().url("https://www.service.example:7070/xxapp/protect/getRepairD.do").params(params).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // The dialog is dismissed before parsing, so it closes even if the JSON below
                // throws.
                loadingDialog.dismiss();
                Log.d("----","getRepairD ->doPost onSuccess:"+response);
                try {
                    if(response.getString("success").equals("true")){
                        // An empty object ({}) skips the update and leaves the views showing their
                        // earlier text; a missing or non-object "object" throws and is caught
                        // below.
                        if(response.getJSONObject("object").length()>0){
                            JSONObject object = response.getJSONObject("object");
                            // Each getString throws if its key is absent, which stops the
                            // remaining assignments and leaves the earlier fields already
                            // overwritten.
                            name = object.getString("name");
                            phoneNumber = object.getString("phoneNumber");
                            region = object.getString("region");
                            role = object.getString("role");
                            sellerName = object.getString("sellerName");
                            sex = object.getString("sex");
                            url = object.getString("url");
                            userCredit = object.getString("userCredit");
                            inc = object.getString("inc");
                            tvName.setText(name);
                            tvUserCredit.setText(userCredit);
                            tvSex.setText(sex);
                            tvRole.setText(role);
                            // tvArea gets region while tvRegion gets sellerName.
                            tvArea.setText(region);
                            tvRegion.setText(sellerName);
                            tvC.setText(object.getString("orderC"));
                            // tvW is filled from the "orderJ" key, not "orderW".
                            tvW.setText(object.getString("orderJ"));
                            tvPhoneNumber.setText(phoneNumber);
                            tvInc.setText(inc);
                        }
                    }else{
                        Intent i = new Intent();
                        // Only "-1" leads to re-login; any other failure code just shows a network
                        // error toast.
                        if(response.getString("jsonpCode").equals("-1")) {
                            Toast.makeText(PerInfoActivity.this, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                            i.setClass(PerInfoActivity.this,LoginActivity.class);
                            // NEW_TASK together with CLEAR_TASK empties the back stack, so
                            // LoginActivity becomes the only screen and Back cannot return here.
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            JPushInterface.deleteAlias(getApplicationContext(), 1);
                            LocaltionService localtionService = new LocaltionService();
                            localtionService.stopServices();
                            startActivity(i);
                            finish();
                        }else{
                            Toast.makeText(PerInfoActivity.this,"网络连接错误",Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
            @Override
            public void onFailure(int statusCode, String error_msg) {
                Log.d("----","doPost onFailure:"+error_msg);
                loadingDialog.dismiss();
            }
        });
    }
}
