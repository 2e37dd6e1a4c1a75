/*
 * Shows the loan payment entry screen. It sets up the shared title bar with a back button that
 * closes the screen. It wires two taps: the underlined record link opens LoanRecordActivity and
 * the confirm button opens PaymentActivity. All wiring is done in initView, and the other
 * BaseActivity hooks are left empty.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity.business_center;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseActivity;
import www.lvyuankeji.com.quickrepairiaoxia.R;

public class LoanActicity extends BaseActivity {

    private LinearLayout toolBar;
    private TextView txt_main_title,tv_loan_record;
    private ImageView img_left_title, img_right_title;
    private LinearLayout line_left;
    private LinearLayout network_tip;

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        // Codes 1 and 0 both hide the offline banner and -1 shows it; any other code leaves its
        // visibility as it was.
        if (netMobile==1){
            network_tip.setVisibility(View.GONE);
        }else if(netMobile== 0){
            network_tip.setVisibility(View.GONE);
        }else if(netMobile==-1){
            network_tip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView(View mContentView) {
        toolBar = $(R.id.common_title);
        network_tip = $(R.id.network_tip);
        txt_main_title = $(R.id.txt_main_title);
        img_right_title = $(R.id.img_right_title);
        img_left_title = $(R.id.img_left_title);
        img_left_title.setBackgroundResource(R.mipmap.ic_white_left);
        line_left = $(R.id.line_left);
        line_left.setOnClickListener(v -> {
            finish();
        });
        txt_main_title.setText("打货款");
        ((TextView) $(R.id.tv_loan_record)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        $(R.id.tv_loan_record).setOnClickListener(v -> {
            startActivity(LoanRecordActivity.class);
        });

        $(R.id.tv_sure).setOnClickListener(v -> {
            startActivity(PaymentActivity.class);
        });

    }

    @Override
    public int bindLayout() {
        // initView looks up each of its ids in this layout, so every id it reads must exist here
        // or the lookup fails.
        return R.layout.activity_loan_acticity;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {


    }
}
