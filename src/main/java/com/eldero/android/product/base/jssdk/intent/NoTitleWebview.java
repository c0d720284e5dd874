/*
 * Loads the URL from the "webviewurl" intent extra into the layout's WebView with JavaScript on.
 * TitleWebview reuses this onCreate and then adds its own views on top.
 */
package com.eldero.android.product.base.jssdk.intent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldero.android.R;

/**
 * A light app page without title bar: shows the "webviewurl" extra.
 */
public class NoTitleWebview extends Activity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.light_webview);
		WebView webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient makes links load inside this WebView instead of opening another
		// app.
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(getIntent().getStringExtra("webviewurl"));
	}
}
