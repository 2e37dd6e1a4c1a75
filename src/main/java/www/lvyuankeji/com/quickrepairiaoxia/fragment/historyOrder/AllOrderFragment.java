/*
 * Shows the user's history orders as a paged list that can be refreshed and extended from a
 * server. After onCreateView binds the views, initRefush builds the shared list and adapter. The
 * first time the fragment becomes visible, loadBaseData fetches page one. Pull-to-refresh, search,
 * onResume and OnRefush reset to page one and clear the list, while load-more increments the page.
 * All of them end in jsonpHistoryOrderList, which posts the query, appends the parsed orders and
 * switches between the list and the no-data view. The static GlobalConfig.inrefush flag is set
 * when an order is opened and triggers a reload when the fragment resumes.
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

/**
 * 全部订单
 */
public class AllOrderFragment extends LazyLoadFragment implements AllOrderAdapter.MyOnItemClickListener {
    /**
     * These keys write the bundle in newInstance and read it back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Makes ShowaDialog create and show the loading dialog only on the first visible change, which
     * sets this to 1.
     */
    private int oneIndex = 0;
    @BindView(R.id.no_all_data)
     LinearLayout no_data;
    private  AllOrderAdapter adapter;
    Unbinder unbinder;
    /**
     * The page number sent to the server starts at 1, with 10 orders asked for per request.
     */
    private int page=1,pageSize=10;
    /**
     * It is 1 while a load-more request is pending and 0 for a first-page load, and it decides how
     * an empty result or a failure is shown.
     */
    private int index=0;
    private List<HistoryOrder> mdata;
    private String namePhone="";
    LoadingDialog loadingDialog;
    /**
     * With the default "0" the request sends more=all, and any other value sends an empty more.
     * The value is also passed to the detail screen as isActivity.
     */
    private String mParam1="0";
    private String mParam2;
    @BindView(R.id.recyclelistview_all)
    RecyclerView recyclelistviewAll;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    public AllOrderFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AllOrderFragment.
     */
    public static AllOrderFragment newInstance(String param1, String param2) {
        // The parameters go into the arguments bundle, so onCreate can read them back when the
        // fragment is recreated.
        AllOrderFragment fragment = new AllOrderFragment();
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
        View  view=inflater.inflate(R.layout.fragment_all_order, container, false);
        // Binding must come before initRefush, which uses recyclelistviewAll and refreshLayout.
        unbinder= ButterKnife.bind(this,view);
        initRefush();
        // Clearing the flag here stops the onResume that follows view creation from firing a
        // second reload on top of the first-visible load.
        GlobalConfig.inrefush=0;
        return view;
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
        if (oneIndex==0)
        {
            oneIndex=1;
            loadingDialog= new LoadingDialog(getActivity(), "正在请求数据...", R.mipmap.ic_dialog_loading);
            loadingDialog.show();
        }
    }

