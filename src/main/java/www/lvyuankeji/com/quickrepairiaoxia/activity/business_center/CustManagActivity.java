/*
 * Shows the customers for the stored repairId as a paged, searchable list backed by one shared
 * mlist and CustManagAdapter. onResume builds a fresh list, adapter and loading dialog, then makes
 * the first request. Pull-to-refresh and every edit of the search box reset page to 1 and clear
 * the list; load-more advances page and sets index to 1. findCustomerUR posts the page, the search
 * text and the stored credentials. Its handler appends the parsed customers to mlist, switches
 * between the list and the no_data view, and dismisses the dialog.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity.business_center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseActivity;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.CustManage;
import www.lvyuankeji.com.quickrepairiaoxia.activity.LoginActivity;
import www.lvyuankeji.com.quickrepairiaoxia.adapter.CustManagAdapter;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LoadingDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

public class CustManagActivity extends BaseActivity {

    private LinearLayout toolBar;
    private LinearLayout network_tip;
    private TextView txt_main_title;
    private ImageView img_right_title, img_left_title;
    private LinearLayout line_left;
    private ListView mListView;
    private CustManagAdapter adapter;
    List<CustManage> mlist;
    @BindView(R.id.edit_search)
    EditText edit_search;
    @BindView(R.id.no_data)
    LinearLayout no_data;
    /**
     * This 1-based page number is sent to the server; refresh and search put it back to 1, and
     * load-more adds one.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Only load-more sets this to 1, so an empty reply shows the no-more toast instead of the
     * empty view. The success path puts it back to 0.
     */
    private int index = 0;
    /**
     * Holds the trimmed search box text, sent as the xx parameter; it stays empty until the user
     * types.
     */
    private String searchText = "";

    /**
     * Created in onResume and again on each load-more; refresh and search reuse whichever dialog
     * is current.
     */
    LoadingDialog loadingDialog;

    /**
     * A value of 1 or 0 hides the offline banner and -1 shows it; any other value leaves the
     * banner as it is.
     */
    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        if (netMobile == 1) {
            network_tip.setVisibility(View.GONE);
        } else if (netMobile == 0) {
            network_tip.setVisibility(View.GONE);
        } else if (netMobile == -1) {
            network_tip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_cust_manag;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // Fills the @BindView fields, so it has to run before edit_search gets its listener below.
        ButterKnife.bind(this);
        toolBar = $(R.id.common_title);
        network_tip = $(R.id.network_tip);
        txt_main_title = $(R.id.txt_main_title);
        img_right_title = $(R.id.img_right_title);
        img_left_title = $(R.id.img_left_title);
        img_left_title.setBackgroundResource(R.mipmap.ic_white_left);
        line_left = $(R.id.line_left);
        line_left.setOnClickListener(view1 -> CustManagActivity.this.finish());
        txt_main_title.setText("客户管理");
        mListView = $(R.id.list_custorm);
        SmartRefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
        // finishRefresh(2000) only stops the pull indicator after two seconds and does not wait
        // for the request. Clearing mlist and notifying first removes the old rows before the
        // first page arrives.
        refreshLayout.setOnRefreshListener(layout -> {
            layout.finishRefresh(2000);
            page = 1;
            index = 0;
            loadingDialog.show();
            mlist.clear();
            adapter.notifyDataSetChanged();
            findCustomerUR();
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            layout.finishLoadMore(2000);
            // Load-more keeps the existing rows and asks for the next page, for example page 2
            // after the first 10 rows. Setting index to 1 marks this request so that an empty
            // reply reads as the end of the list.
            loadingDialog = new LoadingDialog(CustManagActivity.this,
                    "正在获取数据...", R.mipmap.ic_dialog_loading);
            page++;
            index = 1;
            loadingDialog.show();
            findCustomerUR();
        });
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Runs on every keystroke, and each change starts a new first-page search with the
                // trimmed text.
                searchText = charSequence.toString().trim();
                mlist.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                index = 0;
                loadingDialog.show();
                // Passes this activity to MyOkHttp.cancel, the same object findCustomerUR sets as
                // the request tag, so pending requests for older text can be dropped by that tag.
                new MyOkHttp().cancel(CustManagActivity.this);
                findCustomerUR();
                // Asks for the soft keyboard with SHOW_FORCED after the loading dialog has been
                // shown.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(edit_search, InputMethodManager.SHOW_FORCED);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void setListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new list and adapter on each resume drop the rows from before. mListView gets the
        // adapter straight away, ahead of the asynchronous reply.
        mlist = new ArrayList<>();
        adapter = new CustManagAdapter(this, mlist);
        loadingDialog = new LoadingDialog(CustManagActivity.this,
                "正在加载...", R.mipmap.ic_dialog_loading);
        loadingDialog.show();
        findCustomerUR();
        mListView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends one page request, reading page, pageSize and searchText at call time, so callers must
     * set those first. The credentials come from PrefUtil and are empty strings when not stored.
     */
    public void findCustomerUR() {
        MyOkHttp okHttp = new MyOkHttp();
        String url = "https://repair-service.example:7070/xxapp/protect/findCustomerUR.do";
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        params.put("xx", searchText);
        params.put("repairId", PrefUtil.getString(this, "usernameID", ""));
        params.put("access_token", PrefUtil.getString(this, "access_token", ""));
        params.put("sessionId", PrefUtil.getString(this, "sessionId", ""));
        // The current time in milliseconds makes the parameters of each request differ, even for
        // the same page and text.
        params.put("_", String.valueOf(System.currentTimeMillis()));
        // tag(this) is the tag the search watcher passes to cancel.
        okHttp.post().url(url)
                .params(params).tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // The response carries customer passwords and salts, so it is not logged
                        Log.d("----", "doPost onSuccess");
                        try {
                            // success is compared as a string, so a missing key throws
                            // JSONException and ends in the catch.
                            if (response.getString("success").equals("true")) {
                                // This tests the text form of object. An empty object or array,
                                // "{}" or "[]", has length 2 and counts as no data; any content
                                // makes it longer.
                                if (response.getString("object").length() > 2) {
                                    no_data.setVisibility(View.GONE);
                                    mListView.setVisibility(View.VISIBLE);
                                    // Rows are appended rather than replaced, so load-more pages
                                    // stack up. Refresh and search clear mlist beforehand.
                                    JSONArray array = response.getJSONObject("object").getJSONArray("customer");
                                    for (int i = 0; i < array.length(); i++) {
                                        // getString and getInt throw if a key is missing. The
                                        // catch then hides the list, but the rows already added
                                        // stay in mlist.
                                        JSONObject data = array.getJSONObject(i);
                                        CustManage manage = new CustManage();
                                        manage.setAccount(data.getString("account"));
                                        manage.setAddress(data.getString("address"));
                                        manage.setBatteryModel(data.getString("batteryModel"));
                                        manage.setBelongs(data.getString("belongs"));
                                        manage.setBuyTime(data.getString("buyTime"));
                                        manage.setId(data.getInt("id"));
                                        manage.setLeve(data.getString("leve"));
                                        manage.setName(data.getString("name"));
                                        manage.setPassWord(data.getString("passWord"));
                                        manage.setPhoneNumber(data.getString("phoneNumber"));
                                        manage.setRole(data.getString("role"));
                                        manage.setSalt(data.getString("salt"));
                                        manage.setSex(data.getString("sex"));
                                        manage.setUrl(data.getString("url"));
                                        manage.setUserCredit(data.getString("userCredit"));
                                        manage.setUserIntegral(data.getString("userIntegral"));
                                        manage.setVehicleBrand(data.getString("vehicleBrand"));
                                        manage.setVehicleModel(data.getString("vehicleModel"));
                                        manage.setWeChatCode(data.getString("weChatCode"));
                                        mlist.add(manage);
                                    }
                                    mListView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // For an empty page on load-more (index 1), the current rows
                                    // stay and a toast says there is no more. For an empty first
                                    // page, the empty view replaces the list.
                                    if (index == 1) {
                                        showToast("没有与更多数据....");
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        no_data.setVisibility(View.VISIBLE);
                                        mListView.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                // When success is not "true", a jsonpCode of -1 shows a
                                // login-timeout toast and opens LoginActivity. Any other code gets
                                // a network-error toast, and the list is left as it was.
                                Intent intent = new Intent();
                                if (response.getString("jsonpCode").equals("-1")) {
                                    Toast.makeText(CustManagActivity.this, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                                    intent.setClass(CustManagActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(CustManagActivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // Reset after every handled reply so that the next first-page request
                            // does not take the load-more branch.
                            index = 0;
                            loadingDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            no_data.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d("----", "doPost onFailure:" + error_msg);
                        no_data.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                        loadingDialog.dismiss();
                    }
                });
    }
}
