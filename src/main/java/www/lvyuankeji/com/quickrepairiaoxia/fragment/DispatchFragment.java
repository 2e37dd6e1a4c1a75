/*
 * Shows the orders dispatched to the logged-in repair worker in a paged, pull-to-refresh list,
 * with a banner carousel, an on-duty switch and a duty-time range. Each full reload resets page to
 * 1 and index to 0, clears mData, shows the shared loading dialog and posts the order, duty-state
 * and banner requests. Their JSON callbacks fill mData, the time labels, the toggle and the banner
 * lists. Load-more instead increments page and sets index to 1, so an empty page only shows a
 * toast. Every request sends the stored access token and session id and is tagged with this
 * fragment, and a jsonpCode of -1 from any of them sends the user back to login.
 */
package www.lvyuankeji.com.quickrepairiaoxia.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.GlobalConfig;
import www.lvyuankeji.com.quickrepairiaoxia.LocaltionService;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.OrderListBean;
import www.lvyuankeji.com.quickrepairiaoxia.activity.BannerWebActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.LoginActivity;
import www.lvyuankeji.com.quickrepairiaoxia.adapter.SystemDispatchAdapter;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.GlideImageLoader;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LoadingDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PerioDateUtil;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

/**
 * 派单
 */

public class DispatchFragment extends Fragment {

    /**
     * Created once in initview and handed to the adapter, then cleared on each reset and appended
     * to page by page, so the adapter always reads this same list; it is null before onCreateView,
     * hence the null checks on reset.
     */
    private List<OrderListBean> mData;
    private SystemDispatchAdapter adapter;
    private String state = "0";
    private ListView listview;
    private ToggleButton togglebut;
    private LinearLayout llChoseData;
    private ImageView chooseData;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private int onresum = 110;
    /**
     * Sent as the page parameter; every reset path sets it to 1 and load-more adds 1 before
     * requesting, e.g. two load-mores after a refresh ask for page 3.
     */
    private int page = 1;//页码
    private int pageSize = 10;//没页显示的记录数
    /**
     * Set to 1 only by load-more: an empty reply then shows a toast and keeps the rows, while with
     * 0 it swaps the list for no_data; the order and duty-state success callbacks set it back to
     * 0.
     */
    private int index = 0;//记录是否上拉
    private int isfirst = 0;
    private Banner banner;
    /**
     * Filled in step with urls by getListBanner, so images.get(i) and urls.get(i) describe the
     * same banner entry and the click handler can look up a link by position.
     */
    private List<String> images;//轮播图片
    private List<String> urls;//轮播图片对应的连接地址
    private View view;
    private boolean isPrepared;
    private String mParam1;
    private String mParam2;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Shared by all requests and created lazily; the order and duty-state callbacks dismiss it.
     */
    LoadingDialog loadingDialog;//数据请求时画圈
    Unbinder unbinder;
    /**
     * Bound by ButterKnife in onCreateView; shown instead of the list when the first page comes
     * back empty.
     */
    @BindView(R.id.no_data)
    LinearLayout no_data;

    /**
     * initview calls mParam1.equals, so the fragment expects its arguments; param1 "1" shows the
     * duty-time picker and makes it clickable, any other value hides it.
     */
    public static DispatchFragment newInstance(String param1, String param2){
        DispatchFragment fragment = new DispatchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built without newInstance has no arguments, and both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife binds no_data before the manual lookups. initTimeChose has to run before
        // initview, because initview changes the visibility and clickability of chooseData and
        // llChoseData, which only initTimeChose finds.
        view = inflater.inflate(R.layout.fragment_dispatch,container,false);
        unbinder= ButterKnife.bind(this, view);
        initTimeChose(view);
        initview(view);
        isPrepared = true;
        return view;
    }