    private void CloseDialog(){
        // Dismisses only a dialog that is showing, so hiding the fragment twice does no harm.
        if (loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        loadBaseData();
    }

      /**
     * 获取数据
     */
    public void loadBaseData(){
        // Results are appended to mdata, so a fresh load empties it first and restarts at page 1
        // with index 0.
        if(mdata.size()>0){
            mdata.clear();
        }
        page=1;
        index=0;
        jsonpHistoryOrderList();
        Log.d("ysk-refresh","-1");
    }

    /**
     * 需要刷新时重新加载第一页数据
     */
    public void OnRefush(){
        // Reloads only when an order was opened (inrefush is 1) and MyApplication.onresum is 2.
        // The flag is cleared first so a repeat call does not reload again.
        if (GlobalConfig.inrefush==1 && MyApplication.onresum==2)
        {
            GlobalConfig.inrefush=0;
            if(mdata.size()>0){
                mdata.clear();
                adapter.notifyDataSetChanged();
            }
            page=1;
            index=0;
            // A new dialog is built for every such reload.
            loadingDialog= new LoadingDialog(getActivity(), "正在请求数据...", R.mipmap.ic_dialog_loading);
            if (!loadingDialog.isShowing())
            {
                loadingDialog.show();
            }
            jsonpHistoryOrderList();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        //刷新数据
        if (GlobalConfig.inrefush==1){
            GlobalConfig.inrefush=0;
            if(mdata.size()>0){
                mdata.clear();
                adapter.notifyDataSetChanged();
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            page=1;
            index=0;
            jsonpHistoryOrderList();
            Log.d("ysk-refresh","-3");
        }
        Log.i("----","onResume()");
    }

    private void initRefush(){
        // The adapter holds this same list, so clearing it and calling notifyDataSetChanged
        // empties the screen.
        mdata = new ArrayList<>();
        adapter=new AllOrderAdapter(mdata,getActivity(),this);
        recyclelistviewAll.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclelistviewAll.setAdapter(adapter);

        refreshLayout.setOnRefreshListener((RefreshLayout layout) -> {
                // The refresh spinner is closed after 2000 ms whatever the request does; the
                // loading dialog tracks the request instead.
                layout.finishRefresh(2000);
                page=1;
                index=0;
                loadingDialog.show();
                mdata.clear();
                adapter.notifyDataSetChanged();
                jsonpHistoryOrderList();
            Log.d("ysk-refresh","-4");
            });
        refreshLayout.setOnLoadMoreListener((RefreshLayout layout) -> {
                layout.finishLoadMore(2000);
                // Load-more asks for the next page with index 1, so rows are appended and an empty
                // page means there is no more data. For example, after page 2 this asks for page
                // 3.
                ++page;
                index=1;
                loadingDialog.show();
                jsonpHistoryOrderList();
            Log.d("ysk-refresh","-5");
            });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels requests tagged with this fragment (see tag(this) below), so their callbacks do
        // not reach views that unbind is about to clear.
        new MyOkHttp().cancel(this);
        unbinder.unbind();
    }

    @Override
    public void OnItemClickListener(View v, int position) {
        //下单记录
        Intent intent=new Intent();
        // Makes onResume reload the list when the user returns from the detail screen.
        GlobalConfig.inrefush=1;
        intent.setClass(getActivity(), OrderDeatlisActivity.class);
        intent.putExtra("isActivity", mParam1);
        // The order's status, id and repair id come from the row at the clicked position in mdata.
        intent.putExtra("statue",mdata.get(position).getStatus());
        intent.putExtra("orderId",mdata.get(position).getOrderId());
        intent.putExtra("repairId",mdata.get(position).getRepairId());
        startActivity(intent);
    }

    public void searchAllRefush(String name){
        // jsonpHistoryOrderList recomputes namePhone from the static search strings, so those
        // strings decide the search term that is sent.
        this.namePhone=name;
        if(mdata!=null && mdata.size()>0){
            mdata.clear();
            adapter.notifyDataSetChanged();
        }
        page=1;
        index=0;
        loadingDialog.show();
        jsonpHistoryOrderList();
        Log.d("ysk-refresh","-6");
    }

    public void jsonpHistoryOrderList() {
        // If the fragment's search string is empty, the activity's string is used (which may also
        // be empty). Otherwise, if the activity's string is empty, the fragment's is used. If both
        // are non-empty, an empty term is sent; for example, "a" and "b" send "".
        if (HistoryOrdersFragment.searchStr.equals("")){
            namePhone=HistoryOrderActivity.searchStr;
        }else if (HistoryOrderActivity.searchStr.equals("")){
            namePhone=HistoryOrdersFragment.searchStr;
        }else
            namePhone="";
        MyOkHttp myOkHttp=new MyOkHttp();
        Map<String ,String> params=new HashMap<>();
        if (mParam1.equals("0")){
            params.put("more","all");
        }else
            params.put("more","");
        params.put("page",""+page);
        params.put("pageSize",""+pageSize);
        params.put("managerId", PrefUtil.getString(getActivity(),"usernameID",""));
        params.put("count","");
        params.put("namePhone",namePhone);
        params.put("access_token",PrefUtil.getString(getActivity(),"access_token",""));
        params.put("sessionId",PrefUtil.getString(getActivity(),"sessionId",""));
        // The current time in milliseconds gives every request a different "_" value.
        params.put("_",String.valueOf(System.currentTimeMillis()));
        myOkHttp.post()
                .url("https://www.repairapp.example:7070/xxapp/protect/jsonpHistoryOrderList.do")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler()
                {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response)
                    {
                        Log.d("----","doPost onSuccess:"+response);
                        try{
                            if (response.getString("success").equals("true")){
                                // An object whose text is only two characters, such as "{}",
                                // counts as no data.
                                if (response.getString("object").length()>2){
                                    no_data.setVisibility(View.GONE);
                                    recyclelistviewAll.setVisibility(View.VISIBLE);
                                    // A missing key in any order makes getString or getInt throw,
                                    // which sends control to the catch below.
                                    JSONArray jsonArray=response.getJSONObject("object").getJSONArray("orderList");
                                    for (int i=0;i<jsonArray.length();i++){
                                        JSONObject orderObject=jsonArray.getJSONObject(i);
                                        HistoryOrder historyOrder=new HistoryOrder();
                                        historyOrder.setBespeakAddress(orderObject.getString("bespeakAddress"));
                                        historyOrder.setBespeakTime(orderObject.getString("bespeakTime"));
                                        historyOrder.setCustomerId(orderObject.getString("customerId"));
                                        historyOrder.setCustomerPhoneNumber(orderObject.getString("customerPhoneNumber"));
                                        historyOrder.setFault(orderObject.getString("fault"));
                                        historyOrder.setOrderId(orderObject.getInt("orderId"));
                                        historyOrder.setOrderNo(orderObject.getString("orderNo"));
                                        historyOrder.setStatus(orderObject.getString("orderState"));
                                        historyOrder.setRepairId(orderObject.getString("repairId"));
                                        mdata.add(historyOrder);
                                    }
                                    adapter.setData(mdata);
                                    adapter.notifyDataSetChanged();
                                }else{
                                    // An empty result on load-more keeps the rows and shows a
                                    // toast. An empty first page shows the no-data view instead.
                                    if (index==1){
                                        Toast.makeText(getActivity(),"没有与更多数据....",Toast.LENGTH_SHORT).show();
                                        adapter.notifyDataSetChanged();
                                    }
                                    else {
                                        no_data.setVisibility(View.VISIBLE);
                                        recyclelistviewAll.setVisibility(View.GONE);
                                    }
                                }
                            }else {
                                Intent intent = new Intent();
                                // A jsonpCode of "-1" means the login has expired, so the user is
                                // sent to LoginActivity. Any other failure code only shows a
                                // toast.
                                if(response.getString("jsonpCode").equals("-1")) {
                                    Toast.makeText(getActivity(),"登录超时，请重新登录",Toast.LENGTH_SHORT).show();
                                    intent.setClass(getActivity(),LoginActivity.class);
                                    startActivity(intent);
                                }else
                                    Toast.makeText(getActivity(),"网络连接错误",Toast.LENGTH_SHORT).show();
                            }
                            // Every handled response returns to first-page mode and closes the
                            // loading dialog.
                            index=0;
                            if(loadingDialog.isShowing()){
                                loadingDialog.dismiss();
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                            // A parse error hides the list, shows the no-data view and closes the
                            // dialog.
                            no_data.setVisibility(View.VISIBLE);
                            recyclelistviewAll.setVisibility(View.GONE);
                            if(loadingDialog.isShowing()){
                                loadingDialog.dismiss();
                            }
                        }
                    }
                    @Override
                    public void onFailure(int statusCode, String error_msg)
                    {
                        Log.d("----","doPost onFailure:"+error_msg);
                        // A failed load-more keeps the rows on screen and steps page back, so the
                        // next load-more asks for the same page; any other failure shows the
                        // no-data view.
                        if (index==1){
                            page--;
                        }else {
                            no_data.setVisibility(View.VISIBLE);
                            recyclelistviewAll.setVisibility(View.GONE);
                        }
                        Toast.makeText(getActivity(),"网络请求错误",Toast.LENGTH_SHORT).show();
                        if(loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                    }
                });
    }
}
