/*
 * Turns a start word and a destination word into transit routes, then shows them either as a list
 * of plans or as the steps of one chosen plan. At start-up it reads the arguments, sets up the
 * pull-to-refresh list, builds the handler and GeoCodeService, chooses the adapter by index, and
 * then starts geocoding. Geocode results come back through the handler one word at a time, and
 * first decides whether a result is the start or the end. After the end is known, a
 * RouteLineService is created, and its BUSROUTE or FAIL message either fills the list or shows the
 * no-data layout.
 */
package com.eldero.android.product.base.smartbus.control.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.BaseFragment;
import com.eldero.android.product.base.smartbus.control.activity.SmartBusMainActivity;
import com.eldero.android.product.base.smartbus.control.adapter.BusTransferAdapter;
import com.eldero.android.product.base.smartbus.control.adapter.BusTransferOneLineMessageAdapter;
import com.eldero.android.product.base.smartbus.model.blf.GeoCodeService;
import com.eldero.android.product.base.smartbus.model.blf.RouteLineService;
import com.eldero.android.product.base.smartbus.model.entity.BusTransferDetails;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 公交搜索结果界面
 */
@ContentView(R.layout.bus_listview)
public class BusTransferSearchFragment extends BaseFragment implements
		View.OnClickListener {
	@ViewInject(R.id.bus_listview)
	private SingleLayoutListView listView;
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout back;
	@ViewInject(R.id.top_title_txt)
	private TextView title_name;
	@ViewInject(R.id.tv_map)
	private TextView tv_map;
	@ViewInject(R.id.ll_nodata)
	private LinearLayout ll_nodata;
	@ViewInject(R.id.top_btn_rl)
	private RelativeLayout top_btn_rl;
	@ViewInject(R.id.top_setting_btn)
	private ImageView top_setting_btn;
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView content_back;
	private RouteLineService routeservice;
	private GeoCodeService codeservice;
	private LatLng start, end, near;
	private int type;
	private String city;
	private String startword, endword, title;
	private BusTransferAdapter adapter;
	/**
	 * -1 selects the plan list. Any other value selects the route at routes.get(index - 1) for the
	 * step view and makes tv_map visible.
	 */
	private int index = -1;
	private BusTransferOneLineMessageAdapter lineadapter;
	private List<TransitRouteLine> routes = new ArrayList<TransitRouteLine>();
	private TransitRouteResult busresult;
	/**
	 * True until the start location is known. While it is true, the next geocode result is stored
	 * as start and endword is geocoded next.
	 */
	private boolean first = true;
	private Handler handler;
	private ArrayList<BusTransferDetails> allStep = new ArrayList<BusTransferDetails>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// prepareParams must come first because findViewById and initView branch on index.
		// initHandle must come before showfirstView because requestData uses codeservice.
		prepareParams();
		findViewById();
		initHandle();
		initView();
		showfirstView();
	}

	private void showfirstView() {
		listView.goRefresh();
		requestData();

	}

	private void requestData() {
		// When either word is 我的位置, only the other word is geocoded, and first is cleared so the
		// single result lands in end. The coordinates passed as latlnglat and latlnglon stand in
		// for the 我的位置 side.
		if (startword.equals("我的位置")) {
			codeservice.requestInfodetail(city, endword);
			first = false;
		} else if (endword.equals("我的位置")) {
			codeservice.requestInfodetail(city, startword);
			first = false;
		} else
			codeservice.requestInfodetail(city, startword);
	}

	private void initView() {
		if (index == -1) {
			adapter = new BusTransferAdapter(getActivity(), routes);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(getActivity(),
							SmartBusMainActivity.class);
					intent.putExtra("type", 5);
					Bundle bundle = new Bundle();
					bundle.putString("title", "方案详情");
					bundle.putInt("maptype", 3);
					bundle.putString("startword", startword);
					bundle.putString("endword", endword);
					// Passes the tapped list position as index. getLineMessage later reads
					// routes.get(index - 1), so position 1 opens the first route.
					bundle.putInt("index", position);
					intent.putExtra("bundle", bundle);
					getActivity().startActivity(intent);
				}
			});
		} else {
			lineadapter = new BusTransferOneLineMessageAdapter(allStep,
					getActivity());
			listView.setAdapter(lineadapter);
		}
	}

	@SuppressLint("HandlerLeak")
	private void initHandle() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == RouteLineService.BUSROUTE) {
					// Refresh is switched off once a route answer arrives, and the list is not
					// made refreshable again anywhere in this code.
					listView.setCanRefresh(false);
					listView.onRefreshComplete();
					busresult = (TransitRouteResult) msg.obj;
					routes = busresult.getRouteLines();
					showView();
				} else if (msg.what == GeoCodeService.INFO) {
					GeoCodeResult result = (GeoCodeResult) msg.obj;
					if (first) {
						start = result.getLocation();
						codeservice.requestInfodetail(city, endword);
						first = false;
					} else {
						end = result.getLocation();
						// A new RouteLineService is created for each end result, and its replies
						// come back to this same handler.
						routeservice = new RouteLineService(handler,
								getActivity(), city);
						if (startword.equals("我的位置")) {
							routeservice.requestInfodetail(near, end, type);
						} else if (endword.equals("我的位置")) {
							// In this case startword was the geocoded word, but first was already
							// false, so its location sits in end. That makes end the origin and
							// near the destination.
							routeservice.requestInfodetail(end, near, type);
						} else {
							routeservice.requestInfodetail(start, end, type);
						}
					}
				} else if (msg.what == RouteLineService.FAIL) {
					listView.setCanRefresh(false);
					listView.onRefreshComplete();
					finshview();
				}
			}
		};
		codeservice = new GeoCodeService(getActivity(), handler);
	}

	private void showView() {
		if (index == -1)
			adapter.notifyChanged(routes);
		else {
			getLineMessage();
			lineadapter.notifyChanged(allStep);
		}
	}

	private void finshview() {
		ll_nodata.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	private void findViewById() {
		listView.setCanLoadMore(false);// 关闭加载更多功能
		listView.setAutoLoadMore(false);// 关闭自动加载更多
		listView.setCanRefresh(true);// 设置刷新功能可用
		listView.setMoveToFirstItemAfterRefresh(false);
		listView.setDoRefreshOnUIChanged(false);
		listView.goRefresh();
		top_btn_rl.setVisibility(View.VISIBLE);// 头部栏可见
		content_back.setVisibility(View.VISIBLE);// 返回箭头可见
		top_setting_btn.setVisibility(View.GONE);// 设置按钮隐藏
		if (index != -1)
			tv_map.setVisibility(View.VISIBLE);// 显示地图
		title_name.setText(title);
		back.setOnClickListener(this);
		tv_map.setOnClickListener(this);
	}

	private void prepareParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			type = bundle.getInt("maptype");
			index = bundle.getInt("index");
			city = bundle.getString("city");
			startword = bundle.getString("startword");
			endword = bundle.getString("endword");
			// getDouble returns 0.0 for a missing key, so near becomes (0, 0) if the caller passed
			// no position.
			near = new LatLng(bundle.getDouble("latlnglat"),
					bundle.getDouble("latlnglon"));
			title = bundle.getString("title");
		}
	}

	private void getLineMessage() {
		// One entry per step of the chosen route is appended to allStep, which is never cleared,
		// so each BUSROUTE answer adds another set of entries.
		TransitRouteLine transfer = routes.get(index - 1);// 获取选择的线路
		List<TransitRouteLine.TransitStep> steps = transfer.getAllStep();
		String name = "";// 线路名称
		int lenth = 0;// 步行距离
		for (int i = 0; i < steps.size(); i++) {
			BusTransferDetails step = new BusTransferDetails();
			// Every entry carries the plan totals. Duration is divided by 60 with integer
			// division, so 1530 gives 25分钟. Distance is divided by 1000.0, so 3200 gives 3.2公里.
			step.setAlltime(transfer.getDuration() / 60 + "分钟");// 设置全程时间
			step.setLinelen(transfer.getDistance() / 1000.0 + "公里");// 设置全程公里数
			step.setStart(startword);// 设置起点
			step.setEnd(endword);// 设置终点
			step.setType(steps.get(i).getStepType().name());
			if (step.getType().equals("BUSLINE")
					|| step.getType().equals("SUBWAY")) {
				VehicleInfo vehicle = steps.get(i).getVehicleInfo();
				// Bus and subway names are cut from the instruction text. The cut starts just
				// after 坐 and stops two characters before 经过, so the character right before 经过 is
				// dropped. Each name is followed by a '-'.
				name += steps
						.get(i)
						.getInstructions()
						.substring(
								steps.get(i).getInstructions().indexOf("坐") + 1,
								steps.get(i).getInstructions()
										.indexOf("经过") - 1) + "-";
				step.setStations(vehicle.getPassStationNum() + "站");// 经过几站
				step.setBusname(vehicle.getTitle());// 车辆线路名称
				// The +3 skips the three characters of ',到达', which leaves the rest of the text as
				// the stop where the rider gets off.
				step.setDownbus(steps
						.get(i)
						.getInstructions()
						.substring(
								steps.get(i).getInstructions()
										.lastIndexOf(",到达") + 3));
			} else {
				// Only walking instructions that start with 步 are counted. The digits between 行
				// and 米 are parsed as a base-10 int, so a text like 步行350米 adds 350 to lenth.
				if (steps.get(i).getInstructions().indexOf("步") == 0) {
					lenth += Integer.parseInt(
							steps.get(i)
									.getInstructions()
									.substring(
											steps.get(i).getInstructions()
													.indexOf("行") + 1,
											steps.get(i).getInstructions()
													.indexOf("米")), 10);
				}
				step.setWalk(steps.get(i).getInstructions());
			}
			allStep.add(step);
		}
		// Drops the trailing separator, so "16路-2号线-" becomes "16路-2号线". A plan of walks alone
		// has no line name.
		if (name.lastIndexOf("-") >= 0) {
			name = name.substring(0, name.lastIndexOf("-"));
		}
		// The combined line name and the total walking length are stored only on the first entry.
		allStep.get(0).setLinename(name);
		allStep.get(0).setWalklen(lenth + "米");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_back_rl:
			getActivity().finish();
			break;
		// Opens the map view for the same plan, with type 2 and the current index.
		case R.id.tv_map:
			Intent intent = new Intent(getActivity(), SmartBusMainActivity.class);
			intent.putExtra("type", 2);
			Bundle bundle = new Bundle();
			bundle.putString("title", "换乘线路");
			bundle.putInt("maptype", 3);
			bundle.putString("startword", startword);
			bundle.putString("endword", endword);
			bundle.putInt("index", index);
			intent.putExtra("bundle", bundle);
			getActivity().startActivity(intent);
			break;
		}
	}
}
