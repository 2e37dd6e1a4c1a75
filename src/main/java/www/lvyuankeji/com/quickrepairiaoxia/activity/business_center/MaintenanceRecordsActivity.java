/*
 * Shows maintenance records for one customer as three swipeable pages, each a fragment built with
 * the customer id taken from the launching intent. initParms stores that id, and initView finds
 * the title bar and pager views, then calls initdata, which builds the fragments and links the tab
 * strip and the pager so that each follows the other. Network changes only toggle the offline
 * banner.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity.business_center;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseFragment;
import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseFragmentActivity;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.adapter.OrderStateFragmentAdapter;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.CancleOrderFragment;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.FlashOrderFragment;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.MaintenanceAllOrderFragment;
import www.lvyuankeji.com.quickrepairiaoxia.utils.MyTabLayout;

/**
 * 维修记录
 */
public class MaintenanceRecordsActivity extends BaseFragmentActivity {

    /**
     * The back arrow finishes the screen, and the title is set with a trailing space.
     */
    private LinearLayout line_left;
    private TextView txt_main_title;
    private ImageView img_left_title,img_right_title;
    private LinearLayout toolBar,network_tip;
    private ViewPager myVp;
    private MyTabLayout myTab;
    private List<BaseFragment> fragments;
    /**
     * Held as text: the int extra is turned into a string, so an absent extra becomes "0" and
     * every fragment receives that.
     */
    private String customerId;

    /**
     * Codes 1 and 0 hide the offline banner and -1 shows it; any other code leaves the banner as
     * it was.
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
        return R.layout.activity_maintenance_records;
    }

    @Override
    public void initParms(Bundle parms) {
        customerId = getIntent().getIntExtra("customerId", 0)+"";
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
        img_left_title.setBackgroundResource(R.mipmap.ic_white_left);
        line_left=$(R.id.line_left);
        line_left.setOnClickListener(v -> finish());
        txt_main_title.setText("维修记录 ");
        myVp = $(R.id.viewPager);
        myTab= $(R.id.my_tab);
        // Must come after myVp and myTab are found, because initdata wires listeners onto both.
        initdata();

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

    private void initdata() {
        // List order fixes page order: position 0 is MaintenanceAllOrderFragment, 1
        // FlashOrderFragment, 2 CancleOrderFragment; the same list feeds the adapter and the tab
        // strip, so tab i and page i match.
        fragments = new LinkedList<>();
        fragments.add(MaintenanceAllOrderFragment.newInstance(customerId,""));
        fragments.add(FlashOrderFragment.newInstance(customerId,""));
        fragments.add(CancleOrderFragment.newInstance(customerId,""));
        String[] mTitles = {"进行时", "已完成", "已关闭"};
        OrderStateFragmentAdapter adapter = new OrderStateFragmentAdapter(getSupportFragmentManager(), this, fragments);
        myTab.setTabData(fragments);
        myVp.setAdapter(adapter);
        // Tapping a tab moves the pager to the same index; reselecting the current tab does
        // nothing.
        myTab.setOnTabSelectListener(new MyTabLayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                myVp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // Swiping moves the tab highlight back, so the two stay in step whichever one the user
        // touches; a swipe to page 2 calls setCurrentTab(2).
        myVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                myTab.setCurrentTab(position);

            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
