/*
 * Screen that shows one web page in a WebView, with the title, URL and page name taken from the
 * launching Intent. onCreate reads the extras, binds the views and then loads the URL. The inner
 * client keeps every link inside this WebView and shows a loading dialog while a page loads. After
 * each page finishes, it calls the page's setVersion script function with the app version.
 */
package com.elbedor.app.zz.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.elbedor.ui.base.MainActivity;
import cn.elbedor.zzkit.ZZDevice;

import com.elbedor.app.aphone.cn.directseller.R;

public class WebActivity extends MainActivity implements View.OnKeyListener {

    /**
     * The three extras set here are the ones onCreate reads back; a null url leaves the WebView
     * blank.
     */
    public static void startActivity(Context context, String title, String url, String pageName) {
        Intent intent = new Intent();
        intent.setClass(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("pageName", pageName);
        context.startActivity(intent);
    }


    @Bind(R.id.text_title_top_title)
    TextView textTitleTopTitle;
    @Bind(R.id.webView)
    WebView webView;
    /*活动地址*/
    private String urlPath;
    private String title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            urlPath = intent.getStringExtra("url");
            String pageName = intent.getStringExtra("pageName");
            setPageName(pageName);
        }

        // Binding must come before initView, which uses textTitleTopTitle and webView straight
        // away.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        textTitleTopTitle.setText(title);
        webView.setLongClickable(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load come from the network and never from the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.requestFocus();
        webView.setOnKeyListener(this);

        // This is the inner WebViewClient subclass below, not the platform class, because the
        // simple name is shadowed.
        webView.setWebViewClient(new WebViewClient());
        if (urlPath != null) {
            webView.loadUrl(urlPath);
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Returning false consumes no key event, so each one, back included, goes on to the normal
        // handling.
        return false;
    }

    /**
     * 监听浏览器的打开页面
     */
    private class WebViewClient extends android.webkit.WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Every link, whatever its scheme, is loaded in this same WebView; returning true
            // tells the WebView the load has already been handled here.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The dialog shown here stays up until onPageFinished dismisses it.
            showLoadingDialog();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissAllDialog();
            try {
                // A javascript: URL runs the script in the current page; if ZZDevice.getVersion
                // throws, the error is printed and the page stays as it is.
                String version = "javascript: setVersion ('" + ZZDevice.getVersion(WebActivity.this) + "')";
                webView.loadUrl(version);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