    private void initTimeChose(View view) {
        llChoseData = view.findViewById(R.id.ll_chose_data);
        chooseData = view.findViewById(R.id.image_chsoe_data);
        tvStartTime = view.findViewById(R.id.tv_start_time);
        tvEndTime = view.findViewById(R.id.tv_end_time);
        // Opens PerioDateUtil's date-range picker with the two time TextViews and their current
        // trimmed texts; this runs only while llChoseData is clickable, which initview allows only
        // for param1 "1".
        llChoseData.setOnClickListener((v) ->
                new PerioDateUtil().getDateTime(getActivity(), tvStartTime, tvEndTime,
                tvStartTime.getText().toString().trim(), tvEndTime.getText().toString().trim()));
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取服务器数据
        if (GlobalConfig.tabRefush == 1){
            onresum = 120;
            if (mData != null) {
                mData.clear();
                adapter.notifyDataSetChanged();
            }
            page = 1;//页码
            index = 0;//记录是否上拉
            // Reuses the dialog if an earlier load created it, so repeated resumes show one
            // instance.
            if (loadingDialog==null){
                loadingDialog = new LoadingDialog(getContext(),"正在获取数据...",R.mipmap.ic_dialog_loading);
            }
            loadingDialog.show();
            // The order and duty-state requests run concurrently and both dismiss the dialog, so
            // whichever reply comes first hides it.
            sendToMyOrders(getActivity());
            getUserOrderState(getActivity());
            // The banner lists are cleared before refetching because getListBanner only appends;
            // without this each resume would repeat every banner entry.
            images.clear();
            urls.clear();
            getListBanner();
        }
    }

