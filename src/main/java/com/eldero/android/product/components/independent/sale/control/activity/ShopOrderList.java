/*
 * Lists a user's sale orders of one type, page by page, with pull-to-refresh, load-more and delete
 * on long press. Order type and user name come from the intent; onCreate installs the list
 * listeners, then initHandlers builds the handlers and requests page 1. loadHandler merges each
 * reply according to the refreshing and loadingMore flags, which the listeners set just before
 * each request; with both false, the reply is treated as a first load that replaces the list and
 * adapter. Tapping an order opens ShopOrderContent, and a confirmed delete goes through
 * deleteHandler, which reloads page 1.
 */
package com.eldero.android.product.components.independent.sale.control.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.components.independent.sale.control.adapter.OrderListAdapter;
import com.eldero.android.product.components.independent.sale.data.entity.OrderEntity;
import com.eldero.android.product.components.independent.sale.model.service.OrderService;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.sale_orderlist)
@SuppressLint("HandlerLeak")
public class ShopOrderList extends BaseActivity {
	@ViewInject(R.id.list)
	public SingleLayoutListView listView;
	@ViewInject(R.id.content_proRelLayout)
	public RelativeLayout contentLayout;
	@ViewInject(R.id.content_progressbarloading)
	public ProgressBar progressBar;

	/**
	 * Both are created in initHandlers; loadHandler is also handed to each new adapter.
	 */
	public Handler loadHandler, deleteHandler;

	@ViewInject(R.id.top_text)
	private TextView titleText;
	@ViewInject(R.id.list_nodata_layout)
	private LinearLayout emptyLayout;

	private OrderService orderService;
	private OrderListAdapter adapter;

	/**
	 * Backing list of the adapter: replaced by the first load, cleared and refilled on refresh,
	 * appended on load-more.
	 */
	private ArrayList<OrderEntity> orders = new ArrayList<OrderEntity>();
	private ArrayList<OrderEntity> newOrders = new ArrayList<OrderEntity>();
	private String orderType;
	private String userName;
	/**
	 * Set only when the first load returns at least one order, and guards the adapter refresh in
	 * onResume.
	 */
	private boolean hasOrders = false;
	private int pageSize = 10;
	/**
	 * pageNo is the last requested page, 10 orders per request, starting at 1.
	 */
	private int pageNo = 1;
	/**
	 * Set by the listeners just before a request and reset when its reply or failure arrives.
	 */
	private boolean refreshing = false;
	private boolean loadingMore = false;
	/**
	 * Filled from the delete reply's Bundle.
	 */
	private String resultCode, resultMessage;

