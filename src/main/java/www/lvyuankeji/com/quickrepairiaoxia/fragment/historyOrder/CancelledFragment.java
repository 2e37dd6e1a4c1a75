/*
 * Shows a paged list of history orders fetched from a remote service in a RecyclerView, with
 * pull-to-refresh, load-more, search and tap-to-open details. Every load path sets page and index
 * and then calls jsonpHistoryOrderList, which posts the query and appends the parsed rows to
 * mdata, the list the adapter also holds. index tells the response handlers whether the pending
 * request is a fresh load (0) or a load-more (1), so they can choose between a toast and the empty
 * view. initRefush, run from onCreateView, creates mdata, the adapter and the dialog, so every
 * load path needs the view to have been created first.
 */
package www.lvyuankeji.com.quickrepairiaoxia.fragment.historyOrder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.LazyLoadFragment;
import www.lvyuankeji.com.quickrepairiaoxia.GlobalConfig;
import www.lvyuankeji.com.quickrepairiaoxia.MyApplication;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.HistoryOrder;
import www.lvyuankeji.com.quickrepairiaoxia.activity.LoginActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.OrderDeatlisActivity;
import www.lvyuankeji.com.quickrepairiaoxia.adapter.AllOrderAdapter;
import www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.HistoryOrderActivity;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.HistoryOrdersFragment;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LoadingDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

/**
 * Also serves as the adapter's item click listener; it passes itself in when the adapter is built
 * in initRefush.
 */
public class CancelledFragment extends LazyLoadFragment implements AllOrderAdapter.MyOnItemClickListener {


    /**
     * The same list object is given to the adapter, and responses append to it, so each fresh load
     * has to clear it before requesting page 1.
     */
    private List<HistoryOrder> mdata;
    private int page = 1;   //加载第一页
    private int pageSize = 10;  //每一页展示多少条数据
    /**
     * onSuccess sets it back to 0 after handling a response, so a caller must set it again before
     * each load-more request.
     */
    private int index = 0;  //0表示下拉刷新，1表示上拉加载更多
    private AllOrderAdapter adapter;
    private String namePhone = "";  //搜索

    LoadingDialog loadingDialog;

    @BindView(R.id.recyclelistview_all)
    RecyclerView recyclelistviewAll;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    //无数据时展示
    @BindView(R.id.no_cancle_data)
    LinearLayout no_data;

    Unbinder unbinder;

