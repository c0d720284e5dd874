/*
 * Reuses the untitled page's setup, then shows the title bar that sits hidden in the same layout.
 * The bar is labelled with the "cordovawebviewtitle" extra and closes the page when its back image
 * is tapped.
 */
package com.eldero.android.product.base.jssdk.intent;

import android.os.Bundle;
import android.view.View;

import com.eldero.android.R;
import com.eldero.android.product.view.widget.ProductTitleBar;

/**
 * A light app page under a title bar holding the "cordovawebviewtitle" extra.
 */
public class TitleWebview extends NoTitleWebview implements ProductTitleBar.OnTopBackImgClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must run first: the parent sets the content view, and findViewById below only works
		// after that.
		super.onCreate(savedInstanceState);
		ProductTitleBar titlebar = (ProductTitleBar) findViewById(R.id.titlebar);
		titlebar.setVisibility(View.VISIBLE);
		titlebar.setOnTopBackImgClickListener(this);
		titlebar.showTopView(R.color.white, 0, getIntent().getStringExtra("cordovawebviewtitle"),
				R.color.product_main_color, 0);
	}

	@Override
	public void backPress(String text) {
		finish();
	}
}
