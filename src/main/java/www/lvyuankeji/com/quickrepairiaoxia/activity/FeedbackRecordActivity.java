/*
 * Shows the user's earlier feedback as a paged list with pull-to-refresh and load-more. initView
 * sets up the list, shows a loading dialog and asks for page 1; refresh resets page and index and
 * clears the rows, while load-more raises page and sets index to 1. findFeedbackRD appends each
 * parsed record to mdata, the list the adapter displays, and uses index to choose between a "no
 * more data" toast and the empty view. A server "-1" code logs the user out and moves to
 * LoginActivity.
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
import www.lvyuankeji.com.quickrepairiaoxia.Vo.HistoryFeedbackRecord;
import www.lvyuankeji.com.quickrepairiaoxia.adapter.HistoryFeedbackRecordAdapter;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LoadingDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

public class FeedbackRecordActivity extends BaseActivity{
    private LinearLayout toolBar;
    private LinearLayout network_tip;
    private TextView txt_main_title;
    private TextView tv_right_title;
    private ImageView img_right_title;
    private LinearLayout line_left;
    private ImageView img_left_title;
    /**
     * Each listener passes in this layout and calls its finish methods with a fixed 2000 ms delay,
     * so the header and footer animations end whether or not the request has finished.
     */
    SmartRefreshLayout refreshLayout;

    LinearLayout no_data ;

    private ListView mlistview;
    /**
     * The same list object is handed to the adapter. Responses only ever add to it, and only a
     * refresh empties it.
     */
    private List<HistoryFeedbackRecord> mdata;
    private HistoryFeedbackRecordAdapter adapter;
    private HistoryFeedbackRecord record;

    /**
     * page is 1-based and is sent as text together with pageSize, so page 2 asks for the second
     * block of 10.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * 0 marks a first load or refresh and 1 marks a load-more; the success path sets it back to 0.
     */
    private int index = 0;

    /**
     * Each response callback dismisses whichever dialog this field holds at that moment.
     */
    LoadingDialog loadingDialog;

    @Override
    public int bindLayout() {
        return R.layout.activity_feedback_record;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        if (netMobile==1){
            network_tip.setVisibility(View.GONE);
        }else if (netMobile==0){
            network_tip.setVisibility(View.GONE);

        }else if (netMobile==-1){
            network_tip.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void initView(View view) {
        no_data = $(R.id.no_data);
        toolBar = $(R.id.common_title);
        network_tip = $(R.id.network_tip);

        txt_main_title = $(R.id.txt_main_title);
        img_right_title = $(R.id.img_right_title);
        img_left_title = $(R.id.img_left_title);
        tv_right_title = $(R.id.tv_right_title);
        tv_right_title.setVisibility(View.GONE);
        img_left_title.setBackgroundResource(R.mipmap.ic_white_left);
        line_left = $(R.id.line_left);
        line_left.setOnClickListener(v -> FeedbackRecordActivity.this.finish());
        txt_main_title.setVisibility(View.VISIBLE);
        txt_main_title.setText("反馈记录");

        refreshLayout = $(R.id.refreshLayout);
        mlistview = $(R.id.list_feedback_recode);

        mdata = new ArrayList<HistoryFeedbackRecord>();
        adapter = new HistoryFeedbackRecordAdapter(this,mdata);

        loadingDialog = new LoadingDialog(this,"正在请求数据...",R.mipmap.ic_dialog_loading);
        // The dialog is shown before the first request, and the response callbacks dismiss it.
        loadingDialog.show();

        findFeedbackRD();
    }

    @Override
    public void setListener() {
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            refreshlayout.finishRefresh(2000);
            page=1;
            index = 0;
            loadingDialog.show();
            // Old rows are dropped before the request, so the response rebuilds the list starting
            // from page 1.
            mdata.clear();
            findFeedbackRD();
        });
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            refreshlayout.finishLoadMore(2000);
            // A new dialog replaces the field here, unlike refresh, which shows the existing one
            // again.
            loadingDialog = new LoadingDialog(FeedbackRecordActivity.this,"正在获取数据...",R.mipmap.ic_dialog_loading);
            page++;
            index = 1;
            loadingDialog.show();
            findFeedbackRD();
        });
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }


    private void findFeedbackRD(){

        MyOkHttp okHttp = new MyOkHttp();

        Map<String,String> params = new HashMap<String, String>();
        params.put("page",""+page);
        params.put("pageSize",""+pageSize);
        params.put("userId",PrefUtil.getString(FeedbackRecordActivity.this,"usernameID",""));
        params.put("access_token",PrefUtil.getString(FeedbackRecordActivity.this,"access_token",""));
        params.put("sessionId",PrefUtil.getString(FeedbackRecordActivity.this,"sessionId",""));
        params.put("_",""+System.currentTimeMillis());

        okHttp.post()
                .url("https://api.example:7070/xxapp/protect/findFeedbackRD.do")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("----","doPost onSuccess:"+response);
                        try {
                            if (response.getString("success").equals("true")){
                                // This tests the length of the text form of "object": "{}", "[]"
                                // and "" are all 2 characters or fewer and count as no data.
                                if (response.getString("object").length()>2){
                                    no_data.setVisibility(View.GONE);
                                    mlistview.setVisibility(View.VISIBLE);
                                    JSONObject jsonObject=response.getJSONObject("object");
                                    JSONArray jsonArray = jsonObject.getJSONArray("Feedback");
                                    // Each element of the "Feedback" array becomes a new record. A
                                    // missing key or wrong type throws JSONException, which jumps
                                    // to the catch and keeps any records already added.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject ja = jsonArray.getJSONObject(i);
                                        record = new HistoryFeedbackRecord();
                                        record.setContent(ja.getString("content"));
                                        record.setFeedbackTime(ja.getString("feedbackTime"));
                                        record.setId(ja.getInt("id"));
                                        record.setReply(ja.getString("reply"));
                                        record.setReplyTime(ja.getString("replyTime"));
                                        record.setRole(ja.getString("role"));
                                        record.setState(ja.getInt("state"));
                                        record.setUserId(ja.getInt("userId"));
                                        mdata.add(record);
                                    }
                                    // Setting the adapter on every response makes sure the list is
                                    // attached even after the empty view was shown.
                                    mlistview.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }else{
                                    // An empty load-more keeps the rows already shown and just
                                    // reports that there is nothing further. An empty first load
                                    // or refresh shows the empty view instead.
                                    if (index==1){
                                        showToast("没有与更多数据....");
                                        adapter.notifyDataSetChanged();
                                    }else {
                                        no_data.setVisibility(View.VISIBLE);
                                        mlistview.setVisibility(View.GONE);
                                    }
                                }
                            }else{
                                Intent intent = new Intent();
                                // "-1" in jsonpCode is treated as an expired login. The push alias
                                // is cleared with sequence 1 and location tracking is stopped
                                // through a new LocaltionService. NEW_TASK plus CLEAR_TASK then
                                // opens the login screen as a fresh task.
                                if (response.getString("jsonpCode").equals("-1")){
                                    Toast.makeText(FeedbackRecordActivity.this,"登录超时，请重新登录",Toast.LENGTH_SHORT).show();
                                    intent.setClass(FeedbackRecordActivity.this, LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    //设置为空
                                    JPushInterface.deleteAlias(getApplicationContext(),1);
                                    LocaltionService locaSer = new LocaltionService();
                                    locaSer.stopServices();
                                    startActivity(intent);
                                    finish();
                                }else {
                                    Toast.makeText(FeedbackRecordActivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // Only this path resets index and closes the dialog. The catch and
                            // onFailure close the dialog but leave index unchanged.
                            index=0;
                            loadingDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse error hides the list and shows the empty view, even when
                            // earlier pages were loaded.
                            no_data.setVisibility(View.VISIBLE);
                            mlistview.setVisibility(View.GONE);
                            loadingDialog.dismiss();
                        }


                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d("----","doPost onFailure:"+error_msg);
                        no_data.setVisibility(View.VISIBLE);
                        mlistview.setVisibility(View.GONE);
                        loadingDialog.dismiss();
                    }
                });

    }
}