    /**
     * Same reset-and-fetch as onResume, but gated on tabRefush being 2 and callable from outside
     * the lifecycle; unlike onResume it does not touch onresum.
     */
    public void onFush() {
        Log.i("-------------", "onFush");
        if (GlobalConfig.tabRefush == 2){
            if (mData != null) {
                mData.clear();
                adapter.notifyDataSetChanged();
            }
            page = 1;//页码
            index = 0;//记录是否上拉
            if (loadingDialog==null){
                loadingDialog = new LoadingDialog(getContext(),"正在获取数据...",R.mipmap.ic_dialog_loading);
            }
            loadingDialog.show();
            sendToMyOrders(getActivity());
            getUserOrderState(getActivity());
            images.clear();
            urls.clear();
            getListBanner();
        }
    }
    /**
     * Requires initTimeChose to have run first, since chooseData and llChoseData are used right
     * away.
     */
    private void initview(View view) {
        if (mParam1.equals("1")){
            chooseData.setVisibility(View.VISIBLE);
            chooseData.setClickable(true);
            llChoseData.setClickable(true);
        }else {
            chooseData.setVisibility(View.INVISIBLE);
            chooseData.setClickable(false);
            llChoseData.setClickable(false);
        }
        images = new ArrayList<>();
        urls = new ArrayList<>();
        listview = view.findViewById(R.id.listview);
        mData = new ArrayList<>();
        // The adapter wraps mData here but is attached to listview only once a page with rows
        // arrives in sendToMyOrders.
        adapter = new SystemDispatchAdapter(getActivity(), mData);

        // 刷新
        SmartRefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
        // finishRefresh(2000) closes the refresh header after two seconds whatever the request
        // does; unlike onResume this path reloads orders and banner but not the duty state.
        refreshLayout.setOnRefreshListener(refresh -> {
            refresh.finishRefresh(2000);
            page = 1;//页码
            index = 0;//记录是否上拉
            if (mData != null) {
                mData.clear();
                adapter.notifyDataSetChanged();
            }
            if (loadingDialog==null){
                loadingDialog = new LoadingDialog(getContext(),"正在获取数据...",R.mipmap.ic_dialog_loading);
            }
            loadingDialog.show();
            sendToMyOrders(getActivity());
            images.clear();
            urls.clear();
            getListBanner();
        });
        // 上拉加载
        refreshLayout.setOnLoadMoreListener(loadMore -> {
            loadMore.finishLoadMore(2000);
            loadingDialog = new LoadingDialog(getActivity(), "正在获取数据...", R.mipmap.ic_dialog_loading);
            page = page + 1;//页码
            loadingDialog.show();
            index = 1;//上拉后才会去记录数据，这是index=1
            sendToMyOrders(getActivity());
        });
        //修改维修状态开关
        togglebut = view.findViewById(R.id.togglebut);
        // Besides user taps, setChecked in getUserOrderState also triggers this listener whenever
        // it changes the checked state, which posts that state to the server.
        togglebut.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // isChecked already holds the new value here, so updateRepairState sends the state the
            // switch now shows.
            updateRepairState();
            if (isChecked) {
                Toast.makeText(getActivity(), "打开", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "关闭", Toast.LENGTH_SHORT).show();
            }
        });
        banner = view.findViewById(R.id.banner);


    }

    /**
     * Called from getListBanner after images and urls are filled; every setter must precede
     * banner.start(), and the click listener indexes urls by the clicked banner position.
     */
    private void initBanner() {
        //设置样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置数据源
        banner.setImages(images);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(1500);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity( BannerConfig.CENTER);

        //banner设置方法全部调用完毕时最后调用
        banner.start();
        //设置点击监听
        banner.setOnBannerListener((position) -> {
            // An empty link marks a banner without a target page, so clicks on it do nothing.
            if (urls.get(position).length() > 0) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), BannerWebActivity.class);
                intent.putExtra("url", urls.get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * Resets paging and reloads orders and banner without the duty-state request; loadingDialog is
     * only shown here, not created, so another path must have created it first.
     */
    public void onRefush() {
        page = 1;//页码
        index = 0;//记录是否上拉
        if (mData != null) {
            mData.clear();
            adapter.notifyDataSetChanged();
        }
        loadingDialog.show();
        sendToMyOrders(getActivity());
        getListBanner();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests are cancelled, so no reply reaches the views or a detached activity.
        new MyOkHttp().cancel(this);
    }

    @Override
    public void onStart() {
        // banner was found in onCreateView, which runs before onStart, so autoplay resumes each
        // time the fragment becomes visible and stops again in onStop.
        super.onStart();
        //开始轮播
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        //结束轮播
        banner.stopAutoPlay();
    }

    /**
     * 获取图片
     */
    public void getListBanner() {
        // Each array entry adds the server upload path plus its imgUrl to images and its url to
        // urls, then initBanner rebuilds the carousel; an empty array leaves the banner as it was.
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String , String> params = new HashMap<>();
        params.put("access_token", PrefUtil.getString(getActivity(), "access_token", ""));
        params.put("sessionId", PrefUtil.getString(getActivity(), "sessionId", ""));
        // The "_" parameter is the current time in milliseconds, giving each request a distinct
        // value.
        params.put("_", String.valueOf(System.currentTimeMillis()));
        myOkHttp.post()
                .url("https://www.service.example:7070/app/protect/listBannerT.do")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("--------", "doPost onSuccess:" + response);
                        try {
                            // success is compared as the string "true", so a missing key raises
                            // JSONException and lands in the catch, which only logs.
                            if (response.getString("success").equals("true")) {
                                JSONArray jsonArray = response.getJSONArray("object");
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        images.add("https://www.service.example:7070/upload/" + jsonObject.getString("imgUrl"));
                                        urls.add(jsonObject.getString("url"));
                                    }
                                    initBanner();
                                }
                            } else {
                                Intent intent = new Intent();
                                // A jsonpCode of -1 means the session expired: the push alias is
                                // deleted, the location service stopped, login started in a
                                // cleared task and the host activity finished; any other failure
                                // only shows a network error toast.
                                if (response.getString("jsonpCode").equals("-1")) {
                                    Toast.makeText(getActivity(), "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                                    intent.setClass(getActivity(), LoginActivity.class);
                                    // NEW_TASK with CLEAR_TASK empties the back stack, so back
                                    // from login cannot return to these screens.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    JPushInterface.deleteAlias(getActivity(),1);
                                    new LocaltionService().stopServices();
                                    startActivity(intent);
                                    getActivity().finish();
                                } else {
                                    Toast.makeText(getActivity(), "网络连接错误", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d("--------", "doPost onFailure:" + error_msg);

                    }
                });
    }

    /**
     * 调用接口修改维修员维修状态
     */
    private void updateRepairState() {
        // Posts the worker id, a state of "1" or "0" read from the toggle, and the stored
        // Authority value as type.
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String , String> params = new HashMap<>();
        params.put("id", PrefUtil.getString(getActivity(), "usernameID", ""));//维修员id
        if (togglebut.isChecked()){
            //1打开
            params.put("state", "1");
        } else {
            //0关闭
            params.put("state", "0");
        }
        params.put("type", PrefUtil.getString(getActivity(), "Authority", ""));
        params.put("access_token", PrefUtil.getString(getActivity(), "access_token", ""));
        params.put("sessionId", PrefUtil.getString(getActivity(), "sessionId", ""));
        params.put("_", String.valueOf(System.currentTimeMillis()));
        myOkHttp.post()
                .url("https://www.service.example:7070/app/protect/updateRepairState.do")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("----", "doPost onSuccess:" + response);
                        try {
                            // A successful reply needs no action, because the switch already shows
                            // the state that was sent.
                            if (response.getString("success").equals("true")) {

                            } else {
                                Intent intent = new Intent();
                                if (response.getString("jsonpCode").equals("-1")) {
                                    Toast.makeText(getActivity(), "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                                    intent.setClass(getActivity(), LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    JPushInterface.deleteAlias(getActivity(),1);
                                    new LocaltionService().stopServices();
                                    startActivity(intent);
                                    getActivity().finish();
                                } else {
                                    Toast.makeText(getActivity(), "网络连接错误", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d("----", "doPost onFailure:" + error_msg);

                    }
                });
    }

    /**
     * 调用接口获取系统派单数据
     *
     * @param context 上下文信息
     */
    private void sendToMyOrders(Context context) {

        // Requests one page of pageSize rows for the stored user id, using the current page value;
        // the context argument is not read.
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> params = new HashMap<>();
        params.put("userId", PrefUtil.getString(getActivity(), "usernameID", ""));
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        params.put("access_token", PrefUtil.getString(getActivity(), "access_token", ""));
        params.put("sessionId", PrefUtil.getString(getActivity(), "sessionId", ""));
        params.put("_", String.valueOf(System.currentTimeMillis()));
        myOkHttp.post()
                .url("https://www.service.example:7070/app/protect/sendToMyOrders.do")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("--", "sendToMyOrders--doPost onSuccess:" + response);
                        try {
                            if (response.getString("success").equals("true")) {
                                // getString turns the object into its JSON text, so a text of two
                                // characters or fewer, such as "{}", is treated as no data; e.g.
                                // on page 1 with index 0 that shows no_data.
                                if (response.getString("object").length() > 2) {
                                    JSONObject jsonObject = response.getJSONObject("object");
                                    JSONArray jsonArray = jsonObject.getJSONArray("orderList");
                                    if (jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            // Any row in the reply switches the view from no_data
                                            // back to the list.
                                            no_data.setVisibility(View.GONE);
                                            listview.setVisibility(View.VISIBLE);
                                            JSONObject jObject = jsonArray.getJSONObject(i);
                                            OrderListBean orderListBean = new OrderListBean();
                                            orderListBean.setAddress(jObject.getString("address"));
                                            orderListBean.setCustomerId(jObject.getInt("customerId"));
                                            orderListBean.setJuli(jObject.getInt("juli"));
                                            orderListBean.setOrderId(jObject.getInt("orderId"));
                                            orderListBean.setOrderNo(jObject.getString("orderNo"));
                                            orderListBean.setTel(jObject.getString("tel"));
                                            orderListBean.setWxTime(jObject.getString("wxTime"));
                                            orderListBean.setFault(jObject.getString("fault"));
                                            orderListBean.setPdTime(jObject.getString("pdTime"));
                                            orderListBean.setUrl(jObject.getString("url"));
                                            orderListBean.setJd(jObject.getDouble("jd"));
                                            orderListBean.setWd(jObject.getDouble("wd"));
                                            orderListBean.setFlag(jObject.getInt("flag"));
                                            // Rows are appended, never replaced, so load-more
                                            // extends the list and only the reset paths empty it.
                                            mData.add(orderListBean);
                                        }
                                        listview.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        // index 1 means this reply answers a load-more, so the
                                        // rows already shown stay and only a toast tells that
                                        // nothing more exists.
                                        if (index == 1) {
                                            Toast.makeText(getActivity(), "没有与更多数据...", Toast.LENGTH_SHORT).show();
                                        } else {
                                            no_data.setVisibility(View.VISIBLE);
                                            listview.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    if (index == 1) {
                                        Toast.makeText(getActivity(), "没有与更多数据...", Toast.LENGTH_SHORT).show();
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        no_data.setVisibility(View.VISIBLE);
                                        listview.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                Intent intent = new Intent();
                                if (response.getString("jsonpCode").equals("-1")) {
                                    Toast.makeText(getActivity(), "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                                    intent.setClass(getActivity(), LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    JPushInterface.deleteAlias(getActivity(),1);
                                    new LocaltionService().stopServices();
                                    startActivity(intent);
                                    getActivity().finish();
                                } else {
                                    Toast.makeText(getActivity(), "网络连接错误", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // Reached after every parsed reply, so the next request counts as a
                            // plain reload unless load-more sets index again.
                            index = 0;
                            loadingDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d("--", "sendToMyOrders--doPost onFailure:" + error_msg);
                        // On a network failure the dialog is still dismissed, so it does not stay
                        // on screen.
                        Toast.makeText(getActivity(), "网络连接错误", Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * 获取值班时间和状态
     * @param context 上下文信息
     */
    private void getUserOrderState(Context context) {

        // Fills the start and end labels and the switch from the server, and stores togglebut, at
        // and et in preferences with the same values.
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> params = new HashMap<>();
        params.put("id", PrefUtil.getString(getActivity(), "usernameID", ""));
        params.put("role", PrefUtil.getString(getActivity(), "role", ""));
        params.put("access_token", PrefUtil.getString(getActivity(), "access_token", ""));
        params.put("sessionId", PrefUtil.getString(getActivity(), "sessionId", ""));
        params.put("_", String.valueOf(System.currentTimeMillis()));
        myOkHttp.post()
                .url("https://www.service.example:7070/app/protect/getUserOrderState.do")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("-- time--", "doPost onSuccess:" + response);
                        try {
                            if (response.getString("success").equals("true")) {
                                JSONObject jsonObject = response.getJSONObject("object");
                                tvStartTime.setText(jsonObject.getString("at"));
                                tvEndTime.setText(jsonObject.getString("et"));
                                // A state of 0 turns the switch off and stores "0"; any other
                                // number turns it on and stores "1".
                                if (jsonObject.getInt("state")==0){
                                    togglebut.setChecked(false);
                                    PrefUtil.putString(getActivity(), "togglebut","0");
                                }else {
                                    togglebut.setChecked(true);
                                    PrefUtil.putString(getActivity(), "togglebut","1");
                                }
                                //时间
                                PrefUtil.putString(getActivity(), "at",jsonObject.getString("at"));
                                PrefUtil.putString(getActivity(), "et",jsonObject.getString("et"));
                            } else {
                                Intent intent = new Intent();
                                if (response.getString("jsonpCode").equals("-1")) {
                                    Toast.makeText(getActivity(), "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                                    intent.setClass(getActivity(), LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    JPushInterface.deleteAlias(getActivity(),1);
                                    new LocaltionService().stopServices();
                                    startActivity(intent);
                                    getActivity().finish();
                                } else {
                                    Toast.makeText(getActivity(), "网络连接错误", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // Like the order callback, this resets index and dismisses the shared
                            // dialog, whichever of the two replies arrives first.
                            index = 0;
                            loadingDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d("-- time--", "doPost onFailure:" + error_msg);
                        Toast.makeText(getActivity(), "网络连接错误", Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();
                    }
                });
    }

}
