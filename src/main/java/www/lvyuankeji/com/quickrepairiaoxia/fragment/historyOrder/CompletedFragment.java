/*
 * Lists completed repair orders one page at a time and appends each fetched page to mdata, which
 * the adapter displays. Pull-to-refresh, search, loadBaseData and OnRefush (when its flags match)
 * set page to 1 and index to 0 before calling jsonpHistoryOrderList. Load-more raises page and
 * sets index to 1, and the response handlers read index to tell an appended page from a fresh
 * list. onCreateView must run first, because these loads use the mdata, adapter and loadingDialog
 * that initRefush creates. Tapping a row opens the order detail screen with that row's ids.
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
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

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
import www.lvyuankeji.com.quickrepairiaoxia.LocaltionService;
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

public class CompletedFragment extends LazyLoadFragment implements AllOrderAdapter.MyOnItemClickListener {
    /**
     * Set in onCreateView and released in onDestroyView, after which the bound view fields are
     * null.
     */
    Unbinder unbinder;
    @BindView(R.id.recyclelistview_all)
    RecyclerView recyclelistviewAll;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private List<HistoryOrder> mdata;

    private AllOrderAdapter adapter;
    /**
     * Page number sent to the server, starting at 1. Load-more raises it, and a failed load-more
     * lowers it again.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * 0 for a fresh load and 1 for load-more. A parsed response sets it back to 0.
     */
    private int index = 0;

    @BindView(R.id.no_complete_data)
    LinearLayout no_data;

    /**
     * Sent as the namePhone parameter and reassigned at the start of every request.
     */
    private String namePhone = "";

    LoadingDialog loadingDialog;

    /**
     * Takes the search text, but jsonpHistoryOrderList overwrites namePhone from the hosts'
     * static search strings, so the argument has no effect on the request. A search starts again
     * from page 1.
     */
    public void searchAllRefush(String nameOrPhone){
        namePhone = nameOrPhone;

        // mdata is null until onCreateView has run, hence the null check.
        if (mdata != null && mdata.size() > 0){
            mdata.clear();
            adapter.notifyDataSetChanged();
        }
        page = 1;
        index = 0;

        // loadingDialog is created in initRefush, so this needs the view to exist.
        loadingDialog.show();
        jsonpHistoryOrderList();
    }


    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String mParam1 = "0";
    /**
     * Without arguments mParam1 stays "0", which makes requests send more=all. It is also passed
     * to the detail screen as isActivity.
     */
    private String mParam2;

    public CompletedFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CompletedFragment.
     */
    // TODO: Rename and change types and number of parameters
    public static CompletedFragment newInstance(String param1, String param2) {
        CompletedFragment fragment = new CompletedFragment();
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
        View view = inflater.inflate(R.layout.fragment_completed, container, false);
        // Binding must come before initRefush, which uses the bound list and refresh layout.
        unbinder = ButterKnife.bind(this, view);
        initRefush();

        return view;
    }

    private void initRefush() {
        // The same list is given to the adapter here and again through setData after each page, so
        // rows are read from mdata by position.
        mdata = new ArrayList<>();
        adapter = new AllOrderAdapter(mdata, getActivity(), this);
        loadingDialog = new LoadingDialog(getActivity(), "正在请求数据...", R.mipmap.ic_dialog_loading);
        recyclelistviewAll.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclelistviewAll.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // The pull header is closed after a 2000 ms delay that does not depend on the request.
            // The loading dialog covers the rest of the wait.
            refreshLayout.finishRefresh(2000);
            page = 1;
            index = 0;
            loadingDialog.show();
            // The list is cleared before the request so the fresh first page replaces the old rows
            // instead of extending them.
            mdata.clear();
            adapter.notifyDataSetChanged();
            jsonpHistoryOrderList();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore(2000);
            // The field is replaced by a dialog with its own message, so later isShowing and
            // dismiss calls act on this new dialog.
            loadingDialog = new LoadingDialog(getActivity(), "正在获取数据...", R.mipmap.ic_dialog_loading);
            page++;
            index = 1;
            loadingDialog.show();
            jsonpHistoryOrderList();
        });

    }

    /**
     * Stays 0 until the fragment first becomes visible, so ShowaDialog shows a dialog only once.
     */
    private int oneIndex;

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        if (isVisible) {
            ShowaDialog();
        } else {
            CloseDialog();
        }
    }

    private void ShowaDialog() {

        if (oneIndex == 0){
            loadingDialog = new LoadingDialog(getActivity(), "正在请求数据...", R.mipmap.ic_dialog_loading);
            loadingDialog.show();
            oneIndex = 1;
        }
    }

    private void CloseDialog() {
        // loadingDialog is non-null once initRefush has run.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        // loadBaseData shows no dialog of its own.
        loadBaseData();
    }


    public void OnRefush(){
        // Reloads only when GlobalConfig.inrefush is 5 and MyApplication.onresum is 2.
        // OnItemClickListener sets inrefush to 5, so this check can pass after a row has been
        // opened. Neither flag is reset here.
        if (GlobalConfig.inrefush == 5 && MyApplication.onresum == 2) {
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

    public void loadBaseData() {
        // The adapter is not notified here. It sees the cleared list at the next
        // notifyDataSetChanged in the response handler.
        if (mdata.size() > 0) {
            mdata.clear();
        }
        page = 1;
        index = 0;
        jsonpHistoryOrderList();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests are enqueued with this fragment as their tag, and cancel is called with that
        // same object before the views their callbacks use are unbound.
        new MyOkHttp().cancel(this);
        unbinder.unbind();
    }

    @Override
    public void OnItemClickListener(View view, int position) {
        // Marks that a detail screen was opened, which is one of the two conditions OnRefush
        // checks.
        GlobalConfig.inrefush = 5;
        Intent intent = new Intent();
        intent.setClass(getActivity(), OrderDeatlisActivity.class);
        intent.putExtra("isActivity", mParam1);
        // position indexes mdata directly, so the adapter's rows must be in the same order as
        // mdata.
        intent.putExtra("statue", mdata.get(position).getStatus());
        intent.putExtra("orderId", mdata.get(position).getOrderId());
        intent.putExtra("repairId", mdata.get(position).getRepairId());
        startActivity(intent);
    }

    public void jsonpHistoryOrderList() {
        //工作接单  --  已完工
        namePhone = HistoryOrdersFragment.searchStr.equals("") ? HistoryOrderActivity.searchStr : HistoryOrdersFragment.searchStr;

        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> params = new HashMap<>();
        // An mParam1 of "0" asks for more=all. Any other value sends an empty more.
        if (mParam1.equals("0")) {
            params.put("more", "all");
        } else {
            params.put("more", "");
        }
        // Both values go as strings. After two load-mores, for example, page=3 and pageSize=10 are
        // sent.
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        params.put("managerId",PrefUtil.getString(getActivity(),"usernameID",""));
        params.put("count","4");
        params.put("namePhone",namePhone);
        params.put("access_token", PrefUtil.getString(getActivity(), "access_token", ""));
        params.put("sessionId", PrefUtil.getString(getActivity(), "sessionId", ""));
        // Current time in milliseconds, giving each request a distinct parameter value.
        params.put("_", String.valueOf(System.currentTimeMillis()));

        myOkHttp.post()
                .url("https://service.example:7070/xxapp/protect/jsonpHistoryOrderList.do")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("----", "doPost onSuccess:" + response);
                        try {
                            if (response.getString("success").equals("true")) {
                                //说明有数据
                                if (response.getString("object").length() > 2) {
                                    no_data.setVisibility(View.GONE);
                                    recyclelistviewAll.setVisibility(View.VISIBLE);

                                    // Each order is appended to the rows already in mdata, so
                                    // after a load-more the list holds the earlier pages plus this
                                    // one. A missing key in any order throws and is handled by the
                                    // catch below.
                                    JSONArray jsonArray = response.getJSONObject("object").getJSONArray("orderList");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        HistoryOrder historyOrder = new HistoryOrder();
                                        historyOrder.setBespeakAddress(object.getString("bespeakAddress"));
                                        historyOrder.setBespeakTime(object.getString("bespeakTime"));
                                        historyOrder.setCustomerId(object.getString("customerId"));
                                        historyOrder.setCustomerPhoneNumber(object.getString("customerPhoneNumber"));
                                        historyOrder.setFault(object.getString("fault"));
                                        historyOrder.setOrderId(object.getInt("orderId"));
                                        historyOrder.setOrderNo(object.getString("orderNo"));
                                        historyOrder.setStatus(object.getString("orderState"));
                                        historyOrder.setRepairId(object.getString("repairId"));
                                        mdata.add(historyOrder);
                                    }
                                    adapter.setData(mdata);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // An empty load-more page keeps the current rows and only
                                    // shows a toast. An empty fresh load shows the no-data view
                                    // instead of the list.
                                    if (index == 1) {
                                        Toast.makeText(getActivity(), "没有与更多数据....", Toast.LENGTH_SHORT).show();
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        no_data.setVisibility(View.VISIBLE);
                                        recyclelistviewAll.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                Intent intent = new Intent();
                                //退出登录返回页面
                                // A jsonpCode of "-1" means the session has expired. The app
                                // removes the push alias, stops the location service and opens the
                                // login screen. Any other failure only shows a toast.
                                if (response.getString("jsonpCode").equals("-1")) {
                                    Toast.makeText(getActivity(), "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                                    intent.setClass(getActivity(), LoginActivity.class);
                                    JPushInterface.deleteAlias(getActivity(), 1);
                                    new LocaltionService().stopServices();
                                    startActivity(intent);
                                    getActivity().finish();
                                } else {
                                    Toast.makeText(getActivity(), "网络连接错误", Toast.LENGTH_SHORT).show();
                                }

                            }
                            // Reached for every parsed response, including failures, so the next
                            // request is treated as fresh unless load-more sets index again.
                            index = 0;

                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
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
                        // A failed load-more keeps the rows loaded before and steps page back for
                        // the next try; any other failure shows the no-data view.
                        if (index == 1) {
                            page--;
                        } else {
                            no_data.setVisibility(View.VISIBLE);
                            recyclelistviewAll.setVisibility(View.GONE);
                        }
                        // This toast is shown for every transport failure, whether or not it was a
                        // load-more.
                        Toast.makeText(getActivity(), "网络请求错误", Toast.LENGTH_SHORT).show();
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }


                });
    }

    /**
     * Bound by the view binder to clicks on the list view itself. Taps on rows reach
     * OnItemClickListener through the adapter instead.
     */
    @OnClick(R.id.recyclelistview_all)
    public void onRecyclelistviewAllClicked() {
    }

    /**
     * Bound by the view binder to clicks on the refresh layout. Refresh and load-more run through
     * the listeners set in initRefush.
     */
    @OnClick(R.id.refreshLayout)
    public void onRefreshLayoutClicked() {
    }
}
