/*
 * Sets up the application process. attachBaseContext installs multidex first. onCreate registers a
 * global Picasso instance whose request transformer rewrites every non-null image URI through
 * PostBuilder.backendUrl. The location, utility, speech, JPush and SMS SDKs are initialized only
 * when the stored protocol-agreement flag is true.
 */
package www.lvyuankeji.com.quickrepairiaoxia;

import android.content.Context;
import android.net.Uri;
import android.os.Vibrator;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.sms.SMSSDK;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.cloud.SpeechUtility;
import com.squareup.picasso.Picasso;

import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.builder.PostBuilder;
import www.lvyuankeji.com.quickrepairiaoxia.utils.ConfigInfo;
import www.lvyuankeji.com.quickrepairiaoxia.utils.GDLocationUtil;

public class MyApplication extends MultiDexApplication {
    /**
     * Stays null when the agreement flag is false, because it is assigned only inside that branch.
     */
    public Vibrator mVibrator;
    public static int onresum;
    public static int id;
    public static ConfigInfo config;


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // Pictures are fetched from the same server as the requests (PostBuilder.backendUrl).
        Picasso.setSingletonInstance(new Picasso.Builder(this).requestTransformer(request -> request.uri == null ? request
                : request.buildUpon().setUri(Uri.parse(PostBuilder.backendUrl(request.uri.toString()))).build()).build());

        // The flag is read once per process start, so if the user agrees later, these SDK calls
        // run only on the next start of the process.
        if (isAgreeProtocol()) {
            //GD地图
            GDLocationUtil.init(this);

            Utils.init(this);

            //语音听写初始化
            SpeechUtility.createUtility(this, "appid=" + getResources().getString(R.string.app_id));

            //获取系统振动服务
            mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            //设置JPush调试模式
            JPushInterface.setDebugMode(false);
            //初始化JPush
            JPushInterface.init(this);

            //初始化短信
            SMSSDK.getInstance().initSdk(this);
            // 30000 ms, that is, 30 seconds.
            SMSSDK.getInstance().setIntervalTime(30000 );
        }
    }

    public boolean isAgreeProtocol() {
        // Defaults to false, so when the key is missing, as on first launch, all SDK setup is
        // skipped.
        return SPUtils.getInstance().getBoolean("isAgreeProtocol", false);
    }

}
