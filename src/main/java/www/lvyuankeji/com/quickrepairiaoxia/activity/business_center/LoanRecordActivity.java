/*
 * Lists the seller's loan payment records page by page from a server, filtered by payment state,
 * posting status and a start time. initView builds the three filter popups and fires the first
 * request, and setListener adds pull-to-refresh and load-more. Every path ends in findLoanList,
 * which posts the current page and filter values and appends parsed rows to mdata, the list the
 * shared adapter shows. A new filter or a refresh first clears mdata and sets page to 1 and index
 * to 0. Load-more keeps the rows, bumps page and sets index to 1, so an empty reply becomes a
 * toast instead of the empty view.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity.business_center;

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

import cn.jpush.android.api.JPushInterface;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseActivity;
import www.lvyuankeji.com.quickrepairiaoxia.LocaltionService;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.Dic;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.LoanRecord;
import www.lvyuankeji.com.quickrepairiaoxia.activity.LoginActivity;
import www.lvyuankeji.com.quickrepairiaoxia.adapter.LoanRecordAdapter;
import www.lvyuankeji.com.quickrepairiaoxia.adapter.Madapter;
import www.lvyuankeji.com.quickrepairiaoxia.adapter.SearchAdapter;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.DropDownMenu;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LoadingDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;
import www.lvyuankeji.com.quickrepairiaoxia.utils.TimePopupWindow;
import www.lvyuankeji.com.quickrepairiaoxia.utils.lib.tools.ScreenUtils;

public class LoanRecordActivity extends BaseActivity {

    private LinearLayout toolBar;
    private TextView txt_main_title,tv_chose_time,tv_order_status,tv_sign_status;
    private ImageView img_left_title, img_right_title,image_chose_time,image_chose_order,image_chose_sign;
    private LinearLayout line_left,line_time,line_order_status,line_sign_status,network_tip;
    LinearLayout no_data;
    private ListView mlistview;
    /**
     * Rows backing loanRecordAdapter; findLoanList only appends to it, so every page-1 request
     * must be preceded by a clear or the same rows would be listed twice.
     */
    private List<LoanRecord> mdata;
    /**
     * Holder for the row being parsed; each loop pass assigns a new LoanRecord before filling it,
     * so rows already added to mdata are not overwritten.
     */
    private LoanRecord record;
    private LoanRecordAdapter loanRecordAdapter;
    SmartRefreshLayout refreshLayout;
    /**
     * 1-based page number sent to the server; pull-to-refresh and each filter reset it to 1 and
     * load-more increments it.
     */
    private int page = 1;
    /**
     * Rows requested per page, sent as the pageSize parameter on every call.
     */
    private int pageSize = 10;
    LoadingDialog loadingDialog;
    /**
     * 0 for a fresh or filtered load, 1 while a load-more request is out; findLoanList reads it to
     * choose how an empty page is shown and sets it back to 0 after a parsed reply.
     */
    private int index = 0;
    /**
     * Filter values sent on every request, an empty string meaning no filter; each keeps its value
     * when another filter changes, so state, sign and start time combine in one query.
     */
    private String startTime="",state="",sign="";
    //时间PopuWindown
    private TimePopupWindow dropDownMenuTimer;
    private View PickerView;
    //订单状态PopuWindown
    private DropDownMenu dropDownMenu,SigndropDownMenu;
    private SearchAdapter searchAdapter,SignsearchAdapter;
    /**
     * Both orderState and signState inflate into these fields, and the click handlers read them
     * only at click time, so both menus use the pair inflated last, in signState.
     */
    private View listItem,listView;

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        if (netMobile==1){
            network_tip.setVisibility(View.GONE);
        }else if(netMobile== 0){
            network_tip.setVisibility(View.GONE);
        }else if(netMobile==-1){
            network_tip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView(View mContentView) {
        toolBar = $(R.id.common_title);
        network_tip = $(R.id.network_tip);
        txt_main_title = $(R.id.txt_main_title);
        img_right_title = $(R.id.img_right_title);
        img_left_title = $(R.id.img_left_title);
        img_left_title.setBackgroundResource(R.mipmap.ic_white_left);
        line_left = $(R.id.line_left);
        line_left.setOnClickListener(v -> {
            finish();
        });
        txt_main_title.setText("打款记录");
        line_order_status =$(R.id.line_order_status);
        image_chose_order = $(R.id.image_chose_order);
        tv_order_status = $(R.id.tv_order_status);
        // The filter set-up methods only register callbacks; those callbacks touch no_data,
        // mlistview and loanRecordAdapter only when fired, which is why assigning those later in
        // this method works.
        orderState();
        line_sign_status =$(R.id.line_sign_status);
        image_chose_sign = $(R.id.image_chose_sign);
        tv_sign_status = $(R.id.tv_sign_status);
        signState();
        line_time = $(R.id.line_time);
        tv_chose_time = $(R.id.tv_chose_time);
        image_chose_time = $(R.id.image_chose_time);
        popTime();
        no_data = $(R.id.no_data);
        mlistview = $(R.id.list_loan);
        refreshLayout = $(R.id.refreshLayout);
        mdata = new ArrayList<>();
        loanRecordAdapter = new LoanRecordAdapter(mdata,this);

        // Shown before the first findLoanList; every reply path of findLoanList dismisses it.
        loadingDialog = new LoadingDialog(this, "正在请求数据...", R.mipmap.ic_dialog_loading);
        loadingDialog.show();
        findLoanList();


    }
    private void signState(){
        line_sign_status.setOnClickListener(view -> {
            // The arrow is chosen right after the popup is asked to show: isClose equal to 1 gives
            // the up arrow, any other value the down arrow, and dismiss sets it back to down. The
            // order and time filters follow the same pattern.
            SigndropDownMenu.showSelectList(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this),SignsearchAdapter,listView,listItem,line_sign_status,tv_sign_status, "", false);
            if(SigndropDownMenu.isClose!=1){
                image_chose_sign.setBackgroundResource(R.mipmap.ic_drop_down);
            }else{
                image_chose_sign.setBackgroundResource(R.mipmap.ic_drop_up);
            }
        });

        SignsearchAdapter = new SearchAdapter(this);
        List<Dic> signOptions = new ArrayList<>();
        // These codes are local keys; search below maps them to the sign values the server
        // receives.
        signOptions.add(new Dic("000","全部"));
        signOptions.add(new Dic("001","上账中"));
        signOptions.add(new Dic("002","已上账"));
        SignsearchAdapter.setItems(signOptions);
        listItem = getLayoutInflater().inflate(R.layout.item_listview, null, false);
        listView = getLayoutInflater().inflate(R.layout.pup_selectlist, null, false);

        SigndropDownMenu = DropDownMenu.getInstance(this, new DropDownMenu.OnListCkickListence(){

            @Override
            public void search(String code, String name) {
                System.out.println("======"+code+"========="+name);
                // Each choice drops the current rows and goes back to page 1 before loading,
                // because rows from the old filter must not mix with the new result.
                if(mdata !=null) mdata.clear();
                loanRecordAdapter.notifyDataSetChanged();
                page = 1;
                index = 0;
                // 000 maps to an empty sign, 001 to 0 and 002 to 1. An unmatched code still clears
                // the list and resets paging, but it sends no request and shows no dialog.
                switch (code) {
                    case "000":
                        loadingDialog.show();
                        sign = "";
                        findLoanList();
                        break;
                    case "001":
                        loadingDialog.show();
                        sign = "0";
                        findLoanList();
                        break;
                    case "002":
                        loadingDialog.show();
                        sign = "1";
                        findLoanList();
                        break;
                }
            }

            @Override
            public void changeSelectPanel(Madapter madapter, View root) {
            }

            @Override
            public void dismiss() {
                image_chose_sign.setBackgroundResource(R.mipmap.ic_drop_down);
            }

        });
        SigndropDownMenu.setIndexColor(R.color.colorAccent);
        SigndropDownMenu.setShowShadow(true);
        SigndropDownMenu.setShowName("name");
        SigndropDownMenu.setSelectName("code");
    }

    private void orderState(){
        line_order_status.setOnClickListener(view -> {
            dropDownMenu.showSelectList(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this),searchAdapter,listView,listItem,line_order_status,tv_order_status, "", false);

            if(dropDownMenu.isClose!=1){
                image_chose_order.setBackgroundResource(R.mipmap.ic_drop_down);
            }else{
                image_chose_order.setBackgroundResource(R.mipmap.ic_drop_up);
            }
        });

        searchAdapter = new SearchAdapter(this);
        List<Dic> stateOptions = new ArrayList<>();
        stateOptions.add(new Dic("000","全部"));
        stateOptions.add(new Dic("001","未支付"));
        stateOptions.add(new Dic("002","支付失败"));
        stateOptions.add(new Dic("003","支付成功"));
        searchAdapter.setItems(stateOptions);
        listItem = getLayoutInflater().inflate(R.layout.item_listview, null, false);
        listView = getLayoutInflater().inflate(R.layout.pup_selectlist, null, false);

        dropDownMenu = DropDownMenu.getInstance(this, new DropDownMenu.OnListCkickListence(){

            @Override
            public void search(String code, String name) {
                System.out.println("======"+code+"========="+name);
                if(mdata !=null) mdata.clear();
                loanRecordAdapter.notifyDataSetChanged();
                page = 1;
                index = 0;
                // 000 maps to an empty state, 001 to 0, 002 to -1 and 003 to 1. As with the sign
                // filter, an unmatched code clears the list without sending a new request.
                switch (code) {
                    case "000":
                        loadingDialog.show();
                        state = "";
                        findLoanList();
                        break;
                    case "001":
                        loadingDialog.show();
                        state = "0";
                        findLoanList();
                        break;
                    case "002":
                        loadingDialog.show();
                        state = "-1";
                        findLoanList();
                        break;
                    case "003":
                        loadingDialog.show();
                        state = "1";
                        findLoanList();
                        break;
                }
            }

            @Override
            public void changeSelectPanel(Madapter madapter, View root) {
            }

            @Override
            public void dismiss() {
                image_chose_order.setBackgroundResource(R.mipmap.ic_drop_down);
            }

        });
        dropDownMenu.setIndexColor(R.color.colorAccent);
        dropDownMenu.setShowShadow(true);
        dropDownMenu.setShowName("name");
        dropDownMenu.setSelectName("code");
    }
    private void popTime(){
        line_time.setOnClickListener(view -> {
            dropDownMenuTimer.showSelectList(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this), PickerView, line_time, tv_chose_time, "cyry.xbdm", false);

            if(dropDownMenuTimer.isClose!=1){
                image_chose_time.setBackgroundResource(R.mipmap.ic_drop_down);
            }else{
                image_chose_time.setBackgroundResource(R.mipmap.ic_drop_up);
            }
        });
        PickerView = getLayoutInflater().inflate(R.layout.time_popwindown, null, false);
        dropDownMenuTimer = TimePopupWindow.getInstance(this, new TimePopupWindow.OnListCkickListence() {

            // Only resets the arrow; the time filter itself is changed in setOnclick below.
            @Override
            public void search(String code, String name) {
                Log.i("-------------", "======" + code + "=========" + name);
                image_chose_time.setBackgroundResource(R.mipmap.ic_drop_down);
            }


            @Override
            public void setOnclick(String time) {
                Log.i("-------------", "======" + time);
                if (mdata != null) mdata.clear();
                loanRecordAdapter.notifyDataSetChanged();
                page = 1;
                index = 0;
                // The picked string is sent unchanged as startTime and is also shown as the filter
                // label.
                startTime = time;
                tv_chose_time.setText(time);
                loadingDialog.show();
                findLoanList();
            }

            @Override
            public void dismiss() {
                image_chose_time.setBackgroundResource(R.mipmap.ic_drop_down);
            }
        });

        dropDownMenuTimer.setShowShadow(true);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_loan_record;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void setListener() {
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // finishRefresh(2000) ends the pull animation after 2000 ms whether or not the request
            // has returned; only the loading dialog follows the request itself.
            refreshLayout.finishRefresh(2000);
            page = 1;
            index = 0;
            loadingDialog.show();
            // Clearing before the request keeps the new page-1 rows from being appended after the
            // old ones.
            mdata.clear();
            loanRecordAdapter.notifyDataSetChanged();
            findLoanList();

        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore(2000);
            // A new dialog replaces the field on each load-more; findLoanList dismisses whichever
            // dialog the field holds when the reply arrives.
            loadingDialog = new LoadingDialog(LoanRecordActivity.this, "正在获取数据...", R.mipmap.ic_dialog_loading);
            // Example: after the first load page is 1, so the first pull-up asks for page 2 and
            // the next for page 3, and their rows are appended, not replaced.
            page++;
            // Marks the request as load-more, so an empty page keeps the current rows and shows a
            // toast instead of the empty view.
            index = 1;
            loadingDialog.show();
            findLoanList();

        });

    }

    @Override
    public void doBusiness(Context mContext) {


    }

    private void findLoanList(){
        MyOkHttp http = new MyOkHttp();
        Map<String, String> map = new HashMap<>();
        map.put("page", page +"");
        map.put("pageSize", pageSize + "");
        map.put("state", state + "");
        map.put("sign", sign + "");
        map.put("startTime", startTime + "");
        // Seller id, token and session id are read from preferences, and an empty string is sent
        // when a key is missing.
        map.put("sellerId", PrefUtil.getString(LoanRecordActivity.this, "usernameID", ""));
        map.put("access_token", PrefUtil.getString(LoanRecordActivity.this, "access_token", ""));
        map.put("sessionId", PrefUtil.getString(LoanRecordActivity.this, "sessionId", ""));
        // Current time in milliseconds, so each request carries a different value for this
        // parameter.
        map.put("_", String.valueOf(System.currentTimeMillis()));
        http.post().url("https://api.example:7070/xxapp/protect/findLoanList.do").params(map).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.d("----", "doPost onSuccess:" + response);
                try {
                    // success is compared as text, so both a JSON true and the string "true" pass,
                    // since getString converts the value to a string.
                    if (response.getString("success").equals("true")){
                        // object is read as text and treated as empty at two characters or fewer.
                        // Example: "{}" or "[]" has length 2 and takes the empty branch, while
                        // {"LoanList":[...]} is longer and gets parsed.
                        if (response.getString("object").length() > 2) {
                            no_data.setVisibility(View.GONE);
                            mlistview.setVisibility(View.VISIBLE);

                            // LoanList must exist under object, and every field read below with
                            // getString must be present. Otherwise a JSONException jumps to the
                            // catch block, and any rows added before it stay in mdata.
                            JSONArray array = response.getJSONObject("object").getJSONArray("LoanList");

                            for (int i = 0; i < array.length(); i++){
                                JSONObject object = array.getJSONObject(i);
                                record = new LoanRecord();
                                record.setAccount(object.getString("account"));
                                record.setAmount(object.getString("amount"));
                                record.setId(object.getString("id"));
                                record.setOrderNo(object.getString("orderNo"));
                                record.setPaymentTime(object.getString("paymentTime"));
                                record.setPhoneNumber(object.getString("phoneNumber"));
                                record.setSellerId(object.getString("sellerId"));
                                record.setSellerName(object.getString("sellerName"));
                                record.setSign(object.getString("sign"));
                                record.setSignTime(object.getString("signTime"));
                                record.setState(object.getString("state"));
                                record.setWeChatOrderNo(object.getString("weChatOrderNo"));
                                mdata.add(record);
                            }
                            // Setting the same adapter again on each success rebinds the list to
                            // mdata; notifyDataSetChanged then redraws it with the appended rows.
                            mlistview.setAdapter(loanRecordAdapter);
                            loanRecordAdapter.notifyDataSetChanged();

                        } else {
                            // On load-more an empty page only shows a toast and keeps the rows on
                            // screen; on a fresh load it swaps the list for the empty view.
                            if (index == 1) {
                                showToast("没有与更多数据....");
                                loanRecordAdapter.notifyDataSetChanged();
                            } else {
                                no_data.setVisibility(View.VISIBLE);
                                mlistview.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        Intent intent = new Intent();
                        // jsonpCode -1 ends the session. It clears the push alias with sequence 1,
                        // stops the location service, opens login and closes this screen. Any
                        // other failure code only shows a toast.
                        if (response.getString("jsonpCode").equals("-1")) {
                            Toast.makeText(LoanRecordActivity.this ,"登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                            intent.setClass(LoanRecordActivity.this, LoginActivity.class);
                            JPushInterface.deleteAlias(getApplicationContext(), 1);
                            new LocaltionService().stopServices();
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(LoanRecordActivity.this,"网络连接错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Reset after any parsed reply, so the next request counts as a fresh load
                    // unless load-more sets it to 1 again.
                    index = 0;
                    loadingDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error shows the empty view even if rows from earlier pages were
                    // already listed.
                    no_data.setVisibility(View.VISIBLE);
                    mlistview.setVisibility(View.GONE);
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                Log.d("----", "doPost onFailure:" + error_msg);
                // A transport failure also hides the list, including rows from earlier pages
                // during a load-more.
                no_data.setVisibility(View.VISIBLE);
                mlistview.setVisibility(View.GONE);
                loadingDialog.dismiss();
            }
        });
    }
}
