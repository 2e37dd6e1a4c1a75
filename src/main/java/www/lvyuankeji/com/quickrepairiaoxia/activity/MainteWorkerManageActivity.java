/*
 * Shows a repair worker's income records one page at a time, with a total amount, fetched by POST
 * from the server. Status, payment-type and date filters, pull-to-refresh and load-more each
 * change shared fields (page, index, term, tj, startTime), usually clear mdata, and call
 * getRepairOrderCash. Its handler appends the parsed rows to mdata and switches between the list
 * and the no_data view. initView must run first: it binds views, builds the three popups and
 * creates mdata and its adapter, and only then sends the first request. A reply whose jsonpCode is
 * -1 sends the user back to the login screen.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseFragmentActivity;
import www.lvyuankeji.com.quickrepairiaoxia.LocaltionService;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.Dic;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.RevenueManage;
import www.lvyuankeji.com.quickrepairiaoxia.adapter.Madapter;
import www.lvyuankeji.com.quickrepairiaoxia.adapter.RevenueManageAdapter;
import www.lvyuankeji.com.quickrepairiaoxia.adapter.SearchAdapter;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.builder.PostBuilder;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.DropDownMenu;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LoadingDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;
import www.lvyuankeji.com.quickrepairiaoxia.utils.TimePopupWindow;
import www.lvyuankeji.com.quickrepairiaoxia.utils.lib.tools.ScreenUtils;

/**
 * 维修工人-明细
 */

public class MainteWorkerManageActivity extends BaseFragmentActivity {

    private static final String TAG = "----";

    private RevenueManageAdapter adapter;

    LoadingDialog loadingDialog;
    @BindView(R.id.no_data)
    LinearLayout no_data;

    @BindView(R.id.tv_inc)
    TextView tv_inc;

    /**
     * One-based page number sent with each request. Load-more adds one; refresh and every filter
     * choice reset it to 1.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * 1 while a load-more request is pending, 0 otherwise. The response handler reads it to choose
     * between a toast and the empty view, then resets it after a parsed reply or a failure.
     */
    private int index = 0;
    /**
     * The filter values term, tj and startTime are sent as they are. An empty string is what the
     * "000" choice in each menu sets, and it is also the starting value.
     */
    private String term="";
    private String tj="";
    private String startTime="";



