/*
 * Shows one sale order fetched by id and drives its payment. onCreate reads the user id from
 * UserInfoLoader and the order id and source page from the intent, then asks OrderService for the
 * detail. orderHandler stores the reply, and bindOrderDetail fills the views, records quantity and
 * unit price, and picks which buttons show. Pay now compares quantity times unit price with the
 * stored total, then either opens ProductGroupPay at once or first shows a dialog with the
 * recomputed price. The status ProductGroupPay returns goes through onActivityResult into
 * payHandler, which either calls confirmPay or shows a toast.
 */
package com.eldero.android.product.components.independent.sale.control.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.utils.ImageLoader;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.components.base.user.model.UserInfo;
import com.eldero.android.product.components.base.user.model.UserInfoLoader;
import com.eldero.android.product.components.independent.sale.ProductGroupPay;
import com.eldero.android.product.components.independent.sale.data.entity.OrderDetailEntity;
import com.eldero.android.product.components.independent.sale.model.service.OrderService;

import java.text.DecimalFormat;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.sale_ordercontent)
public class ShopOrderContent extends BaseActivity {
	@ViewInject(R.id.shop_img)
	private ImageView shopImage;
	@ViewInject(R.id.title)
	private TextView titleText;
	@ViewInject(R.id.subtext)
	private TextView subText;
	@ViewInject(R.id.orderid)
	private TextView orderIdText;
	@ViewInject(R.id.time)
	private TextView timeText;
	@ViewInject(R.id.new_price_notice)
	private TextView newPriceNotice;
	@ViewInject(R.id.new_price)
	private TextView newPriceText;
	@ViewInject(R.id.phonenum)
	private TextView phoneText;
	@ViewInject(R.id.numbers)
	private TextView countText;
	@ViewInject(R.id.allprices)
	private TextView totalText;
	@ViewInject(R.id.name)
	private TextView nameText;
	@ViewInject(R.id.address)
	private TextView addressText;
	@ViewInject(R.id.t6)
	private TextView addressLabel;
	@ViewInject(R.id.pay_now)
	private Button payNowButton;
	@ViewInject(R.id.paied)
	private Button paidButton;
	@ViewInject(R.id.pay_latter)
	private Button payLaterButton;

	/**
	 * Created in initHandlers and used both for the detail request and for confirmPay.
	 */
	private OrderService orderService;
	/**
	 * Null until orderHandler runs, so the pay-now path and the pay dialog rely on the detail
	 * having arrived first.
	 */
	private OrderDetailEntity orderDetail;
	private UserInfo userInfo;
	/**
	 * Both handlers are built with the no-argument constructor inside onCreate, so they handle
	 * messages on the main thread and may touch views; payHandler serves both the pay status and
	 * the confirmPay reply.
	 */
	private Handler orderHandler, payHandler;

	private AlertDialog payDialog;
	/**
	 * fromPage decides in bindOrderDetail whether the pay-later button is shown.
	 */
	private String userId, orderId, fromPage;

