/*
 * Shows a seller's paged withdrawal history. initView sets up the title bar, the list and
 * pull-to-refresh. applyCashRecord then posts the page number, page size, seller id, date range
 * and session tokens, and appends each returned record to mlist for the adapter to display.
 * Refresh clears the list and asks for page 1, while load-more bumps page and sets the shared
 * static index so that an empty reply shows a toast instead of the empty view. An unsuccessful
 * reply with jsonpCode "-1" sends the user to LoginActivity, and a parse error or failed request
 * swaps the list for the no_data view.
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

import butterknife.BindView;
import butterknife.ButterKnife;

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
import www.lvyuankeji.com.quickrepairiaoxia.Vo.HistoryCashRecord;
import www.lvyuankeji.com.quickrepairiaoxia.activity.LoginActivity;
import www.lvyuankeji.com.quickrepairiaoxia.adapter.WithdrawRecordingAdapter;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LoadingDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

public class WithdrawRecordingActivity extends BaseActivity {

    private ListView list_recording;
    private LinearLayout toolBar;
    private TextView txt_main_title;
    private ImageView img_right_title, img_left_title;
    private LinearLayout line_left;
    LoadingDialog loadingDialog;
    @BindView(R.id.no_data)
    LinearLayout no_data;
    List<HistoryCashRecord> mlist;
    private WithdrawRecordingAdapter adapter;
    /**
     * Static, so every instance of this activity shares it. Load-more and the parse-failure path
     * set it to 1, and only a page with data resets it to 0. It chooses between "no more data" and
     * the empty view.
     */
    private static int index;
    /**
     * Both are sent as empty strings because nothing in this class assigns them, so every request
     * carries the same empty date range.
     */
    private String startTime ="";
    private String endTime ="";
    /**
     * page is the 1-based page requested next, and pageSize asks for 10 records per request.
     */
    private int page = 1;
    private int pageSize = 10;

    private LinearLayout network_tip;

    /**
     * States 1 and 0 hide the network tip and -1 shows it; any other value leaves its visibility
     * unchanged. network_tip must already be assigned in initView when this runs.
     */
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
        return R.layout.activity_withdraw_recording;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {

        // Binding comes first so that no_data, which both response handlers touch, is set before
        // the first request is sent.
        ButterKnife.bind(this);
        toolBar = $(R.id.common_title);
        network_tip = $(R.id.network_tip);
        txt_main_title = $(R.id.txt_main_title);
        img_right_title = $(R.id.img_right_title);
        img_left_title = $(R.id.img_left_title);
        img_left_title.setBackgroundResource(R.mipmap.ic_white_left);
        line_left = $(R.id.line_left);
        line_left.setOnClickListener(v -> finish());
        txt_main_title.setText("提现记录");
        list_recording = $(R.id.list_recording);
        // The dialog is shown before each request and dismissed by the response handlers.
        loadingDialog = new LoadingDialog(this, "正在获取数据...", R.mipmap.ic_dialog_loading);
        loadingDialog.show();
        mlist = new ArrayList<>();
        // The success handler fills mlist, and the adapter is attached to the list only when a
        // page with data arrives.
        adapter = new WithdrawRecordingAdapter(this, mlist);
        applyCashRecord();
        // These resets run after the first request was queued with the field values, which are
        // already 1 and 10 from their initializers.
        page = 1;
        pageSize = 10;
        SmartRefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(layout -> {
            // finishRefresh(2000) closes the refresh header after a 2000 ms delay, whenever the
            // reply arrives.
            layout.finishRefresh(2000);
            // Clearing before the request makes a refresh replace the list rather than append page
            // 1 again. index keeps its last value here, so whether an empty page 1 shows the empty
            // view or the toast depends on the previous reply.
            page = 1;
            mlist.clear();
            adapter.notifyDataSetChanged();
            loadingDialog.show();
            applyCashRecord();
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            layout.finishLoadMore(2000);
            // Example: after page 1, one pull asks for page 2, and its records are appended to
            // mlist rather than swapped in.
            page++;
            index = 1;
            loadingDialog.show();
            applyCashRecord();
        });

    }
    /**
     * Builds the form parameters from the current page state and from session values stored under
     * usernameID, access_token and sessionId (an empty string when absent), then posts them
     * asynchronously. The handlers run later and only add to mlist, so callers clear it when they
     * want a fresh list.
     */
    private void applyCashRecord() {
        final MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> params = new HashMap<>();
        params.put("page", page+"");
        params.put("pageSize", pageSize+"");
        params.put("sellerId", PrefUtil.getString(this,"usernameID",""));
        params.put("startTime", startTime+"");
        params.put("endTime", endTime+"");
        params.put("access_token", PrefUtil.getString(this, "access_token", ""));
        params.put("sessionId", PrefUtil.getString(this, "sessionId", ""));
        // The current time in milliseconds gives every call a distinct parameter value.
        params.put("_", String.valueOf(System.currentTimeMillis()));
        myOkHttp.post()
                .url("https://www.repair-service.example:7070/xxapp/protect/applyCashRecord.do")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("----", "doPost onSuccess:" + response);
                        try {
                          // success is compared as a string, so the reply must carry that key; if
                          // it is missing, a JSONException takes the catch path.
                          if(response.getString("success").equals("true")){
                              // Emptiness is decided by the length of the object value's text. An
                              // empty object or array prints as "{}" or "[]", length 2, and counts
                              // as no data, while longer text is read as an object holding
                              // orderIncomeNum.
                              if (response.getString("object").length() > 2) {
                                  no_data.setVisibility(View.GONE);
                                  list_recording.setVisibility(View.VISIBLE);
                                  JSONArray jsonArray = response.getJSONObject("object").getJSONArray("orderIncomeNum");
                                  // Each entry needs applyCash, applyTime, operation and an
                                  // integer state. If one field is missing, the catch hides the
                                  // list, though records added before it stay in mlist.
                                  for (int i = 0; i < jsonArray.length(); i++) {
                                      JSONObject jsonObject = jsonArray.getJSONObject(i);
                                      HistoryCashRecord cashRecord = new HistoryCashRecord();
                                      cashRecord.setApplyCash(jsonObject.getString("applyCash"));
                                      cashRecord.setApplyTime(jsonObject.getString("applyTime"));
                                      cashRecord.setOperation(jsonObject.getString("operation"));
                                      cashRecord.setState(jsonObject.getInt("state"));
                                      mlist.add(cashRecord);
                                  }
                                  // A page with data resets index, so a later empty reply to a
                                  // refresh shows the empty view.
                                  index = 0;
                                  // Every data page sets the same adapter instance on the list
                                  // again.
                                  list_recording.setAdapter(adapter);
                                  adapter.notifyDataSetChanged();
                              } else {
                                  // A page with no data shows the toast when index is 1 (a
                                  // load-more); otherwise the empty view replaces the list.
                                  if (index == 1) {
                                      adapter.notifyDataSetChanged();
                                      Toast.makeText(WithdrawRecordingActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                                  } else {
                                      no_data.setVisibility(View.VISIBLE);
                                      list_recording.setVisibility(View.GONE);
                                  }
                              }
                          }else {
                              Intent intent = new Intent();
                              // jsonpCode "-1" is handled as an expired login: the push alias is
                              // deleted, the location service is stopped and the user is sent to
                              // LoginActivity while this activity finishes. Any other code only
                              // shows a network error toast.
                              if (response.getString("jsonpCode").equals("-1")) {
                                  Toast.makeText(WithdrawRecordingActivity.this, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                                  intent.setClass(WithdrawRecordingActivity.this, LoginActivity.class);
                                  JPushInterface.deleteAlias(WithdrawRecordingActivity.this.getApplicationContext(), 1);
                                  new LocaltionService().stopServices();
                                  startActivity(intent);
                                  finish();
                              } else {
                                  Toast.makeText(WithdrawRecordingActivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
                              }
                          }
                            loadingDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            index = 1;
                            no_data.setVisibility(View.VISIBLE);
                            list_recording.setVisibility(View.GONE);
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d("----", "doPost onFailure:" + error_msg);
                        showToast("请求失败，请稍后重新尝试.....");
                        no_data.setVisibility(View.VISIBLE);
                        list_recording.setVisibility(View.GONE);
                        loadingDialog.dismiss();
                        }
                });
    }
    /**
     * setListener, doBusiness and widgetClick are left empty; every listener in this screen is set
     * in initView.
     */
    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {

    }
}
