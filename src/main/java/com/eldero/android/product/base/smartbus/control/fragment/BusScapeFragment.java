/*
 * Shows a Baidu street-level panorama at a latitude and longitude passed in the fragment's
 * arguments, under a title bar with a back button that closes the host activity. The panorama
 * SDK's manager is created on the application before the view is configured.
 */
package com.eldero.android.product.base.smartbus.control.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.eldero.android.R;
import com.eldero.android.product.BaseFragment;
import com.eldero.android.product.application.MyApplication;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.bus_street_scape)
public class BusScapeFragment extends BaseFragment implements View.OnClickListener {
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout back;
	private double lat;
	private double lon;
	@ViewInject(R.id.panorama)
	private PanoramaView mPanoView;
	@ViewInject(R.id.top_title_txt)
    private TextView title_name;
    @ViewInject(R.id.top_arrow_back_img)
    private ImageView content_back;
    @ViewInject(R.id.top_setting_btn)
    private ImageView top_setting_btn;
	private String title;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 在使用SDK各组件之前初始化context信息，传入ApplicationContext
		MyApplication application = ((MyApplication)getActivity().getApplication());
		// Builds the BMapManager only once and keeps it on the application object, so later
		// fragments reuse it instead of creating another.
		if (application.mBMapManager == null) {
			application.mBMapManager = new BMapManager(application);
			application.mBMapManager.init(new MyApplication.MyGeneralListener());
		}
		prepareParams();
		findViewById();
 
	}


	private void prepareParams() {
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			// A missing key leaves the coordinate at 0.
			this.lat = bundle.getDouble("latlng1",0);
			this.lon = bundle.getDouble("latlng2",0);
			this.title = bundle.getString("title");
		}
	}
	private void findViewById() {
		mPanoView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionHigh);
		mPanoView.setShowTopoLink(true);
		// setPanorama takes longitude first, then latitude.
		mPanoView.setPanorama(lon,lat);
		content_back.setVisibility(View.VISIBLE);
		top_setting_btn.setVisibility(View.GONE);
		title_name.setText(title);
		back.setOnClickListener(this);

	}
	 
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.top_back_rl:
				getActivity().finish();
				break;
			default:
				break;
		}
	}
}
