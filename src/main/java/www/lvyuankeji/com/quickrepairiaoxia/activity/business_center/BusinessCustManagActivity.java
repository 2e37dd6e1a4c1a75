/*
 * Shows the logged-in manager's customers as a paged list, fetched from the server ten at a time
 * and filtered by a search term. onResume builds a fresh list and adapter and asks for page 1.
 * Pull-to-refresh and the search button reset the page and clear the list. Load-more advances the
 * page and sets index to 1. All of these call jsonpfindMineCustomerFromSeller, whose callback
 * appends parsed rows to the shared mlist, switches between the list and the no-data panel, and
 * dismisses loadingDialog. Typing only records the search term; a request is sent only by search,
 * refresh, load-more or resume.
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
import com.scwang.smartrefresh.layout.api.RefreshLayout;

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

/**
 * @classFunction #客户管理
 */

public class BusinessCustManagActivity extends BaseActivity {
    @BindView(R.id.no_data)
    LinearLayout no_data;

    /**
     * The rows the adapter shows. It is replaced on every onResume, cleared by refresh and search,
     * and only appended to by the response callback.
     */
    List<CustManage> mlist;
    private CustManagAdapter adapter;

    /**
     * The 1-based page number sent to the server. It is reset to 1 by resume, refresh and search,
     * and incremented by load-more. For example, two load-more calls after a resume send page 3.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Set to 1 to mark a load-more request. With an empty page the callback uses it to show a "no
     * more data" toast and keep the loaded rows, rather than swapping the list for the no-data
     * panel.
     */
    private int index = 0;
    private ListView mListView;

    /**
     * Search text sent as the "xx" parameter; it follows the box, so an empty box searches all.
     */
    private String searchText = "";

    @BindView(R.id.edit_search)
    EditText edit_search;

    /**
     * Created in onResume and recreated on each load-more. Every response branch, success, server
     * error, parse error or network failure, dismisses it.
     */
    LoadingDialog loadingDialog;

    private LinearLayout network_tip;

    private LinearLayout toolBar;
    private TextView txt_main_title;
    private ImageView img_right_title;
    private ImageView img_left_title;
    private LinearLayout line_left;

    @Override
    public int bindLayout() {
        return R.layout.activity_cust_manag;
    }

    /**
     * 监听网络变化
     */
    @Override
    public void onNetChange(int type) {
        super.onNetChange(type);
        // Only -1 shows the offline banner. Both 0 and 1 hide it, and any other value leaves it as
        // it is.
        if(type == 1){
            network_tip.setVisibility(View.GONE);
        }else if(type == 0){
            network_tip.setVisibility(View.GONE);
        }else if(type == -1){
            network_tip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(final View view) {
        // Must run before edit_search is used below, because this call is what fills edit_search
        // and no_data.
        ButterKnife.bind(this);

        toolBar = $(R.id.common_title);
        network_tip = $(R.id.network_tip);

        txt_main_title = $(R.id.txt_main_title);
        img_right_title = $(R.id.img_right_title);
        img_left_title = $(R.id.img_left_title);
        img_left_title.setBackgroundResource(R.mipmap.ic_white_left);
        line_left = $(R.id.line_left);
        line_left.setOnClickListener((v -> finish()));

        txt_main_title.setText("客户管理");

        TextView tvSearch = $(R.id.tv_search);

        mListView = $(R.id.list_custorm);

        // Looked up on the view passed in rather than with $(). Its listeners rely on mlist,
        // adapter and loadingDialog, which are first set in onResume.
        SmartRefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener((RefreshLayout refreshlayout)->{
                // The spinner is closed after a fixed 2000 ms whether or not the response has
                // arrived.
                refreshlayout.finishRefresh(2000);
                page = 1;
                index = 0;
                loadingDialog.show();
                // The list is cleared before page 1 is requested, so the new rows replace the old
                // ones instead of being appended after them.
                mlist.clear();
                adapter.notifyDataSetChanged();
                jsonpfindMineCustomerFromSeller();

        });

        refreshLayout.setOnLoadMoreListener((RefreshLayout refreshlayout)->{
            refreshlayout.finishLoadMore(2000);
            // A new dialog is built on each load-more, replacing the field.
            loadingDialog = new LoadingDialog(this, "正在获取数据...", R.mipmap.ic_dialog_loading);
            // The page advances and index marks this as an append. From page 1, the first pull
            // asks for page 2, and its rows are added after the first ten.
            page ++;
            index = 1;
            loadingDialog.show();
            jsonpfindMineCustomerFromSeller();
        });

        // Same reset as refresh, without the spinner. searchText already holds the current box
        // contents from the text watcher.
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mlist.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                index = 0;
                loadingDialog.show();
                jsonpfindMineCustomerFromSeller();
            }
        });

        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed, so input of only spaces becomes an empty term; for example "  Li " is
                // sent as "Li".
                searchText = s.toString().trim();

                InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                // Forces the soft keyboard to stay shown after every keystroke.
                inputMethodManager.showSoftInput(edit_search,InputMethodManager.SHOW_FORCED);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void setListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new list and adapter on each resume, so coming back from another screen reloads page 1
        // from scratch.
        mlist = new ArrayList<>();
        page = 1;
        adapter = new CustManagAdapter(BusinessCustManagActivity.this,mlist);

        loadingDialog = new LoadingDialog(this, "正在加载...",
                R.mipmap.ic_dialog_loading);
        loadingDialog.show();
        jsonpfindMineCustomerFromSeller();
        mListView.setAdapter(adapter);
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * @functon 客户管理
     */
    public void jsonpfindMineCustomerFromSeller(){
        // Sends the current page, pageSize and searchText together with credentials read from
        // preferences; a missing preference is sent as an empty string.
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String,String> map = new HashMap();
        map.put("page",page+"");
        map.put("pageSize",pageSize+"");
        map.put("xx",searchText);
        map.put("managerId", PrefUtil.getString(this,"usernameID",""));
        map.put("access_token", PrefUtil.getString(this,"access_token",""));
        map.put("sessionId", PrefUtil.getString(this,"sessionId",""));
        // The current time in milliseconds makes the parameters of every request different.
        map.put("_",String.valueOf(System.currentTimeMillis()));

        myOkHttp.post()
                .url("https://api.repairshop.example:7070/xxapp/protect/jsonpfindMineCustomerFromSeller.do")
                .params(map)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("----", "doPost onSuccess:" + response);
                        try {
                            // "success" is read as a string and compared with "true".
                            if(response.getString("success").equals("true")){
                                no_data.setVisibility(View.GONE);
                                mListView.setVisibility(View.VISIBLE);
                                JSONObject object = response.getJSONObject("object");
                                JSONArray jsonArray = object.getJSONArray("list");
                                if(jsonArray.length() >0){
                                    // Each entry needs all ten keys. A missing one throws
                                    // JSONException, which skips the rest of the page, but rows
                                    // already added stay in mlist.
                                    for (int i = 0;i < jsonArray.length();i++){
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        CustManage entity = new CustManage();
                                        entity.setBatteryModel(jsonObject.getString("batteryModel"));
                                        entity.setBuyTime(jsonObject.getString("buyTime"));
                                        entity.setId(jsonObject.getInt("id"));
                                        entity.setName(jsonObject.getString("name"));
                                        entity.setUserCredit(jsonObject.getString("userCredit"));
                                        entity.setPhoneNumber(jsonObject.getString("phoneNumber"));
                                        entity.setSex(jsonObject.getString("sex"));
                                        entity.setUrl(jsonObject.getString("url"));
                                        entity.setVehicleBrand(jsonObject.getString("vehicleBrand"));
                                        entity.setVehicleModel(jsonObject.getString("vehicleModel"));
                                        mlist.add(entity);
                                    }

                                    mListView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }else {
                                    // An empty page during load-more means the end has been
                                    // passed: for example, with 25 customers page 4 comes back
                                    // empty, gives the toast, and keeps the loaded rows. On a
                                    // first page or a search, it shows the no-data panel instead.
                                    if(index == 1){
                                        showToast("没有与更多数据....");
                                        adapter.notifyDataSetChanged();
                                    }else {
                                        no_data.setVisibility(View.VISIBLE);
                                        mListView.setVisibility(View.GONE);
                                    }

                                }

                            }else {
                                Intent mIntent = new Intent();
                                // jsonpCode "-1" is treated as an expired login and opens
                                // LoginActivity; this screen is left open. Any other failure shows
                                // a generic connection error.
                                if (response.getString("jsonpCode").equals("-1")) {
                                    Toast.makeText(BusinessCustManagActivity.this, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                                    mIntent.setClass(BusinessCustManagActivity.this, LoginActivity.class);
                                    BusinessCustManagActivity.this.startActivity(mIntent);
                                } else {
                                    Toast.makeText(BusinessCustManagActivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // index is reset after any parsed response, so the next request counts
                            // as a first page unless load-more sets it again. The catch branch
                            // below leaves index unchanged.
                            index = 0;
                            loadingDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On a parse error the no-data panel replaces the list, even when
                            // earlier pages had loaded.
                            no_data.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d("----", "doPost onFailure:" + error_msg);
                        // A network failure hides the list in the same way as a parse error.
                        no_data.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                        loadingDialog.dismiss();
                    }
                });
    }
}