    /**
     * Clears the list before searching so results replace rather than append, and searches from
     * page 1.
     */
    public void searchAllRefush(String nameOrPhone) {
        namePhone = nameOrPhone;
        // The null check lets a search arrive before initRefush has built the list, and the
        // adapter is notified only when rows were actually removed.
        if (mdata != null && mdata.size() > 0) {
            mdata.clear();
            adapter.notifyDataSetChanged();
        }
        page = 1;
        index = 0;
        loadingDialog.show();
        jsonpHistoryOrderList();
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Stays "0" when the fragment is built without arguments; "0" selects more=all in the request
     * and is also forwarded to the details screen as isActivity.
     */
    private String mParam1 = "0";
    private String mParam2;


    public CancelledFragment() {

    }


    /**
     * Arguments travel in a Bundle so onCreate can read mParam1 and mParam2 again whenever the
     * fragment is recreated.
     */
    public static CancelledFragment newInstance(String param1, String param2) {
        CancelledFragment fragment = new CancelledFragment();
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
        View view = inflater.inflate(R.layout.fragment_cancelled, container, false);
        // Binding must come before initRefush, which configures recyclelistviewAll and
        // refreshLayout.
        unbinder = ButterKnife.bind(this, view);
        initRefush();
        return view;
    }

    //初始化
    private void initRefush() {
        // Created here rather than in onCreate, so any method that reads mdata, adapter or
        // loadingDialog needs onCreateView to have run.
        mdata = new ArrayList<>();
        adapter = new AllOrderAdapter(mdata, getActivity(), this);
        loadingDialog = new LoadingDialog(getActivity(), "正在请求数据...", R.mipmap.ic_dialog_loading);
        recyclelistviewAll.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclelistviewAll.setAdapter(adapter);
        //下拉刷新
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // Ends the header animation after 2000 ms, independent of when the request actually
            // returns.
            refreshlayout.finishRefresh(2000);
            page = 1;
            index = 0;
            loadingDialog.show();
            // Cleared before the request because the success handler appends rows rather than
            // replacing them.
            mdata.clear();
            adapter.notifyDataSetChanged();
            jsonpHistoryOrderList();
        });
        //上拉加载更多
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            refreshlayout.finishLoadMore(2000);
            loadingDialog = new LoadingDialog(getActivity(), "正在获取数据...", R.mipmap.ic_dialog_loading);
            // The page advances before the request is sent; if it fails, onFailure steps it back,
            // e.g. page 2 becomes 3 and returns to 2.
            page = page + 1;
            index = 1;
            loadingDialog.show();
            jsonpHistoryOrderList();
        });
    }

    /**
     * 0 until the first visible change shows the loading dialog, then 1, so ShowaDialog shows a
     * dialog at most once per fragment instance.
     */
    private int oneIndex = 0;

    //当tagview切换时展示它的相对fragment ，isVisible为true表示可见，isVisible为false表示不可见
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        if (isVisible) {
            ShowaDialog();
        } else {
            CloseDialog();
        }
    }

    private void ShowaDialog() {
        if (oneIndex == 0) {
            loadingDialog = new LoadingDialog(getActivity(), "正在请求数据...", R.mipmap.ic_dialog_loading);
            loadingDialog.show();
            oneIndex = 1;
        }
    }

    private void CloseDialog() {
        // Acts on whichever LoadingDialog loadingDialog currently holds, since ShowaDialog and the
        // load-more listener both assign new instances.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    //首次可见时加载数据
    @Override
    protected void onFragmentFirstVisible() {
        // loadBaseData shows no dialog and does not notify the adapter itself; the success
        // handler's notifyDataSetChanged refreshes the list.
        loadBaseData();
    }

    public void OnRefush() {
        // Reloads page 1 only when GlobalConfig.inrefush is 6, the value OnItemClickListener sets
        // before opening details, and MyApplication.onresum is 2; otherwise the call does nothing.
        if (GlobalConfig.inrefush == 6) {
            if (MyApplication.onresum == 2) {
                if (mdata.size() > 0) {
                    mdata.clear();
                    adapter.notifyDataSetChanged();
                }
                page = 1;
                index = 0;
                loadingDialog.show();
                jsonpHistoryOrderList();
            }
        }
    }

    public void loadBaseData() {
        if (mdata.size() > 0) {
            mdata.clear();
        }
        page = 1;   //下拉刷新或重新刷新，都是从第一页加载
        index = 0;  //请求第一页，刷新数据
        jsonpHistoryOrderList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passes this fragment as the tag that jsonpHistoryOrderList sets with .tag(this), and
        // runs before unbind nulls the views the response handlers touch.
        new MyOkHttp().cancel(this);
        unbinder.unbind();
    }

    //这里是recyclelistview条目的点击事件
    @Override
    public void OnItemClickListener(View view, int position) {
        // Records that details were opened from this list; OnRefush checks for this 6 before
        // reloading.
        GlobalConfig.inrefush = 6;
        Intent intent = new Intent();
        intent.setClass(getActivity(), OrderDeatlisActivity.class);
        intent.putExtra("isActivity", mParam1);  //是在正在执行还是历史执行里交行  0正在    1不是
        // position indexes mdata directly, which works because the adapter was given this same
        // list and shows it in the same order.
        intent.putExtra("statue", mdata.get(position).getStatus());//订单状态
        intent.putExtra("orderId", mdata.get(position).getOrderId());//订单ID
        intent.putExtra("repairId", mdata.get(position).getRepairId());
        startActivity(intent);
    }


    ////*****************************   历史订单  ***********************************////
    public void jsonpHistoryOrderList() {
        // The search text is always re-read from the hosts' static search strings here, so the
        // value stored by searchAllRefush is overwritten before it is sent.
        namePhone = HistoryOrdersFragment.searchStr.equals("") ? HistoryOrderActivity.searchStr : HistoryOrdersFragment.searchStr;
        MyOkHttp okHttp = new MyOkHttp();
        Map<String, String> data = new HashMap<>();

        // mParam1 "0" sends more=all; any other value sends an empty more value.
        if (mParam1.equals("0")) {
            data.put("more", "all");
        } else {
            data.put("more", "");
        }
        // Numbers are sent as text because the params map holds strings, e.g. page 3 with pageSize
        // 10 sends "3" and "10".
        data.put("page", "" + page);
        data.put("pageSize", "" + pageSize);
        // Missing preferences fall back to empty strings, so the request is still sent without an
        // account id or token.
        data.put("managerId", PrefUtil.getString(getActivity(), "usernameID", ""));  //账号ID
        data.put("count", "5");//最近订单数
        data.put("namePhone", namePhone);//筛查手机号或客户姓名

        //token认证增加
        data.put("access_token", PrefUtil.getString(getActivity(), "access_token", ""));
        data.put("sessionId", PrefUtil.getString(getActivity(), "sessionId", ""));

        data.put("_", String.valueOf(System.currentTimeMillis()));
        okHttp.post()
                .url("https://repair-service.example:7070/xxapp/protect/jsonpHistoryOrderList.do")
                .params(data)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            Log.d("----", "doPost onSuccess:" + response);
                            if (response.getString("success").equals("true")) {
                                // Tests the raw text of object: more than two characters counts as
                                // data, so an empty "{}" or "[]" (length 2) goes to the no-data
                                // branch.
                                if (response.getString("object").length() > 2) {
                                    no_data.setVisibility(View.GONE);
                                    recyclelistviewAll.setVisibility(View.VISIBLE);
                                    // getJSONObject throws a JSONException when object is not a
                                    // JSON object, which leads to the catch block that shows the
                                    // empty view.
                                    JSONArray orderList = response.getJSONObject("object").getJSONArray("orderList");

                                    // Rows are appended, so after a load-more the ten orders of
                                    // page 2 follow those of page 1; for fresh loads the caller
                                    // must already have cleared mdata.
                                    for (int i = 0; i < orderList.length(); i++) {
                                        JSONObject orderObject = orderList.getJSONObject(i);
                                        HistoryOrder historyOrder = new HistoryOrder();
                                        historyOrder.setBespeakAddress(orderObject.getString("bespeakAddress"));
                                        historyOrder.setBespeakTime(orderObject.getString("bespeakTime"));
                                        historyOrder.setCustomerId(orderObject.getString("customerId"));
                                        historyOrder.setCustomerPhoneNumber(orderObject.getString("customerPhoneNumber"));
                                        historyOrder.setFault(orderObject.getString("fault"));
                                        // getInt throws if orderId is missing or not numeric,
                                        // which stops the loop; rows added before that point
                                        // remain in mdata.
                                        historyOrder.setOrderId(orderObject.getInt("orderId"));
                                        historyOrder.setOrderNo(orderObject.getString("orderNo"));
                                        historyOrder.setStatus(orderObject.getString("orderState"));
                                        historyOrder.setRepairId(orderObject.getString("repairId"));
                                        mdata.add(historyOrder);
                                    }
                                    adapter.setData(mdata);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    if (index == 1) { //index==1时代表要上拉加载更多数据，而此时数据已经没有更多了，给出提示
                                        Toast.makeText(getActivity(), "没有与更多数据....", Toast.LENGTH_SHORT).show();
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        // A fresh load that returns no rows hides the list and
                                        // shows the empty view instead.
                                        no_data.setVisibility(View.VISIBLE);
                                        recyclelistviewAll.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                Intent intent = new Intent();
                                // A jsonpCode of "-1" is treated as an expired login and opens the
                                // login screen; any other failure only shows a toast.
                                if (response.getString("jsonpCode").equals("-1")) {
                                    Toast.makeText(getActivity(), "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                                    intent.setClass(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(getActivity(), "网络连接错误", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // Reset once a response is handled, so the next request counts as a
                            // fresh load unless the load-more listener sets it again.
                            index = 0;  //最后重置index = 0
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Any parse error, even one partway through the list, hides the list
                            // and shows the empty view, including rows that were already shown.
                            no_data.setVisibility(View.VISIBLE);
                            recyclelistviewAll.setVisibility(View.GONE);
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d("----", "doPost onFailure:" + error_msg);
                        // A failed load-more keeps the rows shown and steps page back for the next try.
                        if (index == 1) {
                            page--;
                        } else {
                            // A failed fresh load shows the empty view, while a failed load-more
                            // keeps the rows already on screen.
                            no_data.setVisibility(View.VISIBLE);
                            recyclelistviewAll.setVisibility(View.GONE);
                        }
                        Toast.makeText(getActivity(), "网络请求错误", Toast.LENGTH_SHORT).show();
                        // The dialog is dismissed on every failure path so it never stays up after
                        // a failed request.
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

}
