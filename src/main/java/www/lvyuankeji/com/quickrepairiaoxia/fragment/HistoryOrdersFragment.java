/*
 * Hosts a search box above seven tabbed order lists in a pager and passes the search text to
 * whichever tabs report visible. onCreateView binds the views, then initData builds or reuses the
 * tab fragments and wires the pager, tabs and search button. Lister then clears the search when
 * the field goes blank. The trimmed search text is also kept in the static searchStr, which hiding
 * this fragment resets, and onFush asks each visible tab to reload.
 */
package www.lvyuankeji.com.quickrepairiaoxia.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.LinkedList;
import java.util.List;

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

public class HistoryOrdersFragment extends Fragment {

    /**
     * Keys for the two arguments; onCreate reads them into mParam1 and mParam2, which nothing else
     * here reads.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private String mParam1;
    private String mParam2;
    Unbinder unbinder;

    /**
     * Public and static, so every instance shares one value. It holds the last search sent from
     * the button and is reset to "" when the field goes blank or this fragment is hidden.
     */
    public static String searchStr = "";


    /**
     * One field per tab, set by initData and used by onFush and both search paths to reach the tab
     * at that position.
     */
    private AllOrderFragment allOrderFragment;
    private ReceivedFragment receivedFragment;
    private PaidFragment paidFragment;
    private ToEvaluateFragment toEvaluateFragment;
    private CompletedFragment completedFragment;
    private CancelledFragment cancelledFragment;
    private RejectedFragment rejectedFragment;

    public HistoryOrdersFragment() {
        // Required empty public constructor
    }


    /**
     * Stores both strings as arguments for onCreate to read.
     */
    public static HistoryOrdersFragment newInstance(String param1, String param2) {
        HistoryOrdersFragment fragment = new HistoryOrdersFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_history_orders, container, false);
        // Binding comes first because initData and Lister read the bound views.
        unbinder = ButterKnife.bind(this, view);
        // Sets the shared MyApplication.onresum to 2 each time this view is built.
        MyApplication.onresum = 2;

        initData();
        Lister();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding clears the stored search; showing again leaves the field text as it was.
        if (hidden){
            searchStr = "";
        }
    }

    /**
     * Calls OnRefush on each tab that exists and reports isVisible, and skips the rest.
     */
    public void onFush() {
        if (allOrderFragment != null && allOrderFragment.isVisible()) {
            allOrderFragment.OnRefush();
        }
        if (receivedFragment != null && receivedFragment.isVisible()) {
            receivedFragment.OnRefush();
        }
        if (paidFragment != null && paidFragment.isVisible()) {
            paidFragment.OnRefush();
        }
        if (toEvaluateFragment != null && toEvaluateFragment.isVisible()) {
            toEvaluateFragment.OnRefush();
        }
        if (completedFragment != null && completedFragment.isVisible()) {
            completedFragment.OnRefush();
        }
        if (cancelledFragment != null && cancelledFragment.isVisible()) {
            cancelledFragment.OnRefush();
        }
        if (rejectedFragment != null && rejectedFragment.isVisible()) {
            rejectedFragment.OnRefush();
        }
    }

    private void initData() {
        // The adds below follow the same order as the tab titles and the positions passed to
        // child.
        List<Fragment> fragments = new LinkedList<Fragment>();
        // Each child tab gets "1" as its first argument. The fragments are created fresh when the
        // child fragment manager holds none yet; a rebuilt view reuses the tabs the pager shows.
        allOrderFragment = (AllOrderFragment) child(0, AllOrderFragment.newInstance("1", ""));
        receivedFragment = (ReceivedFragment) child(1, ReceivedFragment.newInstance("1", ""));
        paidFragment = (PaidFragment) child(2, PaidFragment.newInstance("1", ""));
        toEvaluateFragment = (ToEvaluateFragment) child(3, ToEvaluateFragment.newInstance("1", ""));
        completedFragment = (CompletedFragment) child(4, CompletedFragment.newInstance("1", ""));
        cancelledFragment = (CancelledFragment) child(5, CancelledFragment.newInstance("1", ""));
        rejectedFragment = (RejectedFragment) child(6, RejectedFragment.newInstance("1", ""));
        fragments.add(allOrderFragment);
        fragments.add(receivedFragment);
        fragments.add(paidFragment);
        fragments.add(toEvaluateFragment);
        fragments.add(completedFragment);
        fragments.add(cancelledFragment);
        fragments.add(rejectedFragment);
        HistoryFragmentPagerAdapter hfpa = new HistoryFragmentPagerAdapter(getChildFragmentManager(), fragments,
                new String[]{"全部", "已接单", "待支付", "待评价", "已完成", "用户取消", "已拒绝"});
        // Keeps one page on each side of the current page alive.
        viewpager.setOffscreenPageLimit(1);
        viewpager.setAdapter(hfpa);
        // The tab labels come from the adapter's page titles.
        tab.setupWithViewPager(viewpager);
        // At this point the first tab is searched with the current field text only if it already
        // reports visible.
        if (allOrderFragment != null && allOrderFragment.isVisible()) {
            allOrderFragment.searchAllRefush(editSearch.getText().toString().trim());
        }
        // A blank field is ignored. Otherwise the trimmed text is stored in searchStr and sent to
        // every tab that reports visible; for example, "  A12 " is sent as "A12".
        tvSearch.setOnClickListener((view -> {
            if (!editSearch.getText().toString().trim().equals("")) {
                searchStr = editSearch.getText().toString().trim();
                // All seven tab fields are set earlier in initData, before this listener can run.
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
        }));

    }

    /** The pager's kept tab at that position (FragmentPagerAdapter's tag), else the fresh one. */
    private Fragment child(int position, Fragment fresh) {
        // On the first build the child manager holds no fragment with this tag, so the new
        // instance is returned. After the view is rebuilt, the tab already added is returned and
        // fresh is discarded.
        Fragment kept = getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
        return kept != null ? kept : fresh;
    }

    private void Lister() {
        // The watcher only acts after an edit; the before-change and on-change hooks are empty.
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // When the field becomes blank, searchStr is cleared and each visible tab is
                // searched with "", which undoes an earlier button search. Non-blank edits send
                // nothing until the button is pressed.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the four view fields; a second call throws.
        unbinder.unbind();
    }

}
