/*
 * Shows a paged list of history orders for the logged-in manager, fetched by POST and rendered
 * through AllOrderAdapter in a pull-to-refresh RecyclerView. The entry points are first
 * visibility, pull-down, load-more, search and OnRefush. Each sets page and index and then calls
 * jsonpHistoryOrderList, whose callback appends rows to the shared mdata list or swaps in the
 * no-data view. initRefush, run from onCreateView, creates mdata, the adapter and the dialog that
 * the other paths use. index records whether the pending request is a load-more (1) or a fresh
 * load (0), and this decides how an empty or failed reply is shown.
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
import www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.HistoryOrderActivity;
import www.lvyuankeji.com.quickrepairiaoxia.adapter.AllOrderAdapter;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.HistoryOrdersFragment;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LoadingDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

public class ReceivedFragment extends LazyLoadFragment implements AllOrderAdapter.MyOnItemClickListener {

    @BindView(R.id.recyclelistview_all)
    RecyclerView recyclelistviewAll;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.no_reci_data)
    LinearLayout no_data;
    Unbinder unbinder;
    private AllOrderAdapter adapter;
    private List<HistoryOrder> mdata;
    /**
     * Stays 0 until the first visible change shows a loading dialog, then becomes 1, so later
     * visibility changes show nothing.
     */
    private int oneIndex = 0;
    /**
     * This is the 1-based page number sent with each request; fresh loads reset it to 1, and each
     * load-more adds one before sending.
     */
    private int page = 1;
    private int pageSize =10;
    /**
     * It is 1 while a load-more request is pending and 0 for a fresh load, and the success
     * callback sets it back to 0.
     */
    private int index = 0;
    private String namePhone = "";
    /**
     * Defaults to "0". jsonpHistoryOrderList sends more=all only when it is "0", and it is also
     * passed to the details screen as isActivity.
     */
    private String mParam1 = "0";
    private String mParam2;
    LoadingDialog loadingDialog;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Both values go into the arguments bundle, where onCreate reads them back into mParam1 and
     * mParam2.
     */
    public static ReceivedFragment newInstance(String param1, String param2) {
        ReceivedFragment fragment = new ReceivedFragment();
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
        View view = inflater.inflate(R.layout.fragment_received, container, false);
        // 绑定Fragment
        unbinder = ButterKnife.bind(this, view);
        // initRefush works on recyclelistviewAll and refreshLayout, so it can only run after
        // ButterKnife.bind has filled them.
        initRefush();
        return view;
    }

    /**
     * Starts again from page 1; jsonpHistoryOrderList then recomputes namePhone from the static
     * search fields, replacing searchStr.
     */
    public void searchAllRefush(String searchStr){
        namePhone = searchStr;
        // mdata is null until initRefush has run, hence the null check before clearing.
        if (mdata!=null && mdata.size()>0) {
            mdata.clear();
            adapter.notifyDataSetChanged();
        }
        page = 1;
        index = 0;

        // The request's success, parse-error and failure paths each dismiss this dialog if it is
        // still showing.
        loadingDialog.show();
        jsonpHistoryOrderList();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        if (isVisible){
            ShowaDialog();
        }else {
            CloseDialog();
        }
    }
    private void ShowaDialog(){
        // On the first visibility a new dialog replaces the one made in initRefush and is shown,
        // so the first load has a spinner; later calls do nothing.
        if (oneIndex==0){
            loadingDialog = new LoadingDialog(getActivity(), "正在请求数据...", R.mipmap.ic_dialog_loading);
            loadingDialog.show();
            oneIndex=1;
        }

    }
    private void CloseDialog(){
        // It only dismisses and keeps the dialog object, which later requests show again.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    @Override
    protected void onFragmentFirstVisible() {
        loadBaseData();
    }

    public void OnRefush(){
        // The list reloads only when both flags equal 2. OnItemClickListener sets
        // GlobalConfig.inrefush to 2 before opening an order's details.
        if (GlobalConfig.inrefush==2 && MyApplication.onresum==2){
            if (mdata.size()>0) {
                mdata.clear();
                adapter.notifyDataSetChanged();
            }
            page = 1;
            index = 0;
            loadingDialog.show();
            jsonpHistoryOrderList();

        }
    }

  public   void loadBaseData(){
        // Unlike the other reload paths, this one neither notifies the adapter after clearing nor
        // shows the dialog; the rows reappear when the callback calls notifyDataSetChanged.
        if (mdata.size()>0) {
            mdata.clear();
        }
        page = 1;
        index = 0;
       jsonpHistoryOrderList();
    }
    private void initRefush() {
        // The adapter is built on this one list, and every later path clears and refills it in
        // place, so the adapter always sees the current rows.
        mdata = new ArrayList<>();

        adapter = new AllOrderAdapter(mdata, getActivity(), this);
        loadingDialog = new LoadingDialog(getActivity(), "正在请求数据...", R.mipmap.ic_dialog_loading);

        //配置竖向LinearLayoutManager
        recyclelistviewAll.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclelistviewAll.setAdapter(adapter);


        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh(2000) ends the pull-down animation after 2000 ms whatever the
                // request is doing; the dialog tracks the request itself.
                refreshlayout.finishRefresh(2000);
                page = 1;
                index = 0;
                loadingDialog.show();
                // The callback appends, so the list is cleared first; without this, a refresh
                // would show page 1 twice.
                mdata.clear();
                adapter.notifyDataSetChanged();
                jsonpHistoryOrderList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(2000);

                // Each load-more makes a fresh dialog with its own message, and it stays in
                // loadingDialog for the requests that follow.
                loadingDialog = new LoadingDialog(getActivity(), "正在获取数据...", R.mipmap.ic_dialog_loading);
                // page is incremented before the request and stepped back if the request fails.
                page++;
                // With index 1, an empty reply gives a toast instead of the no-data view, and a
                // failure steps page back.
                index = 1;
                loadingDialog.show();
                jsonpHistoryOrderList();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests carry this fragment as their tag, and it is passed here before unbind nulls the
        // views those callbacks write to.
        new MyOkHttp().cancel(this);
        unbinder.unbind();
    }


    @Override
    public void OnItemClickListener(View view, int position) {
        // Sets one of the two flags OnRefush checks; it reloads only when this is 2.
        GlobalConfig.inrefush = 2;
        Intent intent = new Intent();
        intent.setClass(getActivity(), OrderDeatlisActivity.class);
        intent.putExtra("isActivity",mParam1);
        // position indexes mdata directly, which matches the adapter's rows because both use the
        // same list.
        intent.putExtra("statue",mdata.get(position).getStatus());
        intent.putExtra("orderId",mdata.get(position).getOrderId());
        intent.putExtra("repairId",mdata.get(position).getRepairId());
        startActivity(intent);
    }

    public void jsonpHistoryOrderList() {
        // One search string is chosen. If HistoryOrdersFragment.searchStr is empty,
        // HistoryOrderActivity.searchStr is used, even if it is empty too. If only the fragment's
        // is set, that one is used. If both are set, for example "a" and "b", namePhone becomes
        // empty.
        if (HistoryOrdersFragment.searchStr.equals("")){
            namePhone = HistoryOrderActivity.searchStr;
        }else {
            if (HistoryOrderActivity.searchStr.equals("")){
                namePhone = HistoryOrdersFragment.searchStr;
            }else {
                namePhone = "";
            }
        }
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String,String> params = new HashMap<>();
        // A null mParam1 would throw here, so newInstance should be given a non-null param1.
        if (mParam1.equals("0")){
            params.put("more","all");
        }else {
            params.put("more","");
        }
        params.put("page",page+"");
        params.put("pageSize",pageSize+"");
        // Credentials come from preferences with empty-string defaults, so a missing login still
        // sends the request, only with empty values.
        params.put("managerId", PrefUtil.getString(getContext(), "usernameID", ""));
        params.put("count","1");
        params.put("namePhone",namePhone);
        params.put("access_token",PrefUtil.getString(getActivity(),"access_token",""));
        params.put("sessionId",PrefUtil.getString(getActivity(),"sessionId",""));
        // The current time in milliseconds makes each request's parameters distinct.
        params.put("_",String.valueOf(System.currentTimeMillis()));
        // tag(this) ties the request to this fragment so onDestroyView can cancel it with the same
        // object.
        myOkHttp.post()
                .url("https://api.repair-service.example:7070/xxapp/protect/jsonpHistoryOrderList.do")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("----","doPost onSuccess:"+ response);
                        try {
                            if (response.getString("success").equals("true")) {
                                // getString yields the object's JSON text, and an empty object is
                                // "{}", two characters, so only a non-empty object reaches the row
                                // parsing.
                                if (response.getString("object").length()>2){
                                  no_data.setVisibility(View.GONE);
                                  recyclelistviewAll.setVisibility(View.VISIBLE);
                                  // A missing key or wrong type in any order throws JSONException
                                  // and jumps to the catch, which shows the no-data view; rows
                                  // added before that stay in mdata.
                                  JSONArray order_array = response.getJSONObject("object").getJSONArray("orderList");
                                  for (int i = 0; i < order_array.length(); i++) {
                                          JSONObject orderObject = order_array.getJSONObject(i);
                                          HistoryOrder order = new HistoryOrder();
                                          order.setBespeakAddress(orderObject.getString("bespeakAddress"));
                                          order.setBespeakTime(orderObject.getString("bespeakTime"));
                                          order.setCustomerId(orderObject.getString("customerId"));
                                          order.setCustomerPhoneNumber(orderObject.getString("customerPhoneNumber"));
                                          order.setFault(orderObject.getString("fault"));
                                          order.setOrderId(orderObject.getInt("orderId"));
                                          order.setOrderNo(orderObject.getString("orderNo"));
                                          order.setStatus(orderObject.getString("orderState"));
                                          order.setRepairId(orderObject.getString("repairId"));
                                          mdata.add(order);
                                      }
                                  // setData gets the same list the adapter was built on, now with
                                  // the new page appended after earlier pages.
                                  adapter.setData(mdata);
                                  adapter.notifyDataSetChanged();
                                }else {
                                    // An empty reply to a load-more keeps the rows already shown;
                                    // an empty reply to a fresh load swaps in the no-data view.
                                    if (index==1){
                                        Toast.makeText(getActivity(), "没有与更多数据....", Toast.LENGTH_SHORT).show();
                                        adapter.notifyDataSetChanged();
                                    }else {
                                        no_data.setVisibility(View.VISIBLE);
                                        recyclelistviewAll.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                // A jsonpCode of -1 opens LoginActivity; any other code only shows
                                // a toast and leaves the list as it was.
                                Intent intent = new Intent();
                                // -1: session expired
                                if (response.getString("jsonpCode").equals("-1")){
                                    Toast.makeText(getActivity(), "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                                    intent.setClass(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                }else {
                                    Toast.makeText(getActivity(), "网络连接错误", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // It is reset here so the next request counts as a fresh load unless
                            // onLoadMore sets it again.
                            index = 0;
                            if (loadingDialog.isShowing()){
                                loadingDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse error is shown the same way as an empty fresh load, by
                            // hiding the list behind the no-data view.
                            no_data.setVisibility(View.VISIBLE);
                            recyclelistviewAll.setVisibility(View.GONE);
                            if (loadingDialog.isShowing()){
                                loadingDialog.dismiss();
                            }
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d("----","doPost onFailure:"+error_msg);
                        // A failed load-more keeps the rows shown and steps page back.
                        if (index==1){
                            page--;
                        }else {
                            // Every fresh-load path clears mdata before sending, so after a failed
                            // fresh load there is nothing to show, and the no-data view replaces
                            // the list.
                            no_data.setVisibility(View.VISIBLE);
                            recyclelistviewAll.setVisibility(View.GONE);
                        }
                        Toast.makeText(getActivity(), "网络请求错误", Toast.LENGTH_SHORT).show();
                        // The dialog is dismissed on failure as well, so no path leaves the
                        // spinner up after a response.
                        if (loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                    }

                });

    }
}