	private AlertDialog deleteDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The listeners use orderService and loadHandler, which initHandlers assigns before any
		// request is sent.
		initListView();
		initHandlers();
	}

	private void initListView() {
		contentLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		listView.setCanLoadMore(true);
		listView.setAutoLoadMore(true);
		listView.setCanRefresh(true);
		listView.setMoveToFirstItemAfterRefresh(true);
		listView.setDoRefreshOnUIChanged(false);
		listView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadingMore = false;
				refreshing = true;
				// A refresh always restarts at page 1.
				pageNo = 1;
				orderService.requestOrderList(loadHandler, userName, orderType, pageNo, pageSize);
			}
		});
		listView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadingMore = true;
				refreshing = false;
				// The page advances before the request; loadHandler steps it back if that page is
				// empty or fails.
				pageNo++;
				orderService.requestOrderList(loadHandler, userName, orderType, pageNo, pageSize);
			}
		});
	}

	@Override
	protected void onResume() {
		if (hasOrders) {
			// Redraws rows on return from another screen, e.g. the order detail.
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	private void initHandlers() {
		Intent intent = getIntent();
		orderType = intent.getStringExtra("ordertype");
		userName = intent.getStringExtra("username");
		// Titles exist only for "0" and "1"; any other type keeps the layout's title.
		if ("0".equals(orderType)) {
			titleText.setText("未付款订单");
		} else if ("1".equals(orderType)) {
			titleText.setText("已付款订单");
		}
		orderService = new OrderService(this);

		deleteHandler = new Handler() {
			public void handleMessage(Message msg) {
				Bundle bundle = msg.getData();
				resultCode = bundle.getString("result");
				resultMessage = bundle.getString("message");
				Log.i("fpp123", "message" + resultMessage);
				// On success pageNo resets to 1 and, with both flags false, the reply takes
				// loadHandler's first-load branch, replacing orders and the adapter.
				if ("success".equals(resultCode)) {
					Toast.makeText(ShopOrderList.this, "删除订单成功！", Toast.LENGTH_SHORT).show();
					pageNo = 1;
					orderService.requestOrderList(loadHandler, userName, orderType, pageNo, pageSize);
				} else {
					// The server message is shown when present, otherwise a fixed failure text.
					if (resultMessage == null) {
						Toast.makeText(ShopOrderList.this, "删除订单失败！", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(ShopOrderList.this, resultMessage, Toast.LENGTH_SHORT).show();
					}
				}
			}
		};

		loadHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// what 123 carries the order list; what 333 is handled as a failed load.
				if (msg.what == 123) {
					contentLayout.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
					if (refreshing || loadingMore) {
						if (refreshing) {
							listView.onRefreshComplete();
							newOrders = (ArrayList<OrderEntity>) msg.obj;
							orders.clear();
							if (newOrders.size() > 0) {
								orders.addAll(newOrders);
							}
							if (adapter == null) {
								// the first load failed, so the list has no adapter yet
								adapter = new OrderListAdapter(orders, ShopOrderList.this, loadHandler, orderType);
								listView.setAdapter(adapter);
							}
							adapter.notifyDataSetChanged();
							// A refresh jumps back to the top row.
							listView.setSelection(0);
							refreshing = false;
							loadingMore = false;
						} else if (loadingMore) {
							listView.onLoadMoreComplete();
							refreshing = false;
							loadingMore = false;
							newOrders = (ArrayList<OrderEntity>) msg.obj;
							if (newOrders.size() > 0) {
								orders.addAll(newOrders);
								adapter.notifyDataSetChanged();
							} else {
								// Example: load-more for page 3 returns nothing, so pageNo goes
								// back to 2 and the next load-more asks for page 3 again.
								pageNo--;
							}
						}
					} else {
						// First load: the list is replaced outright, an empty one gives a toast
						// chosen by order type, and a new adapter is attached either way.
						orders = (ArrayList<OrderEntity>) msg.obj;
						if (orders.size() == 0) {
							if ("0".equals(orderType)) {
								Toast.makeText(ShopOrderList.this, "没有未付款订单", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(ShopOrderList.this, "没有已付款订单", Toast.LENGTH_SHORT).show();
							}
						} else {
							hasOrders = true;
						}
						adapter = new OrderListAdapter(orders, ShopOrderList.this, loadHandler, orderType);
						listView.setAdapter(adapter);
					}
				} else if (msg.what == 333) {
					// Closes whichever indicator is running, undoes the page step for load-more,
					// and shows the empty layout.
					if (refreshing) {
						listView.onRefreshComplete();
					} else if (loadingMore) {
						listView.onLoadMoreComplete();
						pageNo--;
					}
					refreshing = false;
					loadingMore = false;
					contentLayout.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				}
			}
		};
		// The first request goes out with page 1 and both flags false.
		orderService.requestOrderList(loadHandler, userName, orderType, pageNo, pageSize);

		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
	}

	/**
	 * 返回
	 *
	 * @param view
	 */
	@Event(value = { R.id.backbtn })
	private void onClick(View view) {
		finish();
	}

	protected OnItemClickListener itemClickListener = new OnItemClickListener() {
		@SuppressLint("ShowToast")
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// List positions are one ahead of orders, so position 1 maps to orders.get(0); an
			// order marked deleted "1" only shows a toast.
			if ("1".equals(orders.get(position - 1).getDeleted())) {
				Log.i("fpp123", "zhudongjianoutdoor");
				Toast.makeText(getApplicationContext(), "商品已删除", Toast.LENGTH_SHORT).show();
			} else {
				Log.i("fpp123", "zhudongjianout");
				Intent intent = new Intent();
				intent.setClass(ShopOrderList.this, ShopOrderContent.class);
				intent.putExtra("orderid", orders.get(position - 1).getOrderId());
				intent.putExtra("ordertype", orderType);
				// With "from" set to ShopOrderList the detail screen hides its pay-later button
				// and applies its expiry and payable checks.
				intent.putExtra("from", "ShopOrderList");
				startActivity(intent);
			}
		}
	};

	private OnItemLongClickListener itemLongClickListener = new OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			showDeleteDialog(position);
			// Returning true consumes the long press, so no click follows it.
			return true;
		}
	};

	// 删除订单Dialog
	public void showDeleteDialog(final int position) {
		// Uses the same custom layout and 80%-width sizing as the pay dialog in ShopOrderContent.
		deleteDialog = new AlertDialog.Builder(ShopOrderList.this).create();
		deleteDialog.setCanceledOnTouchOutside(true);
		Window window = deleteDialog.getWindow();
		deleteDialog.show();
		window.setContentView(R.layout.sale_my_defined_dialog);
		window.setGravity(Gravity.CENTER);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.width = (int) (metrics.widthPixels * 0.8);
		window.setAttributes(attributes);
		TextView ctx = (TextView) window.findViewById(R.id.dialog_context);
		TextView quit = (TextView) window.findViewById(R.id.dialog_sure);
		TextView cancel = (TextView) window.findViewById(R.id.dialog_cancle);
		ctx.setText(getString(R.string.shop_tishi8));
		quit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the position captured at the long press with the same one-off mapping; the
				// dialog closes at once without waiting for the reply.
				orderService.deleteOrder(deleteHandler, userName, orders.get(position - 1).getOrderId());
				deleteDialog.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
		});
	}

}
