/*
 * Shows one order passed in through Intent extras. When pay is tapped, it returns the result of
 * PayClient.pay for that order to the activity that started it. onCreate keeps orderId and price
 * for that call, and payonClick sets the result and closes the screen.
 */
package com.eldero.android.product.components.independent.sale;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import stubs.billing.PayClient;

/**
 * 订单支付：显示订单，经支付服务付款，把支付结果（resultStatus）交回订单详情
 */
@ContentView(R.layout.sale_pay)
public class ProductGroupPay extends BaseActivity {

	@ViewInject(R.id.title)
	private TextView titleText;
	@ViewInject(R.id.subtext)
	private TextView subText;
	@ViewInject(R.id.allprice)
	private TextView priceText;
	@ViewInject(R.id.time)
	private TextView timeText;

	private String orderId, price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderid");
		price = intent.getStringExtra("allprice");
		titleText.setText(intent.getStringExtra("title"));
		subText.setText(intent.getStringExtra("subtext"));
		// The price gets 元 appended, so "25.5" shows as "25.5元".
		priceText.setText(price + "元");
		timeText.setText(intent.getStringExtra("date"));
	}

	@Event(R.id.back)
	private void backonClick(View v) {
		// Finishing without setResult gives the caller RESULT_CANCELED and no resultStatus.
		finish();
	}

	@Event(R.id.btn_pay)
	private void payonClick(View v) {
		setResult(RESULT_OK, new Intent().putExtra("resultStatus", PayClient.pay(orderId, price)));
		finish();
	}
}
