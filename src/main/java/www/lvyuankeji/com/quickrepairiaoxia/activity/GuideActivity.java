/*
 * One-button guide screen. Tapping the start button opens the login screen and finishes this
 * activity, so pressing back on the login screen does not return here.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseActivity;
import www.lvyuankeji.com.quickrepairiaoxia.R;

/**
 * Description : 引导页，首次同意协议后由启动页打开一次，点击进入登录
 */
public class GuideActivity extends BaseActivity {

    private TextView tv_guide_start;

    @Override
    public int bindLayout() {
        return R.layout.activity_guide;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        tv_guide_start = $(R.id.tv_guide_start);
    }

    @Override
    public void setListener() {
        tv_guide_start.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.tv_guide_start) {
            startActivity(LoginActivity.class);
            finish();
        }
    }
}
