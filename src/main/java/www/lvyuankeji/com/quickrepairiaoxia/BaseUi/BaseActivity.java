package www.lvyuankeji.com.quickrepairiaoxia.BaseUi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import www.lvyuankeji.com.quickrepairiaoxia.LocaltionService;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onNetChange(getNetWorkState(context));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParms(getIntent().getExtras());
        View view = bindView();
        if (view == null) {
            view = LayoutInflater.from(this).inflate(bindLayout(), null);
        }
        setContentView(view);
        initView(view);
        setListener();
        doBusiness(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(netReceiver);
    }

    private static int getNetWorkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }

    /**
     * Network changed while the screen is shown: -1 no network, 0 mobile, 1 wifi. Screens override it.
     */
    public void onNetChange(int netMobile) {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    public abstract int bindLayout();

    public abstract View bindView();

    public abstract void initParms(Bundle parms);

    public abstract void initView(View view);

    public abstract void setListener();

    public abstract void doBusiness(Context mContext);

    public abstract void widgetClick(View v);

    public <T extends View> T $(int resId) {
        return findViewById(resId);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void startActivity(Class<?> clz) {
        startActivity(new Intent(this, clz));
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startLocaltionService() {
        startService(new Intent(this, LocaltionService.class));
    }

    public void stopLocaltionService() {
        stopService(new Intent(this, LocaltionService.class));
    }
}
