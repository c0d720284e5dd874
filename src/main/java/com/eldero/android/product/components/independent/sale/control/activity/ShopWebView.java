/*
 * Shows the text-and-image detail page of a goods item in a WebView. It loads the URL from the
 * "tuwenurl" extra, or renders the HTML in the "content" extra when no URL is given. A no-data
 * layout takes the WebView's place when there is no content or a load fails. The back, forward and
 * refresh buttons share one onClick, and WebClient keeps links inside the view and updates the
 * back and forward icons after each page.
 */
package com.eldero.android.product.components.independent.sale.control.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eldero.android.R;
import com.eldero.android.product.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 商品图文详情
 */
@ContentView(R.layout.sale_webview)
public class ShopWebView extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.webview)
    private WebView webView;
    @ViewInject(R.id.webview_goback_btn)
    private ImageView goBackButton;
    @ViewInject(R.id.webview_forword_btn)
    private ImageView goForwardButton;
    @ViewInject(R.id.webview_refresh_btn)
    private ImageView refreshButton;
    @ViewInject(R.id.back)
    private RelativeLayout backLayout;
    @ViewInject(R.id.content_nodata)
    protected LinearLayout noDataLayout;
    private String gid;//请求的商品id
    private String pageUrl;//要请求的路径
    private String htmlContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindListeners();
        loadContent();
    }

    private void bindListeners() {
        backLayout.setOnClickListener(this);
        goBackButton.setOnClickListener(this);
        goForwardButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadContent() {
        Intent intent = getIntent();
        gid = intent.getStringExtra("gid");
        pageUrl = intent.getStringExtra("tuwenurl");
        htmlContent = intent.getStringExtra("content");
        Log.i("fpp123", pageUrl + "@" + htmlContent);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebClient());
        // A nonempty URL takes priority, and the HTML extra is used only when there is no URL.
        if (pageUrl != null && !"".equals(pageUrl)) {
            webView.loadUrl(pageUrl);
        } else {
            loadHtml(htmlContent);
        }
    }

    private void loadHtml(String htmlTxt) {
        webView.clearView();
        // "outime", null or an empty string all count as having no content, so the no-data layout
        // is shown.
        if ("outime".equals(htmlTxt) || htmlTxt == null || "".equals(htmlTxt)) {
            webView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            // With an empty base URL, the HTML is rendered without a page address to resolve links
            // against.
            webView.loadDataWithBaseURL("", htmlTxt, "text/html", "utf-8", "");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.webview_goback_btn) {
            if (webView.canGoBack()) {
                // The WebView is shown again first, because onReceivedError may have hidden it
                // behind the no-data layout.
                webView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                webView.goBack();
            }
        } else if (v.getId() == R.id.webview_forword_btn) {
            if (webView.canGoForward()) {
                webView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                webView.goForward();
            }
        } else if (v.getId() == R.id.webview_refresh_btn) {
            // Refresh works only in URL mode; rendered HTML has no page to reload.
            if (pageUrl != null && !"".equals(pageUrl)) {
                webView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                webView.reload();
            }
        }
    }

    class WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            // Loading the link in this view and returning true keeps navigation inside the WebView
            // instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            view.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            // Every error hides the page, but only a failed host lookup also shows the network
            // toast.
            if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                Toast.makeText(ShopWebView.this, getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
            }
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onPageFinished(WebView view, String url) {
            // The icons are updated after each page, so they match the history the back and
            // forward buttons check.
            if (view.canGoBack()) {
                goBackButton.setBackgroundResource(R.drawable.article_link_goback);
            } else {
                goBackButton.setBackgroundResource(R.drawable.article_link_nogoback);
            }
            if (view.canGoForward()) {
                goForwardButton.setBackgroundResource(R.drawable.article_link_goforword);
            } else {
                goForwardButton.setBackgroundResource(R.drawable.article_link_nogoforword);
            }
            super.onPageFinished(view, url);
        }
    }
}