    @Override
    public int bindLayout() {
        return R.layout.activity_mainte_revenue_manage;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(final View view) {

        // Fills no_data and tv_inc through the generated binder; both stay null until this runs.
        ButterKnife.bind(this);

        //标题栏
        toolBar = $(R.id.common_title);

        network_tip = $(R.id.network_tip);
        txt_main_title = $(R.id.txt_main_title);
        img_right_title = $(R.id.img_right_title);
        img_left_title = $(R.id.img_left_title);
        img_left_title.setBackgroundResource(R.mipmap.ic_white_left);
        line_left = $(R.id.line_left);
        line_left.setOnClickListener(v -> this.finish());
        txt_main_title.setText("收益明细");

        SmartRefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
        // Refresh starts over from page 1 with an empty list. The 2000 passed to finishRefresh
        // only times the spinner and does not wait for the request.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            refreshlayout.finishRefresh(2000);
            page = 1;
            index = 0;
            loadingDialog.show();
            mdata.clear();
            adapter.notifyDataSetChanged();
            getRepairOrderCash();
        });
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            refreshlayout.finishLoadMore(2000);
            // Later dismiss calls in the response handler act on this new dialog, because they
            // read the loadingDialog field.
            loadingDialog = new LoadingDialog(this, "正在获取数据...", R.mipmap.ic_dialog_loading);
            page = page + 1;
            // Marks the request as a load-more, so rows already shown stay and an empty reply only
            // shows a toast.
            index = 1;
            loadingDialog.show();
            getRepairOrderCash();
        });
        //筛选器
        line_chose_status = $(R.id.line_chose_status);
        tv_status = $(R.id.tv_status);
        image_status = $(R.id.image_status);

        // Each pop method attaches its click listener to a layout looked up just before it, so
        // these calls must stay after those lookups.
        popStatus();
        line_chose_pay = $(R.id.line_chose_pay);
        tv_pup_pay = $(R.id.tv_pup_pay);
        image_pup_pay = $(R.id.image_pup_pay);
        popPay();

        line_chose_time = $(R.id.line_chose_time);
        tv_chose_time = $(R.id.tv_chose_time);
        image_chose_time = $(R.id.image_chose_time);

        popTime();


        mlistview = $(R.id.list_revenue);
        // mdata must exist before the adapter wraps it and before the first request,
        // because the response handler adds rows to it.
        mdata = new ArrayList<>();
        // The handlers change mdata and then call notifyDataSetChanged on this adapter to redraw
        // the list.
        adapter = new RevenueManageAdapter(MainteWorkerManageActivity.this, mdata);

        loadingDialog = new LoadingDialog(MainteWorkerManageActivity.this, "正在请求数据...", R.mipmap.ic_dialog_loading);
        // The dialog shown here is dismissed by the success or failure handler of the request that
        // follows.
        loadingDialog.show();
        getRepairOrderCash();

    }


    private LinearLayout toolBar, line_left, line_chose_pay, line_chose_status,line_chose_time;

    List<RevenueManage.OrderIncomeNumBean> mdata;

    private ListView mlistview;

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        // -1 shows the network tip banner; 1 and 0 hide it, and any other value leaves it
        // unchanged.
        if (netMobile == 1) {//有网络
            network_tip.setVisibility(View.GONE);
        } else if (netMobile == 0) {
            network_tip.setVisibility(View.GONE);

        } else if (netMobile == -1) {//没有网络
            network_tip.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {

    }

    private LinearLayout network_tip;
    private TextView txt_main_title, tv_pup_pay, tv_status, tv_chose_time;
    private ImageView img_right_title, img_left_title, image_pup_pay, image_status, image_chose_time;


    private DropDownMenu dropDownMenuPay, dropDownMenuStatus;
    private TimePopupWindow dropDownMenuTimer;
    private SearchAdapter searchAdapterPay, searchAdapterStatus;
    private View PickerView;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 日期选择弹框
     */

    private void popTime(){
        // The listener reads dropDownMenuTimer and PickerView only when clicked, after both are
        // assigned below. An isClose value of 1 shows the up arrow; any other value shows the down
        // arrow.
        line_chose_time.setOnClickListener(v -> {
            dropDownMenuTimer.showSelectList(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this), PickerView, line_chose_time, tv_chose_time, "cyry.xbdm", false);
            if (dropDownMenuTimer.isClose != 1) {
                image_chose_time.setBackgroundResource(R.mipmap.ic_drop_down);
            } else {
                image_chose_time.setBackgroundResource(R.mipmap.ic_drop_up);
            }
        });
        PickerView = getLayoutInflater().inflate(R.layout.time_popwindown, null, false);
        dropDownMenuTimer = TimePopupWindow.getInstance(this, new TimePopupWindow.OnListCkickListence() {
            @Override
            public void search(String value, String value1) {
                Log.i("-------------", "======" + value + "=========" + value1);
                image_chose_time.setBackgroundResource(R.mipmap.ic_drop_down);

            }

            // A picked date becomes startTime and is shown in tv_chose_time. The list is cleared
            // and page 1 is fetched with the other filters kept.
            @Override
            public void setOnclick(String time) {
                Log.i("-------------", "======" + time);
                if (mdata != null) {
                    mdata.clear();
                    adapter.notifyDataSetChanged();
                }
                startTime  = time;
                tv_chose_time .setText(time);
                loadingDialog.show();
                page = 1;
                getRepairOrderCash();
            }

            @Override
            public void dismiss() {
                image_chose_time.setBackgroundResource(R.mipmap.ic_drop_down);

            }
        });
        //显示阴影
        dropDownMenuTimer.setShowShadow(true);
    }

    /**
     * 筛选确认状态弹框
     */

    private void popStatus() {
        // As with the date picker, dropDownMenuStatus and searchAdapterStatus are assigned further
        // down and read only at click time.
        line_chose_status.setOnClickListener(v -> {
            /**
             * 展示popwindow
             */
            dropDownMenuStatus.showSelectList(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this), searchAdapterStatus, listView, listItem, line_chose_status, tv_status, "", false);
            if (dropDownMenuStatus.isClose != 1) {
                image_status.setBackgroundResource(R.mipmap.ic_drop_down);
            } else {
                image_status.setBackgroundResource(R.mipmap.ic_drop_up);
            }
        });
        searchAdapterStatus = new SearchAdapter(this);
        // Each entry pairs a code with a label. The selected code arrives as value in search
        // below.
        List<Dic> items = new ArrayList<>();
        items.add(new Dic("000", "全部"));
        items.add(new Dic("001", "未提现"));
        items.add(new Dic("002", "提现中"));
        items.add(new Dic("003", "已提现"));
        searchAdapterStatus.setItems(items);
        searchAdapterStatus.notifyDataSetChanged();
        // listItem and listView are shared fields. popPay assigns them again after this method in
        // initView, so both menus pass the views inflated there.
        listItem = getLayoutInflater().inflate(R.layout.item_listview, null, false);
        listView = getLayoutInflater().inflate(R.layout.pup_selectlist, null, false);
        dropDownMenuStatus = DropDownMenu.getInstance(this, new DropDownMenu.OnListCkickListence() {
            @Override
            public void search(String value, String value1) {
                Log.i("-------------", "======" + value + "=========" + value1);
                image_status.setBackgroundResource(R.mipmap.ic_drop_down);
                if (mdata != null) {
                    mdata.clear();
                    adapter.notifyDataSetChanged();
                }
                // Status codes map to term: "000" to empty, "001" to "4", "002" to "5", "003" to
                // "8". Any other value clears the list without sending a request.
                switch (value) {
                    case "000":
                        page = 1;
                        loadingDialog.show();
                        term = "";
                        getRepairOrderCash();
                        break;
                    case "001":
                        page = 1;
                        loadingDialog.show();
                        term = "4";
                        getRepairOrderCash();
                        break;
                    case "002":
                        page = 1;
                        loadingDialog.show();
                        term = "5";
                        getRepairOrderCash();
                        break;
                    case "003":
                        page = 1;
                        loadingDialog.show();
                        term = "8";
                        getRepairOrderCash();
                        break;
                }

            }

            @Override
            public void changeSelectPanel(Madapter mapter, View view) {

            }

            @Override
            public void dismiss() {
                image_status.setBackgroundResource(R.mipmap.ic_drop_down);

            }
        });
        //显示阴影
        dropDownMenuStatus.setShowShadow(true);
        dropDownMenuStatus.setShowName("name");
        dropDownMenuStatus.setSelectName("code");
    }

    private View listView, listItem;

    /**
     * 筛选支付状态弹框
     */

    private void popPay() {
        line_chose_pay.setOnClickListener(v -> {
            /**
             * 展示popwindow
             */
            dropDownMenuPay.showSelectList(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this), searchAdapterPay, listView, listItem, line_chose_pay, tv_pup_pay, "cyry.xbdm", false);
            if (dropDownMenuPay.isClose != 1) {
                image_pup_pay.setBackgroundResource(R.mipmap.ic_drop_down);
            } else {
                image_pup_pay.setBackgroundResource(R.mipmap.ic_drop_up);
            }
        });
        searchAdapterPay = new SearchAdapter(this);
        List<Dic> items = new ArrayList<>();
        items.add(new Dic("000", "全部"));
        items.add(new Dic("001", "现金支付"));
        items.add(new Dic("002", "微信支付"));
        searchAdapterPay.setItems(items);
        searchAdapterPay.notifyDataSetChanged();
        listItem = getLayoutInflater().inflate(R.layout.item_listview, null, false);
        listView = getLayoutInflater().inflate(R.layout.pup_selectlist, null, false);
        dropDownMenuPay = DropDownMenu.getInstance(this, new DropDownMenu.OnListCkickListence() {
            @Override
            public void search(String value, String value1) {
                Log.i("-------------", "======" + value + "=========" + value1);
                image_pup_pay.setBackgroundResource(R.mipmap.ic_drop_down);
                if (mdata != null) {
                    mdata.clear();
                    adapter.notifyDataSetChanged();
                }
                // Payment codes map to tj: "000" to empty, "001" to "0", "002" to "1". The term
                // and startTime already chosen are kept.
                switch (value) {
                    case "000":
                        loadingDialog.show();
                        tj="";
                        page=1;
                        getRepairOrderCash();
                        break;
                    case "001":
                        loadingDialog.show();
                        tj = "0";
                        page=1;
                        getRepairOrderCash();
                        break;
                    case "002":
                        loadingDialog.show();
                        tj = "1";
                        page=1;
                        getRepairOrderCash();
                        break;
                }
            }

            @Override
            public void changeSelectPanel(Madapter mapter, View view) {

            }

            @Override
            public void dismiss() {
                image_pup_pay.setBackgroundResource(R.mipmap.ic_drop_down);
            }
        });
        dropDownMenuPay.setIndexColor(R.color.colorAccent);
        //显示阴影
        dropDownMenuPay.setShowShadow(true);
        dropDownMenuPay.setShowName("name");
        dropDownMenuPay.setSelectName("code");
    }


    /**
     * 获取收益明细
     */

    private void getRepairOrderCash(){
        // Every field read here is current at call time, so callers must set page, index and the
        // filters before calling. The id and tokens come from preferences and default to empty
        // strings.
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", ""+page);
        params.put("pageSize", ""+pageSize);
        params.put("repairId", PrefUtil.getString(this,"usernameID",""));
        params.put("startTime", startTime);
        params.put("term", term);
        params.put("tj", tj);
        params.put("access_token", PrefUtil.getString(this,"access_token",""));
        params.put("sessionId", PrefUtil.getString(this,"sessionId",""));
        // Carries the current time in milliseconds, so no two requests send identical parameters.
        params.put("_", String.valueOf(System.currentTimeMillis()));
        PostBuilder builder = myOkHttp.post()
                .url("https://www.repairservice.example:7070/xxapp/protect/getRepairOrderCash.do").params(params).tag(this);
        builder.enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject jsonObject) {
                Log.d(TAG, "doPost onSuccess:" + jsonObject);
                try {
                    // getString turns a boolean true into "true" as well, so either form counts as
                    // success.
                    if (jsonObject.getString("success").equals("true")) {
                        // A value of two characters or fewer, such as "{}" or "[]", is treated as
                        // no data. For example, "{}" has length 2 and goes to the else branch
                        // below.
                        if(jsonObject.getString("object").length() >2){
                            no_data.setVisibility(View.GONE);
                            mlistview.setVisibility(View.VISIBLE);
                            JSONObject object = jsonObject.getJSONObject("object");
                            String inc = object.getString("inc");
                            tv_inc.setText("总营业额:￥"+inc);
                            // Each orderIncomeNum entry becomes one row appended after any rows
                            // already in mdata. A missing key makes getString throw and jumps to
                            // the catch; rows parsed before it stay in mdata.
                            JSONArray data = object.getJSONArray("orderIncomeNum");
                            if (data.length() > 0) {
                                for (int i = 0 ; i < data.length() ;i++){
                                    JSONObject item = data.getJSONObject(i);
                                    RevenueManage.OrderIncomeNumBean revenue = new RevenueManage.OrderIncomeNumBean();
                                    revenue.setCustomerUrl(item.getString("customerUrl"));
                                    revenue.setActualCash(item.getString("actualCash"));
                                    revenue.setActualPaymen(item.getString("actualPaymen"));
                                    revenue.setCompleteTime(item.getString("completeTime"));
                                    revenue.setCustomerPhoneNumber(item.getString("customerPhoneNumber"));
                                    revenue.setBespeakTime(item.getString("bespeakTime"));
                                    revenue.setBespeakAddress(item.getString("bespeakAddress"));
                                    revenue.setFault(item.getString("fault"));
                                    revenue.setOrderAmount(item.getString("orderAmount"));
                                    revenue.setOrderNo(item.getString("orderNo"));
                                    revenue.setRepairName(item.getString("repairName"));
                                    revenue.setRepairName(item.getString("repairName"));
                                    revenue.setRepairPhoneNumber(item.getString("repairPhoneNumber"));
                                    revenue.setState(item.getString("state"));
                                    mdata.add(revenue);

                                }
                                // The list gets its adapter only once a reply has rows, so before
                                // the first non-empty page it has no adapter.
                                mlistview.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty page during load-more only shows a toast and keeps the
                                // rows. On a fresh load, no_data replaces the list.
                                if(index ==1){
                                    showToast("没有与更多数据....");
                                }else{
                                    no_data.setVisibility(View.VISIBLE);
                                    mlistview.setVisibility(View.GONE);
                                }
                            }
                        }else {
                            if(index ==1){
                                showToast("没有与更多数据....");
                                adapter.notifyDataSetChanged();
                            }else{
                                no_data.setVisibility(View.VISIBLE);
                                mlistview.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        Intent intent = new Intent();
                        // jsonpCode -1 removes the push alias with sequence 1, stops the location
                        // service, opens LoginActivity and closes this screen. Any other failure
                        // code only shows a toast.
                        if (jsonObject.getString("jsonpCode").equals("-1")) {
                            Toast.makeText(MainteWorkerManageActivity.this, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                            intent.setClass(MainteWorkerManageActivity.this, LoginActivity.class);
                            JPushInterface.deleteAlias(getApplicationContext(), 1);//删除别名
                            new LocaltionService().stopServices();
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(MainteWorkerManageActivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Resets the flag so the next request counts as a fresh load unless load-more
                    // sets it again.
                    index = 0;
                    loadingDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    no_data.setVisibility(View.VISIBLE);
                    mlistview.setVisibility(View.GONE);
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                Log.d(TAG, "doPost onFailure:" + error_msg);
                // A failed load-more keeps the rows on screen and steps the page back.
                if (index == 1) {
                    // For example, if page 3 fails, page drops back to 2, so the next pull-up asks
                    // for page 3 again.
                    page--;
                } else {
                    // A failed fresh load hides the list and shows no_data.
                    no_data.setVisibility(View.VISIBLE);
                    mlistview.setVisibility(View.GONE);
                }
                index = 0;
                loadingDialog.dismiss();
            }
        });
    }

}
