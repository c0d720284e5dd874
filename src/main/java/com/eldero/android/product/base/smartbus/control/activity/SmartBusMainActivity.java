/*
 * Hosts one smart-bus screen, chosen by the intent's type extra, once a city and a position are
 * known. onCreate calls prepareParams to read type and bundle, then takes city and latlng from the
 * application's shared appMap. If the map has no city yet, it starts a LocationService and waits
 * for its handler before adding the screen. addFragmentByType copies those values into the bundle
 * and adds the matching fragment. Without a network, only the no-data view and a title are shown.
 */
package com.eldero.android.product.base.smartbus.control.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.eldero.android.R;
import com.eldero.android.platform.utils.NetStateUtil;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.smartbus.control.fragment.BusMapFragment;
import com.eldero.android.product.base.smartbus.control.fragment.BusScapeFragment;
import com.eldero.android.product.base.smartbus.control.fragment.BusTransferSearchFragment;
import com.eldero.android.product.base.smartbus.model.blf.LocationService;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.bus_main_activity)
public class SmartBusMainActivity extends BaseActivity {
	private String city;
	private LatLng latlng;
	private FragmentManager fragmentManager;
	private Bundle bundle;
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView content_back;
	/**
	 * Read from the intent in prepareParams; 0 is the default and matches no fragment case, so
	 * with 0 nothing is added and the back tap does nothing.
	 */
	private int type = 0;
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout back;
	@ViewInject(R.id.top_btn_rl)
	private RelativeLayout top_btn_rl;
	@ViewInject(R.id.top_setting_btn)
	private ImageView top_setting_btn;
	@ViewInject(R.id.top_title_txt)
	private TextView title;
	@ViewInject(R.id.progressBar1)
	private ProgressBar pro;
	@ViewInject(R.id.ll_nodata4)
	private LinearLayout ll_nodata;
	
	private Handler handler;
	private MyApplication application;
	private LocationService location;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come first: it sets type, bundle and application, which every branch below reads.
		prepareParams();
		if(application.appMap.get("city")==null){
			if (NetStateUtil.NetworkIsAvailable(this)) {
				pro.setVisibility(View.VISIBLE);
				// Waits for the first fix, which puts city and latlng into the application map.
				handler = new Handler() {
					// Any message ends the wait; the handler never looks at msg itself.
					public void handleMessage(Message msg) {
						pro.setVisibility(View.GONE);
						city = (String) application.appMap.get("city");
						latlng = (LatLng) application.appMap.get("latlng");
						addFragmentByType(type);
					}
				};
				location = new LocationService(this, handler, "bd09ll");
			}else{
				ll_nodata.setVisibility(View.VISIBLE);
				title.setVisibility(View.VISIBLE);
				title.setText("驾车线路");
			}
		}else{
			if (NetStateUtil.NetworkIsAvailable(this)) {
				city=(String) application.appMap.get("city");
				latlng=(LatLng) application.appMap.get("latlng");
				addFragmentByType(type);
			}else{
				ll_nodata.setVisibility(View.VISIBLE);
				title.setVisibility(View.VISIBLE);
				title.setText("驾车线路");
			}
		}

	}
	@Override
	public void prepareParams() {
		top_btn_rl.setVisibility(View.VISIBLE);
		content_back.setVisibility(View.VISIBLE);
		type = getIntent().getIntExtra("type", 0);
		bundle = getIntent().getBundleExtra("bundle");
		application = (MyApplication) getApplication();
		// Only type 0 keeps the settings button visible.
		if(type!=0){
			top_setting_btn.setVisibility(View.GONE);
		}
	}


	// 加载 fragment
		private void addFragmentByType(int type) {
			// The intent's bundle is reused when present, so the fragment also gets whatever
			// extras the caller put there.
			if(bundle == null) {
				bundle = new Bundle();
			}

			// latlng must already be non-null here; both callers read it from appMap just before.
			bundle.putInt("type", type);
			bundle.putString("city", city);
			bundle.putDouble("latlnglat", latlng.latitude);
			bundle.putDouble("latlnglon", latlng.longitude);

			Fragment myFragment = null;
			switch (type) {
				case 5:
					myFragment = new BusTransferSearchFragment();
					break;
				case 1://街景
					myFragment = new BusScapeFragment();
					break;
				case 2://地图
					myFragment = new BusMapFragment();
					break;
			}
			// Any other type has no screen to add.
			if (myFragment == null) {
				return;
			}
			myFragment.setArguments(bundle);

			fragmentManager = getSupportFragmentManager();
			// This adds rather than replaces, so each call puts another fragment into R.id.demo.
			fragmentManager.beginTransaction().add(R.id.demo, myFragment).commit();
	}

	@Event(R.id.top_back_rl)
	private void top_back_rlonClick(View v) {
		// Back only closes the activity for a nonzero type.
		if (type!=0) {
			finish();
		}
	}
}
