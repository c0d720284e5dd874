/*
 * Shows the user's saved delivery addresses in a list below an add-address header. The list is
 * fetched through OrderSubmitter each time the screen resumes and again after each successful
 * change. Replies arrive as Handler messages: loadHandler rebuilds the adapter from the list or
 * empties it, and resultHandler handles set-default and delete replies, mirrors the default
 * address into the "sale" preferences and reloads. A long press copies the row into selectedPlace
 * and opens an options dialog whose set-default, edit and delete actions all act on that field;
 * delete goes through a second confirm dialog. A tap hands the row back to the caller as a result,
 * unless the screen was opened with from "shopmyshop".
 */
package com.eldero.android.product.components.independent.sale.control.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.R;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.components.base.user.model.UserInfo;
import com.eldero.android.product.components.base.user.model.UserInfoLoader;
import com.eldero.android.product.components.independent.sale.model.service.OrderSubmitter;
import com.eldero.android.product.components.independent.sale.model.entity.ShopPlaceEntity;
import com.eldero.android.product.components.independent.sale.control.adapter.PlaceAdapter;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 收货地址管理
 */

@ContentView(R.layout.sale_placemanage)
public class ShopPlacemanage extends BaseActivity {

	/**
	 * Header added to the list in initHeadView, which shifts every address row down one position,
	 * so row p maps to placeList index p - 1.
	 */
	private View headView;
	private RelativeLayout addPlaceLayout; 

	@ViewInject(R.id.list)
	private ListView listView;

	// 加载显示
	@ViewInject(R.id.content_proRelLayout)
	private RelativeLayout contentLayout;

	@ViewInject(R.id.content_progressbarloading)
	private ProgressBar progressBar;
	@ViewInject(R.id.list_nodata_layout)
	private LinearLayout noDataLayout;
	
	/**
	 * Looked up again each time the options dialog is built; shown when delete is chosen and
	 * hidden by resultHandler only after a successful delete.
	 */
	private ProgressBar dialogProgressBar ;

	/**
	 * Created in initHandlers; each request is given one of the two handlers below, which receives
	 * the reply.
	 */
	private OrderSubmitter placeService;

	// Handler
	private Handler loadHandler;// 查询handler
	/**
	 * Handles both reply codes 222 (set default) and 111 (delete); both branches write the shared
	 * resultCode and resultMessage.
	 */
	private Handler resultHandler;// 设置默认地址、删除地址handler
	
	/**
	 * Replaced with a new list on each load rather than changed in place; both click listeners
	 * read it with position - 1.
	 */
	private ArrayList<ShopPlaceEntity> placeList = new ArrayList<ShopPlaceEntity>();
	private PlaceAdapter adapter;
	
	/**
	 * Written by either click listener and read later by the dialog buttons and by resultHandler
	 * when storing the default, so it must still be the row the request was sent for.
	 */
	private ShopPlaceEntity selectedPlace;//选中列表中的item时的实体类对象

	//dialog
	private AlertDialog optionsDialog;//弹框1选项弹框
	/**
	 * Confirm dialog opened from the delete option of the options dialog.
	 */
	private AlertDialog deleteDialog;//弹框2删除弹框

	//网络请求结果status　+ message
	private String resultCode;
	/**
	 * Taken from the reply bundle keys "result" and "message"; only "success" is treated as
	 * success.
	 */
	private String resultMessage;

	//标记是否是默认地址
	private boolean clearDefaultOnDelete = false;
	
	// 来源页面
	private String fromSource;

	// 默认地址存储
	private SharedPreferences preferences;
	private String defaultName;
	
