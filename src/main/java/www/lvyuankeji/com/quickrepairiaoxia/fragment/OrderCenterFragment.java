/*
 * Shows a paged list of repair orders, along with a banner carousel, a work-period time chooser
 * and an on/off toggle for the current user's repair state. Four server calls feed it: orderCenter
 * appends a page of orders into mData, which the CenterOrderAdapter shares; getUserOrderState
 * fills the time labels and the toggle; getListBanner rebuilds the carousel; and updateRepairState
 * posts the toggle's value. Reloads come from onResume, onFush, onRefush or a pull-down, and each
 * one resets page to 1 and index to 0 before fetching, while load-more raises page and sets index
 * to 1. A single LoadingDialog is shown before a reload and dismissed by the order and user-state
 * reply handlers. Every request is tagged with the fragment so that onDestroyView can cancel them.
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
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.OrderListBean;
import www.lvyuankeji.com.quickrepairiaoxia.activity.DetailsGradOrderActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.LoginActivity;
import www.lvyuankeji.com.quickrepairiaoxia.adapter.CenterOrderAdapter;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.GlideImageLoader;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LoadingDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PerioDateUtil;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

/**
 * 订单中心
 */
public class OrderCenterFragment extends Fragment {
    /**
     * Argument keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * mParam1 decides in initview whether the date chooser is shown and tappable; the value "1"
     * enables it.
     */
    private String mParam1;
    private String mParam2;
    private ListView listview;
    /**
     * Order rows shown by the list. The adapter is built over this same list, so clearing or
     * appending here and then calling notifyDataSetChanged updates the screen, and item clicks
     * index into it by position.
     */
    private List<OrderListBean> mData;
    private CenterOrderAdapter adapter;
    /**
     * True while the adapter has not been started. onFush and onResume start it once and set this
     * to false; onDestroy stops it and sets it back to true.
     */
    private boolean isstart = true;
    /**
     * page is the page number sent to the server, with pageSize rows per page. For example, the
     * second load-more after a reload sends page=3 and pageSize=10.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * index is 0 for a fresh load and 1 for a load-more. When a reply has no orders, orderCenter
     * uses it to choose between showing the empty view and showing a no-more toast.
     */
    private int index = 0;
    private ToggleButton togglebut;
    private ImageView chooseData;
    private Banner banner;
    /**
     * Full image addresses for the banner; getListBanner replaces this list with a new one on each
     * successful reply.
     */
    private List<String> images;
    private List<String> urls;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private LinearLayout llChoseData;
    private String StartTime;
    private View view;
    /**
     * Set by ButterKnife.bind in onCreateView; it is the only field that binding fills.
     */
    @BindView(R.id.no_data)
    LinearLayout no_data;
    /**
     * Created lazily by the first reload path and shared by the orderCenter and getUserOrderState
     * handlers, which dismiss it when their reply arrives.
     */
    LoadingDialog loadingDialog;
    Unbinder unbinder;
    private static int onresum = 3;

    public OrderCenterFragment() {
        // Required empty public constructor
    }


