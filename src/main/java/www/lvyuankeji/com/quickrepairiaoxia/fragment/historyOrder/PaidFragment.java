/*
 * Shows a paged list of history orders fetched from a server, with pull-to-refresh, load-more,
 * search and an empty-state view. Every load path sets page and index and then calls
 * jsonpHistoryOrderList, which posts a request tagged with this fragment. The reply appends parsed
 * orders to mdata, the list shared with the adapter, or switches to the empty view. index tells
 * the reply whether the request was a load-more (1) or a fresh load (0). Callers show
 * loadingDialog, and the reply dismisses it.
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
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LoadingDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

/**
 * The adapter reports row clicks to OnItemClickListener, because initRefush passes this fragment
 * as its listener.
 */
public class PaidFragment extends LazyLoadFragment implements AllOrderAdapter.MyOnItemClickListener {
    Unbinder unbinder;
    @BindView(R.id.recyclelistview_all)
    RecyclerView recyclelistviewAll;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private AllOrderAdapter adapter;
    /**
     * One-based page number: fresh loads reset it to 1 and load-more adds one.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * 0 for a fresh load and 1 for load-more; a parsed reply sets it back to 0.
     */
    private int index = 0;
    private List<HistoryOrder> mdata;
    /**
     * Stays 0 until ShowaDialog first runs, so that method shows its dialog at most once per
     * instance.
     */
    private int oneIndex;//第一次加载标记
    LoadingDialog loadingDialog;
    /**
     * Sent as namePhone on every request, so a search term stays in effect for refreshes and
     * load-more until searchAllRefush sets a new one.
     */
    private String namePhone = "";

    @BindView(R.id.no_paid_data)
    LinearLayout no_data;
    //搜索刷新时用
    public void searchAllRefush(String nameOrPhone) {
        namePhone = nameOrPhone;
        if(mdata!=null&&mdata.size()>0){
            // The old rows disappear at once instead of when the reply arrives; loadingDialog must
            // already exist, so onCreateView has to have run.
            mdata.clear();
            adapter.notifyDataSetChanged();
        }
        page = 1;
        index = 0;
        loadingDialog.show();
        jsonpHistoryOrderList();
    }

    /**
     * "0" makes the request send more=all and any other value sends an empty more; it stays "0"
     * when no arguments are given, and it is also passed to the details screen as isActivity.
     */
    private String mParam1 = "0";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam2;


    public PaidFragment() {
        // Required empty public constructor
    }


