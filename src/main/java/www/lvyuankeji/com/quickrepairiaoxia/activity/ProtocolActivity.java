/*
 * Shows a web page in a WebView, with the address taken from the launching Intent's "url" extra
 * and the toolbar text from its "title" extra. Either extra defaults to an empty string when it is
 * absent. JavaScript is enabled, the cache is preferred over the network, and links clicked in the
 * page open in the same view. The offline tip follows network changes reported to onNetChange.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseActivity;
import www.lvyuankeji.com.quickrepairiaoxia.R;

/**
 * 协议界面
 * */

public class ProtocolActivity extends BaseActivity {
    private LinearLayout network_tip;//网络提示界面
    private TextView txt_main_title;
    private ImageView img_left_title;
    private LinearLayout line_left;
    private WebView webView;

    /**
     * These defaults apply when the Intent lacks the matching extra, so a missing url makes
     * loadUrl receive an empty string.
     */
    private String url = "",title="";
    @Override
    public int bindLayout() {
        return R.layout.activity_protocol;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        Intent parms = getIntent();
        // hasExtra is checked first so that the "" defaults survive when the caller omits an
        // extra.
        if(parms.hasExtra("url")){
            url = parms.getStringExtra("url");
        }
        if(parms.hasExtra("title")){
            title = parms.getStringExtra("title");
        }
        network_tip = $(R.id.network_tip);
        txt_main_title = $(R.id.txt_main_title);
        img_left_title = $(R.id.img_left_title);
        img_left_title.setBackgroundResource(R.mipmap.ic_white_left);
        line_left = $(R.id.line_left);
        line_left.setOnClickListener(v -> finish());
        txt_main_title.setText(title);

        webView = $(R.id.webview);
        // These settings are applied before loadUrl, so they already hold for the first page.
        webView.getSettings().setJavaScriptEnabled(true);
        //优先使用缓存，没有缓存时从网络获取数据。
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        webView.loadUrl(url);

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
        super.onNetChange(netMobile);
        // 1 and 0 hide the offline tip and -1 shows it; any other value leaves it unchanged.
        if (netMobile == 1) {
            network_tip.setVisibility(View.GONE);
        } else if (netMobile == 0) {
            network_tip.setVisibility(View.GONE);
        } else if (netMobile == -1) {
            network_tip.setVisibility(View.VISIBLE);
        }
    }
}
