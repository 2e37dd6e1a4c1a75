/*
 * Shows the help and FAQ page, whose address is fetched from the server instead of being fixed.
 * initView sets up the toolbar and WebView, then findDoubtLink posts the stored role, access token
 * and session id. A successful reply with a non-empty object loads its "link" into the WebView and
 * installs a client that keeps further navigation inside that view. No loading dialog is shown. A
 * failed request or a failed reply is only logged, which leaves the page blank.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseActivity;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

//疑问解答
public class QuestionAnswerActivity extends BaseActivity {
    private LinearLayout toolBar;
    private LinearLayout network_tip;//网络提示界面
    private TextView txt_main_title;
    private ImageView img_right_title,img_left_title;
    private LinearLayout line_left;
    private WebView webView;

    @Override
    public int bindLayout() {
        return R.layout.activity_question_answer;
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
        line_left.setOnClickListener(v -> finish());
        txt_main_title.setText("疑问解答");
        webView = $(R.id.webview);
        // JavaScript and cache-first mode are set before the request, so they already apply when
        // the fetched link loads.
        webView.getSettings().setJavaScriptEnabled(true);
        //优先使用缓存，没有缓存时从网络获取数据。
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //找到webView的url
        findDoubtLink();
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void onNetChange(int netMobile) {
        // 1 and 0 hide the offline tip and -1 shows it; other values change nothing.
        super.onNetChange(netMobile);
        if (netMobile == 1) {
            network_tip.setVisibility(View.GONE);
        } else if (netMobile == 0) {
            network_tip.setVisibility(View.GONE);
        } else if (netMobile == -1) {
            network_tip.setVisibility(View.VISIBLE);
        }
    }

    private void findDoubtLink(){
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String,String> params = new HashMap<>();
        // The role, token and session id default to empty strings when not stored; the request is
        // sent regardless.
        params.put("role",PrefUtil.getString(this,"role",""));
        params.put("access_token",PrefUtil.getString(this,"access_token",""));
        params.put("sessionId",PrefUtil.getString(this,"sessionId",""));
        // The current time in milliseconds gives each request a distinct "_" value.
        params.put("_",String.valueOf(System.currentTimeMillis()));
        myOkHttp.post().url("https://www.service.example:7070/xxapp/protect/findDoubtLink.do").params(params).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.d("----","doPost onSuccess:"+response);
                try {
                    // A reply whose "success" is not "true" is ignored here, with no message and
                    // no re-login, so the view stays blank.
                    if(response.getString("success").equals("true")){
                        // Tests the length of the object's string form: an empty object "{}" has
                        // two characters and is skipped, while {"link":...} is longer and passes.
                        // A longer value that is not an object makes getJSONObject throw, and the
                        // catch below handles it.
                        if(response.getString("object").length()>2){
                            JSONObject object = response.getJSONObject("object");
                            // If "link" is missing, this throws, so nothing loads and no client is
                            // installed.
                            String link = object.getString("link");
                            //载入疑问解答页面
                            webView.loadUrl(link);
                            //希望点击链接继续在当前browser中响应，而不是新开Android的系统browser中响应该链接。
                            webView.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    //设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
                                    view.loadUrl(url);
                                    return true;  //返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                                }
                            });

                        }
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed; the WebView stays empty and no retry is made.
                    e.printStackTrace();

                }
            }
            @Override
            public void onFailure(int statusCode, String error_msg) {
                // The failure is only logged; the user sees a blank page with no message and no
                // retry.
                Log.d("----","doPost onFailure:"+error_msg);
            }
        });
    }
}
