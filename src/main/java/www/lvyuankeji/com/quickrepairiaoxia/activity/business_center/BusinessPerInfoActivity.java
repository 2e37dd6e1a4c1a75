/*
 * Shows the logged-in seller's profile, with name, address, region, phone, opening hours and
 * picture, fetched from the server each time the screen resumes. onResume replaces any earlier
 * loading dialog and calls jsonpFindMineFromSeller. Its callback fills the bound labels and
 * remembers sellerId and the image path. The edit row hands those remembered values and the
 * displayed texts to ChangeBusinessInfoActivity, so what it passes is only filled in after a
 * successful load. An expired login, jsonpCode -1, opens LoginActivity.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity.business_center;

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
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseActivity;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.activity.LoginActivity;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LoadingDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

/**
 * @classFunction 商家个人信息
 */

public class BusinessPerInfoActivity extends BaseActivity {

    @BindView(R.id.tv_busin_name)
    TextView tvBusinName;
    @BindView(R.id.tv_busin_adress)
    TextView tvBusinAdress;
    @BindView(R.id.tv_busin_area)
    TextView tvBusinArea;
    @BindView(R.id.tv_busin_tel)
    TextView tvBusinTel;
    @BindView(R.id.tv_busin_time)
    TextView tvBusinTime;
    @BindView(R.id.image_busin)
    ImageView imageBusin;

    LoadingDialog loadingDialog;

    /**
     * Taken from the response and passed to the edit screen; it stays null until the first
     * successful load.
     */
    private String sellerId;

    /**
     * The full picture URL, built from the upload base address plus the response's "url". It is
     * passed on to the edit screen.
     */
    private String path;

    private LinearLayout network_tip;

    private LinearLayout toolBar;
    private TextView txt_main_title;
    private ImageView img_right_title;
    private ImageView img_left_title;
    private LinearLayout line_left;

    @Override
    public int bindLayout() {
        return R.layout.activity_business_info;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    /**
     * 监听网络变化
     */
    @Override
    public void onNetChange(int type) {
        super.onNetChange(type);
        // Only -1 shows the offline banner. Both 0 and 1 hide it, and other values leave it
        // unchanged.
        if(type == 1){
            network_tip.setVisibility(View.GONE);
        }else if(type == 0){
            network_tip.setVisibility(View.GONE);
        }else if(type == -1){
            network_tip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView(View view) {
        // Must run before imageBusin and the labels are used below.
        ButterKnife.bind(this);

        toolBar = $(R.id.common_title);
        network_tip = $(R.id.network_tip);

        txt_main_title = $(R.id.txt_main_title);
        img_right_title = $(R.id.img_right_title);
        img_left_title = $(R.id.img_left_title);
        img_left_title.setBackgroundResource(R.mipmap.ic_white_left);
        line_left = $(R.id.line_left);
        line_left.setOnClickListener((v -> finish()));

        txt_main_title.setText("个人信息");

        // Passes the values exactly as displayed. For example, hours from 08:00 to 18:00 arrive as
        // SellerTime "08:00-18:00".
        $(R.id.line_change_userinfo).setOnClickListener((v -> {
            Intent mIntent = new Intent();
            mIntent.setClass(this,ChangeBusinessInfoActivity.class);
            mIntent.putExtra("sellerId",sellerId);
            mIntent.putExtra("path",path);
            mIntent.putExtra("SellerName",tvBusinName.getText().toString().trim());
            mIntent.putExtra("SellerPhone",tvBusinTel.getText().toString().trim());
            mIntent.putExtra("SellerTime",tvBusinTime.getText().toString().trim());
            startActivity(mIntent);
        }));

        // Replaces the listener that ButterKnife.bind attached to the picture, so its clicks reach
        // this activity as a click listener rather than onViewClicked.
        imageBusin.setOnClickListener(this);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {
        // Clicking the picture is matched here but has no action.
        switch (v.getId()){
            case R.id.image_busin:
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The dialog from an earlier resume is dismissed before its reference is overwritten.
        if (loadingDialog != null) loadingDialog.dismiss();
        loadingDialog = new LoadingDialog(this, "正在请求数据...",
                R.mipmap.ic_dialog_loading);
        loadingDialog.show();
        // The activity is passed as the context for reading preferences and showing toasts.
        jsonpFindMineFromSeller(BusinessPerInfoActivity.this);
    }

    @OnClick(R.id.image_busin)
    public void onViewClicked() {

    }

    /**
     * @function 商家信息
     */
    public void jsonpFindMineFromSeller(Context mContext){
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String,String> map = new HashMap();
        // Credentials come from preferences, and a missing one is sent as an empty string.
        map.put("managerId", PrefUtil.getString(mContext,"usernameID",""));
        map.put("access_token", PrefUtil.getString(mContext,"access_token",""));
        map.put("sessionId", PrefUtil.getString(mContext,"sessionId",""));
        // The current time in milliseconds makes each request's parameters different.
        map.put("_",String.valueOf(System.currentTimeMillis()));

        myOkHttp.post()
                .url("https://api.repairshop.example:7070/xxapp/protect/jsonpFindMineFromSeller.do")
                .params(map)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("----", "doPost onSuccess:" + response);
                        try {
                            if(response.getString("success").equals("true")){
                                // An "object" whose text is at most two characters, such as {}, is
                                // skipped, and the labels keep their previous contents.
                                if(response.getString("object").length() > 2){
                                    JSONObject object = response.getJSONObject("object");
                                    sellerId=object.getString("sellerId");
                                    tvBusinName.setText(object.getString("sellerName"));
                                    tvBusinAdress.setText(object.getString("address"));
                                    tvBusinArea.setText(object.getString("region"));
                                    tvBusinTel.setText(object.getString("phoneNumber"));
                                    // Opening hours are shown as start and end joined by a dash.
                                    tvBusinTime.setText(object.getString("startTime")+"-"+object.getString("endTime"));
                                    path = "https://api.repairshop.example:7070/upload/"+object.getString("url");
                                    // Loads the same URL stored in path; if the load fails, the
                                    // launcher icon is shown instead.
                                    Picasso.with(BusinessPerInfoActivity.this).load("https://api.repairshop.example:7070/upload/"+object.getString("url")).error(R.mipmap.ic_launcher).into(imageBusin);
                                }

                            }else {
                                Intent mIntent = new Intent();
                                // "-1" means the login has expired and opens LoginActivity; any
                                // other code shows a connection error.
                                if (response.getString("jsonpCode").equals("-1")) {
                                    Toast.makeText(mContext, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                                    mIntent.setClass(mContext, LoginActivity.class);
                                    BusinessPerInfoActivity.this.startActivity(mIntent);
                                } else {
                                    Toast.makeText(mContext, "网络连接错误", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // Reached on every parsed response, including a skipped empty object,
                            // so the dialog never stays open after a reply.
                            loadingDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d("----", "doPost onFailure:" + error_msg);
                        // A network failure only shows a toast and leaves the labels as they were.
                        Toast.makeText(mContext, "网络请求错误", Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();
                    }
                });
    }
}
