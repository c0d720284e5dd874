package com.eldero.android.product.components.independent.sale;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.R;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.components.independent.sale.model.service.OrderService;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import stubs.billing.PayClient;

/**
 * 订单支付：显示订单，经支付服务付款；付款成功后在服务器上确认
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

	private Handler handler;
	private String userId, orderId, price;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		userId = intent.getStringExtra("userid");
		orderId = intent.getStringExtra("orderid");
		price = intent.getStringExtra("allprice");
		titleText.setText(intent.getStringExtra("title"));
		subText.setText(intent.getStringExtra("subtext"));
		priceText.setText(price + "元");
		timeText.setText(intent.getStringExtra("date"));
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if ("success".equals(msg.obj)) {
					Toast.makeText(ProductGroupPay.this, R.string.shop_tishi_paysuccess, Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(ProductGroupPay.this, R.string.shop_tishi_payfail, Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	@Event(R.id.back)
	private void backonClick(View v) {
		finish();
	}

	@Event(R.id.btn_pay)
	private void payonClick(View v) {
		if ("9000".equals(PayClient.pay(orderId, price))) {
			new OrderService(this).confirmPay(handler, userId, orderId, price);
		} else {
			Toast.makeText(this, R.string.shop_tishi_paycancle, Toast.LENGTH_SHORT).show();
		}
	}
}
