package com.eldero.android.product.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The title bar of the product's screens: a back button and a centred title. A tap on back is
 * handed to the OnTopBackImgClickListener with the title.
 */
public class ProductTitleBar extends RelativeLayout {

	private TextView backView;
	private TextView titleView;
	private OnTopBackImgClickListener listener;

	public ProductTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		int height = (int) (48 * getResources().getDisplayMetrics().density);
		setMinimumHeight(height);
		backView = new TextView(context);
		backView.setText("返回");
		backView.setGravity(Gravity.CENTER);
		backView.setPadding(height / 4, 0, height / 4, 0);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height);
		lp.addRule(ALIGN_PARENT_LEFT);
		addView(backView, lp);
		titleView = new TextView(context);
		titleView.setTextSize(18);
		lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_IN_PARENT);
		addView(titleView, lp);
		backView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.backPress(titleView.getText().toString());
				}
			}
		});
	}

	public void setOnTopBackImgClickListener(OnTopBackImgClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Colours are colour resources; the back and right images are not drawn (callers pass 0).
	 */
	public void showTopView(int backgroundColor, int backImage, String title, int titleColor, int rightImage) {
		setBackgroundResource(backgroundColor);
		titleView.setText(title);
		titleView.setTextColor(getResources().getColor(titleColor));
		backView.setTextColor(getResources().getColor(titleColor));
	}

	public interface OnTopBackImgClickListener {
		public void backPress(String text);
	}
}
