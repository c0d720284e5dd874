package com.eldero.android.product.base.jssdk;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldero.android.product.base.WrapFragmentActivity;

/**
 * A light app page without title bar: loads its "webviewurl" argument; back goes back in the
 * page history, then closes the screen.
 */
public class CordovaNoTitleFragment extends Fragment implements WrapFragmentActivity.OnBackLinstener {

	private WebView webview;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		webview = new WebView(getActivity());
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(getArguments().getString("webviewurl"));
		return webview;
	}

	@Override
	public void onBackPress() {
		if (webview.canGoBack()) {
			webview.goBack();
		} else {
			getActivity().finish();
		}
	}
}
