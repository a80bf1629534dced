/*
 * Ties a WebView's navigation to a loading dialog and a callback. Each link load shows the dialog
 * and reports false, and each finished page dismisses it and reports true.
 */
package com.elbedor.app.zz.helper;

import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * url显示进度条的帮助类
 */
public class LoadWebViewClient extends WebViewClient {
    Dialog loadingDialog;
    OnFinished onFinished;

    public LoadWebViewClient(Dialog loadingDialog, OnFinished onFinished) {
        this.loadingDialog = loadingDialog;
        this.onFinished = onFinished;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        view.loadUrl(url);
        if (onFinished != null) {
            onFinished.finished(false);
        }
        // Returning true tells the WebView not to handle the url itself, because it was already
        // loaded above.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (onFinished != null) {
            onFinished.finished(true);
        }
    }

    public static interface OnFinished {
        void finished(boolean isFinished);
    }
}
