/*
 * Shows a paged list of history orders fetched by form POST. Each order in the response is parsed
 * into a HistoryOrder and appended to a list that the RecyclerView's adapter also holds.
 * Pull-to-refresh, searchAllRefush, OnRefush and the first visible call reset page to 1 and index
 * to 0 before requesting. Load-more increments page and sets index to 1, so the response handlers
 * can tell "no more rows" from "no data at all". Tapping a row opens OrderDeatlisActivity with
 * that row's ids. Requests are tagged with the fragment and cancelled in onDestroyView before the
 * views are unbound.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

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

public class ToEvaluateFragment extends LazyLoadFragment implements AllOrderAdapter.MyOnItemClickListener {
    /**
     * page is 1-based and sent as the "page" parameter; each request asks for pageSize rows.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * 0 means a first-page load, 1 means load-more; onSuccess and onFailure branch on it.
     */
    private int index = 0;
    @BindView(R.id.recyclelistview_all)
    RecyclerView recyclelistviewAll;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    Unbinder unbinder;
    private AllOrderAdapter adapter;
    /**
     * The same list instance is passed to the adapter, so clearing or appending here followed by
     * notifyDataSetChanged updates the rows.
     */
    private List<HistoryOrder> mdata;
    private String namePhone = "";
    /**
     * Clears the rows and starts again from page 1.
     */
    public void searchAllRefush(String searchstr) {
        namePhone = searchstr;
        if (mdata != null && mdata.size()>0){
            mdata.clear();
            adapter.notifyDataSetChanged();
        }
        page = 1;
        index = 0;
        // Requires loadingDialog to exist, which initRefush creates during onCreateView.
        loadingDialog.show();
        jsonpHistoryOrderList();
    }
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * "0" makes the request send more=all, and any other value sends an empty "more". It is also
     * forwarded as the "isActivity" extra to the detail screen.
     */
    private String mParam1 = "0";
    private String mParam2;
    @BindView(R.id.no_event_data)
    LinearLayout no_data;
    public static ToEvaluateFragment newInstance(String param1, String param2) {
        ToEvaluateFragment fragment = new ToEvaluateFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mParam1 keeps its "0" default and mParam2 stays null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_toevent_order, container, false);
        // Binding must come before initRefush, which uses recyclelistviewAll and refreshLayout.
        unbinder = ButterKnife.bind(this,view);
        initRefush();
        return view;
    }
    private void initRefush(){
        mdata = new ArrayList<>();
        adapter = new AllOrderAdapter(mdata,getActivity(),this);
        loadingDialog = new LoadingDialog(getActivity(),"正在请求数据...", R.mipmap.ic_dialog_loading);
        recyclelistviewAll.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclelistviewAll.setAdapter(adapter);
        refreshLayout.setOnRefreshListener((RefreshLayout refreshlayout)->{
            // finishRefresh(2000) ends the refresh animation after a 2-second delay, independent
            // of when the request answers.
            refreshlayout.finishRefresh(2000);
            page = 1;
            index = 0;
            loadingDialog.show();
            // Rows are cleared before the request so the page-1 response replaces the list rather
            // than appending to it.
            mdata.clear();
            adapter.notifyDataSetChanged();
            jsonpHistoryOrderList();
        });
        refreshLayout.setOnLoadMoreListener((RefreshLayout refreshlayout)->{
            refreshlayout.finishLoadMore(2000);
            loadingDialog = new LoadingDialog(getActivity(),"正在获取数据...", R.mipmap.ic_dialog_loading);
            // Page is advanced before the request; a failed request steps it back.
            page += 1;
            index = 1;
            loadingDialog.show();
            jsonpHistoryOrderList();
        });
    }
    /**
     * Set to 1 after the first visible call, so ShowaDialog creates and shows a dialog only once.
     */
    private int oneIndex = 0;
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        if (isVisible){
            ShowaDialog();
        } else {
            CloseDialog();
        }
    }
    private void ShowaDialog(){
        if (oneIndex == 0){
            loadingDialog = new LoadingDialog(getActivity(),"正在请求数据...", R.mipmap.ic_dialog_loading);
            loadingDialog.show();
            oneIndex = 1;
        }
    }
    private void CloseDialog(){
        // Assumes loadingDialog was already created by initRefush.
        if (loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }
    @Override
    protected void onFragmentFirstVisible() {
        // Does not show a dialog itself; ShowaDialog in the visibility callback is what shows one.
        loadBaseData();
    }

    public void OnRefush(){
        // Reloads only when both global flags match. OnItemClickListener sets inrefush to 4 before
        // opening the details screen.
        if (GlobalConfig.inrefush == 4 && MyApplication.onresum == 2){
            if (mdata.size() > 0){
                mdata.clear();
                adapter.notifyDataSetChanged();
            }
            page = 1;
            index = 0;
            loadingDialog.show();
            jsonpHistoryOrderList();
        }
    }
    LoadingDialog loadingDialog;
    /**
     * Resets paging to the first page and requests it; the success handler's notifyDataSetChanged
     * redraws the cleared list.
     */
    public void loadBaseData(){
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
        // Cancels requests tagged with this fragment in jsonpHistoryOrderList, so their handlers
        // do not run against the views that unbind then nulls.
        new MyOkHttp().cancel(this);
        unbinder.unbind();
    }
    //列表点击事件
    @Override
    public void OnItemClickListener(View view, int position) {
        GlobalConfig.inrefush = 4;
        Intent intent = new Intent();
        intent.setClass(getActivity(), OrderDeatlisActivity.class);
        intent.putExtra("isActivity",mParam1);
        // position indexes mdata, the same list the adapter displays.
        intent.putExtra("statue",mdata.get(position).getStatus());
        intent.putExtra("orderId",mdata.get(position).getOrderId());
        intent.putExtra("repairId",mdata.get(position).getRepairId());
        startActivity(intent);
    }
    //查询历史订单列表
    public void jsonpHistoryOrderList (){
        // The shared search string (HistoryOrdersFragment's, else HistoryOrderActivity's) always
        // overrides namePhone, including the value set in searchAllRefush.
        namePhone = HistoryOrdersFragment.searchStr.equals("") ? HistoryOrderActivity.searchStr : HistoryOrdersFragment.searchStr;
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> params = new HashMap<>();
        // equals is called on mParam1, so it must be non-null here.
        if (mParam1.equals("0")){
            params.put("more","all");
        } else {
            params.put("more","");
        }
        // For example, after two load-mores page is 3, so this sends page=3 and pageSize=10 and
        // asks for rows 21–30.
        params.put("page",page+"");
        params.put("pageSize",pageSize+"");
        params.put("managerId", PrefUtil.getString(getActivity(),"usernameID",""));
        params.put("count","3");
        params.put("namePhone",namePhone);
        params.put("access_token",PrefUtil.getString(getActivity(),"access_token",""));
        params.put("sessionId",PrefUtil.getString(getActivity(),"sessionId",""));
        // A millisecond timestamp, so each request body differs from the last.
        params.put("_",String.valueOf(System.currentTimeMillis()));
        myOkHttp.post()
                .url("https://api.repairapp.example:7070/xxapp/protect/jsonpHistoryOrderList.do")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("----","doPost onSuccess:" + response);
                        try {
                            if (response.getString("success").equals("true")){
                                // getString returns the JSON text of the value. An empty "{}" or
                                // "[]" has length 2 and is treated as no rows, while any longer
                                // value is parsed as an object holding orderList.
                                if (response.getString("object").length() > 2){
                                    no_data.setVisibility(View.GONE);
                                    recyclelistviewAll.setVisibility(View.VISIBLE);
                                    // A missing orderList throws JSONException, and the catch
                                    // block then shows the no-data view.
                                    JSONArray jsonArray = response.getJSONObject("object").getJSONArray("orderList");
                                    for (int i = 0;i < jsonArray.length();i ++){
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        HistoryOrder historyOrder = new HistoryOrder();
                                        historyOrder.setBespeakAddress(jsonObject.getString("bespeakAddress"));
                                        historyOrder.setBespeakTime(jsonObject.getString("bespeakTime"));
                                        historyOrder.setCustomerId(jsonObject.getString("customerId"));
                                        historyOrder.setCustomerPhoneNumber(jsonObject.getString("customerPhoneNumber"));
                                        historyOrder.setFault(jsonObject.getString("fault"));
                                        // orderId is read as an int and the other fields as
                                        // strings. A missing key throws mid-loop, and the rows
                                        // added before it stay in mdata.
                                        historyOrder.setOrderId(jsonObject.getInt("orderId"));
                                        historyOrder.setOrderNo(jsonObject.getString("orderNo"));
                                        historyOrder.setStatus(jsonObject.getString("orderState"));
                                        historyOrder.setRepairId(jsonObject.getString("repairId"));
                                        mdata.add(historyOrder);
                                    }
                                    // The adapter receives the same list it already holds, now
                                    // with the new page appended.
                                    adapter.setData(mdata);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // On load-more, an empty page keeps the existing rows and only
                                    // shows a toast. page stays advanced here; only onFailure
                                    // steps it back.
                                    if(index ==1){
                                        Toast.makeText(getActivity(),"没有与更多数据....",Toast.LENGTH_SHORT).show();
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        no_data.setVisibility(View.VISIBLE);
                                        recyclelistviewAll.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                Intent intent = new Intent();
                                // jsonpCode "-1" sends the user to LoginActivity; any other
                                // failure code only shows a toast.
                                if (response.getString("jsonpCode").equals("-1")){
                                    Toast.makeText(getActivity(),"登录超时，请重新登录",Toast.LENGTH_SHORT).show();
                                    intent.setClass(getActivity(),LoginActivity.class);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(getActivity(),"网络连接错误",Toast.LENGTH_SHORT).show();
                                }
                            }
                            // Reset so the next response counts as a first-page load unless
                            // load-more sets index to 1 again.
                            index = 0;
                            if (loadingDialog.isShowing()){
                                loadingDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse error shows the no-data view whatever the value of index.
                            no_data.setVisibility(View.VISIBLE);
                            recyclelistviewAll.setVisibility(View.GONE);
                            if (loadingDialog.isShowing()){
                                loadingDialog.dismiss();
                            }
                        }
                    }
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d("----","doPost onFailure:" + error_msg);
                        // A transport failure during load-more keeps the rows shown and steps page
                        // back; otherwise it shows the no-data view.
                        if (index == 1){
                            page--;
                        } else {
                            no_data.setVisibility(View.VISIBLE);
                            recyclelistviewAll.setVisibility(View.GONE);
                        }
                        Toast.makeText(getActivity(),"网络请求错误",Toast.LENGTH_SHORT).show();
                        if (loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                    }
                });
    }
    /**
     * Invoked by the ViewBinder's debounced click listener; the method body does nothing.
     */
    @OnClick(R.id.recyclelistview_all)
    public void onRecyclelistviewAllClicked() {
    }
    @OnClick(R.id.refreshLayout)
    public void onRefreshLayoutClicked() {
    }
}
