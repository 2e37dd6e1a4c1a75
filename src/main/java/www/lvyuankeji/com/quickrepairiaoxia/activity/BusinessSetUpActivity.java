/*
 * Settings screen. Its rows open the terms or privacy page in ProtocolActivity, the password,
 * phone and bank-card screens, a version check, or a logout prompt. initView registers the
 * activity itself as click listener for every row, and widgetClick switches on the clicked view's
 * id. The version check posts the current version name and stored access token, fills the shared
 * mCheckUpdateInfo from the reply, and then opens either the forced or the optional update dialog,
 * both of which read that object. Logout overwrites stored session values, removes the push alias
 * and restarts at the login screen in a fresh task.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.qiangxi.checkupdatelibrary.bean.CheckUpdateInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseActivity;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.BondBankCardActivity;
import www.lvyuankeji.com.quickrepairiaoxia.dialog.ForceUpdateDialog;
import www.lvyuankeji.com.quickrepairiaoxia.dialog.UpdateDialog;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.builder.PostBuilder;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.AppCodeUtils;
import www.lvyuankeji.com.quickrepairiaoxia.utils.DialogBuilder;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

public class BusinessSetUpActivity extends BaseActivity {

    @BindView(R.id.line_protocol)
    LinearLayout lineProtocol;
    @BindView(R.id.line_policy)
    LinearLayout linePolicy;
    @BindView(R.id.line_change_password)
    LinearLayout lineChangePassword;
    @BindView(R.id.line_change_tel)
    LinearLayout line_change_tel;
    @BindView(R.id.line_version_detection)
    LinearLayout line_version_detection;
    @BindView(R.id.tv_app_code)
    TextView tv_app_code;
    @BindView(R.id.line_exit)
    LinearLayout line_exit;

    /**
     * Filled on checkEdition's success path and read by both update dialogs, so neither dialog
     * should open before that fill.
     */
    private CheckUpdateInfo mCheckUpdateInfo;
    private LinearLayout toolBar;
    private TextView txt_main_title;
    private ImageView img_right_title;
    private ImageView img_left_title;
    private LinearLayout line_left, network_tip;
    private String mFilePath;
    private String mFileName;
    private int mIconResId;
    /**
     * Created in initView; supplies the version name shown in tv_app_code and sent to the server,
     * and receives the update info once it is filled.
     */
    private AppCodeUtils appCodeUtils;
    /**
     * Looked up by id rather than through ButterKnife, so it is absent from the binder and gets
     * its listener separately in initView.
     */
    private LinearLayout line_bord_bank;

    @Override
    public int bindLayout() {
        return R.layout.activity_business_set_up;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void widgetClick(View v) {
        // One Intent is built per click and used by whichever branch runs; the logout branch
        // captures it in the confirm lambda, so it is filled only if the user confirms.
        Intent intent = new Intent();
        switch (v.getId()) {
            // Both document rows open ProtocolActivity and differ only in the "url" and "title"
            // extras.
            case R.id.line_protocol:
                intent.putExtra("url", "https://docs.repair-app.example:50800/secret/service.html");
                intent.putExtra("title", "服务条款");
                intent.setClass(this, ProtocolActivity.class);
                startActivity(intent);
                break;
            case R.id.line_policy:
                intent.putExtra("url", "https://docs.repair-app.example:50800/secret/hide.html");
                intent.putExtra("title", "隐私协议");
                intent.setClass(this, ProtocolActivity.class);
                startActivity(intent);
                break;
            case R.id.line_change_password:
                startActivity(ChangePasswordActivity.class);
                break;
            case R.id.line_version_detection:
                checkEdition();
                break;
            case R.id.line_exit:
                DialogBuilder mDialogBuilder = new DialogBuilder(BusinessSetUpActivity.this).message("是否退出登录？")
                        .cancelText("取消").sureText("确定").setCancelOnClickListener(view -> {
                        }).setSureOnClickListener(view -> {
                            // Session, user and role values are overwritten with empty strings
                            // before leaving, so the login screen starts without them.
                            PrefUtil.putString(BusinessSetUpActivity.this, "Authority", "");
                            PrefUtil.putString(BusinessSetUpActivity.this, "sessionId", "");
                            PrefUtil.putString(BusinessSetUpActivity.this, "usernameID", "");
                            PrefUtil.putString(BusinessSetUpActivity.this, "role", "");
                            PrefUtil.putString(BusinessSetUpActivity.this, "id", "");
                            // Removes this device's push alias; the 1 is the request sequence
                            // number handed back in the JPush callback.
                            JPushInterface.deleteAlias(getApplicationContext(), 1);
                            intent.setClass(BusinessSetUpActivity.this, LoginActivity.class);
                            // NEW_TASK together with CLEAR_TASK empties the back stack, so Back on
                            // the login screen cannot return here or to anything behind this
                            // screen.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            stopLocaltionService();
                            BusinessSetUpActivity.this.finish();
                        });
                mDialogBuilder.build().show();
                break;
            case R.id.line_change_tel:
                startActivity(ChangePhoneActivity.class);
                break;
            case R.id.line_bord_bank:
                startActivity(BondBankCardActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void setListener() {
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void initView(View view) {
        // Binding must come first, because the @BindView fields used below stay null until it
        // runs.
        ButterKnife.bind(this);
        toolBar = $(R.id.common_title);
        network_tip = $(R.id.network_tip);
        txt_main_title = $(R.id.txt_main_title);
        img_right_title = $(R.id.img_right_title);
        img_left_title = $(R.id.img_left_title);

        img_left_title.setBackgroundResource(R.mipmap.ic_white_left);

        txt_main_title.setText("设置");


        line_left = $(R.id.line_left);
        // The toolbar's left area works as a back button that only finishes this activity.
        line_left.setOnClickListener(v -> {
            finish();
        });

        mCheckUpdateInfo = new CheckUpdateInfo();
        appCodeUtils = new AppCodeUtils(this);
        // The label is the fixed prefix followed directly by the installed version name.
        tv_app_code.setText("当前版本:" + appCodeUtils.getVersionName());

        line_bord_bank = $(R.id.line_bord_bank);
        line_bord_bank.setOnClickListener(this);

        lineChangePassword.setOnClickListener(this);
        lineProtocol.setOnClickListener(this);
        linePolicy.setOnClickListener(this);
        line_change_tel.setOnClickListener(this);
        line_version_detection.setOnClickListener(this);
        line_exit.setOnClickListener(this);

    }

    /**
     * 获取网络状态
     *
     * @param type 网络状态
     */
    @Override
    public void onNetChange(int type) {
        super.onNetChange(type);
        // Only -1 shows the offline banner; 0 and 1 both hide it, and any other value leaves it
        // unchanged.
        if (type == 1) {
            network_tip.setVisibility(View.GONE);
        } else if (type == 0) {
            network_tip.setVisibility(View.GONE);
        } else if (type == -1) {
            network_tip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the server whether a newer build exists. The request is tagged with this activity and
     * sent asynchronously, and the reply chooses between a "latest version" toast, the optional
     * update dialog and the forced one.
     */
    public void checkEdition() {
        MyOkHttp mMyOkHttp = new MyOkHttp();
        Map<String, String> map = new HashMap<>();
        map.put("version", appCodeUtils.getVersionName());
        // An empty token is sent when none has been saved.
        map.put("access_token", PrefUtil.getString(BusinessSetUpActivity.this, "access_token", ""));
        mMyOkHttp.post()
                .url("https://www.repair-app.example:7070/xxapp/protect/checkEdition.do")
                .params(map)
                .tag(BusinessSetUpActivity.this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("----", "doPost onSuccess:" + response);
                        try {
                            // Replies whose success value is not the string "true" are dropped
                            // without feedback; a missing key makes getString throw, and the catch
                            // below swallows it.
                            if (response.getString("success").equals("true")) {
                                JSONObject object = response.getJSONObject("object");
                                String force = object.getString("force");
                                String link = object.getString("link");
                                String code = object.getString("code");
                                String version = object.getString("version");
                                String remark = object.getString("remark");
                                // Code "1" means an update exists; any other code is reported as
                                // already current.
                                if (code.equals("1")) {
                                    // force has to parse as an int, so a non-numeric value throws
                                    // here and ends in the catch without any dialog; the app size
                                    // is a fixed 12.3 rather than a value from the reply.
                                    mCheckUpdateInfo.setAppName("android检查更新库")
                                            .setIsForceUpdate(Integer.valueOf(force))
                                            .setNewAppSize(12.3f)
                                            .setNewAppUrl(link)
                                            .setNewAppVersionName(version)
                                            .setNewAppUpdateDesc(remark);
                                    appCodeUtils.setmCheckUpdateInfo(mCheckUpdateInfo);
                                    //是否强制更新
                                    if (force.equals("1")) {
                                        // Example: force "1" opens ForceUpdateDialog; "0" or any
                                        // other value opens UpdateDialog with the stored token.
                                        forceUpdateDialogClick();
                                    } else {
                                        UpdateDialogClick(PrefUtil.getString(BusinessSetUpActivity.this, "access_token", ""));
                                    }
                                } else {
                                    showToast("当前为最新版本！");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // Any failure sends the user to the login screen in a new task and closes
                        // this screen instead of showing the error.
                        Log.d("----", "doPost onFailure:" + error_msg);
                        Intent intent = new Intent(BusinessSetUpActivity.this, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        BusinessSetUpActivity.this.finish();
                    }
                });
    }


    /**
     * Shows the optional update dialog built from mCheckUpdateInfo, so checkEdition must have
     * filled it first. Both callbacks are empty, so the dialog's own behaviour decides what sure
     * and cancel do; the apk goes to kxxx.apk under checkupdatelib on external storage.
     */
    public void UpdateDialogClick(String token) {
        new UpdateDialog(this, new UpdateDialog.ClickCallBack() {
            @Override
            public void onSure() {

            }

            @Override
            public void onCancel() {

            }
        }).setDownloadUrl(mCheckUpdateInfo.getNewAppUrl())

                .setTitle(mCheckUpdateInfo.getAppName() + "有更新啦")
                .setVersionName(mCheckUpdateInfo.getNewAppVersionName())
                .setUpdateDesc(mCheckUpdateInfo.getNewAppUpdateDesc())
                .setFileName("kxxx.apk")
                .setFilePath(Environment.getExternalStorageDirectory().getPath() + "/checkupdatelib")
                .setShowProgress(true)
                .setIconResId(R.mipmap.ic_launcher)
                .setAppName(mCheckUpdateInfo.getAppName())
                .show();
    }

    /**
     * Forced variant with the same download url, description, file name and folder as the optional
     * dialog, but with no callbacks, version name or progress setting; it also needs
     * mCheckUpdateInfo filled first.
     */
    public void forceUpdateDialogClick() {
        ForceUpdateDialog dialog = new ForceUpdateDialog(this);
        dialog.setDownloadUrl(mCheckUpdateInfo.getNewAppUrl())
                .setUpdateDesc(mCheckUpdateInfo.getNewAppUpdateDesc())
                .setFileName("kxxx.apk")
                .setFilePath(Environment.getExternalStorageDirectory().getPath() + "/checkupdatelib")
                .setTitle(mCheckUpdateInfo.getAppName() + "有更新啦");
        dialog.show();
    }

}
