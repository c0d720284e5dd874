/*
 * Lets the user enter a start and a destination, suggests places while they type, and opens bus,
 * driving or walking route screens. Each edit in either box sends a suggestion request through
 * BusStationService. Its handler receives the POI list, and getHint refills the shared historys
 * list shown in lv_history. Before any suggestion arrives, that list holds saved destinations read
 * from DBManager, and tapping a row copies its name into whichever box was edited last. Starting a
 * route first records the destination through saveData, and onDestroy closes the DBManager that
 * getdata opened.
 */
package com.eldero.android.product.base.smartbus.control.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.eldero.android.R;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseFragment;
import com.eldero.android.product.base.smartbus.control.activity.SmartBusMainActivity;
import com.eldero.android.product.base.smartbus.control.adapter.HistoryAdapter;
import com.eldero.android.product.base.smartbus.dao.DBManager;
import com.eldero.android.product.base.smartbus.model.blf.BusStationService;
import com.eldero.android.product.base.smartbus.model.entity.History;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 公交换乘界面
 */
@ContentView(R.layout.bus_transfer_fragment)
public class BusTransferFragment extends BaseFragment implements
		View.OnClickListener {
	@ViewInject(R.id.et_hint01)
	private EditText et_hint01;
	@ViewInject(R.id.ibtn_exchange)
	private TextView ibtn_exchange;
	@ViewInject(R.id.et_hint02)
	private EditText et_hint02;
	@ViewInject(R.id.ibtn_bus)
	private TextView ibtn_bus;
	@ViewInject(R.id.ibtn_car)
	private TextView ibtn_car;
	@ViewInject(R.id.ibtn_walk)
	private TextView ibtn_walk;
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout top_back_rl;
	@ViewInject(R.id.tv_clear_history)
	private TextView tv_clear_history;
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView top_arrow_back_img;
	@ViewInject(R.id.lv_history02)
	private ListView lv_history;
	@ViewInject(R.id.view_line07)
	private View view_line01;
	@ViewInject(R.id.tv_tuijian1)
	private TextView tv_tuijian1;
	private BusStationService service;
	private HistoryAdapter adapter;
	private DBManager db;
	private Handler handler;
	private LatLng latlng;
	/**
	 * True when the start box was edited last and false for the destination box. Each text watcher
	 * sets it, and the row click handler reads it to pick which box to fill.
	 */
	private boolean addwhere = false;
	private String start, city, end;
	/**
	 * Backs lv_history. getdata replaces it with the saved entries, and getHint clears and refills
	 * it with suggestions, so each of them sets a fresh adapter afterwards.
	 */
	private ArrayList<History> historys = new ArrayList<History>();
	private String address = "", where = "", endword = "";
	private List<PoiInfo> moreList = new ArrayList<PoiInfo>();
	/**
	 * These flags record which box gained focus last, so the focus listeners can tell when focus
	 * moves from one box to the other.
	 */
	private boolean focus_edit1 = false, focus_edit2 = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViewById attaches the text watchers and click listeners before initHandle creates
        // the service that the watchers call.
        findViewById();
        initHandle();
    }

	@SuppressLint("HandlerLeak")
	private void initHandle() {
		Bundle bundle = getArguments();
		city = bundle.getString("city");
		address = bundle.getString("address");
		where = bundle.getString("where");
		endword = where;
		// The handler is bound to the looper of the thread that runs onActivityCreated, so
		// suggestions are applied there. Message codes other than INFO are ignored.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == BusStationService.INFO) {
					moreList = (List<PoiInfo>) msg.obj;
					getHint();
				}
			}
		};
		service = new BusStationService(getActivity(), handler);
		adapter = new HistoryAdapter(historys, getActivity());
		lv_history.setAdapter(adapter);
		lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				new ScreenOperationUtil().closeSoftInput(getActivity());
				// Setting the text fires that box's watcher, so picking a row starts another
				// suggestion request for the chosen name and sets addwhere again to the same
				// value.
				if (addwhere)
					et_hint01.setText(historys.get(position).getName());
				else
					et_hint02.setText(historys.get(position).getName());
			}
		});
		getdata();
		// This comes after the service exists because setText fires et_hint02's watcher, which
		// calls service.requestInfodetail and leaves addwhere false.
		et_hint02.setText(address);
	}

	private void getdata() {
		if (db == null) {
			db = new DBManager(getActivity());
		}
		historys = db.query(DBManager.TRANSFER);
		// With no saved entries, the clear button, its divider and the header are hidden. getdata
		// itself never sets them visible.
		if (historys.size() == 0) {
			tv_clear_history.setVisibility(View.GONE);
			view_line01.setVisibility(View.GONE);
			tv_tuijian1.setVisibility(View.GONE);
		}
		adapter = new HistoryAdapter(historys, getActivity());
		lv_history.setAdapter(adapter);
	}

	private void getHint() {
		historys.clear();
		// The HashSet merges repeated labels, so two POIs that yield the same label give one row.
		// It also drops the order in which the search returned them.
		Set<String> setStr = new HashSet<String>();
		for (PoiInfo poi : moreList) {
			// Bus and subway stations get a suffix, so a stop and a place that share a name stay
			// separate rows.
			if (poi.type
					.equals(com.baidu.mapapi.search.core.PoiInfo.POITYPE.BUS_STATION)) {
				setStr.add(poi.name + "公交车站");
			} else if (poi.type
					.equals(com.baidu.mapapi.search.core.PoiInfo.POITYPE.SUBWAY_STATION)) {
				setStr.add(poi.name + "地铁站");
			} else
				setStr.add(poi.name);
		}
		for (String str : setStr) {
			History his = new History();
			his.setName(str);
			historys.add(his);
		}
		// Suggestions replace the history view: the clear button and divider are hidden, and the
		// header is shown with the suggestion background.
		tv_clear_history.setVisibility(View.GONE);
		view_line01.setVisibility(View.GONE);
		tv_tuijian1.setVisibility(View.VISIBLE);
		tv_tuijian1.setBackgroundResource(R.drawable.bus_tuijianxinxi);
		adapter = new HistoryAdapter(historys, getActivity());
		lv_history.setAdapter(adapter);
	}

	private void findViewById() {
		top_arrow_back_img.setVisibility(View.VISIBLE);
		et_hint02.setOnFocusChangeListener(mOnFocusChangeListener2);
		et_hint01.setOnFocusChangeListener(mOnFocusChangeListener);
		et_hint01.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int start, int before,
					int count) {
				service.requestInfodetail(0, et_hint01.getText().toString(),
						city);
				addwhere = true;
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		et_hint02.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int start, int before,
					int count) {
				service.requestInfodetail(0, et_hint02.getText().toString(),
						city);
				addwhere = false;
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		top_back_rl.setOnClickListener(this);
		ibtn_exchange.setOnClickListener(this);
		ibtn_bus.setOnClickListener(this);
		ibtn_car.setOnClickListener(this);
		ibtn_walk.setOnClickListener(this);
		tv_clear_history.setOnClickListener(this);
	}

	/**
	 * end框获取焦点
	 */
	private View.OnFocusChangeListener mOnFocusChangeListener2 = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// When focus comes here straight from the start box, the shown list is emptied so rows
			// meant for the other box do not stay. The start box listener does the same in the
			// other direction.
			if (hasFocus) {
				focus_edit2=true;
				if (focus_edit1) {
					historys.clear();
					adapter.notifyDataSetChanged();
					focus_edit1=false;
				}
			}

		}
	};
	/**
	 * start框获取焦点
	 */
	private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {

			EditText textView = (EditText) v;
			if (hasFocus) {
				String hint = textView.getText().toString();
				// If the start box holds the literal 我的位置, it is emptied on focus. Emptying it
				// fires the watcher like any other edit.
				if ("我的位置".equals(hint)) {
					textView.setText("");
				}
				focus_edit1=true;
				if (focus_edit2) {
					historys.clear();
					adapter.notifyDataSetChanged();
					focus_edit2=false;
				}
			}
		}
	};

	/**
	 * Stores only the destination text in end, stamped with the current time via formatDate4. A
	 * saved entry with the same name is updated rather than duplicated. 我的位置 is skipped only if
	 * the loop reaches it on an entry that does not match, so when nothing is saved the loop never
	 * runs and any name is added.
	 */
	private void saveData() {
		boolean sf = true;
		History history = new History();
		history.setName(end);
		Date date = new Date();
		history.setDate(TimeConvertUtil.formatDate4(date.getTime()));
		ArrayList<History> list = db.query(DBManager.TRANSFER);
		for (History his : list) {
			if (his.getName().equals(end)) {
				db.updateTransfer(history);
				sf = false;
				break;
			} else if (end.equals("我的位置")) {
				sf = false;
			}
		}
		if (sf) {
			db.addtransferhistory(history);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Both boxes must be non-empty. The start box is set first and the destination box second,
		// so after the swap addwhere is false from et_hint02's watcher.
		case R.id.ibtn_exchange:// 交换起终点
			start = et_hint01.getText().toString();
			end = et_hint02.getText().toString();
			if (start.equals("") || start == null || end.equals("")
					|| end == null) {
				new MyToast().showToast("起点和终点都不能为空", getActivity());
			} else {
				et_hint01.setText(end);
				et_hint02.setText(start);
			}
			break;
		// Opens SmartBusMainActivity with type 5 and index -1. BusTransferSearchFragment reads -1
		// as a request to show every plan instead of one plan's steps.
		case R.id.ibtn_bus:// 公交方案
			start = et_hint01.getText().toString();
			end = et_hint02.getText().toString();
			if (start.equals("") || start == null || end.equals("")
					|| end == null) {
				new MyToast().showToast("起点和终点都不能为空", getActivity());
			} else {
				saveData();
				Intent intent = new Intent(getActivity(),
						SmartBusMainActivity.class);
				intent.putExtra("type", 5);
				Bundle bundle = new Bundle();
				bundle.putString("title", "公交方案");
				bundle.putInt("maptype", 3);
				bundle.putString("startword", start);
				bundle.putString("endword", end);
				bundle.putInt("index", -1);
				intent.putExtra("bundle", bundle);
				getActivity().startActivity(intent);
			}
			break;
		// Driving and walking both use type 2 and differ only in title and maptype (2 here, 4 for
		// walking). Neither puts an index in the bundle.
		case R.id.ibtn_car:// 驾车路线
			start = et_hint01.getText().toString();
			end = et_hint02.getText().toString();
			if (start.equals("") || start == null || end.equals("")
					|| end == null) {
				new MyToast().showToast("起点和终点都不能为空", getActivity());
			} else {
				saveData();
				Intent intent2 = new Intent(getActivity(),
						SmartBusMainActivity.class);
				intent2.putExtra("type", 2);
				Bundle bundle2 = new Bundle();
				bundle2.putString("title", "驾车线路");
				bundle2.putInt("maptype", 2);
				bundle2.putString("startword", start);
				bundle2.putString("endword", end);
				intent2.putExtra("bundle", bundle2);
				getActivity().startActivity(intent2);
			}
			break;
		case R.id.ibtn_walk:// 步行路线
			start = et_hint01.getText().toString();
			end = et_hint02.getText().toString();
			if (start.equals("") || start == null || end.equals("")
					|| end == null) {
				new MyToast().showToast("起点和终点都不能为空", getActivity());
			} else {
				saveData();
				Intent intent3 = new Intent(getActivity(),
						SmartBusMainActivity.class);
				intent3.putExtra("type", 2);
				Bundle bundle3 = new Bundle();
				bundle3.putString("title", "步行线路");
				bundle3.putInt("maptype", 4);
				bundle3.putString("startword", start);
				bundle3.putString("endword", end);
				intent3.putExtra("bundle", bundle3);
				getActivity().startActivity(intent3);
			}
			break;
		case R.id.tv_clear_history:
			// Passes null to deletetransfer, then reloads through getdata. With an empty result,
			// getdata hides the clear button, the divider and the header.
			db.deletetransfer(null);
			historys.clear();
			getdata();
			break;
		case R.id.top_back_rl:
			getActivity().finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the database handle that the first getdata call opened.
		db.closeDB();
	}

}
