/*
 * Shows an input dialog whose submit button posts the trimmed number to the server together with
 * the manager id, access token and session id stored through PrefUtil. A blank entry only shows a
 * toast and sends nothing. The reply decides what follows: success shows a toast, a refusal with
 * jsonpCode "-1" clears the push alias, stops the location service and restarts at the login
 * screen in a fresh task, and any other refusal shows a network error. Every path, including a
 * malformed reply or a failed request, ends by dismissing the dialog.
 */
package www.lvyuankeji.com.quickrepairiaoxia.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.LocaltionService;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.activity.LoginActivity;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;

public class MyDialog extends DialogFragment {
    private TextView submit;
    /**
     * Static, so it is shared by every instance; the request reads whichever field the latest
     * initView bound.
     */
    private static EditText edit;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_commom, null, false);
        initView(view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A reply after this would find no activity to finish and no dialog to dismiss.
        new MyOkHttp().cancel(this);
    }

    private void initView(View v) {
        edit = v.findViewById(R.id.edit_num);
        submit = v.findViewById(R.id.submit);

        submit.setOnClickListener(v1 -> {
            // Input made only of spaces trims to empty and is refused the same way.
            if (edit.getText().toString().trim().equals("")) {
                Toast.makeText(getActivity(), "提交不能为空", Toast.LENGTH_SHORT).show();
            } else {
                jsonpaddShenqingfromSePNum(getActivity());
            }
        });
    }

    /**
     * 提交输入的数量
     */
    public void jsonpaddShenqingfromSePNum(Context context) {
        // The callbacks use this captured context for their toasts and intents.
        final Context c = context;
        MyOkHttp httpbase = new MyOkHttp();
        Map<String, String> mapbase = new HashMap<>();
        mapbase.put("managerId", PrefUtil.getString(context, "usernameID", ""));
        mapbase.put("num", edit.getText().toString().trim());
        mapbase.put("access_token", PrefUtil.getString(context, "access_token", ""));
        mapbase.put("sessionId", PrefUtil.getString(context, "sessionId", ""));
        // The current time in milliseconds, so each request carries a different value for this
        // parameter.
        mapbase.put("_", String.valueOf(System.currentTimeMillis()));

        // Tagged with this fragment so the cancel in onDestroyView drops the request when the view
        // goes away.
        httpbase.post()
                .url("https://www.repair-service.example:7070/xxapp/protect/jsonpaddShenqingfromSePNum.do")
                .params(mapbase).tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("----", "doPost onSuccess:" + response);
                        try {
                            // getString throws JSONException when "success" or "jsonpCode" is
                            // missing; the catch below then only logs and dismisses.
                            if (response.getString("success").equals("true")) {
                                Toast.makeText(c, "提交成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent();
                                if (response.getString("jsonpCode").equals("-1")) {
                                    Toast.makeText(c, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                                    intent.setClass(c,LoginActivity.class);
                                    // Together these flags clear the existing task so the login
                                    // screen starts alone in it.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    //清除推送别名
                                    JPushInterface.deleteAlias(getActivity(), 1);
                                    new LocaltionService().stopServices();
                                    //跳转
                                    startActivity(intent);
                                    getActivity().finish();
                                } else {
                                    Toast.makeText(c, "网络连接错误", Toast.LENGTH_SHORT).show();
                                }
                            }
                            dismiss();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismiss();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Log.d("----", "doPost onFailure:" + error_msg);
                        // Every transport failure gets the same generic toast; the status code and
                        // message go only to the log.
                        Toast.makeText(c, "网络请求错误", Toast.LENGTH_SHORT).show();
                        dismiss();
                    }

                });
    }
}
