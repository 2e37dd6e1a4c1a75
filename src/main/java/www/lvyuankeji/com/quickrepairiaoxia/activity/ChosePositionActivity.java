/*
 * Collects a shop address plus an optional longitude and latitude typed by hand, and hands them
 * back to the calling screen as an activity result. The base class drives setup: initView finds
 * the views, setListener routes the confirm button into widgetClick, and onNetChange toggles the
 * offline banner. Only a non-empty address produces a result, and coordinates that cannot be
 * parsed go back as 0.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseActivity;
import www.lvyuankeji.com.quickrepairiaoxia.R;

/**
 * Description : 选择店铺位置，把地址和经纬度返回给加盟门店界面（requestCode 1）
 */
public class ChosePositionActivity extends BaseActivity {

    private LinearLayout network_tip;
    private LinearLayout line_left;
    private ImageView img_left_title;
    private TextView txt_main_title;
    private EditText edit_address;
    private EditText edit_longitude;
    private EditText edit_latitude;
    private TextView tv_sure;

    @Override
    public int bindLayout() {
        return R.layout.activity_chose_position;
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
        network_tip = $(R.id.network_tip);
        txt_main_title = $(R.id.txt_main_title);
        img_left_title = $(R.id.img_left_title);
        img_left_title.setBackgroundResource(R.mipmap.ic_white_left);
        txt_main_title.setText("选择位置");
        line_left = $(R.id.line_left);
        line_left.setOnClickListener(v -> finish());
        edit_address = $(R.id.edit_address);
        edit_longitude = $(R.id.edit_longitude);
        edit_latitude = $(R.id.edit_latitude);
        tv_sure = $(R.id.tv_sure);
    }

    @Override
    public void setListener() {
        tv_sure.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        // -1 shows the offline banner; every other value hides it.
        if (netMobile == -1) {
            network_tip.setVisibility(View.VISIBLE);
        } else {
            network_tip.setVisibility(View.GONE);
        }
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.tv_sure) {
            String address = edit_address.getText().toString().trim();
            // Checked after trimming, so an address of only spaces counts as empty and the screen
            // stays open with no result set.
            if (address.equals("")) {
                showToast("地址不能为空");
                return;
            }
            // The caller reads the keys "address", "longitude" and "latitude"; longitude and
            // latitude are stored as doubles.
            Intent data = new Intent();
            data.putExtra("address", address);
            data.putExtra("longitude", number(edit_longitude));
            data.putExtra("latitude", number(edit_latitude));
            // The result must be set before finish() so the caller receives RESULT_OK with this
            // data.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    //未填或填错的经纬度按 0 返回，与加盟门店界面读取时的默认值一致
    private double number(EditText edit) {
        try {
            // Trimmed text is parsed, so " 113.25 " gives 113.25, while empty text or "abc" throws
            // NumberFormatException and lands in the catch.
            return Double.parseDouble(edit.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
