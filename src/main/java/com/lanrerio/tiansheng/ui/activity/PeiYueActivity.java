package com.lanrerio.tiansheng.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lanrerio.tiansheng.R;

/**
 * Shows the page at the URL passed in the "url" Intent extra inside a WebView with JavaScript
 * enabled, and shows a progress bar while the page loads. The hardware back key first steps back
 * through the WebView's history. Leaving through the title back button or onBackPressed destroys
 * the WebView. onPause and onResume pause and resume the page.
 */
public class PeiYueActivity extends BaseActivity {

    private ProgressBar progressBar;
    private WebView webView;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pei_yue);
        setStatusBarHeightPadding(R.id.layout_peiyue);
        setTitleName("配乐");

        url = getIntent().getStringExtra("url");

        initWebView();
    }

    /**
     * 初始化webview
     */
    private void initWebView() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView)findViewById(R.id.wb_peiyue);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Together with wide viewport support, the page's own viewport width is used and the
        // content is zoomed out to fit the screen.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // The bar hides at 100 and becomes visible again when a later load reports
                // progress. For example, 40 makes it visible with its progress set to 40.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(webView, newProgress);
            }
        });
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    protected void onPause() {
        // 返回时WebView已销毁，不再调用；普通的暂停只暂停页面，onResume中恢复
        if (!isFinishing()) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WebView exists by the time this runs, since onCreate creates it before the first
        // onResume.
        webView.onResume();
    }

    //销毁webview
    @Override
    public void back(View v){
        // The WebView is destroyed before the base class handles the back action.
        webView.destroy();
        super.back(v);
    }

    @Override
    public void onBackPressed() {
        webView.destroy();
        super.onBackPressed();
    }

    //改写物理按键——返回的逻辑
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the page has history, the key goes back one page and is consumed, so the activity
        // stays open. Only when there is no history does the default back handling run.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(webView.canGoBack()){
                webView.goBack();//返回上一页面
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
