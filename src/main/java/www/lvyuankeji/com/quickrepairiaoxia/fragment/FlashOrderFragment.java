/*
 * Shows one customer's orders as a paged list, with pull-to-refresh and load-more, under the title
 * for completed orders. initView builds the list, adapter and listeners and sends the first
 * request. Both listeners adjust the shared page and index fields and then call orderCenter, whose
 * callback appends parsed records to mlist and turns the empty-state view on or off. index tells
 * the callback whether a reply answers a load-more (1) or a first page (0). An expired login sends
 * the user to the login screen.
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

public class FlashOrderFragment extends BaseFragment {

    /**
     * Keys for the two string arguments that newInstance stores and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * mParam1 is sent as customerId with every request; mParam2 is read in onCreate but not used
     * anywhere else in this class.
     */
    private String mParam1;
    private String mParam2;
    @BindView(R.id.list_order_all)
    ListView listOrderAll;
    @BindView(R.id.no_data)
    LinearLayout no_data;
    /**
     * Built from mlist in initView; after the code changes mlist it calls notifyDataSetChanged so
     * the list redraws.
     */
    private OrderStateAdapter adapter;
    Unbinder unbinder;


    /**
     * Replaced by a new dialog on each load-more; a reply dismisses whichever dialog the field
     * holds when the reply arrives.
     */
    LoadingDialog loadingDialog;

    /**
     * One-based page number. Refresh resets it to 1, load-more raises it, and a failed load-more
     * lowers it again; for example, a failed request for page 3 drops it back to 2, so the next
     * pull asks for 3 again.
     */
    private int page = 1;
    /**
     * Rows per page, sent as pageSize with each request.
     */
    private int pageSize = 10;


    /**
     * 0 for a first or refreshed page and 1 while a load-more is pending. The callback reads it to
     * choose between a toast and the no-data view, and to decide whether to step page back.
     */
    private int index = 0;  //上拉加载数据

    /**
     * Orders in display order; the click listener reads the row at the clicked position.
     */
    List<CustomerRecord> mlist ;

    public FlashOrderFragment() {
        // Required empty public constructor
    }


    /**
     * param1 becomes the customerId of every request this fragment sends.
     */
    public static FlashOrderFragment newInstance(String param1, String param2) {
        FlashOrderFragment fragment = new FlashOrderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, and customerId then goes into the request map
        // as null.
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
        // Binding must come before initView, which sets a click listener on listOrderAll.
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    @Override
    public String getFragmentTitle() {
        return "已完成";
    }

    private void initView(View v) {

        // Created before the adapter, which is built from it.
        mlist=new ArrayList<>();

        adapter=new OrderStateAdapter(mlist,getActivity());
        loadingDialog = new LoadingDialog(getActivity(), "正在获取数据...", R.mipmap.ic_dialog_loading);
        // The dialog opens before the first request, and the reply handlers dismiss the dialog
        // held in loadingDialog.
        loadingDialog.show();

        orderCenter();


        final SmartRefreshLayout refreshLayout = v.findViewById(R.id.refreshLayout);

        /**
         * 下拉刷新
         */
        refreshLayout.setOnRefreshListener((RefreshLayout refreshlayout) -> {
            // Ends the refresh animation after 2000 ms whatever the reply, then restarts from the
            // first page.
            refreshlayout.finishRefresh(2000);
            page = 1;
            index = 0;
            loadingDialog.show();
            // Old rows are dropped and the list is redrawn before the new first page arrives.
            mlist.clear();
            adapter.notifyDataSetChanged();
            orderCenter();
        });


        /**
         * 上拉加载
         */
        refreshLayout.setOnLoadMoreListener((RefreshLayout loadMore) -> {
            // As with refresh, the spinner stops after 2000 ms and is not tied to the reply.
            loadMore.finishLoadMore(2000);
            loadingDialog = new LoadingDialog(getActivity(), "正在获取数据...", R.mipmap.ic_dialog_loading);
            loadingDialog.show();
            // The page number grows before the request is sent. A failed load-more steps it back,
            // so the next attempt asks for the same page.
            page++;
            // Marks this request as a load-more for the callback.
            index = 1;
            orderCenter();
        });


        /**
         * 点击事件
         */
        listOrderAll.setOnItemClickListener((adapterView, view, position, rowId) -> {
            // Opens the order detail screen with the order's id and status and a fixed "maintence"
            // value of "1".
            Intent intent = new Intent();
            intent.setClass(getActivity(), CustmanageOrdertailsActivity.class);
            intent.putExtra("orderId", mlist.get(position).getId());
            intent.putExtra("maintence", "1");
            intent.putExtra("statue", mlist.get(position).getStatus());
            startActivity(intent);
        });


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; the unbinder throws if it is called a second time.
        unbinder.unbind();
    }


    /**
     * Posts one page request and handles the reply in the callback. It reads page, pageSize and
     * mParam1 at call time, so callers set page and index first.
     */
    private void orderCenter() {

        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> params = new HashMap<>();
        params.put("customerId", mParam1);
        params.put("flag", "1");
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        // Session values come from preferences, each defaulting to an empty string when unset.
        params.put("userId", PrefUtil.getString(getActivity(), "usernameID", ""));
        params.put("access_token", PrefUtil.getString(getActivity(), "access_token", ""));
        params.put("sessionId", PrefUtil.getString(getActivity(), "sessionId", ""));
        // A current timestamp under "_" makes each request's parameters differ.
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
                            // success is read as a string. A missing key throws and lands in the
                            // catch, which only dismisses the dialog.
                            if (response.getString("success").equals("true")) {

                                // Compares the raw text length of "object". A length of 2 or less,
                                // such as "{}" or "[]", counts as no data. Anything longer must be
                                // an object holding "orderList", or the exception skips to the
                                // catch.
                                if (response.getString("object").length() > 2) {
                                    no_data.setVisibility(View.GONE);
                                    listOrderAll.setVisibility(View.VISIBLE);
                                    JSONArray jsonArray = response.getJSONObject("object").getJSONArray("orderList");
                                    // The adapter is set on the first page with rows only; later
                                    // pages are picked up by notifyDataSetChanged after the loop,
                                    // so the list keeps its scroll position.
                                    if (listOrderAll.getAdapter() == null) listOrderAll.setAdapter(adapter);
                                    // Each array entry becomes one CustomerRecord. Text fields
                                    // pass through NullUtil.Repleace, while customerId, id and
                                    // status are read as ints; a missing one throws to the catch,
                                    // and the rows added before it stay in mlist.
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
                                        mlist.add(mr);

                                    }
                                    adapter.notifyDataSetChanged();

                                } else {

                                    // An empty page after load-more only shows a toast. An empty
                                    // first page swaps the list out for the no-data view.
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
                                // A jsonpCode of "-1" is treated as an expired login. The user
                                // sees a toast, the task is cleared and replaced by the login
                                // screen, the push alias is deleted with sequence 1, the location
                                // service is stopped and the host activity finishes.
                                if (response.getString("jsonpCode").equals("-1")) {
                                    Toast.makeText(getActivity(), "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                                    intent.setClass(getActivity(), LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    JPushInterface.deleteAlias(getActivity(), 1);
                                    new LocaltionService().stopServices();
                                    startActivity(intent);
                                    getActivity().finish();
                                } else
                                    Toast.makeText(getActivity(), "网络连接错误", Toast.LENGTH_SHORT).show();
                            }
                            // These two steps sit inside the try block. Any JSON exception above
                            // leaves index unchanged; the catch dismisses the loading dialog.
                            index = 0;
                            loadingDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            loadingDialog.dismiss();
                        }
                    }


                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // Any transport failure shows a network error toast and leaves the rows
                        // unchanged.
                        Log.d("----", "doPost onFailure:" + error_msg);
                        Toast.makeText(getActivity(), "网络连接错误", Toast.LENGTH_SHORT).show();
                        // A failed load-more steps the page back. index is not reset on failure,
                        // so it stays 1 after a failed load-more until some later reply succeeds.
                        if (index == 1) page--;
                        loadingDialog.dismiss();
                    }

                });

    }

}