	//获取用户id
	private UserInfo userInfo;
	/**
	 * Stays empty when no user info loads, and that empty id is still sent with every request.
	 */
	private String userId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initHeadView must run before initHandlers, which attaches a listener to addPlaceLayout
		// created there.
		super.onCreate(savedInstanceState);
		initHeadView();
		initHandlers();
		initData();
	}

	/**
	 * fromSource is null when the intent has no "from" extra, and a null source counts as not
	 * "shopmyshop" when a row is tapped.
	 */
	@Override
	public void initData() {
		
		//  获取来源页面
		fromSource = getIntent().getStringExtra("from");
		
		//获取登录信息
		userInfo = new UserInfoLoader(this, null).load();
		if (userInfo != null) {
			userId = userInfo.getUserId();
		} 
		
		//获取默认地址信息
		preferences = getSharedPreferences("sale", MODE_PRIVATE);
		// Reads the stored default name, one of the four keys resultHandler writes.
		defaultName = preferences.getString("defaultname", "");
	}

	/**
	 * 初始化头部
	 */
	private void initHeadView() {
		headView = getLayoutInflater().inflate(R.layout.sale_placemanage_headview,
				null);
		addPlaceLayout = (RelativeLayout) headView.findViewById(R.id.r_addplace);
		
		// The list stays hidden and the spinner shows until loadHandler gets its first reply.
		listView.setVisibility(View.INVISIBLE);
		listView.addHeaderView(headView); //加载头部
		progressBar.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so the list is reloaded after returning from ShopAddPlace.
		placeService.requestPlaceList(loadHandler, userId);//查询数据
		super.onResume();
	}

	@SuppressLint("HandlerLeak")
	private void initHandlers() {
		//网络请求工具类
		placeService = new OrderSubmitter(this);
		//查询handler
		loadHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				
				//查询handler结果
				if (msg.what == 123) {
					// Code 123 carries the address list in msg.obj; a new adapter is built around
					// it.
					listView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.INVISIBLE);
					contentLayout.setVisibility(View.INVISIBLE);
					noDataLayout.setVisibility(View.GONE);
					
					placeList = (ArrayList<ShopPlaceEntity>) msg.obj;
					adapter = new PlaceAdapter(placeList,ShopPlacemanage.this);
					listView.setAdapter(adapter);
				}else if (msg.what == 333) {
					// Code 333 means no addresses: the empty view shows and an empty adapter
					// replaces any rows from an earlier load.
					contentLayout.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
					// no data: the rows of an earlier load go too
					placeList = new ArrayList<ShopPlaceEntity>();
					adapter = new PlaceAdapter(placeList,ShopPlacemanage.this);
					listView.setAdapter(adapter);
				}
			}
		};
		
		//弹框总Handler
		resultHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				
				//弹框1-设置默认地址handler
				if (msg.what == 222) {
					// Set-default reply; on success the chosen row is stored as the default and
					// the list reloads so the flags refresh.
					Bundle data = msg.getData();
					resultCode = data.getString("result");
					resultMessage = data.getString("message");

					if ("success".equals(resultCode)) {// 业务请求成功
						// Each of the four keys is committed separately; the address saved is the
						// one built by the long-press listener.
						preferences.edit().putString("defaultname", selectedPlace.getName()).commit();
						preferences.edit().putString("defaultphones", selectedPlace.getPhone()).commit();
						preferences.edit().putString("defaultplace", selectedPlace.getAddress()).commit();
						preferences.edit().putString("defaultpostcode", selectedPlace.getPostcode()).commit();

						Toast.makeText(ShopPlacemanage.this,getString(R.string.shop_tishi_defaultsuccess), Toast.LENGTH_SHORT).show();
						placeService.requestPlaceList(loadHandler, userId);
					} else {
						Toast.makeText(ShopPlacemanage.this, resultMessage, Toast.LENGTH_SHORT).show();
					}
				}

				//弹框2-删除地址handler
				if (msg.what == 111) {
					
					// Delete reply; on failure the message is shown and the list is not reloaded.
					Bundle data = msg.getData();
					resultCode = data.getString("result");
					resultMessage = data.getString("message");

					if ("success".equals(resultCode)) {
						// 清除默认地址
						if (clearDefaultOnDelete) {
							// Blanks the stored default only when the deleted row had default flag
							// "1".
							preferences.edit().putString("defaultname", "").commit();
							preferences.edit().putString("defaultphones", "").commit();
							preferences.edit().putString("defaultplace", "").commit();
							preferences.edit().putString("defaultpostcode", "").commit();
							
							// Reset so a later delete of a non-default row keeps the stored
							// default.
							clearDefaultOnDelete = false;
						}

						dialogProgressBar.setVisibility(View.GONE);
						Toast.makeText(ShopPlacemanage.this, getString(R.string.shop_tishi9),
								Toast.LENGTH_SHORT).show();
						
						placeService.requestPlaceList(loadHandler, userId);//再次查询
					} else {
						Toast.makeText(ShopPlacemanage.this, resultMessage,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		};

		// 新增收货点
		addPlaceLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens ShopAddPlace in add mode; the new row appears when onResume reloads.
				Intent intent = new Intent(ShopPlacemanage.this,ShopAddPlace.class);
				intent.putExtra("from", "top_addplace");//新增地址标示
				startActivity(intent);
			}
		});

		//选择item，对地址赋值
		listView.setOnItemClickListener(itemClickListener);

		//长按选择　是否编辑或删除
		listView.setOnItemLongClickListener(itemLongClickListener);
	}

	@Event(R.id.al_back)
	private void backonClick(View v) {
		finish();
	}
	
	//创建一个地址实体类
	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
			// Position 0 is the header, so long-pressing it does nothing.
			if (position != 0) {
				selectedPlace = new ShopPlaceEntity();
				selectedPlace.setId(placeList.get(position - 1).getId());
				selectedPlace.setName(placeList.get(position - 1).getName());
				selectedPlace.setPhone(placeList.get(position - 1).getPhone());
				selectedPlace.setProvince(placeList.get(position - 1).getProvince());
				selectedPlace.setCity(placeList.get(position - 1).getCity());
				selectedPlace.setDistrict(placeList.get(position - 1).getDistrict());
				selectedPlace.setProvinceCode(placeList.get(position - 1).getProvinceCode());
				selectedPlace.setCityCode(placeList.get(position - 1).getCityCode());
				selectedPlace.setDistrictCode(placeList.get(position - 1).getDistrictCode());
				selectedPlace.setDetailAddress(placeList.get(position - 1).getDetailAddress());
				selectedPlace.setPostcode(placeList.get(position - 1).getPostcode());
				selectedPlace.setDefaultFlag(placeList.get(position - 1).getDefaultFlag());
				// Joins province, city, district and detail with no separator, so the stored
				// default is one string built from these parts.
				selectedPlace.setAddress(placeList.get(position-1).getProvince() + placeList.get(position-1).getCity() + placeList.get(position-1).getDistrict() + placeList.get(position-1).getDetailAddress());
				
				showOptionsDialog();
			}
			// Returning true consumes the long press so no item click follows it.
			return true;
		}
	};
	
	//创建一个地址实体类
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A tap on the header only logs; adding is handled by addPlaceLayout's own listener.
			if (position == 0) {// 新增地址
				Log.i("fpp123", "id is null");
			} else {
				// Copies only id, name, phone, address and postcode; the codes and default flag
				// are left unset.
				selectedPlace = new ShopPlaceEntity();
				selectedPlace.setId(placeList.get(position - 1).getId());
				selectedPlace.setName(placeList.get(position - 1).getName());
				selectedPlace.setPhone(placeList.get(position - 1).getPhone());
				selectedPlace.setAddress(placeList.get(position - 1).getAddress());
				selectedPlace.setPostcode(placeList.get(position - 1).getPostcode());

				Log.i("fpp123", "from" + fromSource);

				// For any source except "shopmyshop", the row goes back to the caller under key
				// "shopplaceentity" and the screen closes; for "shopmyshop" a tap only updates
				// selectedPlace.
				if (!"shopmyshop".equals(fromSource)) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("shopplaceentity", selectedPlace);
					intent.putExtras(bundle);
					ShopPlacemanage.this.setResult(RESULT_OK, intent);
					ShopPlacemanage.this.finish();
				}
			}
		}
	};

	/**
	 * 设置默认或者编辑 或者 删除 （弹框1）
	 */
	public void showOptionsDialog() {

		// Builds a fresh dialog on each long press; its buttons read selectedPlace when clicked.
		optionsDialog = new AlertDialog.Builder(this).create();

		optionsDialog.setCanceledOnTouchOutside(true);

		Window window = optionsDialog.getWindow();

		optionsDialog.show();

		// The custom layout is set after show() so it replaces the dialog's own content.
		window.setContentView(R.layout.sale_address_manage_dialog);

		window.setGravity(Gravity.CENTER);

		// Clearing this flag lets the dialog window work with the input method.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		WindowManager windowManager = this.getWindowManager();
		DisplayMetrics display = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(display);
		WindowManager.LayoutParams lp = window.getAttributes();

		// The dialog takes 80% of the screen width, e.g. 1080 px gives 864.
		lp.width = (int) (display.widthPixels * 0.8);

		window.setAttributes(lp);

		TextView textview = (TextView) window.findViewById(R.id.dialog_title);// 标题
		TextView defaultView = (TextView) window
				.findViewById(R.id.dialog_default);// 设置为默认
		TextView editView = (TextView) window.findViewById(R.id.dialog_editor);// 编辑
		TextView deleteTextView = (TextView) window
				.findViewById(R.id.dialog_delete);// 删除
		RelativeLayout layout = (RelativeLayout) window.findViewById(R.id.re_default);//默认地址布局

		dialogProgressBar = (ProgressBar) window.findViewById(R.id.dialog_progressbar);
		
		// The set-default option is shown only for rows whose flag is "0"; any other value hides
		// it.
		if ("0".equals(selectedPlace.getDefaultFlag())) {
			layout.setVisibility(View.VISIBLE);
		} else {
			layout.setVisibility(View.GONE);
		}

		// 设置默认地址
		defaultView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reply goes to resultHandler as code 222.
				placeService.requestSetDefaultPlace(resultHandler, userId, selectedPlace.getId());
				optionsDialog.dismiss();
			}
		});

		// 编辑地址
		editView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ShopPlacemanage.this, ShopAddPlace.class);
				intent.putExtra("from", "longupdateplace");//编辑地址标示
				// Passes the full copy from the long press, including the region codes the edit
				// screen needs.
				intent.putExtra("saentity", selectedPlace);
				Log.i("fpp123","Provinces12code"+selectedPlace.getProvinceCode()+"Cityc12ode"+selectedPlace.getCityCode()+"Distri12ctcode"+selectedPlace.getDistrictCode());
				startActivity(intent);
				optionsDialog.dismiss();
			}
		});

		// 删除dialog
		deleteTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The spinner is turned on in this dialog, which is dismissed at once in favour of
				// the confirm dialog.
				optionsDialog.setCanceledOnTouchOutside(false);
				dialogProgressBar.setVisibility(View.VISIBLE);
				// Remembers whether the row being deleted is the default, so a successful delete
				// can blank the stored default.
				if ("1".equals(selectedPlace.getDefaultFlag())) {
					clearDefaultOnDelete = true;
				} else {
					clearDefaultOnDelete = false;
				}
				
				showDeleteDialog();
				optionsDialog.dismiss();
			}
		});
	}
	
	/**
	 * 删除确定(弹框2)
	 */
	public void showDeleteDialog() {
		// Built the same way as the options dialog: shown first, then its layout and width are
		// set.
		deleteDialog = new AlertDialog.Builder(this).create();

		deleteDialog.setCanceledOnTouchOutside(true);

		Window window = deleteDialog.getWindow();

		deleteDialog.show();

		window.setContentView(R.layout.sale_my_defined_dialog);

		window.setGravity(Gravity.CENTER);

		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		WindowManager windowManager = this.getWindowManager();
		DisplayMetrics display = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(display);
		WindowManager.LayoutParams lp = window.getAttributes();

		// Same 80%-of-screen width as the options dialog.
		lp.width = (int) (display.widthPixels * 0.8);

		window.setAttributes(lp);

		TextView mTextView = (TextView) window.findViewById(R.id.dialog_context);
		TextView confirm = (TextView) window.findViewById(R.id.dialog_sure);
		TextView cancle = (TextView) window.findViewById(R.id.dialog_cancle);
		
		mTextView.setText(getString(R.string.shop_tishi11));

		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reply goes to resultHandler as code 111; cancel just closes without a
				// request.
				placeService.requestDeletePlace(resultHandler, userId, selectedPlace.getId());
				deleteDialog.dismiss();
			}
		});

		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
		});
	}
}
