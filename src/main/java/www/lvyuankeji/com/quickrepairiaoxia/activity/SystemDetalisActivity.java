/*
 * Shows one message's text under the shared title bar, or the layout's empty-state view when no
 * text was passed in. initParms takes the "content" extra, and initView relies on it being set
 * already: it binds views, sets the back arrow and title, and shows the text view only when
 * content is non-null. onNetChange shows the network tip only for -1.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseActivity;
import www.lvyuankeji.com.quickrepairiaoxia.R;

/**
 * 系统详细界面
 */
public class SystemDetalisActivity extends BaseActivity {
    @BindView(R.id.no_data)
    LinearLayout no_data;
    private LinearLayout toolBar;
    private LinearLayout network_tip;
    private ImageView img_right_title;
    private ImageView img_left_title;
    private TextView txt_main_title;
    private LinearLayout line_left;
    private String content;

    @Override
    public int bindLayout() {
        return R.layout.activity_system_detalis;
    }

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        // 1 and 0 both hide the tip and -1 shows it; any other value leaves it as it was.
        if (netMobile == 1) {
            network_tip.setVisibility(View.GONE);
        } else if (netMobile == 0) {
            network_tip.setVisibility(View.GONE);
        } else if (netMobile == -1) {
            network_tip.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView(View view) {
        // Binding first assigns no_data, which the content check below hides.
        ButterKnife.bind(this, view);
        //顶部区域
        toolBar = $(R.id.common_title);
//网络监听
        network_tip = $(R.id.network_tip);
        txt_main_title = $(R.id.txt_main_title);
        img_right_title = $(R.id.img_right_title);
        //顶部区域左边区域 点击事件
        img_left_title = $(R.id.img_left_title);
        img_left_title.setBackgroundResource(R.mipmap.ic_white_left);
        txt_main_title.setText("我的消息");
        line_left = $(R.id.line_left);
        line_left.setOnClickListener(v -> finish());
        // A null content keeps the empty-state view. An empty string still counts as content, so
        // it hides that view and shows a blank text.
        if (content != null) {
            no_data.setVisibility(View.GONE);
            TextView tvContent = $(R.id.tv_content);
            tvContent.setText(content);
            tvContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public View bindView() {
        return null;
    }


    @Override
    public void initParms(Bundle parms) {
        // Tolerates a missing bundle. SystemMessageActivity builds this extra from a message's
        // time and body.
        content = parms == null ? null : parms.getString("content");

    }

    @Override
    public void setListener() {

    }
}
