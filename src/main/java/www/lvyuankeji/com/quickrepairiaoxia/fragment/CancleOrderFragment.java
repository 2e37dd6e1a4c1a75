/*
 * Shows one customer's cancelled orders as a paged list with pull-to-refresh and load-more.
 * newInstance stores the customer id in the arguments, and onCreate reads it. onCreateView binds
 * views through ButterKnife before initView builds the shared list and adapter and sends the first
 * request. orderCenter posts one page request. Its callback turns each orderList entry into a
 * CustomerRecord appended to mlist, or shows the empty view, a no-more toast or the login screen.
 * page, index, mlist and loadingDialog are shared between the listeners and the callback.
 */
package www.lvyuankeji.com.quickrepairiaoxia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseFragment;
import www.lvyuankeji.com.quickrepairiaoxia.LocaltionService;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.CustomerRecord;
import www.lvyuankeji.com.quickrepairiaoxia.activity.CustmanageOrdertailsActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.LoginActivity;
import www.lvyuankeji.com.quickrepairiaoxia.adapter.OrderStateAdapter;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LoadingDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.NullUtil;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

/**
 * 已取消: one customer's cancelled repair records (getCustomerOrderList.do, flag "2").
 */
public class CancleOrderFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Holds the first factory argument, which orderCenter sends as customerId.
     */
    private String mParam1;
    private String mParam2;
    @BindView(R.id.list_order_all)
    ListView listOrderAll;
    @BindView(R.id.no_data)
    LinearLayout no_data;
    private OrderStateAdapter adapter;
    Unbinder unbinder;


    LoadingDialog loadingDialog;

    /**
     * 1-based page number. Refresh resets it to 1, and each load-more adds 1, so two load-mores
     * after the first load request page 3.
     */
    private int page = 1;
    private int pageSize = 10;


    /**
     * 0 means a first load or refresh, and 1 means load-more. It only changes how an empty page is
     * reported, and the success callback sets it back to 0.
     */
    private int index = 0;  //上拉加载数据

    /**
     * The same list instance backs the adapter. It must be changed in place, never replaced, or
     * the adapter would show a stale list.
     */
    List<CustomerRecord> mlist ;

    public CancleOrderFragment() {
    }


    /**
     * The second argument is stored under param2.
     */
    public static CancleOrderFragment newInstance(String param1, String param2) {
        CancleOrderFragment fragment = new CancleOrderFragment();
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
        View view = inflater.inflate(R.layout.fragment_order_state, container, false);
        // Binding must come before initView, which uses listOrderAll.
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    @Override
    public String getFragmentTitle() {
        return "已取消";
    }

    private void initView(View v) {

        mlist=new ArrayList<>();

        // The adapter is created here but attached only after the first non-empty response.
        adapter=new OrderStateAdapter(mlist,getActivity());
        loadingDialog = new LoadingDialog(getActivity(), "正在获取数据...", R.mipmap.ic_dialog_loading);
        loadingDialog.show();

        // Sends the first request as soon as the view is built, with page 1 and index 0.
        orderCenter();


        final SmartRefreshLayout refreshLayout = v.findViewById(R.id.refreshLayout);

        refreshLayout.setOnRefreshListener((RefreshLayout refreshlayout) -> {
            // Ends the refresh animation after 2000 ms, whether or not the request has returned.
            refreshlayout.finishRefresh(2000);
            page = 1;
            index = 0;
            loadingDialog.show();
            // Clearing before the request means page 1 replaces the old rows instead of being
            // appended to them.
            mlist.clear();
            orderCenter();
        });


        refreshLayout.setOnLoadMoreListener((RefreshLayout loadMore) -> {
            loadMore.finishLoadMore(2000);
            // A new dialog object replaces the field, so the callback dismisses this one, not the
            // one shown earlier.
            loadingDialog = new LoadingDialog(getActivity(), "正在获取数据...", R.mipmap.ic_dialog_loading);
            loadingDialog.show();
            page++;
            // Marks this request as load-more, so an empty reply shows the no-more toast instead
            // of the empty view.
            index = 1;
            orderCenter();
        });


        listOrderAll.setOnItemClickListener((adapterView, view, position, rowId) -> {
            Intent intent = new Intent();
            intent.setClass(getActivity(), CustmanageOrdertailsActivity.class);
            // position indexes mlist directly, because the adapter shows mlist in the same order.
            intent.putExtra("orderId", mlist.get(position).getId());
            intent.putExtra("maintence", "1");
            intent.putExtra("statue", mlist.get(position).getStatus());
            startActivity(intent);
        });


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs once per view. ButterKnife throws if unbind is called a second time.
        unbinder.unbind();
    }


    /**
     * Posts a request for one page using the current page and pageSize plus the stored login
     * values. The JsonResponseHandler callback fills mlist or handles the error.
     */
    private void orderCenter() {

        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> params = new HashMap<>();
        params.put("customerId", mParam1);
        params.put("flag", "2");
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        // Each stored login value falls back to an empty string if it was never saved.
        params.put("userId", PrefUtil.getString(getActivity(), "usernameID", ""));
        params.put("access_token", PrefUtil.getString(getActivity(), "access_token", ""));
        params.put("sessionId", PrefUtil.getString(getActivity(), "sessionId", ""));
        // A current-millisecond timestamp makes each request's parameters different.
        params.put("_", String.valueOf(System.currentTimeMillis()));
        myOkHttp.post()
                .url("https://repair-service.example:7070/xxapp/protect/getCustomerOrderList.do")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override

                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("----", "doPost onSuccess:" + response);
                        try {
                            // Only the string "true" counts as success. Any other value goes to
                            // the error branch.
                            if (response.getString("success").equals("true")) {

                                // Compares the length of the object's text form, so an empty
                                // object "{}" or empty array "[]", each 2 characters, counts as no
                                // data.
                                if (response.getString("object").length() > 2) {
                                    no_data.setVisibility(View.GONE);
                                    listOrderAll.setVisibility(View.VISIBLE);
                                    // A missing object or orderList throws, and control jumps to
                                    // the catch below.
                                    JSONArray jsonArray = response.getJSONObject("object").getJSONArray("orderList");
                                    listOrderAll.setAdapter(adapter);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        CustomerRecord mr = new CustomerRecord();
                                        mr.setBespeakAddress(NullUtil.Repleace(jsonObject.getString("bespeakAddress")));
                                        mr.setBespeakTime(NullUtil.Repleace(jsonObject.getString("bespeakTime")));
                                        mr.setCustomerId(jsonObject.getInt("customerId"));
                                        mr.setFault(NullUtil.Repleace(jsonObject.getString("fault")));
                                        mr.setId(jsonObject.getInt("id"));
                                        mr.setOrderNo(NullUtil.Repleace(jsonObject.getString("orderNo")));
                                        mr.setPlaceTime(NullUtil.Repleace(jsonObject.getString("placeTime")));
                                        mr.setRemark(NullUtil.Repleace(jsonObject.getString("remark")));
                                        mr.setStatus(jsonObject.getInt("status"));
                                        // Rows are appended, so pages add up in the order they
                                        // arrive until a refresh clears the list.
                                        mlist.add(mr);

                                    }
                                    // Setting the adapter again makes the ListView redraw with the
                                    // rows just added.
                                    listOrderAll.setAdapter(adapter);

                                } else {

                                    // On load-more, an empty page keeps the rows already shown. On
                                    // a first load or refresh, it shows the empty view, and mlist
                                    // is empty at that point.
                                    if (index == 1) {
                                        Toast.makeText(getActivity(), "没有与更多数据...", Toast.LENGTH_SHORT).show();
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        no_data.setVisibility(View.VISIBLE);
                                        listOrderAll.setVisibility(View.GONE);
                                    }
                                }

                            } else {
                                Intent intent = new Intent();
                                // A jsonpCode of "-1" means the login has expired. Any other
                                // failure just shows a network error toast.
                                if (response.getString("jsonpCode").equals("-1")) {
                                    Toast.makeText(getActivity(), "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                                    intent.setClass(getActivity(), LoginActivity.class);
                                    // Clearing the task removes the existing back stack, so back
                                    // from login cannot return to this screen.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    // Removes the JPush alias for this device. The 1 is the
                                    // sequence number passed to JPush.
                                    JPushInterface.deleteAlias(getActivity(), 1);
                                    new LocaltionService().stopServices();
                                    startActivity(intent);
                                    getActivity().finish();
                                } else
                                    Toast.makeText(getActivity(), "网络连接错误", Toast.LENGTH_SHORT).show();
                            }
                            // These run only when parsing reaches the end. An exception above
                            // skips them and leaves the dialog showing.
                            index = 0;
                            loadingDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d("----", "doPost onFailure:" + error_msg);
                        // A network failure dismisses the dialog but leaves page and index
                        // unchanged.
                        Toast.makeText(getActivity(), "网络连接错误", Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();
                    }

                });

    }

}