    public static PaidFragment newInstance(String param1, String param2) {
        PaidFragment fragment = new PaidFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mParam1 keeps its default "0" and mParam2 stays null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_paid, container, false);
        // Kept so onDestroyView can clear the bindings.
        unbinder = ButterKnife.bind(this, view);
        initRefush();
        return view;
    }

    private void initRefush() {
        // The adapter receives this same list, so clear and add on mdata change what it shows once
        // it is notified.
        mdata = new ArrayList<>();
        adapter = new AllOrderAdapter(mdata, getActivity(), this);
        loadingDialog = new LoadingDialog(getActivity(), "正在请求数据...", R.mipmap.ic_dialog_loading);
        recyclelistviewAll.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclelistviewAll.setAdapter(adapter);
        // finishRefresh(2000) ends the refresh animation after 2000 ms, independent of when the
        // reply arrives.
        refreshLayout.setOnRefreshListener(r -> {
            r.finishRefresh(2000);
            page = 1;
            index = 0;
            loadingDialog.show();
            // Clearing before the request means the reply's rows land in an empty list, replacing
            // the old rows.
            mdata.clear();
            adapter.notifyDataSetChanged();
            jsonpHistoryOrderList();

        });
        // Each load-more builds a new LoadingDialog and drops the previous one. page is
        // incremented before the request; a failed request steps it back.
        refreshLayout.setOnLoadMoreListener(r -> {
            r.finishLoadMore(2000);
            loadingDialog = new LoadingDialog(getActivity(), "正在获取数据...", R.mipmap.ic_dialog_loading);
            page++;
            // index 1 makes an empty reply show a toast and keep the current rows instead of the
            // empty view.
            index = 1;
            loadingDialog.show();
            jsonpHistoryOrderList();
        });
    }

    @Override
    protected void onFragmentVisibleChange(boolean visible) {
        if(visible){
            ShowaDialog();
        }else{
            CloseDialog();

        }
    }

    private void ShowaDialog() {
        if(oneIndex==0){
            // Replaces the dialog built in initRefush, so later dismiss calls act on this new one.
            loadingDialog = new LoadingDialog(getActivity(), "正在请求数据...", R.mipmap.ic_dialog_loading);
            loadingDialog.show();
            oneIndex=1;
        }
    }

    private void CloseDialog() {
        if(loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        // The first load shows no dialog here; ShowaDialog covers that when the fragment becomes
        // visible.
        loadBaseData();
    }
    //某处改动需要刷新时调用
    public void OnRefush() {
        // Reloads only when both global flags hold; OnItemClickListener sets inrefush to 3 before
        // opening the details screen.
        if (GlobalConfig.inrefush==3&&MyApplication.onresum==2) {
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
        // Unlike the other load paths, this neither notifies the adapter nor shows the dialog
        // before requesting.
        if (mdata.size() > 0) {
            mdata.clear();
        }
        page=1;
        index=0;
        jsonpHistoryOrderList();
    }


    /**
     * After unbind, the view fields are null, so the pending requests are cancelled first: their
     * replies would touch no_data or recyclelistviewAll.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        new MyOkHttp().cancel(this);
        unbinder.unbind();
    }

    /**
     * position indexes mdata directly, so it must match the adapter's current rows. A clear followed
     * by an item click before the reply arrives would go out of range.
     */
    @Override
    public void OnItemClickListener(View view, int position) {

        // Sets the flag that OnRefush checks.
        GlobalConfig.inrefush=3;
        Intent intent = new Intent();
        intent.setClass(getActivity(), OrderDeatlisActivity.class);
        intent.putExtra("isActivity", mParam1);
        intent.putExtra("statue", mdata.get(position).getStatus());
        intent.putExtra("orderId", mdata.get(position).getOrderId());
        intent.putExtra("repairId", mdata.get(position).getRepairId());
        startActivity(intent);

    }


    /**
     * Empty handlers; the binder attaches debounced click listeners that call them.
     */
    @OnClick(R.id.recyclelistview_all)
    public void onRecyclelistviewAllClicked() {
    }

    @OnClick(R.id.refreshLayout)
    public void onRefreshLayoutClicked() {
    }

    public void jsonpHistoryOrderList() {
        MyOkHttp myOkHttp = new MyOkHttp();

        Map<String, String> params = new HashMap<>();
        if (mParam1.equals("0")) {
            params.put("more", "all");
        } else {
            params.put("more", "");
        }

        // Sent as strings: page 3 sends "3", and pageSize sends "10".
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        params.put("managerId", PrefUtil.getString(getActivity(),"usernameID",""));
        params.put("count","2");
        params.put("namePhone", namePhone);
        params.put("access_token", PrefUtil.getString(getActivity(), "access_token", ""));
        params.put("sessionId", PrefUtil.getString(getActivity(), "sessionId", ""));
        // The current time in milliseconds makes the parameters differ on every request.
        params.put("_", String.valueOf(System.currentTimeMillis()));

        myOkHttp.post()
                .url("https://www.repair-service.example:7070/xxapp/protect/jsonpHistoryOrderList.do")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("----", "doPost onSuccess:" + response);
                        try {
                            // success is read as a string and compared with "true".
                            if (response.getString("success").equals("true")) {
                                // object is read as text and must be longer than two characters,
                                // so an empty "{}" falls to the no-rows branch.
                                if (response.getString("object").length() > 2) {
                                    no_data.setVisibility(View.GONE);
                                    recyclelistviewAll.setVisibility(View.VISIBLE);

                                    // Rows are appended: after a fresh load cleared mdata they
                                    // replace the old list, and after a load-more they extend it.
                                    JSONArray array = response.getJSONObject("object").getJSONArray("orderList");
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject jsonObject = array.getJSONObject(i);
                                        HistoryOrder order = new HistoryOrder();
                                        order.setBespeakAddress(jsonObject.getString("bespeakAddress"));
                                        order.setBespeakTime(jsonObject.getString("bespeakTime"));
                                        order.setCustomerId(jsonObject.getString("customerId"));
                                        order.setCustomerPhoneNumber(jsonObject.getString("customerPhoneNumber"));
                                        order.setFault(jsonObject.getString("fault"));
                                        // orderId is read as an int and the other fields as
                                        // strings; a missing key throws JSONException into the
                                        // catch, and rows added before it stay in mdata.
                                        order.setOrderId(jsonObject.getInt("orderId"));
                                        order.setOrderNo(jsonObject.getString("orderNo"));
                                        order.setStatus(jsonObject.getString("orderState"));
                                        order.setRepairId(jsonObject.getString("repairId"));
                                        mdata.add(order);
                                    }
                                    // mdata is passed back to the adapter and the change is
                                    // announced.
                                    adapter.setData(mdata);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // On a load-more with no rows, the current list stays and a
                                    // toast is shown; on a fresh load the empty view replaces the
                                    // list.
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
                                // A jsonpCode of "-1" sends the user to the login screen; any
                                // other failure code only shows a toast.
                                if (response.getString("jsonpCode").equals("-1")) {
                                    Toast.makeText(getActivity(), "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                                    intent.setClass(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(getActivity(), "网络连接错误", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // index is reset only after a parsed reply; the catch and onFailure
                            // paths leave it as set.
                            index = 0;
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            // A reply that cannot be parsed is shown like an empty result.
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
                        // A failed load-more keeps the rows shown and steps page back.
                        if (index == 1) {
                            page--;
                        } else {
                            no_data.setVisibility(View.VISIBLE);
                            recyclelistviewAll.setVisibility(View.GONE);
                        }
                        // The toast and the dialog dismissal run for both load-more and fresh-load
                        // failures.
                        Toast.makeText(getActivity(), "网络请求错误", Toast.LENGTH_SHORT).show();
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }
}
