/*
 * Shows a paged list of complaints for the logged-in seller, loaded by POST requests. initView
 * finds the views and calls initdata, which creates the shared list and adapter and asks for page
 * 1. Pull-to-refresh resets page and index and clears the list; load-more increments page and sets
 * index to 1. findComplaint sends page, pageSize and stored credentials, and its callback appends
 * parsed beans to mlist, switches between the list and the empty view, and dismisses the loading
 * dialog. The index field tells the callback whether a response answers a load-more (1) or a first
 * load or refresh (0).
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
import www.lvyuankeji.com.quickrepairiaoxia.Vo.ComolaintHandingBean;
import www.lvyuankeji.com.quickrepairiaoxia.adapter.ComplaintHandingAdapter;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.builder.PostBuilder;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LoadingDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

public class ComplaintHandingActivity extends BaseActivity {

    private LinearLayout toolBar;
    private LinearLayout network_tip;
    private TextView txt_main_title;
    private ImageView img_right_title;
    private ImageView img_left_title;
    private LinearLayout line_left;
    private ListView list_complaint;
    private ComplaintHandingAdapter adapter;
    /**
     * One list instance is shared with the adapter; refresh clears it in place rather than
     * replacing it, so the adapter keeps seeing the same rows.
     */
    List<ComolaintHandingBean> mlist;
    /**
     * One-based page number sent with each request; load-more raises it and a refresh sets it back
     * to 1.
     */
    private int page = 1;
    private static int pageSize = 10;
    /**
     * 1 while a load-more is pending, 0 otherwise; it is reset to 0 after every response whose
     * success value is "true".
     */
    private int index = 0;
    /**
     * A new dialog is created on each refresh or load-more, but none on the first load, which is
     * why every dismiss in the callbacks checks for null first.
     */
    LoadingDialog loadingDialog;
    LinearLayout no_data;
    @Override
    public void onNetChange(int netState) {
        super.onNetChange(netState);
        if (netState == 1) {
            network_tip.setVisibility(View.GONE);
        } else if (netState == 0) {
            network_tip.setVisibility(View.GONE);
        } else if (netState == -1) {
            network_tip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_complaint_handing;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        toolBar = $(R.id.common_title);
        network_tip = $(R.id.network_tip);
        txt_main_title = $(R.id.txt_main_title);
        img_right_title = $(R.id.img_right_title);
        img_left_title = $(R.id.img_left_title);
        img_left_title.setBackgroundResource(R.mipmap.ic_white_left);
        line_left = $(R.id.line_left);
        // The left part of the title bar closes the screen.
        line_left.setOnClickListener(v -> {
            finish();
        });
        txt_main_title.setText("投诉处理");
        no_data = $(R.id.no_data);
        list_complaint = $(R.id.list_complaint);
        initdata();
     }

    @Override
    public void setListener() {

    }
    private void initdata(){
        mlist = new ArrayList<>();
        // The adapter is only attached to the ListView once a response with data arrives, in
        // onSuccess.
        adapter = new ComplaintHandingAdapter(ComplaintHandingActivity.this,mlist);
        // First request: page 1 and index 0, with no loading dialog shown.
        findComplaint();
        //刷新控件的方法
        SmartRefreshLayout smartRefreshLayout = findViewById(R.id.refreshLayout);
        smartRefreshLayout.setOnRefreshListener((refreshlayout -> {
            // The refresh indicator is closed after a fixed 2000 ms, independent of when the
            // request returns.
            refreshlayout.finishRefresh(2000);
            page = 1;
            index = 0;
            loadingDialog = new LoadingDialog(ComplaintHandingActivity.this, "正在请求数据...", R.mipmap.ic_dialog_loading);
            loadingDialog.show();
            if(mlist != null){
                // Old rows are removed before the request, so the new page 1 is appended to an
                // empty list.
                mlist.clear();
                adapter.notifyDataSetChanged();
            }
            findComplaint();
        }));
        //加载更多方法
        smartRefreshLayout.setOnLoadMoreListener((refreshlayout -> {
            refreshlayout.finishLoadMore(2000);
            loadingDialog = new LoadingDialog(ComplaintHandingActivity.this, "正在获取数据...", R.mipmap.ic_dialog_loading);
            // For example, after page 1 has loaded, this asks for page 2 with a page size of 10.
            page++;
            index = 1;
            loadingDialog.show();
            findComplaint();
        }));

    }
    private void findComplaint() {
        MyOkHttp client = new MyOkHttp();

        Map<String, String> params = new HashMap<>();
        params.put("page", ""+page);
        params.put("pageSize", ""+pageSize);
        // Credentials come from preferences and default to empty strings when they are missing.
        params.put("sellerId", PrefUtil.getString(ComplaintHandingActivity.this, "usernameID", ""));
        params.put("access_token", PrefUtil.getString(ComplaintHandingActivity.this, "access_token", ""));
        params.put("sessionId",  PrefUtil.getString(ComplaintHandingActivity.this, "sessionId", ""));

        // The current time in milliseconds gives each request a distinct parameter value.
        params.put("_", String.valueOf(System.currentTimeMillis()));

        PostBuilder builder = client.post();
        builder.url("https://service.example:7070/app/protect/findComplaint.do");
        builder.params(params);
        builder.tag(this);
        builder.enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {

                Log.d("----", "doPost onSuccess:" + response);
                try {
                    // The flag is compared as a string, and a missing key makes getString throw,
                    // which the catch below handles.
                    if (response.getString("success").equals("true")) {
                        // Judges emptiness by the text form of "object": "{}" or "[]" has length 2
                        // and counts as no data.
                        if (response.getString("object").length()>2){
                            JSONObject object = response.getJSONObject("object");
                            // Every field is read with getString, so a missing key throws part way
                            // through. Beans parsed before that stay in mlist, and the view
                            // updates below are skipped.
                            JSONArray jsonArray = object.getJSONArray("Complaint");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                ComolaintHandingBean bean = new ComolaintHandingBean();
                                bean.setBelongs(jsonObject.getString("belongs"));
                                bean.setComplaintTime(jsonObject.getString("complaintTime"));

                                bean.setContent(jsonObject.getString("content"));
                                bean.setCustomerId(jsonObject.getString("customerId"));
                                bean.setCustomerName(jsonObject.getString("customerName"));
                                bean.setCustomerPhoneNumber(jsonObject.getString("customerPhoneNumber"));

                                bean.setId(jsonObject.getString("id"));
                                bean.setOrderId(jsonObject.getString("orderId"));
                                bean.setOrderNo(jsonObject.getString("orderNo"));
                                bean.setRepairName(jsonObject.getString("repairName"));

                                bean.setRepairPhoneNumber(jsonObject.getString("repairPhoneNumber"));
                                bean.setSellerName(jsonObject.getString("sellerName"));
                                bean.setState(jsonObject.getString("state"));
                                bean.setUrl(jsonObject.getString("url"));
                                mlist.add(bean);
                            }
                            no_data.setVisibility(View.GONE);
                            list_complaint.setVisibility(View.VISIBLE);
                            // Setting the same adapter again on every page with data is how it
                            // gets attached after the first load.
                            list_complaint.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            index = 0;
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        }else {
                            // An empty answer to a load-more keeps the current rows and only shows
                            // a toast; an empty first load or refresh shows the no-data view
                            // instead.
                            if (index == 1) {
                                showToast("没有与更多数据....");
                                adapter.notifyDataSetChanged();
                            } else {
                                no_data.setVisibility(View.VISIBLE);
                                list_complaint.setVisibility(View.GONE);
                            }
                            index = 0;
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        }

                    } else {
                        // jsonpCode -1 means the session expired: to login, as the other list screens do.
                        if (response.getString("jsonpCode").equals("-1")) {
                            Toast.makeText(ComplaintHandingActivity.this, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                            // Clears the push alias and stops LocaltionService before opening the
                            // login screen and closing this one.
                            JPushInterface.deleteAlias(getApplicationContext(), 1);
                            new LocaltionService().stopServices();
                            startActivity(new Intent(ComplaintHandingActivity.this, LoginActivity.class));
                            finish();
                        } else {
                            // Any other failure code only shows a toast and leaves the list as it
                            // was.
                            showToast("网络连接错误");
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors are only logged, and the dialog is still dismissed so it does
                    // not stay on screen.
                    e.printStackTrace();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                Log.d("----", "doPost onFailure:" + error_msg);
                // A failed load-more steps the page back, so the next one asks for the same page.
                if (index == 1) {
                    // For example, a failed request for page 3 puts page back to 2, and index
                    // stays 1 until a later response resets it.
                    page--;
                }
                showToast("请求失败，请稍后....");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });


    }


    /**
     * Left empty; all setup happens in initView.
     */
    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
