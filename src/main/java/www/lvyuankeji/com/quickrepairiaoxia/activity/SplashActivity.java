/*
 * Decides which screen the app opens first at launch. Half a second after onCreate, the handler
 * checks a saved consent flag. Without it, a terms dialog that cannot be cancelled is shown;
 * agreeing saves the flag, starts the location, speech, push and SMS SDKs, then runs initLogic.
 * initLogic reads and flips a first-launch flag in the "data" preferences and posts a delayed
 * message whose handler requests a client-credentials token. The token response, the saved token
 * and the saved Authority value then pick the guide, login or main screen, and the splash
 * finishes.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.sms.SMSSDK;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.cloud.SpeechUtility;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.GlobalConfig;
import www.lvyuankeji.com.quickrepairiaoxia.MainActivity;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.BottomNavigationUtil;
import www.lvyuankeji.com.quickrepairiaoxia.utils.GDLocationUtil;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

public class SplashActivity extends FragmentActivity {
    /**
     * Message codes for mhandler. GO_MAIN and GO_GUIDE both end in getToken, so they differ only
     * in the delay initLogic gives them.
     */
    private static final int GO_MAIN = 100;
    private static final int GO_GUIDE = 101;
    private static final int GO_PROTOCOL = 102;
    /**
     * Delay in milliseconds before GO_MAIN on a repeat launch. The first launch posts GO_GUIDE
     * with no delay.
     */
    private static final int TIME = 2000;
    /**
     * Set by initLogic before any token request is posted, and read again in getToken's success
     * callback, where a true value sends the user to the guide instead of the token and Authority
     * checks.
     */
    private boolean isFirstIn;
    /**
     * Created on the main thread while the activity is constructed, so its messages are handled on
     * the UI thread, where dialogs and startActivity can run.
     */
    Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_MAIN:
                    goMain();
                    break;
                case GO_GUIDE:
                    goGuide();
                    break;
                case GO_PROTOCOL:
                    // Consent is checked here rather than in onCreate, so the dialog appears 500
                    // ms after the layout is set. With consent already saved, initLogic runs
                    // directly and agreeProtocol's SDK setup is not reached from this screen.
                    if (!isAgreeProtocol()) {
                        showFirstDialog(SplashActivity.this);
                    }else{
                        initLogic();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mhandler.sendEmptyMessageDelayed(GO_PROTOCOL, 500);
    }

    /**
     * Flips the first-launch flag before the token request, so a later launch takes the GO_MAIN
     * path even if this one is interrupted. For example, on first launch the key is missing, the
     * default true is read, false is written and GO_GUIDE fires at once; the next launch reads
     * false and waits TIME (2000 ms).
     */
    public void initLogic() {
        BottomNavigationUtil.hideBottomUIMenuForFull(this);
        SharedPreferences preferences = getSharedPreferences("data", SplashActivity.MODE_PRIVATE);
        isFirstIn = preferences.getBoolean("isFirstIn", true);
        SharedPreferences.Editor editor = preferences.edit();
        if (isFirstIn) {
            editor.putBoolean("isFirstIn", false);
            mhandler.sendEmptyMessageDelayed(GO_GUIDE, 0);
        } else {
            mhandler.sendEmptyMessageDelayed(GO_MAIN, TIME);
        }
        // commit() writes synchronously, and the main thread is busy until this method returns, so
        // the flag is stored before the posted message runs.
        editor.commit();
    }
    //    第二次进入不需要再次显示
    public boolean isAgreeProtocol(){
        // Reads through SPUtils' store, not the "data" preferences that hold isFirstIn; it is
        // false when the key was never written.
        return SPUtils.getInstance().getBoolean("isAgreeProtocol",false);
    }

    /**
     * The dialog ignores back presses and outside touches, so one of its two actions must be
     * chosen. Declining swaps it for showSecondDialog, and agreeing calls agreeProtocol before
     * dismissing.
     */
    private void showFirstDialog(FragmentActivity activity) {
        QMUIDialog qmuiDialog;
        qmuiDialog = new QMUIDialog.CustomDialogBuilder(activity)
                .setLayout(R.layout.dialog_protocol)
                .setTitle("服务条款和隐私协议")

                .addAction("不同意", (dialog, index) -> {
                    dialog.dismiss();
                    showSecondDialog();
                })
                .addAction("同意并继续", (dialog, index) -> {
                    agreeProtocol();
                    dialog.dismiss();
                })
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .create();

        // The text view comes from dialog_protocol. Its text is built as one span string in which
        // the two bracketed titles are blue and open ProtocolActivity with url and title extras.
        TextView protocol = qmuiDialog.findViewById(R.id.tv_dialog_protocol);
        SpanUtils.with(protocol)
                .append("感谢您使用快修小侠!\n" +
                        "我们非常重视您的个人信息和隐私保护，为了更好的保障您的个人权益，在您使用我们的产品前，请务必审慎阅读")
                .append("《服务条款》")
                .setForegroundColor(Color.BLUE)
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Intent intent = new Intent();
                        intent.putExtra("url", "https://docs.example:50800/secret/service.html");
                        intent.putExtra("title", "服务条款");
                        // activity is the one passed in, so the terms page opens on top of the
                        // splash screen.
                        intent.setClass(activity, ProtocolActivity.class);
                        startActivity(intent);
                    }
                })
                .append("和")
                .append("《隐私协议》")
                .setForegroundColor(Color.BLUE)
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Intent intent = new Intent();
                        intent.putExtra("url", "https://docs.example:50800/secret/hide.html");
                        intent.putExtra("title", "隐私协议");
                        intent.setClass(activity, ProtocolActivity.class);
                        startActivity(intent);
                    }
                })
                .append("的内容条款。点击“同意并继续”按钮代表您同意前述协议内容，开始使用我们的产品和服务。")
                .create();
        qmuiDialog.show();
    }

    /**
     * Shown after declining. Exit finishes the splash, agreeing behaves as in showFirstDialog, and
     * tapping the reused text view dismisses this dialog and reopens the first, so the user can
     * move between the two until they choose.
     */
    private void showSecondDialog() {
        QMUIDialog qmuiDialog;
        qmuiDialog = new QMUIDialog.CustomDialogBuilder(this)
                .setLayout(R.layout.dialog_protocol)
                .setTitle("您需要同意协议才能体验完整的功能")
                .addAction("退出应用", (dialog, index) -> {
                    finish();
                })
                .addAction("同意并继续", (dialog, index) -> {
                    agreeProtocol();
                    dialog.dismiss();
                })
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .create();

        TextView protocol = qmuiDialog.findViewById(R.id.tv_dialog_protocol);
        // Replaces the long consent text with a grey back-link label. The view's own click
        // listener, not a span, handles the tap.
        protocol.setText(Html.fromHtml("<font color=\"#cccccc\">< 重新查看条款</font>"));
        protocol.setOnClickListener(v -> {
            qmuiDialog.dismiss();
            showFirstDialog(SplashActivity.this);
        });
        qmuiDialog.show();
    }

    /**
     * Saves consent first so the next launch skips both dialogs, then initialises the SDKs, and
     * only after that starts initLogic and, through it, the token request.
     */
    private void agreeProtocol() {
        SPUtils.getInstance().put("isAgreeProtocol",true);
//        地图定位
        GDLocationUtil.init(getApplicationContext());
        Utils.init(getApplication());
        // The speech SDK takes its parameters as a key=value string, so the app id resource is
        // passed as appid=<value>.
        SpeechUtility.createUtility(getApplicationContext(), "appid" + "=" + getResources().getString(R.string.app_id));
        Vibrator mVibrator = (Vibrator) getSystemService(getApplicationContext().VIBRATOR_SERVICE);
        JPushInterface.setDebugMode(false);     // 关闭日志
        JPushInterface.init(getApplicationContext());   // 初始化 JPush
        SMSSDK.getInstance().initSdk(getApplicationContext());
        // Minimum interval between SMS code requests in milliseconds: 30*1000 = 30000, that is 30
        // seconds.
        SMSSDK.getInstance().setIntervalTime(30*1000);
        initLogic();
    }

    /**
     * Both routes send the same request; the guide-or-other decision is made on isFirstIn when the
     * response arrives.
     */
    private void goMain() {
       getToken();
    }

    private void goGuide() {
        getToken();
    }


    /**
     * Posts a client-credentials OAuth request tagged with this activity. Every outcome that
     * starts a screen also finishes the splash, so back does not return here. If the response has
     * no access_token, the exception is only printed and no screen is started.
     */
    public void getToken() {
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> params = new HashMap<String, String>();
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        params.put("grant_type", "client_credentials");
        params.put("scope", "read write");

        myOkHttp.post()
                .url("https://api.example:7070/app/oauth/token")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("----", "doPost onSuccess");
                        try {
                            String token=response.getString("access_token");
                            GlobalConfig.inrefush=1;
                            // First launch: the token is stored without comparison and the guide
                            // opens.
                            if (isFirstIn) {
                                PrefUtil.putString(SplashActivity.this,  "access_token", token);
                                Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                // Repeat launch: a token different from the stored one, including
                                // when none is stored and the default "" is compared, is saved and
                                // sends the user to login.
                                if (!PrefUtil.getString(SplashActivity.this,  "access_token", "").equals(token)) {
                                    PrefUtil.putString(SplashActivity.this,  "access_token", token);
                                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    // Same token as before: a non-empty saved Authority counts as
                                    // logged in and is forwarded to MainActivity as the isBusiness
                                    // extra; an empty one goes to login.
                                    if (!PrefUtil.getString(SplashActivity.this,  "Authority", "").equals("")) {
                                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                        intent.putExtra("isBusiness",PrefUtil.getString(SplashActivity.this,  "Authority", ""));
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        Intent intent1 = new Intent(SplashActivity.this, LoginActivity.class);
                                        startActivity(intent1);
                                        finish();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d("----", "doPost onFailure:" + error_msg);
                        // Any network or HTTP failure falls back to the login screen with no
                        // retry.
                        Intent intent1 = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(intent1);
                        finish();
                    }
                });
    }
}