	/**
	 * quantity and unitPrice are parsed from the detail in bindOrderDetail and stay 0 until then.
	 */
	private int quantity;
	private float unitPrice;
	/**
	 * payPrice is the amount passed on to ProductGroupPay and confirmPay: either the server total
	 * or the recomputed amount.
	 */
	private String payPrice, orderTime;
	private String orderTitle, orderSubText;
	/**
	 * Two decimals with grouping commas, so 1234.5 formats as "1,234.50"; callers strip the commas
	 * before parsing.
	 */
	private DecimalFormat priceFormat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before initHandlers sends the request, because bindOrderDetail formats prices
		// with it.
		priceFormat = new DecimalFormat("#,##0.00");
		initData();
		initHandlers();
	}

	/**
	 * 初始化接收的数据
	 */
	public void initData() {
		// If no user info loads, userId stays null and is still passed to every request.
		userInfo = new UserInfoLoader(this, null).load();
		if (userInfo != null) {
			userId = userInfo.getUserId();
		}

		// 获取商品详情订单信息
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderid");
		fromPage = intent.getStringExtra("from");
	}

	/**
	 * 初始化异步加载
	 */
	private void initHandlers() {
		orderHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The object is cast with no type check. An empty subtitle is swapped for
				// placeholder text before binding, because bindOrderDetail shows orderSubText
				// rather than the raw field.
				orderDetail = (OrderDetailEntity) msg.obj;
				orderTitle = orderDetail.getTitle();
				orderSubText = orderDetail.getSubtext();
				if ("".equals(orderSubText)) {
					orderSubText = "暂无";
				}
				bindOrderDetail(orderDetail);
			}
		};

		payHandler = new Handler() {
			public void handleMessage(Message msg) {
				// what 456 carries the status string posted by onActivityResult. "9000" triggers
				// confirmPay with the current payPrice, and its reply comes back to this same
				// handler. "6001", "6002" and "8000" each give their own toast, and any other
				// status gives the generic failure toast.
				if (msg.what == 456) {
					String resultStatus = (String) msg.obj;
					Log.i("fpp123", "====resultStatus====" + resultStatus);
					if ("9000".equals(resultStatus.trim())) {
						orderService.confirmPay(payHandler, userId, orderId, payPrice);
					} else {
						if ("6001".equals(resultStatus.trim())) {
							Toast.makeText(ShopOrderContent.this, getString(R.string.shop_tishi_paycancle), Toast.LENGTH_SHORT).show();
						} else if ("6002".equals(resultStatus.trim())) {
							Toast.makeText(ShopOrderContent.this, getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
						} else if ("8000".equals(resultStatus.trim())) {
							Toast.makeText(ShopOrderContent.this, getString(R.string.shop_tishi_pay1), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(ShopOrderContent.this, getString(R.string.shop_tishi_payfail), Toast.LENGTH_SHORT).show();
						}
					}
				} else if (msg.what == 123) {
					String resultt = (String) msg.obj;
					Log.i("fpp123", "resultt============" + resultt);
					if ("success".equals(resultt.trim())) {
						Toast.makeText(ShopOrderContent.this, getString(R.string.shop_tishi_paysuccess), Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(ShopOrderContent.this, getString(R.string.shop_tishi_payfail), Toast.LENGTH_SHORT).show();
					}
				}
			}
		};

		orderService = new OrderService(this);
		Log.i("fpp123", "userid" + userId + "orderid" + orderId + "from" + fromPage);
		// Sent only after both handlers and the service exist; the reply fills the screen through
		// orderHandler.
		orderService.requestOrderDetail(orderHandler, userId, orderId);
	}

	/**
	 * 点击立即付款
	 *
	 * @param view
	 */
	@Event(R.id.pay_now)
	private void onPayNowClick(View view) {
		// Rapid repeat taps are ignored, so one tap cannot start two payments.
		if (!ScreenOperationUtil.isFastDoubleClick()) {
			Log.i("fpp123", "btn_paynow");
			// Example: count 3 at price 12.5 gives 37.5, formatted "37.50" and parsed back to
			// 37.5. A total of "37.50" matches, so the server total is paid. A total of "40.00"
			// does not, so payPrice becomes "37.50" and the dialog asks first.
			payPrice = orderDetail.getTotalPrice();
			// the formatted value may contain grouping separators, which parseFloat rejects
			if (Float.parseFloat(priceFormat.format(quantity * unitPrice).replace(",", "")) == Float.parseFloat(orderDetail.getTotalPrice())) {
				Log.i("fpp123", "价格一致");
				startProductGroupPay(orderTitle, orderSubText, payPrice, orderTime);
			} else {
				Log.i("fpp123", "价格不一致");
				// Overwritten with the recomputed amount, commas removed, which the dialog's
				// confirm button then sends on.
				payPrice = priceFormat.format(quantity * unitPrice).replace(",", "");
				showPayDialog("topaynowdlg");
			}
		}
	}

	/**
	 * 点击已付款
	 *
	 * @param view
	 */
	@Event(R.id.paied)
	private void onPaidClick(View view) {
		// Only logs; this button starts no action.
		Log.i("fpp123", "btn_paied");
	}

	/**
	 * 点击稍后再说
	 *
	 * @param view
	 */
	@Event(R.id.pay_latter)
	private void onPayLaterClick(View view) {
		// The dialog offers to open the unpaid order list for this order.
		showPayDialog("topaylatterdld");
		Log.i("fpp123", "btn_latter");
	}

	@Event(R.id.backbtn)
	private void onBackClick(View view) {
		finish();
	}

	/**
	 * 开始pay
	 *
	 * @param title
	 * @param subtext
	 * @param price
	 * @param date
	 */
	public void startProductGroupPay(String title, String subtext, String price, String date) {
		Intent intent = new Intent(ShopOrderContent.this, ProductGroupPay.class);
		intent.putExtra("allprice", price);
		intent.putExtra("title", title);
		intent.putExtra("subtext", subtext);
		intent.putExtra("date", date);
		intent.putExtra("orderid", orderId);
		intent.putExtra("userid", userId);
		// Requests a result under 456, the same number payHandler checks as the message what.
		startActivityForResult(intent, 456);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When no data intent comes back nothing happens, and resultCode is not checked.
		if (requestCode == 456 && data != null) {
			payHandler.obtainMessage(456, data.getStringExtra("resultStatus")).sendToTarget();
		}
	}

	private void bindOrderDetail(OrderDetailEntity detail) {
		// The time field must be a numeric string; the formatted value is reused as the "date"
		// extra for ProductGroupPay.
		orderTime = TimeConvertUtil.formatDate4(Long.parseLong(detail.getTime()));
		loadImage(shopImage, detail.getImageUrl(), "");
		titleText.setText(detail.getTitle());
		subText.setText(orderSubText);
		orderIdText.setText(detail.getOrderId());
		timeText.setText(orderTime);
		newPriceText.setText(detail.getPrice());
		countText.setText(detail.getCount());
		totalText.setText(detail.getTotalPrice());
		nameText.setText(detail.getName());
		phoneText.setText(detail.getPhone());
		addressText.setText(detail.getAddress());
		// Both values feed the price notice below and the same comparison in onPayNowClick.
		quantity = Integer.parseInt(detail.getCount());
		unitPrice = Float.parseFloat(detail.getPrice());
		Log.i("fpp123", "hhh" + priceFormat.format(quantity * unitPrice) + "fff" + Float.parseFloat(detail.getTotalPrice()));
		// The notice shows only when the recomputed amount differs from the stored total, as in
		// the onPayNowClick example.
		if (Float.parseFloat(priceFormat.format(quantity * unitPrice).replace(",", "")) == Float.parseFloat(detail.getTotalPrice())) {
			newPriceNotice.setVisibility(View.GONE);
		} else {
			newPriceNotice.setVisibility(View.VISIBLE);
		}

		// Delivery type "0" picks the express label; any other value, null included, picks the
		// pickup label.
		if ("0".equals(detail.getDeliveryType())) {
			addressLabel.setText("快递收货地址信息:");
		} else {
			addressLabel.setText("上门取货地址信息:");
		}
		// Pay state "0" shows pay now; from ShopSubmit pay later shows too. Otherwise pay later
		// hides and pay now greys out and disables when expired is "1" or payable is "0"; only the
		// expired case changes its text. Any other pay state shows only the paid button.
		if ("0".equals(detail.getPayState())) {
			// 未付款
			if ("ShopSubmit".equals(fromPage)) {
				payNowButton.setVisibility(View.VISIBLE);
				paidButton.setVisibility(View.GONE);
				payLaterButton.setVisibility(View.VISIBLE);
			} else {
				payNowButton.setVisibility(View.VISIBLE);
				paidButton.setVisibility(View.GONE);
				payLaterButton.setVisibility(View.GONE);
				if ("1".equals(orderDetail.getExpired())) {
					payNowButton.setEnabled(false);
					payNowButton.setText("订单已过期");
					payNowButton.setBackgroundColor(Color.GRAY);
				}
				if ("0".equals(orderDetail.getPayable())) {
					payNowButton.setEnabled(false);
					payNowButton.setBackgroundColor(Color.GRAY);
				}
			}
		} else {
			// 已付款
			payNowButton.setVisibility(View.GONE);
			paidButton.setVisibility(View.VISIBLE);
			payLaterButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Only a successful load sets the bitmap; on cancel or error the view keeps its current image,
	 * and id is never read.
	 */
	private void loadImage(final ImageView imageView, final String imageUrl, final String id) {
		// 使用定义的图片加载器加载图片
		ImageLoader.load(imageUrl, imageView, new Callback.CommonCallback<Drawable>() {
			public void onCancelled(CancelledException cancelledException) {
			}

			public void onError(Throwable throwable, boolean isOnCallback) {
			}

			public void onFinished() {
			}

			public void onSuccess(Drawable drawable) {
				Bitmap bitmap = ImageLoader.toBitmap(drawable);
				imageView.setImageBitmap(bitmap);
			}
		});
	}

	public void showPayDialog(final String dialogType) {
		Log.i("fpp123", "=====dlginfo=====" + dialogType);
		// The dialog is shown before its window gets the custom layout, and the buttons are looked
		// up in that window afterwards.
		payDialog = new AlertDialog.Builder(ShopOrderContent.this).create();
		payDialog.setCanceledOnTouchOutside(true);
		Window window = payDialog.getWindow();
		payDialog.show();
		window.setContentView(R.layout.sale_my_defined_dialog);
		window.setGravity(Gravity.CENTER);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		WindowManager.LayoutParams attributes = window.getAttributes();
		// Width is 80% of the screen, e.g. 1080 px wide gives 864 px.
		attributes.width = (int) (metrics.widthPixels * 0.8);
		window.setAttributes(attributes);
		TextView ctx = (TextView) window.findViewById(R.id.dialog_context);
		TextView quit = (TextView) window.findViewById(R.id.dialog_sure);
		TextView cancel = (TextView) window.findViewById(R.id.dialog_cancle);
		if ("topaynowdlg".equals(dialogType)) {
			// Shows the recomputed price with grouping commas, unlike payPrice, which has them
			// stripped.
			ctx.setText("商品价格已改变!" + "\n" + "原支付总价为：" + orderDetail.getTotalPrice() + "\n" + "当前需要支付价格:" + (priceFormat.format(quantity * unitPrice)));
		} else if ("topaylatterdld".equals(dialogType)) {
			ctx.setText("订单号为:" + orderId + "\n" + "是否到未支付订单里查询?");
		}
		// For a dialog type other than the two checked, the text stays as in the layout and
		// confirm only dismisses.
		quit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("topaynowdlg".equals(dialogType)) {
					// Pays with the recomputed payPrice set in onPayNowClick.
					startProductGroupPay(orderTitle, orderSubText, payPrice, orderTime);
				} else if ("topaylatterdld".equals(dialogType)) {
					// Opens the unpaid list ("0") with userId as the user name, then closes this
					// screen.
					Intent intent = new Intent(ShopOrderContent.this, ShopOrderList.class);
					intent.putExtra("ordertype", "0");
					intent.putExtra("username", userId);
					startActivity(intent);
					finish();
				}
				payDialog.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payDialog.dismiss();
			}
		});
	}

}
