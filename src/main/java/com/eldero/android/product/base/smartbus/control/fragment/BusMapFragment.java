package com.eldero.android.product.base.smartbus.control.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.eldero.android.R;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseFragment;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.smartbus.model.blf.GeoCodeService;
import com.eldero.android.product.base.smartbus.model.blf.RouteLineService;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 公交地图: the map centred on the position; for maptype 2 or 4 the driving or walking route between the
 * two words, for 3 the transit plan "index" (one-based, as the plan list counts it), drawn on the map.
 * Without a maptype only the map at the position is shown.
 */
@ContentView(R.layout.bus_map_fragment)
public class BusMapFragment extends BaseFragment implements View.OnClickListener {
	@ViewInject(R.id.bmapView)
	private MapView mMapView;
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout back;
	@ViewInject(R.id.top_title_txt)
	private TextView title_name;
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView content_back;
	@ViewInject(R.id.top_setting_btn)
	private ImageView top_setting_btn;
	@ViewInject(R.id.tv_route_info)
	private TextView tv_route_info;
	private BaiduMap mBaiduMap;
	private GeoCodeService codeservice;
	private LatLng start, near;
	private int maptype, index;
	private boolean first = true;
	private String city, startword, endword, title;
	private Handler handler;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		prepareParams();
		findViewById();
		initHandle();
		if (maptype >= RouteLineService.DRIVEROUTE && maptype <= RouteLineService.WALKROUTE) {
			requestData();
		}
	}

	/**
	 * The position comes with the bundle from SmartBusMainActivity; the wrapper's bundle has none, so the
	 * application's is taken.
	 */
	private void prepareParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			maptype = bundle.getInt("maptype");
			index = bundle.getInt("index");
			city = bundle.getString("city");
			startword = bundle.getString("startword");
			endword = bundle.getString("endword");
			title = bundle.getString("title");
			if (bundle.containsKey("latlnglat")) {
				near = new LatLng(bundle.getDouble("latlnglat"), bundle.getDouble("latlnglon"));
			}
		}
		if (near == null) {
			near = (LatLng) ((MyApplication) getActivity().getApplication()).appMap.get("latlng");
		}
	}

	private void findViewById() {
		content_back.setVisibility(View.VISIBLE);
		top_setting_btn.setVisibility(View.GONE);
		title_name.setText(title);
		back.setOnClickListener(this);
		mBaiduMap = mMapView.getMap();
		if (near != null) {
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(near));
		}
	}

	/**
	 * Like the plan list: 我的位置 stands for the position and only the other word is looked up; else the
	 * start word is looked up first and then the end word.
	 */
	private void requestData() {
		if (startword.equals("我的位置")) {
			start = near;
			first = false;
			codeservice.requestInfodetail(city, endword);
		} else {
			codeservice.requestInfodetail(city, startword);
		}
	}

	@SuppressLint("HandlerLeak")
	private void initHandle() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == GeoCodeService.INFO) {
					LatLng point = ((GeoCodeResult) msg.obj).getLocation();
					RouteLineService routeservice = new RouteLineService(handler, getActivity(), city);
					if (!first) {
						routeservice.requestInfodetail(start, point, maptype);
					} else if (endword.equals("我的位置")) {
						routeservice.requestInfodetail(point, near, maptype);
					} else {
						start = point;
						first = false;
						codeservice.requestInfodetail(city, endword);
					}
				} else if (msg.what == RouteLineService.BUSROUTE) {
					showRoute(((TransitRouteResult) msg.obj).getRouteLines().get(index - 1));
				} else if (msg.what == RouteLineService.DRIVEROUTE) {
					showRoute(((DrivingRouteResult) msg.obj).getRouteLines().get(0));
				} else if (msg.what == RouteLineService.WALKROUTE) {
					showRoute(((WalkingRouteResult) msg.obj).getRouteLines().get(0));
				} else if (msg.what == RouteLineService.FAIL) {
					tv_route_info.setText("未找到线路");
					MyToast.getInstance().showToast("未找到线路", getActivity());
				}
			}
		};
		codeservice = new GeoCodeService(getActivity(), handler);
	}

	/** Draws the route's points as one line, centres the map on its start and shows its time and length. */
	private void showRoute(RouteLine<?> line) {
		List<LatLng> points = new ArrayList<LatLng>();
		for (RouteStep step : line.getAllStep()) {
			points.addAll(step.getWayPoints());
		}
		mBaiduMap.clear();
		mBaiduMap.addOverlay(new PolylineOptions().points(points));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(points.get(0)));
		tv_route_info.setText(line.getDuration() / 60 + "分钟|" + line.getDistance() / 1000.0 + "公里");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_back_rl) {
			getActivity().finish();
		}
	}
}
