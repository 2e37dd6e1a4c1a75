/*
 * Shows the payment screen as a title bar with a back arrow that closes the activity, a fixed
 * title and an offline banner. initView finds and sets up these views, and onNetChange toggles the
 * banner afterwards.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity.business_center;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseActivity;
import www.lvyuankeji.com.quickrepairiaoxia.R;

/**
 * 支付货款
 */
public class PaymentActivity extends BaseActivity {

    private LinearLayout line_left;
    private TextView txt_main_title;
    private ImageView img_left_title,img_right_title;
    private LinearLayout toolBar,network_tip;
    /**
     * Codes 1 and 0 hide the banner, -1 shows it, and other codes leave it unchanged; it uses
     * network_tip, which is only assigned in initView.
     */
    @Override
    public void onNetChange(int netType) {
        super.onNetChange(netType);
        if (netType == 1) {
            network_tip.setVisibility(View.GONE);
        } else if (netType == 0) {
            network_tip.setVisibility(View.GONE);
        } else if (netType == -1) {
            network_tip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_payment;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        toolBar=$(R.id.common_title);
        network_tip=$(R.id.network_tip);
        txt_main_title=$(R.id.txt_main_title);
        img_right_title=$(R.id.img_right_title);
        img_left_title=$(R.id.img_left_title);
        // The arrow is drawn as a background image, while the click is taken by the whole
        // line_left container rather than the icon alone.
        img_left_title.setBackgroundResource(R.mipmap.ic_white_left);
        line_left=$(R.id.line_left);
        line_left.setOnClickListener(v -> finish());
        txt_main_title.setText("支付货款");

    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
