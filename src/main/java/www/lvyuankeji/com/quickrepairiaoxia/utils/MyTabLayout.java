/*
 * LinearLayout that builds one equal-width TextView tab per fragment. currentTab records the
 * selection. Clicking another tab calls setCurrentTab and then onTabSelect, and clicking the
 * current tab calls onTabReselect. setCurrentTab itself notifies nobody, so selection set from
 * code is silent.
 */
package www.lvyuankeji.com.quickrepairiaoxia.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseFragment;
import www.lvyuankeji.com.quickrepairiaoxia.R;

/**
 * 横向等分的标签栏，标签文字取自各 Fragment 的 getFragmentTitle()
 */
public class MyTabLayout extends LinearLayout {
    /**
     * Index of the selected tab; setTabData resets it to 0.
     */
    private int currentTab;
    private OnTabSelectListener mListener;

    public interface OnTabSelectListener {
        void onTabSelect(int position);

        void onTabReselect(int position);
    }

    public MyTabLayout(Context context) {
        this(context, null);
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(List<BaseFragment> fragments) {
        // Rebuilding replaces any tabs from an earlier call.
        removeAllViews();
        for (int i = 0; i < fragments.size(); i++) {
            // Copied to a final local so each click lambda keeps its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(fragments.get(i).getFragmentTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setOnClickListener(v -> {
                if (position == currentTab) {
                    if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                } else {
                    setCurrentTab(position);
                    if (mListener != null) {
                        mListener.onTabSelect(position);
                    }
                }
            });
            // Zero width with weight 1 splits the space evenly: 3 tabs on 900 px get 300 px each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // The first tab is selected after every rebuild, without a callback.
        setCurrentTab(0);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public void setCurrentTab(int position) {
        // No range check; a position with no tab leaves every tab unselected while currentTab
        // still holds it.
        currentTab = position;
        for (int i = 0; i < getChildCount(); i++) {
            // The cast relies on every child being a TextView, which setTabData guarantees.
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.colorPrimary : R.color.color_8a));
            // Resource 0 removes the background from unselected tabs.
            tab.setBackgroundResource(selected ? R.drawable.bg_my_tab_selected : 0);
        }
    }
}
