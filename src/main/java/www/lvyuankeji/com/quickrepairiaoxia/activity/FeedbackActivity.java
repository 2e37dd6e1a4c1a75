/*
 * Collects a feedback message of up to 200 characters and posts it to the server along with the
 * login values kept in preferences. initView binds the views and click handlers, and setListener
 * attaches a watcher that keeps a remaining-character counter current and trims extra input.
 * Tapping submit with non-blank text creates and shows a loading dialog, then calls
 * jsonpAddFeedback, whose response callbacks dismiss that same dialog. The underlined link opens
 * FeedbackRecordActivity to show earlier feedback.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseActivity;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LoadingDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

public class FeedbackActivity extends BaseActivity{
    private LinearLayout toolBar;
    private LinearLayout network_tip;
    private TextView txt_main_title;
    private TextView tv_right_title;
    private ImageView img_right_title;
    private LinearLayout line_left;
    private ImageView img_left_title;

    private TextView tv_look_feedback;
    private EditText edit_reply;
    private TextView tv_num;
    private TextView tv_sure;

    /**
     * Created fresh by the submit click just before each request, and dismissed by the response
     * callbacks, so it must be assigned before jsonpAddFeedback runs.
     */
    LoadingDialog loadingDialog;

    @Override
    public int bindLayout() {
        return R.layout.activity_feedback;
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

        toolBar = $(R.id.common_title);
        network_tip = $(R.id.network_tip);

        txt_main_title = $(R.id.txt_main_title);
        img_right_title = $(R.id.img_right_title);
        img_left_title = $(R.id.img_left_title);
        img_left_title.setBackgroundResource(R.mipmap.ic_white_left);
        line_left = $(R.id.line_left);
        // The left toolbar area acts as the back button and simply closes this screen.
        line_left.setOnClickListener(v -> FeedbackActivity.this.finish());
        txt_main_title.setText("意见反馈");

        tv_look_feedback = $(R.id.tv_look_feedback);
        tv_look_feedback = $(R.id.tv_look_feedback);
        // Paint.setFlags replaces every flag on the paint, so after this line the link's paint
        // carries only the underline flag.
        tv_look_feedback.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        edit_reply=$(R.id.edit_reply);
        tv_num=$(R.id.tv_num);
        tv_sure = $(R.id.tv_sure);

        tv_sure.setOnClickListener(v -> {
            // Whitespace-only input is ignored with no message, and no request or dialog is
            // started.
            if (!edit_reply.getText().toString().trim().equals("")){
                loadingDialog = new LoadingDialog(FeedbackActivity.this,"正在提交，请稍后...",R.mipmap.ic_dialog_loading);
                loadingDialog.show();
                jsonpAddFeedback();
            }
        });

        tv_look_feedback.setOnClickListener(v -> {
            startActivity(FeedbackRecordActivity.class);
        });
    }

    @Override
    public void setListener() {
        //监听内容变化，显示响应的提示
        edit_reply.addTextChangedListener(new TextWatcher() {
            // Holds the latest text from onTextChanged so that afterTextChanged can compare its
            // length with the limit.
            private CharSequence temp;//监听变化
            private int selectionStart ;
            private int selectionEnd ;
            private int num = 200;//可输入上限

            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: 150 characters gives 200 - 150 = 50 and shows "50/200".
                int number = num - s.length();
                tv_num.setText(number+"/200");
                selectionStart = edit_reply.getSelectionStart();
                selectionEnd = edit_reply.getSelectionEnd();
                // Example: typing a 201st character with the cursor at the end gives start = end =
                // 201, so delete(200, 201) removes it and leaves 200.
                if (temp.length() > num) {//如果输入文字超过可输入上限
                    s.delete(selectionStart - 1,selectionEnd);//删除多出字数
                    int tempSelection = selectionEnd;
                    // Setting the trimmed text back fires this watcher again, and the saved end
                    // position is then reapplied as the cursor.
                    edit_reply.setText(s);
                    edit_reply.setSelection(tempSelection);
                }

            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }


    /**
     * Sends the trimmed text with the user id, role, token and session id read from PrefUtil, each
     * defaulting to an empty string. The "_" value is the current time in milliseconds, so it
     * differs on each call.
     */
    private void jsonpAddFeedback(){

        MyOkHttp okHttp = new MyOkHttp();

        Map<String,String> params = new HashMap<String, String>();
        params.put("userId",PrefUtil.getString(FeedbackActivity.this,"usernameID",""));
        params.put("role",PrefUtil.getString(FeedbackActivity.this,"role",""));
        params.put("content",edit_reply.getText().toString().trim());
        params.put("access_token",PrefUtil.getString(FeedbackActivity.this,"access_token",""));
        params.put("sessionId",PrefUtil.getString(FeedbackActivity.this,"sessionId",""));
        params.put("_",""+System.currentTimeMillis());

        okHttp.post()
                .url("https://api.example:7070/xxapp/protect/jsonpAddFeedback.do")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("----","doPost onSuccess:"+response);
                        try {
                            // "success" is compared as a string, so a missing key throws
                            // JSONException, and the catch below only dismisses the dialog.
                            if (response.getString("success").equals("true")){
                                // A non-empty "object" shows a toast and keeps the screen open; an
                                // empty one shows a toast and closes the screen.
                                if (!response.getString("object").equals("")){
                                    Toast.makeText(FeedbackActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
                                    loadingDialog.dismiss();
                                }else {
                                    Toast.makeText(FeedbackActivity.this, "反馈成功", Toast.LENGTH_SHORT).show();
                                    loadingDialog.dismiss();
                                    finish();
                                }
                            }else{
                                Toast.makeText(FeedbackActivity.this,"提交失败",Toast.LENGTH_SHORT).show();
                                loadingDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            loadingDialog.dismiss();
                        }


                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d("----","doPost onFailure:"+error_msg);
                        loadingDialog.dismiss();
                    }
                });

    }
}
