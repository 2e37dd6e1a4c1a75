/*
 * Shows a web page inside a WebView, taking its address from the "url" Intent extra. initParms
 * stores that extra, and initView then finds the views, starts loading the page and attaches
 * clients that copy each page title into the title TextView and log when a page starts. initView
 * loads the field that initParms fills, so initParms has to run first. The back key walks the
 * WebView's history before leaving the screen, and onDestroy empties, detaches and destroys the
 * WebView.
 */
package www.lvyuankeji.com.quickrepairiaoxia.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import www.lvyuankeji.com.quickrepairiaoxia.BaseUi.BaseActivity;
import www.lvyuankeji.com.quickrepairiaoxia.R;

/**
 * 公告及banner跳转界面
 */
public class BannerWebActivity extends BaseActivity {

    private WebView mWebview;
    private WebSettings mWebSettings;
    /**
     * Null when the launching Intent carries no "url" extra.
     */
    private String url;
    private TextView mtitle;


    @Override
    public int bindLayout() {
        return R.layout.activity_banner_web;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void initParms(Bundle parms) {
        //接受传来的页面
        url = getIntent().getStringExtra("url");
    }

    @Override
    public void initView(View view) {
        mWebview = $(R.id.webview);
        mtitle = $(R.id.title);
        mWebSettings = mWebview.getSettings();
        mWebview.loadUrl(url);
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使用WebView加载显示url
                view.loadUrl(url);
                //返回true
                return true;
            }
        });
        // The Chrome client copies each title the page reports into mtitle, so the header follows
        // whichever page the WebView is showing.
        mWebview.setWebChromeClient(new WebChromeClient() {
            //设置标题
            @Override
            public void onReceivedTitle(WebView view, String title) {
                mtitle.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                String progress;
                if (newProgress < 100) {
                    progress = newProgress + "%";
                } else if (newProgress == 100) {
                    progress = newProgress + "%";
                }
            }
        });
        //覆盖WebView默认使用第三方或系统默认浏览器打开网页的行为，使网页用WebView打开
        mWebview.setWebViewClient(new WebViewClient() {
            // 网页开始加载页面
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                System.out.println("开始加载了");
            }

            // 网页完成后
            @Override
            public void onPageFinished(WebView view, String url) {
            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first steps through pages opened inside this WebView; only when no history is left
        // does the key reach the default handling, which normally closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebview.canGoBack()) { //表示按返回键
            mWebview.goBack(); //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 销毁时清空并释放WebView
     */
    @Override
    protected void onDestroy() {
        if (mWebview != null) {
            // Replaces the current page with an empty document, so its content stops before the
            // view is detached and destroyed.
            mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebview.clearHistory();
            ((ViewGroup) mWebview.getParent()).removeView(mWebview);
            mWebview.destroy();
            // Nulling the field makes the guard above skip the cleanup if onDestroy runs again.
            mWebview = null;
        }
        super.onDestroy();
    }
}
