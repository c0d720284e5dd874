/*
 * Shows points from a Baidu cloud geo table in the fragment's city, each with its distance from
 * the user, and opens a bus route search when a row is tapped. The first view and each
 * pull-to-refresh ask CloudManager for page 0. The onGetSearchResult callback wraps each result in
 * a CloudEntity and posts a message to handler, which appends, sorts and rebinds the list on the
 * UI thread. A page-0 reply of 50 or more entries triggers one request for page 1, so a refresh
 * shows at most two pages. The what and isrefresh fields carry state between request and callback.
 */
package com.eldero.android.product.base.smartbus.control.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudManager;
import com.baidu.mapapi.cloud.CloudPoiInfo;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.cloud.LocalSearchInfo;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseFragment;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.smartbus.control.adapter.BusNearAdapter;
import com.eldero.android.product.base.smartbus.model.blf.LocationService;
import com.eldero.android.product.base.smartbus.model.entity.CloudEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.bus_near)
public class BusNearSearchFragment extends BaseFragment implements CloudListener {
	public LocationClient mLocationClient;
	/**
	 * Message codes it handles: 1111 marks a page-0 reply, 1113 a page-1 reply, and 1112 any
	 * search failure.
	 */
	private Handler handler;
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView top_arrow_back_img;
	@ViewInject(R.id.bus_near_list)
	private SingleLayoutListView list;
	/** 空页面 **/
	@ViewInject(R.id.ll_nodata2)
	private LinearLayout ll_nodata;
	protected BusNearAdapter listsAdapter;
	private MyApplication application;
	private LocationService location;
	private LatLng nearlatlng;
	protected int type = 1;
	private List<CloudPoiInfo> arrayList = new ArrayList<CloudPoiInfo>();
	/**
	 * Accumulated entries bound to the adapter; newLists holds only the entries from the latest
	 * reply before they are appended here.
	 */
	private List<CloudEntity> lists = new ArrayList<CloudEntity>();
	private List<CloudEntity> newLists = new ArrayList<CloudEntity>();
	private String city;
	private String title;
	@ViewInject(R.id.top_title_txt)
	private TextView toptitle;
	/**
	 * Set only by a user pull-to-refresh, so the next successful reply clears the old entries; the
	 * handler resets it so a page-1 reply appends instead.
	 */
	private boolean isrefresh = false;
	/**
	 * Code stamped on the next successful reply, flipping 1111 to 1113 after page 0 and back after
	 * page 1, which tells the handler which page just arrived.
	 */
	private int  what =1111;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registers this fragment as the listener, so replies to localSearch arrive in
		// onGetSearchResult.
		CloudManager.getInstance().init(this);
		application = (MyApplication) getActivity().getApplication();
		location = new LocationService(getActivity(),handler,"bd09ll");
		Bundle bundle = getArguments();
		city = bundle.getString("city");
		title = bundle.getString("title");
		prepareParams();
		findViewById();
		initHandle();
		initView();
		showfirstView();

	}

	public void prepareParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			this.city = bundle.getString("city");
			this.title = bundle.getString("title");
		}
	}


	private void findViewById() {
		list.setCanRefresh(true);
		list.setAutoLoadMore(true);
		list.setMoveToFirstItemAfterRefresh(false);
		list.setDoRefreshOnUIChanged(false);

		top_arrow_back_img.setVisibility(View.VISIBLE);
		backRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		toptitle.setVisibility(View.VISIBLE);
		toptitle.setText(title);

	}

	@SuppressLint("HandlerLeak") private void initHandle() {

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// A page-0 reply switches what to 1113 first, so the page-1 reply is recognised.
				// Example: 50 entries reach the threshold and fetch page 1; 12 entries sort and
				// display immediately.
				if (msg.what == 1111) {
					what =1113;
					lists.addAll(newLists);
					isrefresh=false;
					if(lists.size() >=50){
						getPosition(1);
					}else{
						Collections.sort(lists);
						list.onRefreshComplete();
						listsAdapter = new  BusNearAdapter(lists,getActivity(),nearlatlng);
						list.setAdapter(listsAdapter);
					}
				} else if (msg.what == 1113) {
					// Page 1 ends the cycle: what returns to 1111 so the next refresh starts again
					// at page 0.
					what =1111;
					isrefresh=false;
					lists.addAll(newLists);
					Collections.sort(lists);
					list.onRefreshComplete();
					listsAdapter = new  BusNearAdapter(lists,getActivity(),nearlatlng);
					list.setAdapter(listsAdapter);
				} else if (msg.what == 1112) {
					// On failure the list is hidden and the empty view is shown instead.
					list.onRefreshComplete();
					list.setVisibility(View.GONE);
					MyToast.getInstance().showToast("网络错误", getActivity());
					ll_nodata.setVisibility(View.VISIBLE);
				} 
			}
		};
	}

	private void initView() {
		listsAdapter = new  BusNearAdapter(lists,getActivity(),nearlatlng);
		list.setAdapter(listsAdapter);

		// Prefers the position cached in the application map under "latlng" and falls back to the
		// location service.
		nearlatlng = (LatLng) application.appMap.get("latlng");
		if(nearlatlng ==null) {
			nearlatlng = location.getLatLng();
		}

		list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Resets the page cycle and re-reads the user's position so distances are measured
				// from where the user is now.
				what =1111;
				isrefresh=true;
				nearlatlng = (LatLng) application.appMap.get("latlng");
				if(nearlatlng ==null) {
					nearlatlng = location.getLatLng();
				}
				getPosition(0);
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 跳到路线搜索界面
				Intent intent = new Intent(getActivity(),WrapFragmentActivity.class);
				intent.putExtra("type", 16);
				Bundle bundle = new Bundle();
				bundle.putString("title", "公交方案");
				bundle.putInt("maptype", 3);
				bundle.putString("startword", "我的位置");
				// The clicked position is reduced by one before indexing lists, so row 1 opens
				// lists[0].
				bundle.putString("endword", lists.get(position-1).getCloudPoiInfo().address);
				bundle.putInt("index", -1);
				bundle.putInt("type", 5);
				bundle.putString("city", city);
				bundle.putDouble("latlnglat", nearlatlng.latitude);
				bundle.putDouble("latlnglon",  nearlatlng.longitude);
				intent.putExtra("bundle", bundle);
				getActivity().startActivity(intent);
			}
		});
	}
	
	public void showfirstView() {
		list.goRefresh();
		getPosition(0);
	}

	/**
	 * Requests one page of up to 50 entries with no tag or keyword filter, limited to the current
	 * city; the reply arrives asynchronously in onGetSearchResult.
	 */
	private void getPosition(int position) {
		LocalSearchInfo info = new LocalSearchInfo();
		info.ak = "YOUR_BAIDU_AK";
		info.geoTableId = 139168;
		info.tags = "";
		info.q = "";
		info.region = city;
		info.pageIndex = position;
		info.pageSize = 50;
		Log.i("csj","1");
		CloudManager.getInstance().localSearch(info);
	}

	@Override
	public void onGetDetailSearchResult(DetailSearchResult result, int error) {
		Log.i("csj",error+"返回码");
	}

	@Override
	public void onGetSearchResult(CloudSearchResult result, int error) {
		Log.i("csj",error+"返回码");
		Message mes = new Message();
		if (error == 0) {
		    arrayList = result.poiList;
		    // newLists is emptied on every reply, so each message carries only that reply's
		    // entries.
		    newLists.clear();
		    if(isrefresh)
		    lists.clear();
		    if(error==0){
		    	for (CloudPoiInfo c : arrayList) {
		    		CloudEntity entity = new CloudEntity();
		    		entity.setCloudPoiInfo(c);
		    		// Each point's coordinates are converted from GPS into Baidu's map coordinates
		    		// before its distance to nearlatlng is measured, so both positions share one
		    		// system.
		    		CoordinateConverter converter= new CoordinateConverter();
		    		converter.from(CoordinateConverter.CoordType.GPS);
		    		converter.coord(new LatLng (c.latitude,c.longitude));
		    		LatLng  desLatLng = converter.convert();
		    		entity.setDistance(getDistance(desLatLng));
		    		newLists.add(entity);
		    	}
		    	mes.what = what;
		    	mes.obj=arrayList;
		    	handler.sendMessage(mes);
		    }else{
		    	mes.what = 1112;
		    	handler.sendMessage(mes);
		    }

		} else {
			mes.what = 1112;
			handler.sendMessage(mes);
		}
	}
	/**
	 * Distance from the user's position in meters, truncated to an int.
	 */
	private int getDistance(LatLng latlng) {
		return (int) DistanceUtil.getDistance(nearlatlng, latlng);
	}

}