    /**
     * Both strings are stored as fragment arguments, so onCreate reads them back on first creation
     * and also after the system recreates the fragment.
     */
    public static OrderCenterFragment newInstance(String param1, String param2) {
        OrderCenterFragment fragment = new OrderCenterFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_order_center, container, false);
        // Binding comes first so that no_data is set before any request handler touches it.
        unbinder  = ButterKnife.bind(this, view);
        // initTimeChose must run before initview. Setting the click listener there makes the row
        // clickable, and initview then overrides clickability according to mParam1, using the
        // views found here.
        initTimeChose(view);
        initview(view);
        return view;
    }

    /**
     * 更新数据
     */
    public void onFush() {
        Log.d("----","ordercenter==onFush");
        // Runs only when GlobalConfig.tabRefush is 2; onResume does the same reload for the value
        // 1, so the shared flag decides which entry point reloads.
        if (GlobalConfig.tabRefush == 2) {
            page = 1;
            index = 0;
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity(), "正在获取数据...", R.mipmap.ic_dialog_loading);
            }
            loadingDialog.show();
            // Clearing before the request keeps orderCenter's appended page from stacking on top
            // of the old rows.
            if (mData.size() > 0) {
                mData.clear();
                adapter.notifyDataSetChanged();
            }
            orderCenter();
            // Orders and user state are requested together, and both handlers dismiss the same
            // dialog, so it closes on the first of their replies.
            getUserOrderState(getActivity());
            // The old list is cleared and then getListBanner runs, and its success handler
            // installs a fresh list.
            images.clear();
            urls.clear();
            getListBanner();
            // Guarded by isstart, the adapter is started once between stops.
            if (isstart) {
                adapter.start();
                isstart = false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats onFush's reload when the tab flag is 1, so returning to the fragment refreshes
        // it.
        if (GlobalConfig.tabRefush == 1) {
            onresum=0;
            page = 1;
            index = 0;
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity(), "正在获取数据...", R.mipmap.ic_dialog_loading);
            }
            loadingDialog.show();
            if (mData.size() > 0) {
                mData.clear();
                adapter.notifyDataSetChanged();
            }
            orderCenter();
            getUserOrderState(getActivity());
            images.clear();
            urls.clear();
            getListBanner();
            if (isstart) {
                adapter.start();
                isstart = false;
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests are cancelled, so no reply reaches the views or a detached activity.
        new MyOkHttp().cancel(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adapter stays null only if the view was never created; stop is paired with the single
        // start done by a reload.
        if (adapter != null) {
            if (!isstart) {
                adapter.stop();
                isstart = true;
            }
        }
    }


    /**
     * 刷新订单中心数据
     */
    public void onRefush() {
        // Reloads only orders and user state, not the banner, and only when GlobalConfig.inrefush
        // is 2. loadingDialog must already exist from an earlier reload.
        if (GlobalConfig.inrefush == 2) {
            page = 1;
            index = 0;
            mData.clear();
            adapter.notifyDataSetChanged();
            loadingDialog.show();
            //刷新中心数据
            orderCenter();
            //刷新状态
            getUserOrderState(getActivity());
        }

    }

    /**
     * 初始化时间选择
     */
    private void initTimeChose(View view) {
        llChoseData = view.findViewById(R.id.ll_chose_data);
        chooseData = view.findViewById(R.id.image_chsoe_data);
        tvStartTime = view.findViewById(R.id.tv_start_time);
        tvEndTime = view.findViewById(R.id.tv_end_time);
        // The click passes both time labels and their current trimmed text to
        // PerioDateUtil.getDateTime. getUserOrderState's reply later overwrites these labels.
        llChoseData.setOnClickListener(v -> new PerioDateUtil()
                .getDateTime(getActivity(), tvStartTime, tvEndTime,
                        tvStartTime.getText().toString().trim(), tvEndTime.getText().toString().trim()));
    }

    /**
     * 初始化控件
     */
    private void initview(View view) {
        // When mParam1 is "1", the date row can be tapped. Otherwise the icon keeps its layout
        // space but is hidden, and the row ignores taps.
        if (mParam1.equals("1")) {
            //    图标可见
            chooseData.setVisibility(View.VISIBLE);
            chooseData.setClickable(true);
            llChoseData.setClickable(true);
        } else {
            //  图标不可见
            chooseData.setVisibility(View.INVISIBLE);
            chooseData.setClickable(false);
            llChoseData.setClickable(false);
        }
        images = new ArrayList<>();
        urls = new ArrayList<>();
        listview = view.findViewById(R.id.listview);
        mData = new ArrayList<>();
        // The adapter is created before any request, so the handlers and reloads can clear and
        // notify it.
        adapter = new CenterOrderAdapter(getContext(), mData);
        //上拉加载下拉更新
        SmartRefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
        // Pull-down starts over from page 1 with index 0, so an empty reply shows the no-data view
        // instead of the "no more" toast. The dialog is created here when onFush or onResume has
        // not created it.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // finishRefresh(2000) closes the pull-down indicator after 2000 ms whatever the reply;
            // the dialog covers the wait instead.
            refreshlayout.finishRefresh(2000);
            page = 1;
            index = 0;
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity(), "正在获取数据...", R.mipmap.ic_dialog_loading);
            }
            loadingDialog.show();
            if (mData != null) {
                mData.clear();
                adapter.notifyDataSetChanged();
            }
            orderCenter();

            // The banner is reloaded as well, but the user state is not.
            images.clear();
            urls.clear();
            getListBanner();
        });
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // Uses the same 2000 ms close as pull-down. Rows are not cleared here, so the next
            // page is appended after the current ones.
            refreshlayout.finishLoadMore(2000);
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity(), "正在获取数据...", R.mipmap.ic_dialog_loading);
            }
            loadingDialog.show();
            page = page + 1;
            // index 1 makes an empty page show a toast instead of hiding the list.
            index = 1;
            orderCenter();
        });
        togglebut = view.findViewById(R.id.togglebut);
        // updateRepairState runs on every checked change, including changes made by
        // getUserOrderState calling setChecked, and reads the new state from isChecked.
        togglebut.setOnCheckedChangeListener((buttonView, isChecked) -> {
            updateRepairState();
            if (isChecked) {
                Toast.makeText(getActivity(), "打开", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "关闭", Toast.LENGTH_SHORT).show();
            }
        });
        // position indexes mData, the adapter's list, to get the order id, which is passed to the
        // details screen under the extra "orderId".
        listview.setOnItemClickListener((parent, view1, position, id) -> {
            Intent intent = new Intent();
            intent.setClass(getActivity(), DetailsGradOrderActivity.class);
            intent.putExtra("orderId", mData.get(position).getOrderId());
            startActivity(intent);
        });
        // banner is found before getListBanner so the reply can configure it; onStart relies on
        // onCreateView having set it.
        banner = view.findViewById(R.id.banner);
        getListBanner();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-play runs only while the fragment is started.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    /**
     * Applies the style settings, then start() shows the current images. getListBanner calls it
     * only after images holds at least one entry.
     */
    private void initBanner() {
        //设置样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(images);
        //设置轮播的动画效果
        banner.setBannerAnimation(Transformer.Default);
        //自动轮播
        banner.isAutoPlay(true);
        //设置轮播图的时间间隔
        banner.setDelayTime(1500);
        //设置指示器的位置
        banner.setIndicatorGravity(BannerConfig.CENTER);
        banner.start();
        //点击轮播图不做处理
        banner.setOnBannerListener(position -> {
        });

    }

    /**
     * 获取随修中心的信息
     */
    private void orderCenter() {
        MyOkHttp myOkHttp = new MyOkHttp();
        // 添加参数
        Map<String, String> params = new HashMap<>();
        //用户ID
        params.put("userId", PrefUtil.getString(getActivity(), "usernameID", ""));
        // Paging values go as strings. The "_" value is the current time in milliseconds, so each
        // request carries a distinct parameter.
        params.put("page", "" + page);
        params.put("pageSize", "" + pageSize);
        params.put("access_token", PrefUtil.getString(getActivity(), "access_token", ""));
        params.put("sessionId", PrefUtil.getString(getActivity(), "sessionId", ""));
        params.put("_", String.valueOf(System.currentTimeMillis()));
        myOkHttp.post()
                .url("https://service.example:7070/xxapp/protect/getQDZXOrderList.do")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("----", "doPost onSuccess:" + response);
                        try {
                            // success is compared as a string; getString also renders a JSON
                            // boolean true as "true".
                            if (response.getString("success").equals("true")) {
                                JSONObject json = response.getJSONObject("object");
                                JSONArray jsonArray = json.getJSONArray("orderList");
                                // A non-empty page hides the empty view and appends each order to
                                // mData. A missing or mistyped field throws JSONException, which
                                // stops the loop and lands in the catch block.
                                if (jsonArray.length() > 0) {
                                    no_data.setVisibility(View.GONE);
                                    listview.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        OrderListBean bean = new OrderListBean();
                                        bean.setAddress(jsonObject.getString("address"));
                                        bean.setCustomerId(jsonObject.getInt("customerId"));
                                        bean.setJuli(jsonObject.getInt("juli"));
                                        bean.setOrderId(jsonObject.getInt("orderId"));
                                        bean.setOrderNo(jsonObject.getString("orderNo"));
                                        bean.setTel(jsonObject.getString("tel"));
                                        bean.setWxTime(jsonObject.getString("wxTime"));
                                        bean.setFault(jsonObject.getString("fault"));
                                        bean.setPdTime(jsonObject.getString("pdTime"));
                                        bean.setUrl(jsonObject.getString("url"));
                                        mData.add(bean);
                                    }
                                    // The same adapter is reattached and then notified, so the
                                    // appended rows show.
                                    listview.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // For example, when a load-more (index 1) returns no orders,
                                    // the current rows stay and a toast says there is no more
                                    // data. When a reload (index 0) returns none, the list is
                                    // hidden and the empty view is shown.
                                    if (index == 1) {
                                        Toast.makeText(getActivity(), "没有与更多数据...", Toast.LENGTH_SHORT).show();
                                    } else {
                                        no_data.setVisibility(View.VISIBLE);
                                        listview.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                Intent intent = new Intent();
                                // jsonpCode "-1" is treated as a login timeout and sends the user
                                // to LoginActivity; any other failure code only shows a network
                                // error toast.
                                if (response.getString("jsonpCode").equals("-1")) {
                                    Toast.makeText(getActivity(), "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                                    intent.setClass(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(getActivity(), "网络连接错误", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // This resets index on any parsed reply. If the JSON cannot be parsed,
                            // the catch block skips the reset and dismisses the dialog.
                            index = 0;
                            loadingDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d("----", "doPost onFailure:" + error_msg);
                        // A transport failure leaves page and index unchanged, so a failed
                        // load-more keeps its raised page number.
                        Toast.makeText(getActivity(), "网络连接错误", Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * 初始化轮播图
     */
    public void getListBanner() {
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> params = new HashMap<>();
        // Only the session credentials are sent. The reply's object is an array whose imgUrl
        // entries are appended to the upload base path.
        params.put("access_token", PrefUtil.getString(getActivity(), "access_token", ""));
        params.put("sessionId", PrefUtil.getString(getActivity(), "sessionId", ""));
        params.put("_", String.valueOf(System.currentTimeMillis()));
        myOkHttp.post()
                .url("https://service.example:7070/xxapp/protect/listBannerT.do")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("--------", "doPost onSuccess:" + response);
                        try {
                            if (response.getString("success").equals("true")) {
                                JSONArray jsonArray = response.getJSONArray("object");
                                // A fresh list is installed on every successful reply. An empty
                                // array leaves images empty and skips initBanner, so the banner
                                // keeps whatever it showed before.
                                images = new ArrayList<>();
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        images.add("https://service.example:7070/upload/" + jsonObject.getString("imgUrl"));
                                    }
                                    initBanner();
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
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // Banner failures are only logged; no toast or dialog change follows.
                        Log.d("--------", "doPost onFailure:" + error_msg);
                    }
                });
    }

    /**
     * 改变状态
     */
    private void updateRepairState() {
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> params = new HashMap<>();
        params.put("id", PrefUtil.getString(getActivity(), "usernameID", ""));
        // The toggle's current state maps to "1" for on and "0" for off.
        if (togglebut.isChecked()) {
            params.put("state", "1");
        } else {
            params.put("state", "0");
        }

        // type comes from the stored Authority value.
        params.put("type", PrefUtil.getString(getActivity(), "Authority", ""));
        params.put("access_token", PrefUtil.getString(getActivity(), "access_token", ""));
        params.put("sessionId", PrefUtil.getString(getActivity(), "sessionId", ""));
        params.put("_", String.valueOf(System.currentTimeMillis()));
        params.put("access_token", PrefUtil.getString(getActivity(), "access_token", ""));
        myOkHttp.post()
                .url("https://service.example:7070/xxapp/protect/updateRepairState.do")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("----", "doPost onSuccess:" + response);
                        try {
                            // Only a rejected reply produces UI. Success is silent, so the
                            // toggle's own toast is the only confirmation.
                            if (!response.getString("success").equals("true")) {
                                Intent intent = new Intent();
                                if (response.getString("jsonpCode").equals("-1")) {
                                    Toast.makeText(getActivity(), "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                                    intent.setClass(getActivity(), LoginActivity.class);
                                    startActivity(intent);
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
                        // Failures of the state update are only logged.
                        Log.d("----", "doPost onFailure:" + error_msg);
                    }
                });

    }


    /**
     * 获取用户订单状态和维修时间
     */
    private void getUserOrderState(Context context) {
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> params = new HashMap<>();
        // Requests the user's work times and on/off state, using the id and role stored in
        // preferences.
        params.put("id", PrefUtil.getString(getActivity(), "usernameID", ""));
        params.put("role", PrefUtil.getString(getActivity(), "role", ""));
        params.put("access_token", PrefUtil.getString(getActivity(), "access_token", ""));
        params.put("sessionId", PrefUtil.getString(getActivity(), "sessionId", ""));
        params.put("_", String.valueOf(System.currentTimeMillis()));
        myOkHttp.post()
                .url("https://service.example:7070/xxapp/protect/getUserOrderState.do")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("-- time--", "doPost onSuccess:" + response);
                        try {
                            if (response.getString("success").equals("true")) {
                                JSONObject jsonObject = response.getJSONObject("object");
                                // at and et fill the start and end labels and are also saved in
                                // preferences under the same keys.
                                tvStartTime.setText(jsonObject.getString("at"));
                                tvEndTime.setText(jsonObject.getString("et"));
                                // state 0 unchecks the toggle and any other value checks it; the
                                // choice is saved as togglebut "0" or "1". Changing the toggle
                                // here fires its listener, which posts updateRepairState.
                                if (jsonObject.getInt("state") == 0) {
                                    togglebut.setChecked(false);
                                    PrefUtil.putString(getActivity(), "togglebut", "0");
                                } else {
                                    togglebut.setChecked(true);
                                    PrefUtil.putString(getActivity(), "togglebut", "1");
                                }
                                PrefUtil.putString(getActivity(), "at", jsonObject.getString("at"));
                                PrefUtil.putString(getActivity(), "et", jsonObject.getString("et"));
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
                            // index is reset here too, so whichever of the two replies comes last
                            // leaves it at 0.
                            index = 0;
                            // isShowing guards the dismiss because orderCenter's handler may
                            // already have closed the shared dialog.
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d("-- time--", "doPost onFailure:" + error_msg);
                        Toast.makeText(getActivity(), "网络连接错误", Toast.LENGTH_SHORT).show();
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }
}
