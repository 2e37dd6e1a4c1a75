/*
 * Shows a paged list of one customer's repair orders, fetched from a remote service and rendered
 * through OrderStateAdapter into a ListView that has an empty-state layout beside it. The customer
 * id arrives in the fragment arguments and is read in onCreate. onCreateView binds the views and
 * calls initView, which starts the first fetch and wires pull-to-refresh, load-more and item taps.
 * Every fetch goes through orderCenter, whose callback appends parsed rows to mlist, the list the
 * adapter is built on. The listeners set page and index before each request; page picks what to
 * fetch, and index decides how an empty reply is shown.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseFragment;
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
 * 运修端订单界面
 * Use the {@link MaintenanceAllOrderFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MaintenanceAllOrderFragment extends BaseFragment {
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.list_order_all)
    ListView listOrderAll;

    /**
     * mParam1 is sent as customerId on every order request.
     */
    private String mParam1;
    private String mParam2;
    private OrderStateAdapter adapter;
    /**
     * Rows backing the adapter. It is created once in initView and cleared only on refresh, so
     * load-more appends to it and list positions index straight into it.
     */
    List<CustomerRecord> mlist;
    Unbinder unbinder;
    /**
     * One-based page number sent to the server; refresh resets it to 1 and load-more increments
     * it.
     */
    private int page = 1;
    private int pageSize = 10;

    /**
     * 0 for a first load or refresh, 1 for load-more; it chooses between a toast and the
     * empty-state layout for an empty reply, and whether a failure rolls page back.
     */
    private int index = 0;
    @BindView(R.id.no_data)
    LinearLayout no_data;
    LoadingDialog loadingDialog;

    public MaintenanceAllOrderFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MaintenanceAllOrderFragment.
     */
    public static MaintenanceAllOrderFragment newInstance(String param1, String param2) {
        // Passing the values through setArguments lets onCreate read them back, including when the
        // system recreates the fragment with its empty constructor.
        MaintenanceAllOrderFragment fragment = new MaintenanceAllOrderFragment();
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
        View view = inflater.inflate(R.layout.fragment_order_state, container, false);
        // The unbinder is kept for onDestroyView, and binding must come before initView touches
        // listOrderAll.
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }


    private void initView(View view) {
        mlist = new ArrayList<>();
        adapter = new OrderStateAdapter(mlist, getActivity());
        // The dialog is shown before the first fetch and dismissed in whichever callback runs.
        loadingDialog = new LoadingDialog(getActivity(), "正在获取数据...", R.mipmap.ic_dialog_loading);
        loadingDialog.show();
//        初始化listview
        orderCenter();
        SmartRefreshLayout refreshlayout = view.findViewById(R.id.refreshLayout);                   //刷新

        refreshlayout.setOnRefreshListener(refresh -> {

            // finishRefresh(2000) ends the pull animation after a fixed delay rather than when the
            // request completes.
            refresh.finishRefresh(2000);
            page = 1;
            index = 0;
            loadingDialog.show();
            // Clearing and notifying before the fetch empties the screen at once, so the page-1
            // rows replace the old ones rather than following them.
            mlist.clear();
            adapter.notifyDataSetChanged();
            orderCenter();

        });
        refreshlayout.setOnLoadMoreListener(loadMore -> {
            loadMore.finishLoadMore(2000);
            // Each load-more builds a fresh dialog, and that instance is the one the callback
            // dismisses.
            loadingDialog = new LoadingDialog(getActivity(), "正在获取数据...", R.mipmap.ic_dialog_loading);
            loadingDialog.show();
            // page is advanced before the request; a failed request steps it back.
            page++;
            index = 1;
            orderCenter();

        });

        // position indexes mlist directly, which lines up because the adapter renders that same
        // list.
        listOrderAll.setOnItemClickListener((parent, view1, position, id) -> {
            Intent intent = new Intent();
            intent.setClass(getActivity(), CustmanageOrdertailsActivity.class);
            intent.putExtra("maintence","1");
            intent.putExtra("orderId", mlist.get(position).getId());
            intent.putExtra("statue", mlist.get(position).getStatus());
            intent.putExtra("repairId", mlist.get(position).getStatus());
            startActivity(intent);
        });
    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the two view fields bound in onCreateView.
        unbinder.unbind();
    }


    /**
     * 订单中心
     */
    private void orderCenter() {
        // Builds a form request from the paging state plus the user id and tokens saved in
        // preferences; the "_" entry is the current time, so the parameters differ on every call.
        MyOkHttp mMyOkHttp = new MyOkHttp();
        Map<String, String> map = new HashMap<>();
        map.put("customerId", mParam1);
        map.put("flag", "0");
        map.put("page", page + "");
        map.put("pageSize", pageSize + "");
        map.put("userId", PrefUtil.getString(getActivity(), "usernameID", ""));
        map.put("access_token", PrefUtil.getString(getActivity(), "access_token", ""));
        map.put("sessionId", PrefUtil.getString(getActivity(), "sessionId", ""));
        map.put("_", String.valueOf( System.currentTimeMillis()));
        mMyOkHttp.post()
                .url("https://www.repairservice.example:7070/xxapp/protect/getCustomerOrderList.do")
                .params(map).tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // A reply whose success value is not the string "true" is an error:
                        // jsonpCode "-1" sends the user to login, and anything else shows a
                        // network-error toast.
                        Log.d("----", "doPost onSuccess:" + response);
                        try {
                            if (response.getString("success").equals("true")) {
                                JSONObject object_data = response.getJSONObject("object");
                                JSONArray array = object_data.optJSONArray("orderList");
                                // optString renders an array as its JSON text, so an empty
                                // orderList comes back as "[]", length 2, and takes the else
                                // branch; a missing key gives an empty string and does the same.
                                if (object_data.optString("orderList").length() > 2) {
                                    no_data.setVisibility(View.GONE);
                                    listOrderAll.setVisibility(View.VISIBLE);

                                    // The adapter is set on the first page with rows only; the
                                    // notify after filling mlist redraws the list with the new
                                    // rows and keeps its scroll position.
                                    if (listOrderAll.getAdapter() == null) listOrderAll.setAdapter(adapter);
                                    // getString and getInt throw on a missing key, which ends the
                                    // loop in the catch block, where the only action is dismissing
                                    // the dialog.
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.getJSONObject(i);
                                        CustomerRecord cus = new CustomerRecord();
                                        cus.setBespeakAddress(NullUtil.Repleace(object.getString("bespeakAddress")));
                                        cus.setBespeakTime(NullUtil.Repleace(object.getString("bespeakTime")));
                                        cus.setCustomerId(object.getInt("customerId"));
                                        cus.setFault(NullUtil.Repleace(object.getString("fault")));
                                        cus.setId(object.getInt("id"));
                                        cus.setOrderNo(NullUtil.Repleace(object.getString("orderNo")));
                                        cus.setPlaceTime(NullUtil.Repleace(object.getString("placeTime")));
                                        cus.setRemark(NullUtil.Repleace(object.getString("remark")));
                                        cus.setStatus(object.getInt("status"));
                                        mlist.add(cus);
                                    }
                                    adapter.notifyDataSetChanged();

                                } else {
                                    // On load-more an empty page keeps the rows already shown and
                                    // only toasts; on a first load or refresh it swaps the list
                                    // for the empty-state layout.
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
                                if (response.getString("jsonpCode").equals("-1")) {
                                    Toast.makeText(getActivity(), "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                                    intent.setClass(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(getActivity(), "网络连接错误", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // index is reset only after a handled reply, so the next request
                            // counts as a first load unless load-more sets it again.
                            index = 0;
                            loadingDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            loadingDialog.dismiss();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d("----", "doPost onFailure:" + error_msg);
                        Toast.makeText(getActivity(), "网络连接错误", Toast.LENGTH_SHORT).show();
                        if (index == 1) page--;
                        loadingDialog.dismiss();
                    }
                });
    }

    @Override
    public String getFragmentTitle() {
        // Returned to BaseFragment callers as this fragment's title.
        return "全部订单";
    }


}
