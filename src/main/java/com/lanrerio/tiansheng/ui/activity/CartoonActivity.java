/*
 * Shows the web page whose address arrives in the "url" intent extra, inside a full-screen WebView
 * with a progress bar. The back key first walks back through the page history. When no history is
 * left, both back paths destroy the WebView before the activity closes, and onPause therefore
 * skips the WebView once the activity is finishing.
 */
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
 * Description :动漫配音页面
 */
public class CartoonActivity extends BaseActivity {
    private String url;
    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartoon);
        setStatusBarHeightPadding(R.id.layout_cartoon);
        setTitleName(getString(R.string.voice_cartoon));
        // A missing extra leaves url null, and that null is passed straight to loadUrl in
        // initWebView.
        url = getIntent().getStringExtra("url");
        initWebView();
    }

    private void initWebView() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.wb_cartoon);

        // 支持javascript
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); // 设置支持javascript脚本
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setUseWideViewPort(true);// 将图片调整到适合webview的大小
        // Setting a WebViewClient keeps clicked links inside this WebView instead of handing them
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides. Any lower value shows the bar again if it was hidden, so a
                // new page load after a finished one makes it reappear.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.loadUrl(url);
    }

    @Override
    protected void onPause() {
        // 返回时WebView已销毁，不再调用；普通的暂停只暂停页面，onResume中恢复
        if (!isFinishing()) {
            // Pauses the WebView's timers and media only while the activity is still alive. The
            // flow is restored in onResume.
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void back(View v) {
        // The WebView is destroyed before super.back so that it is released before the activity
        // finishes.
        webView.destroy();
        super.back(v);
    }

    @Override
    public void onBackPressed() {
        webView.destroy();
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键时在WebView的浏览历史中后退
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // Other keys, and a back press with no history, go to the normal handling, which reaches
        // onBackPressed.
        return super.onKeyDown(keyCode, event);
    }
}
