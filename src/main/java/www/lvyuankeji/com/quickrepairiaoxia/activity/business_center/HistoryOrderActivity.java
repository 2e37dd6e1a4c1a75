/*
 * Order management screen: seven order fragments in a ViewPager under a TabLayout, plus a search
 * box. initView finds the views and calls initData, which creates the fragments and pairs each one
 * with a tab title by list position. setListener pushes search text to whichever fragments report
 * isVisible: the search button sends non-empty trimmed text, and emptying the box sends an empty
 * string. The current text is kept in the static searchStr, which outlives the activity and is
 * reset in onDestroy.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity.business_center;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.LinkedList;
import java.util.List;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseFragmentActivity;
import www.lvyuankeji.com.quickrepairiaoxia.MyApplication;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.adapter.HistoryFragmentPagerAdapter;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.historyOrder.AllOrderFragment;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.historyOrder.CancelledFragment;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.historyOrder.CompletedFragment;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.historyOrder.PaidFragment;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.historyOrder.ReceivedFragment;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.historyOrder.RejectedFragment;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.historyOrder.ToEvaluateFragment;

public class HistoryOrderActivity extends BaseFragmentActivity {
    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    private LinearLayout toolBar;
    private LinearLayout network_tip;
    private TextView txt_main_title;
    private ImageView img_right_title, img_left_title;
    private LinearLayout line_left;
    /**
     * Static, so it is shared across instances and readable from other classes. It holds the last
     * non-empty search, or an empty string.
     */
    public static String searchStr = "";

    /**
     * A value of 1 or 0 hides the offline banner and -1 shows it; any other value leaves the
     * banner as it is.
     */
    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        if (netMobile == 1) {
            network_tip.setVisibility(View.GONE);
        } else if (netMobile == 0) {
            network_tip.setVisibility(View.GONE);
        } else if (netMobile == -1) {
            network_tip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_history_order;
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
        // Fills editSearch and tvSearch, which setListener reads.
        ButterKnife.bind(this);
        toolBar = $(R.id.common_title);
        network_tip = $(R.id.network_tip);
        txt_main_title = $(R.id.txt_main_title);
        img_right_title = $(R.id.img_right_title);
        img_left_title = $(R.id.img_left_title);
        img_left_title.setBackgroundResource(R.mipmap.ic_white_left);
        line_left = $(R.id.line_left);
        line_left.setOnClickListener(view1 -> HistoryOrderActivity.this.finish());
        txt_main_title.setText("订单管理");
        // tab and viewpager must be found before initData, which uses both.
        tab = $(R.id.tab);
        viewpager = $(R.id.viewpager);
        initData();
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    protected void onDestroy() {
        // Cleared before super because the static value would otherwise carry over into the next
        // opening of this screen.
        HistoryOrderActivity.searchStr = "";
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.onresum = 2;

    }

    /**
     * Declared here but assigned in initView.
     */
    TabLayout tab;
    ViewPager viewpager;
    private AllOrderFragment allOrderFragment;
    private ReceivedFragment receivedFragment;
    private PaidFragment paidFragment;
    private ToEvaluateFragment toEvaluateFragment;
    private CompletedFragment completedFragment;
    private CancelledFragment cancelledFragment;
    private RejectedFragment rejectedFragment;

    private void initData() {
        // ViewPager raises any limit below 1 to 1, so the page on each side of the current one is
        // still kept alive.
        viewpager.setOffscreenPageLimit(0);

        List<Fragment> fragments = new LinkedList<Fragment>();

        // Every tab starts with the same arguments, "0" and ""; the fragments differ only by
        // class.
        allOrderFragment = AllOrderFragment.newInstance("0", "");
        receivedFragment = ReceivedFragment.newInstance("0", "");
        paidFragment = PaidFragment.newInstance("0", "");
        toEvaluateFragment  = ToEvaluateFragment.newInstance("0", "");
        completedFragment = CompletedFragment.newInstance("0", "");
        cancelledFragment = CancelledFragment.newInstance("0", "");
        rejectedFragment = RejectedFragment.newInstance("0", "");


        // This order must match the titles array, since position i gets title i. For example,
        // position 5 is CancelledFragment, shown as 用户取消.
        fragments.add(allOrderFragment);
        fragments.add(receivedFragment);
        fragments.add(paidFragment);
        fragments.add(toEvaluateFragment);
        fragments.add(completedFragment);
        fragments.add(cancelledFragment);
        fragments.add(rejectedFragment);


        HistoryFragmentPagerAdapter adapter = new HistoryFragmentPagerAdapter(getSupportFragmentManager(), fragments,
                new String[]{"全部", "已接单", "待支付", "待评价", "已完成", "用户取消", "已拒绝"});
        viewpager.setAdapter(adapter);
        // Links the tabs to the pager so that tapping a tab and swiping stay in step.
        tab.setupWithViewPager(viewpager);
    }

    @Override
    public void setListener() {
        // Blank or all-space input does nothing, so searchStr keeps its last value.
        tvSearch.setOnClickListener(view -> {
            if (!editSearch.getText().toString().trim().equals("")) {
                searchStr = editSearch.getText().toString().trim();
                // isVisible can also be true for the page kept beside the current one, so more
                // than one fragment may be refreshed. Fragments that have no view yet are skipped.
                if (allOrderFragment.isVisible()) {
                    allOrderFragment.searchAllRefush(editSearch.getText().toString().trim());
                }
                if (receivedFragment.isVisible()) {
                    receivedFragment.searchAllRefush(editSearch.getText().toString().trim());
                }
                if (paidFragment.isVisible()) {
                    paidFragment.searchAllRefush(editSearch.getText().toString().trim());
                }
                if (toEvaluateFragment.isVisible()) {
                    toEvaluateFragment.searchAllRefush(editSearch.getText().toString().trim());
                }
                if (completedFragment.isVisible()) {
                    completedFragment.searchAllRefush(editSearch.getText().toString().trim());
                }
                if (cancelledFragment.isVisible()) {
                    cancelledFragment.searchAllRefush(editSearch.getText().toString().trim());
                }
                if (rejectedFragment.isVisible()) {
                    rejectedFragment.searchAllRefush(editSearch.getText().toString().trim());
                }
            }
        });
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Fires on every edit but acts only when the trimmed text becomes empty, for
                // example after deleting the last letter or typing only spaces. It then clears
                // searchStr and sends an empty search to the visible fragments.
                if (editSearch.getText().toString().trim().equals("")) {
                    searchStr = "";
                    if (allOrderFragment.isVisible()) {
                        allOrderFragment.searchAllRefush(editSearch.getText().toString().trim());
                    }
                    if (receivedFragment.isVisible()) {
                        receivedFragment.searchAllRefush(editSearch.getText().toString().trim());
                    }
                    if (paidFragment.isVisible()) {
                        paidFragment.searchAllRefush(editSearch.getText().toString().trim());
                    }
                    if (toEvaluateFragment.isVisible()) {
                        toEvaluateFragment.searchAllRefush(editSearch.getText().toString().trim());
                    }
                    if (completedFragment.isVisible()) {
                        completedFragment.searchAllRefush(editSearch.getText().toString().trim());
                    }
                    if (cancelledFragment.isVisible()) {
                        cancelledFragment.searchAllRefush(editSearch.getText().toString().trim());
                    }
                    if (rejectedFragment.isVisible()) {
                        rejectedFragment.searchAllRefush(editSearch.getText().toString().trim());
                    }
                }
            }
        });
    }
}
