/*
 * Shows a seller's paged income records and the pending-withdrawal amount, lets the user filter
 * them by worker, status, payment type and time, and starts a withdrawal. getSellerOrderCash reads
 * the shared filter and paging fields (repairId, term, tj, startTime, page, pageSize) on each
 * call. Filter choices, pull refresh and a return to a filled list clear mdata and restart at page
 * 1. Load-more bumps page and appends, and a DataSynEvent clears mdata and refetches the current
 * page. onResume also reloads the worker list, which builds the worker filter, and the bank-card
 * state, which the withdraw button reads.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity.business_center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseFragmentActivity;
import www.lvyuankeji.com.quickrepairiaoxia.LocaltionService;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.DataSynEvent;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.Dic;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.RevenueManage;
import www.lvyuankeji.com.quickrepairiaoxia.activity.LoginActivity;
import www.lvyuankeji.com.quickrepairiaoxia.adapter.Madapter;
import www.lvyuankeji.com.quickrepairiaoxia.adapter.RevenueManageAdapter;
import www.lvyuankeji.com.quickrepairiaoxia.adapter.SearchAdapter;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.DialogBuilder;
import www.lvyuankeji.com.quickrepairiaoxia.utils.DropDownMenu;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LoadingDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;
import www.lvyuankeji.com.quickrepairiaoxia.utils.TimePopupWindow;
import www.lvyuankeji.com.quickrepairiaoxia.utils.WithdrawDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.lib.tools.ScreenUtils;

public class RevenueManageActivity extends BaseFragmentActivity {

    private TextView txt_main_title;
    private LinearLayout line_left;
    private ImageView img_left_title;
    private LinearLayout line_chose_worker;
    private TextView tv_worker;
    private ImageView image_worker_arrow;
    private LinearLayout line_chose_status;
    private TextView tv_status;
    private ImageView image_status;
    private LinearLayout line_chose_pay;
    private TextView tv_pup_pay;
    private ImageView image_pup_pay;
    private LinearLayout line_chose_time;
    private TextView tv_chose_time;
    private ImageView image_chose_time;

    private TextView tv_right_title;
    private TextView tv_withdraw;
    /**
     * Each list filter pairs a DropDownMenu with a SearchAdapter holding its options; time uses a
     * TimePopupWindow instead. Status, payment and time are built in initView. The worker pair is
     * built only when a worker-list reply arrives, so the worker row has no click handler before
     * that.
     */
    private DropDownMenu dropDownMenuWorker;
    private SearchAdapter searchAdapterWorker;
    private DropDownMenu dropDownMenuStatus;
    private SearchAdapter searchAdapterStatus;
    private DropDownMenu dropDownMenuPay;
    private SearchAdapter searchAdapterPay;
    private TimePopupWindow dropDownMenuTimer;
    private ListView mlistview;

    private RevenueManageAdapter adapter;
    /**
     * Created in initView and handed to RevenueManageAdapter. Every fetch path clears or appends
     * to this same list rather than assigning a new one.
     */
    List<RevenueManage.OrderIncomeNumBean> mdata;
    private LinearLayout toolBar;
    /**
     * Shared by the list drop-downs: popStatus, popPay and choseWorker each inflate fresh views
     * into listView and listItem. The click handlers read these fields when clicked, so they pass
     * whichever views were inflated last.
     */
    private View listView;
    private View listItem;
    private View PickerView;
    /**
     * Set from findBankCard's reply: true when the reply carries a non-empty object, false when it
     * is empty. A failed request or a login-timeout reply leaves the previous value.
     */
    private boolean hasBankCard;
    private String bank;
    private String cardName;
    private String cardNumber;
    /**
     * Worker filter sent as repairId. "0" is also the code of the 全部 entry appended to the worker
     * list, so the start value matches that choice.
     */
    private String repairId="0";
    /**
     * Pending-withdrawal amount as text, copied from the last non-empty list reply. It starts at
     * "0", so the withdraw button reports nothing to withdraw until a reply sets it.
     */
    private String cash="0";
    private ImageView img_right_title;
    private LinearLayout network_tip;
    /**
     * page is 1-based and pageSize stays 10. term, tj and startTime are sent on every request. The
     * 全部 choices set term and tj back to the empty string.
     */
    private int page = 1;
    private int pageSize = 10;
    private String term = "";
    private String tj = "";
    private String startTime = "";

    @BindView(R.id.tv_pending_withdrawal)
    TextView tvPendingWithdrawal;
    @BindView(R.id.tv_inc)
    TextView tv_inc;
    @BindView(R.id.no_data)
    LinearLayout no_data;


    /**
     * Created in initView. Load-more and DataSynEvent replace it with a new dialog. Each fetch
     * path shows the dialog, and the reply handler dismisses whichever instance the field holds at
     * that moment.
     */
    LoadingDialog loadingDialog;



    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        // Only -1 shows the network tip. Both 0 and 1 hide it, and any other value leaves it
        // unchanged.
        if (netMobile == 1) {
            network_tip.setVisibility(View.GONE);
        } else if (netMobile == 0) {
            network_tip.setVisibility(View.GONE);
        } else if (netMobile == -1) {
            network_tip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs after initView on first start, when the list is still empty and initView's fetch fills
     * it; on a return to a filled list the rows are reloaded from page 1. It also refreshes the
     * worker list and the bank-card state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        if (mdata.size() !=0){
            mdata.clear();
            // Notifying right after the clear keeps the list view in step with the emptied list
            // until the reply refills it from page 1.
            adapter.notifyDataSetChanged();
            getSellerOrderCash();
        }
        getSellerRepairD();
        findBankCard();

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_revenue_manage;
    }

    @Override
    public View bindView() {
        return null;
    }


    @Override
    public void initView(View view) {
        // The three @BindView fields must be bound before anything reads them. Registering with
        // EventBus here pairs with the unregister in onDestroy.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        toolBar = $(R.id.common_title);
        network_tip = $(R.id.network_tip);
        txt_main_title = $(R.id.txt_main_title);
        img_right_title = $(R.id.img_right_title);
        img_left_title = $(R.id.img_left_title);
        img_left_title.setBackgroundResource(R.mipmap.ic_white_left);
        line_left = $(R.id.line_left);
        line_left.setOnClickListener(v -> finish());
        txt_main_title.setText("收益明细");
        tv_right_title = $(R.id.tv_right_title);
        tv_right_title.setText("提现记录");
        tv_right_title.setVisibility(View.VISIBLE);
        tv_right_title.setOnClickListener(v -> {
            startActivity(WithdrawRecordingActivity.class);
        });

        SmartRefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
        // finishRefresh(2000) ends the pull animation after a fixed delay, whatever the reply. The
        // list restarts from page 1 with index 0, so an empty reply shows the empty view instead
        // of a toast.
        refreshLayout.setOnRefreshListener(layout -> {
            layout.finishRefresh(2000);
            page = 1;
            index=0;
            loadingDialog.show();
            mdata.clear();
            getSellerOrderCash();
        });

        // Appends the next page: mdata is kept and page goes up by one, for example 1 to 2 to 3
        // over two loads. index 1 makes an empty reply show a no-more-data toast while keeping the
        // shown rows.
        refreshLayout.setOnLoadMoreListener(layout -> {
            layout.finishLoadMore(2000);
            loadingDialog = new LoadingDialog(this, "正在获取数据...", R.mipmap.ic_dialog_loading);
            page++;
            index=1;
            loadingDialog.show();
            getSellerOrderCash();
        });

        line_chose_worker = $(R.id.line_chose_worker);
        tv_worker = $(R.id.tv_worker);
        image_worker_arrow = $(R.id.image_worker_arrow);

        line_chose_status = $(R.id.line_chose_status);
        tv_status = $(R.id.tv_status);
        image_status = $(R.id.image_status);
        // The pop methods only build menus and install click listeners. Their callbacks run on
        // user choices after initView has finished, so they may be set up before mdata and the
        // adapter exist below.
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
        // mdata and the adapter are created here; onResume's size check needs this to have run
        // first. The adapter is not attached to the ListView until a reply brings rows.
        mdata = new ArrayList<>();
        adapter = new RevenueManageAdapter(RevenueManageActivity.this, mdata);

        // The first fetch uses the defaults: page 1, worker "0", and empty term, tj and startTime.
        loadingDialog = new LoadingDialog(this, "正在请求数据...", R.mipmap.ic_dialog_loading);
        loadingDialog.show();

        getSellerOrderCash();


        tv_withdraw = $(R.id.tv_withdraw);
        tv_withdraw.setOnClickListener(v -> {
            // cash holds the latest reply's amount as text. A value of zero, including the initial
            // "0", only shows a toast.
            if(Double.valueOf(cash)==0){
                showToast("目前暂没有可提现的金额");
            }else{
                // hasBankCard is set only by the asynchronous findBankCard reply. Until that
                // reply arrives it is false, and the user is asked to bind a card.
                if (!hasBankCard){
                    // The dialog only offers to open BondBankCardActivity. When the user comes
                    // back, onResume calls findBankCard again, which updates hasBankCard.
                    new DialogBuilder(this)
                            .title("没有绑定银行卡")
                            .message("是否进行绑定银行卡操作！")
                            .cancelText("取消")
                            .sureText("确定")
                            .setCancelOnClickListener(v1 -> {

                            })
                            .setSureOnClickListener(v1 -> {
                                Intent intent = new Intent();
                                intent.setClass(this, BondBankCardActivity.class);
                                startActivity(intent);
                            })
                            .build()
                            .show();
                }else {

                    // The dialog receives the current cash text and is shown through a fade
                    // transaction under the tag "df".
                    WithdrawDialog withdrawDialog = WithdrawDialog.newInstance(cash);

                    FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();

                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

                    withdrawDialog.show(fragmentTransaction, "df");
                }
            }
        });
    }

    /**
     * 有EventBus就在onDestroy注销
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 收到EventBus事件时重新加载收益明细数据
     * @param event 数据同步事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(DataSynEvent event){
        // A fresh dialog replaces the field so the reply dismisses this one. page is not reset, so
        // the current page is fetched again into the emptied list.
        loadingDialog = new LoadingDialog(this, "正在请求数据...", R.mipmap.ic_dialog_loading);
        loadingDialog.show();
        mdata.clear();
        getSellerOrderCash();
    }


    @Override
    public void setListener() {

    }

    @Override
    public void initParms(Bundle parms) {

    }

    /**
     * 选择维修人员的点击事件
     * @param dics 维修人员列表
     */
    private void choseWorker(List<Dic> dics) {
        // Runs on every successful worker-list reply, so each onResume rebuilds the listener,
        // adapter, views and menu. The listener reads dropDownMenuWorker and searchAdapterWorker
        // only when clicked, which is why they can be assigned after it.
        line_chose_worker.setOnClickListener(view -> {
            dropDownMenuWorker.showSelectList(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this),
                    searchAdapterWorker, listView, listItem, line_chose_worker,
                    tv_worker, "", false);
            // isClose is read right after showSelectList. A value of 1 sets the up arrow, and any
            // other value sets the down arrow.
            if (dropDownMenuWorker.isClose != 1) {
                image_worker_arrow.setBackgroundResource(R.mipmap.ic_drop_down);
            } else {
                image_worker_arrow.setBackgroundResource(R.mipmap.ic_drop_up);
            }
        });

        searchAdapterWorker = new SearchAdapter(this);
        searchAdapterWorker.setItems(dics);
        searchAdapterWorker.notifyDataSetChanged();
        listItem = getLayoutInflater().inflate(R.layout.item_listview, null, false);
        listView = getLayoutInflater().inflate(R.layout.pup_selectlist, null, false);
        dropDownMenuWorker = DropDownMenu.getInstance(this, new DropDownMenu.OnListCkickListence() {

            @Override
            public void search(String code, String name) {
                Log.i("-------------", "======" + code + "=========" + name);
                image_worker_arrow.setBackgroundResource(R.mipmap.ic_drop_down);
                if (mdata!=null){
                    mdata.clear();
                }
                loadingDialog.show();
                // code is the chosen worker's id, or "0" for 全部. Paging restarts at 1, while term,
                // tj and startTime keep their current values.
                repairId = code+"";
                page =1;
                getSellerOrderCash();
            }

            @Override
            public void dismiss() {
                image_worker_arrow.setBackgroundResource(R.mipmap.ic_drop_down);
            }

            @Override
            public void changeSelectPanel(Madapter adapter, View listItem) {

            }
        });
        dropDownMenuWorker.setShowShadow(true);
        dropDownMenuWorker.setShowName("name");
        dropDownMenuWorker.setSelectName("code");
    }

    /**
     * 选择时间段的点击事件
     */
    private void popTime() {
        // Same arrow rule as the list filters, but the popup shows the inflated time picker view
        // instead of a list.
        line_chose_time.setOnClickListener(view -> {
            dropDownMenuTimer.showSelectList(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this),
                    PickerView, line_chose_time,
                    tv_chose_time, "cyry.xbdm", false);
            if (dropDownMenuTimer.isClose != 1) {
                image_chose_time.setBackgroundResource(R.mipmap.ic_drop_down);
            } else {
                image_chose_time.setBackgroundResource(R.mipmap.ic_drop_up);
            }
        });


        PickerView = getLayoutInflater().inflate(R.layout.time_popwindown, null, false);
        // Only setOnclick changes the filter: the picked time string becomes startTime, is shown
        // in the row and triggers a page-1 fetch. search only resets the arrow.
        dropDownMenuTimer = TimePopupWindow.getInstance(this, new TimePopupWindow.OnListCkickListence() {

            @Override
            public void search(String code, String name) {
                Log.i("-------------", "======" + code + "=========" + name);
                image_chose_time.setBackgroundResource(R.mipmap.ic_drop_down);
            }

            @Override
            public void setOnclick(String time) {
                Log.i("-------------", "======" + time);
                if (mdata!=null){
                    mdata.clear();
                }
                startTime = time;
                tv_chose_time.setText(time);
                loadingDialog.show();
                page = 1;
                getSellerOrderCash();
            }

            @Override
            public void dismiss() {
                image_chose_time.setBackgroundResource(R.mipmap.ic_drop_down);
            }
        });
        dropDownMenuTimer.setShowShadow(true);
    }

    /**
     * 状态选择的弹出框点击事件
     */
    private void popStatus() {
        line_chose_status.setOnClickListener(view -> {
            dropDownMenuStatus.showSelectList(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this),
                    searchAdapterStatus, listView, listItem, line_chose_status,
                    tv_status, "", false);
            if (dropDownMenuStatus.isClose != 1) {
                image_status.setBackgroundResource(R.mipmap.ic_drop_down);
            } else {
                image_status.setBackgroundResource(R.mipmap.ic_drop_up);
            }
        });

        searchAdapterStatus = new SearchAdapter(RevenueManageActivity.this);


        // These codes are local to this menu. search translates each into the term value sent to
        // the server.
        List<Dic> dics = new ArrayList<>();
        dics.add(new Dic("000","全部"));
        dics.add(new Dic("001","未提现"));
        dics.add(new Dic("002","提现中"));
        dics.add(new Dic("003","已提现"));
        searchAdapterStatus.setItems(dics);
        searchAdapterStatus.notifyDataSetChanged();
        listItem = getLayoutInflater().inflate(R.layout.item_listview, null, false);
        listView = getLayoutInflater().inflate(R.layout.pup_selectlist, null, false);
        dropDownMenuStatus = DropDownMenu.getInstance(this, new DropDownMenu.OnListCkickListence() {

            @Override
            public void search(String code, String name) {
                Log.i("-------------", "======" + code + "=========" + name);
                image_status.setBackgroundResource(R.mipmap.ic_drop_down);
                if (mdata!=null){
                    mdata.clear();
                }
                // "000" sets term to the empty string, and "001", "002" and "003" send "4", "5"
                // and "8". A code outside these cases clears mdata without fetching.
                switch (code){
                    case "000":
                        loadingDialog.show();
                        term="";
                        page =1;
                        getSellerOrderCash();
                        break;
                    case "001":
                        loadingDialog.show();
                        term="4";
                        page =1;
                        getSellerOrderCash();
                        break;
                    case "002":
                        loadingDialog.show();
                        term="5";
                        page =1;
                        getSellerOrderCash();

                        break;
                    case "003":
                        loadingDialog.show();
                        term="8";
                        page =1;
                        getSellerOrderCash();

                        break;
                }
            }

            @Override
            public void dismiss() {
                image_status.setBackgroundResource(R.mipmap.ic_drop_down);
            }

            @Override
            public void changeSelectPanel(Madapter adapter, View listItem) {

            }
        });
        dropDownMenuStatus.setShowShadow(true);
        dropDownMenuStatus.setShowName("name");
        dropDownMenuStatus.setSelectName("code");
    }

    /**
     * 支付方式的弹出框
     */
    private void popPay() {
        line_chose_pay.setOnClickListener(view -> {
            dropDownMenuPay.showSelectList(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this),
                    searchAdapterPay, listView, listItem, line_chose_pay,
                    tv_pup_pay, "cyry.xbdm", false);
            if (dropDownMenuPay.isClose != 1) {
                image_pup_pay.setBackgroundResource(R.mipmap.ic_drop_down);
            } else {
                image_pup_pay.setBackgroundResource(R.mipmap.ic_drop_up);
            }
        });
        searchAdapterPay = new SearchAdapter(RevenueManageActivity.this);
        // These codes are local to this menu. search translates them into the tj value.
        List<Dic> dics = new ArrayList<>();
        dics.add(new Dic("000","全部"));
        dics.add(new Dic("001","现金支付"));
        dics.add(new Dic("002","微信支付"));
        searchAdapterPay.setItems(dics);
        searchAdapterPay.notifyDataSetChanged();
        listItem = getLayoutInflater().inflate(R.layout.item_listview, null, false);
        listView = getLayoutInflater().inflate(R.layout.pup_selectlist, null, false);
        dropDownMenuPay = DropDownMenu.getInstance(this, new DropDownMenu.OnListCkickListence() {

            @Override
            public void search(String code, String name) {
                Log.i("-------------", "======" + code + "=========" + name);
                image_pup_pay.setBackgroundResource(R.mipmap.ic_drop_down);
                if (mdata!=null){
                    mdata.clear();
                }
                // "000" clears tj, "001" sends "0" and "002" sends "1". Any other code clears
                // mdata without fetching.
                switch (code){
                    case "000":
                        loadingDialog.show();
                        tj = "";
                        page =1;
                        getSellerOrderCash();
                        break;
                    case "001":
                        loadingDialog.show();
                        tj = "0";
                        page =1;
                        getSellerOrderCash();
                        break;
                    case "002":
                        loadingDialog.show();
                        tj = "1";
                        page =1;
                        getSellerOrderCash();

                        break;

                }
            }

            @Override
            public void dismiss() {
                image_pup_pay.setBackgroundResource(R.mipmap.ic_drop_down);
            }

            @Override
            public void changeSelectPanel(Madapter adapter, View listItem) {

            }
        });
        dropDownMenuPay.setIndexColor(R.color.colorAccent);
        dropDownMenuPay.setShowShadow(true);
        dropDownMenuPay.setShowName("name");
        dropDownMenuPay.setSelectName("code");
    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * 待提现金额以及收益明细数据的获取
     */
   private void getSellerOrderCash() {
        // Each call builds a new client. tag(this) labels the request with this activity.
        MyOkHttp myOkHttp = new MyOkHttp();

        // Every filter field is read at call time, so each page request carries the filters active
        // when it is made.
        Map<String, String> params = new HashMap<>();
        params.put("page", ""+page);
        params.put("pageSize", ""+pageSize);
        // The seller id and tokens come from PrefUtil, with an empty string when a key is unset.
        params.put("sellerId", PrefUtil.getString(this, "usernameID",""));
        params.put("startTime", startTime);
        params.put("repairId", repairId);
        params.put("term",term);
        params.put("tj",tj);

        params.put("access_token", PrefUtil.getString(this, "access_token",""));
        params.put("sessionId", PrefUtil.getString(this, "sessionId",""));
        // The "_" value is the current time in milliseconds, so successive requests never carry
        // identical parameters.
        params.put("_", String.valueOf(System.currentTimeMillis()));

        Log.d("--getSellerOrderCash--", "params: page=" + page + ", pageSize=" + pageSize
                + ", startTime=" + startTime + ", repairId=" + repairId + ", term=" + term + ", tj=" + tj);

        myOkHttp.post()
                .url("https://service.example:7070/app/protect/getSellerOrderCash.do")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, org.json.JSONObject response) {
                        Log.d("--getSellerOrderCash--", "doPost onSuccess:" + response);
                        try {
                            // success is compared as the string "true". Any other value goes to
                            // the jsonpCode branch.
                            if (response.getString("success").equals("true")) {
                                // The object is judged by its text length: a value of two
                                // characters or fewer, such as "{}" or "[]", counts as no data and
                                // takes the same path as an empty row array.
                                if (response.getString("object").length() > 2) {
                                    no_data.setVisibility(View.GONE);
                                    mlistview.setVisibility(View.VISIBLE);
                                    JSONObject object = response.getJSONObject("object");
                                    // cash and the totals are updated from every non-empty reply,
                                    // load-more pages included, so the withdraw button always uses
                                    // the latest amount.
                                    cash=object.getString("cash");

                                    tvPendingWithdrawal.setText(object.getString("cash"));
                                    tv_inc.setText("总营业额:"+object.getString("inc"));

                                    // getString throws when a row lacks a key, which jumps to the
                                    // catch. Rows already added from this page stay in mdata.
                                    JSONArray jsonArray = object.getJSONArray("orderIncomeNum");
                                    if (jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject object_sub = jsonArray.getJSONObject(i);

                                            RevenueManage.OrderIncomeNumBean revenueManage =
                                                    new RevenueManage.OrderIncomeNumBean();

                                            revenueManage.setCustomerUrl(object_sub.getString("customerUrl"));
                                            revenueManage.setActualCash(object_sub.getString("actualCash"));
                                            revenueManage.setActualPaymen(object_sub.getString("actualPaymen"));
                                            revenueManage.setCompleteTime(object_sub.getString("completeTime"));

                                            revenueManage.setCustomerPhoneNumber(object_sub.getString("customerPhoneNumber"));
                                            revenueManage.setBespeakTime(object_sub.getString("bespeakTime"));
                                            revenueManage.setBespeakAddress(object_sub.getString("bespeakAddress"));
                                            revenueManage.setFault(object_sub.getString("fault"));

                                            revenueManage.setOrderAmount(object_sub.getString("orderAmount"));
                                            revenueManage.setOrderNo(object_sub.getString("orderNo"));
                                            revenueManage.setRepairName(object_sub.getString("repairName"));
                                            revenueManage.setRepairName(object_sub.getString("repairName"));

                                            revenueManage.setRepairPhoneNumber(object_sub.getString("repairPhoneNumber"));
                                            revenueManage.setState(object_sub.getString("state"));

                                            mdata.add(revenueManage);
                                        }
                                        // The adapter is attached here, so the ListView has no
                                        // adapter until the first reply with rows.
                                        mlistview.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                    }else {
                                        // An empty page during load-more keeps the shown rows and
                                        // only toasts. Otherwise the empty view replaces the list.
                                        if (index==1){
                                            showToast("没有与更多数据....");
                                            adapter.notifyDataSetChanged();
                                        }else {
                                            no_data.setVisibility(View.VISIBLE);
                                            mlistview.setVisibility(View.GONE);
                                        }
                                    }
                                }else {
                                    if (index==1){
                                        showToast("没有与更多数据....");
                                        adapter.notifyDataSetChanged();
                                    }else {
                                        no_data.setVisibility(View.VISIBLE);
                                        mlistview.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                Intent in = new Intent();
                                // jsonpCode "-1" removes the JPush alias, stops the location
                                // service, opens LoginActivity and closes this screen. Any other
                                // failure code only shows a toast.
                                if (response.getString("jsonpCode").equals("-1")) {  //登录超时
                                    Toast.makeText(RevenueManageActivity.this, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                                    in.setClass(RevenueManageActivity.this, LoginActivity.class);
                                    JPushInterface.deleteAlias(getApplicationContext(), 1);
                                    new LocaltionService().stopServices();
                                    startActivity(in);
                                    finish();
                                } else {
                                    Toast.makeText(RevenueManageActivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // index returns to 0 only here, after a reply parses. A JSONException
                            // or a network failure leaves a load-more's 1 in place for the next
                            // reply.
                            index=0;
                            loadingDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse error shows the empty view even when rows from earlier pages
                            // are still in mdata.
                            no_data.setVisibility(View.VISIBLE);
                            mlistview.setVisibility(View.GONE);
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d("--getSellerOrderCash--", "doPost onFailure:" + error_msg);

                        // Any request failure hides the list and shows the empty view, including a
                        // failed load-more while rows are shown.
                        no_data.setVisibility(View.VISIBLE);
                        mlistview.setVisibility(View.GONE);
                        loadingDialog.dismiss();
                    }
                });

    }

    /**
     * Static, so it is shared by every instance of this activity. 1 marks a load-more in progress,
     * and 0 marks any other fetch.
     */
    private static int index = 0;

    /**
     * 查询当前商家的银行卡的数据
     */
    private void findBankCard() {
        // Called from each onResume. The withdraw button does not wait for this reply; it reads
        // whatever hasBankCard holds when clicked.
        MyOkHttp myOkHttp = new MyOkHttp();

        Map<String, String> params = new HashMap<>();
        params.put("sellerId", PrefUtil.getString(this, "usernameID",""));

        params.put("access_token", PrefUtil.getString(this, "access_token",""));
        params.put("sessionId", PrefUtil.getString(this, "sessionId",""));
        params.put("_", String.valueOf(System.currentTimeMillis()));

        myOkHttp.post()
                .url("https://service.example:7070/app/protect/findBankCard.do")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, org.json.JSONObject response) {
                        Log.d("--findBankCard--", "doPost onSuccess:" + response);
                        try {
                            if (response.getString("success").equals("true")) {
                                // Uses the same length rule as the list reply: an object whose
                                // text is two characters or fewer, such as "{}", means no card is
                                // bound.
                                if (response.getString("object").length() > 2) {
                                    JSONObject object = response.getJSONObject("object");
                                    hasBankCard = true;
                                    cardNumber=object.getString("cardNumber");
                                    cardName=object.getString("cardName");
                                    bank=object.getString("bank");
                                }else {
                                    hasBankCard = false;
                                }

                            } else {
                                Intent in = new Intent();
                                if (response.getString("jsonpCode").equals("-1")) {  //登录超时
                                    Toast.makeText(RevenueManageActivity.this, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                                    in.setClass(RevenueManageActivity.this, LoginActivity.class);
                                    // Unlike the other two timeout paths, this one adds NEW_TASK
                                    // and CLEAR_TASK, so LoginActivity starts in a fresh task with
                                    // the existing activities cleared.
                                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    JPushInterface.deleteAlias(getApplicationContext(), 1);
                                    new LocaltionService().stopServices();
                                    startActivity(in);
                                    finish();
                                } else {
                                    Toast.makeText(RevenueManageActivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d("--findBankCard--", "doPost onFailure:" + error_msg);
                    }
                });

    }

    /**
     * 获取当前商家的维修人员列表
     */
    private void getSellerRepairD() {
        // Called from each onResume. A successful reply with workers rebuilds the worker filter
        // through choseWorker.
        MyOkHttp myOkHttp = new MyOkHttp();

        Map<String, String> params = new HashMap<>();
        params.put("sellerId", PrefUtil.getString(this, "usernameID",""));

        params.put("access_token", PrefUtil.getString(this, "access_token",""));
        params.put("sessionId", PrefUtil.getString(this, "sessionId",""));
        params.put("_", String.valueOf(System.currentTimeMillis()));

        myOkHttp.post()
                .url("https://service.example:7070/app/protect/getSellerRepairD.do")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, org.json.JSONObject response) {
                        Log.d("--getSellerRepairD--", "doPost onSuccess:" + response);
                        try {
                            if (response.getString("success").equals("true")) {
                                // getJSONObject and getJSONArray throw when object or rep is
                                // missing or of another type. The catch then only logs, and the
                                // worker menu stays as it was.
                                JSONObject object = response.getJSONObject("object");
                                JSONArray rep = object.getJSONArray("rep");
                                // An empty rep array skips choseWorker, so the worker row keeps
                                // its previous menu or stays without a click handler if none was
                                // built.
                                if (rep.length()>0){
                                    List<Dic> dicList = new ArrayList<>();
                                    for (int i = 0 ;i<rep.length();i++){
                                        JSONObject object_sub = rep.getJSONObject(i);
                                        dicList.add(new Dic(object_sub.getString("id"),object_sub.getString("name")));
                                    }
                                    // 全部 is appended after the workers with code "0", the same
                                    // value repairId starts with, so choosing it clears the worker
                                    // filter.
                                    dicList.add(new Dic("0","全部 "));
                                    choseWorker(dicList);
                                }
                            } else {
                                Intent in = new Intent();
                                if (response.getString("jsonpCode").equals("-1")) {  //登录超时
                                    Toast.makeText(RevenueManageActivity.this, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                                    in.setClass(RevenueManageActivity.this, LoginActivity.class);
                                    JPushInterface.deleteAlias(getApplicationContext(), 1);
                                    new LocaltionService().stopServices();
                                    startActivity(in);
                                    finish();
                                } else {
                                    Toast.makeText(RevenueManageActivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d("--getSellerRepairD--", "doPost onFailure:" + error_msg);
                    }
                });

    }

    @Override
    public void doBusiness(Context mContext) {

    }


}
