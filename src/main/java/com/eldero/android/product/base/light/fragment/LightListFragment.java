/*
 * Shows a weather panel above a grid of column entries and lets the user relocate the city. On
 * activity creation it reads its arguments and the stored city, sets up the views, builds one
 * Handler shared by WeatherService, ColumnBlf, GetLocationUtil and the location timer, and then
 * requests data. Every asynchronous reply comes back as a message to that Handler, keyed by its
 * what value. Tapping the city panel starts location under a progress dialog with a 5-second
 * timer, and the islocatiion flag lets the location result and the timeout each act once.
 */
package com.eldero.android.product.base.light.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.materialdialogs.MaterialDialog;
import com.eldero.android.platform.thirdgit.materialdialogs.Theme;
import com.eldero.android.platform.utils.GetLocationUtil;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.product.BaseFragment;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.light.model.WeatherService;
import com.eldero.android.product.base.light.view.AddView;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout is injected through the xUtils ContentView annotation, and each ViewInject field is
 * bound from it before onActivityCreated runs.
 */
@ContentView(R.layout.lightwithweatherlist)
@SuppressLint("NewApi")
public class LightListFragment extends BaseFragment  implements ProductTitleBar.OnTopBackImgClickListener{
	@ViewInject(R.id.titlebar)
	private ProductTitleBar titlebar;
	@ViewInject(R.id.list_nodata_layout)
	private LinearLayout nodataRl;
	@ViewInject(R.id.city_txt)
	private TextView city_txt;
	@ViewInject(R.id.weather_city_r1)
	private RelativeLayout weather_city_r1;
	@ViewInject(R.id.weather_temp_r1)
	private RelativeLayout weather_temp_r1;
	@ViewInject(R.id.weather_airquality_r1)
	private RelativeLayout weather_airquality_r1;
	@ViewInject(R.id.weather_temp_img)
	private ImageView weather_temp_img;
	@ViewInject(R.id.weather_temp_txt)
	private TextView weather_temp_txt;
	@ViewInject(R.id.airquality_txt)
	private TextView airquality_txt;
	@ViewInject(R.id.airquality_level)
	private TextView airquality_level;
	@ViewInject(R.id.temperature_txt)
	private TextView temperature_txt;
	@ViewInject(R.id.add_grad_view)
	private LinearLayout add_grad_view;
	private String showtopbar;//是否显示titlebar
	private String title;//topbar标题
	private String cateId;//当前cateId
	/**
	 * This list is replaced as a whole by showNowView, and its size decides whether the no-data
	 * layout is shown in the handler's default branch.
	 */
	private List<ColumnEntity> classifyList = new ArrayList<ColumnEntity>();
	private AddView myaddView;
	private Bundle weatherbundle;
	private WeatherService weatherService;
	private Handler handler;
	private ColumnBlf classifyService;//栏目获取服务类
	private String locationcityname;
	private String citycode;
	private GetLocationUtil getLocationUtil;
	private Timer mTimer;
	private MaterialDialog md;
	private AlertDialog dlg;
	/**
	 * Flipped by messages 123 and 456, so the first of the two to arrive stops location and the
	 * timer, and the second only flips the flag back.
	 */
	public boolean islocatiion = false;
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		// The order matters: prepareParams sets showtopbar and the city name used by findViewById,
		// and initView creates the services that requestData calls.
		prepareParams();
		findViewById();
		initView();
		requestData();
	}
	
	public void prepareParams(){
		// Requires arguments to have been set on the fragment, because bundle is read without a
		// null check.
		Bundle bundle = getArguments();
		cateId = bundle.getString("cateId");
		title = bundle.getString("title");
		showtopbar = bundle.getString("showtopbar");
		// Name and code fall back to the given defaults when nothing has been stored yet.
		locationcityname = SharedPrefsUtil.get(getActivity(), "currentcityname", "沈阳");
		citycode = SharedPrefsUtil.get(getActivity(), "currentcitycode", "101070101");
	}
	private void findViewById(){
		//天气布局透明度调整
		weather_city_r1.getBackground().setAlpha(128);
		weather_temp_r1.getBackground().setAlpha(128);
		weather_airquality_r1.getBackground().setAlpha(128);
		myaddView = new AddView(getActivity());
		titlebar.setOnTopBackImgClickListener(this);
		city_txt.setText(locationcityname);
		// Any other value, including null, leaves the title bar as the layout declares it.
		if ("show".equals(showtopbar)) {
			titlebar.setVisibility(View.VISIBLE);
			titlebar.showTopView(R.color.white, 0, title, R.color.product_main_color, 0);
		}else if("noshow".equals(showtopbar)){
			titlebar.setVisibility(View.GONE);
		}
	}
	@SuppressLint("HandlerLeak")
	public void initView(){
		// Created on the thread running onActivityCreated, so messages posted from the timer
		// thread are handled there and can touch views.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == WeatherService.WEATHERINFO) {
					// The bundle is kept in a field because showweather reads it from
					// weatherbundle, not from a parameter.
					weatherbundle = msg.getData();
					if (weatherbundle != null) {
						showweather();
					}
				}else if(msg.what == WeatherService.CITY){
					// the screen may have been left while the city was asked for
					if (getActivity() == null) {
						return;
					}
					// The code is read again from storage rather than from the field, so a code
					// stored after the fragment started is the one used.
					citycode = SharedPrefsUtil.get(getActivity(), "currentcitycode", "101070101");
					weatherService.requestWeatherInfo(citycode,locationcityname);
					
				}else if(msg.what == 0){
					// A message with what 0 reruns the full load of weather and columns.
					requestData();
				}else if(msg.what == ColumnBlf.RESOURCE_INFO){
					showNowView();
				}else if(msg.what == 123){	
					// Message 123 is posted by the location timer after 5000 ms.
					md.dismiss();
					if (islocatiion) {
						islocatiion = false;
					}else {
						islocatiion = true;
						if (getLocationUtil.mLocClient != null && getLocationUtil.mLocClient.isStarted()) {
							getLocationUtil.mLocClient.stop();
						}
						// Trace for timeout first: the flag goes false to true, location and the
						// timer stop, and a later 456 only resets the flag to false.
						mTimer.cancel();
					}
					// This runs on both branches, so each 123 asks for the city again using the
					// name currently held.
					weatherService.requestCity(locationcityname);
				}else if(msg.what == 456){	
					// Message 456 carries the located name under the "city" key; if it arrives
					// first, the timer is cancelled before 123 is sent.
					md.dismiss();
					if (islocatiion) {
						islocatiion = false;
					}else {
						islocatiion = true;
						if (getLocationUtil.mLocClient != null && getLocationUtil.mLocClient.isStarted()) {
							getLocationUtil.mLocClient.stop();
						}
						mTimer.cancel();
						Bundle bundle = msg.getData();
						// The field is overwritten even when no dialog follows, so a later 123 or
						// CITY reply uses the located name.
						locationcityname = bundle.getString("city", "");
						String city = SharedPrefsUtil.get(getActivity(), "currentcityname", "沈阳"); 
						// Only the first two characters are compared. For example, a located
						// "ABCD" is compared as "AB" with the stored name, and names shorter than
						// two characters are ignored.
						if (locationcityname.length() >=2) {
							if (!city.equals(locationcityname.substring(0, 2))) {
								showCityChangeDialog(locationcityname.substring(0, 2));
							}
						}
						
					}
				}else{
					// Any other what value only toggles the no-data layout, based on the current
					// list size.
					if(classifyList.size() >0){
						nodataRl.setVisibility(View.GONE);
					}else {
						nodataRl.setVisibility(View.VISIBLE);
					}
				}
			}
			
		};
		// Both services report through the same handler, so their what values must not overlap
		// with 0, 123 or 456.
		weatherService = new WeatherService(getActivity(), handler);
		classifyService = new ColumnBlf(getActivity(),handler);
	}
	 //定位
    private void getLocation(){
    	// An indeterminate progress dialog that is dismissed only by the 123 or 456 branch.
    	md = new MaterialDialog.Builder(getActivity())
		.theme(Theme.LIGHT)
		.content(R.string.locating)
		.progress(true, 0)
		.progressIndeterminateStyle(false)
		.show();
    	getLocationUtil = new GetLocationUtil(getActivity(),handler);
    	// Location starts at once, and its result is expected back through the same handler.
    	getLocationUtil.mLocClient.start(); 	
    	mTimer = new Timer();
    	setTimerTask();
    }
    
    //设置定位的定时器
    private void setTimerTask() {
        // A single one-shot timeout, with no repeat period.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 123;
                handler.sendMessage(message);
            }

        }, 5000L);
    }
    
    //展示天气的基本信息
    public void  showweather(){
    	// Keys missing from the bundle yield null.
    	String weather = weatherbundle.getString("weather");
		String nightpicurl = weatherbundle.getString("nightpicurl");
		String temperature = weatherbundle.getString("temperature");
		String PMtwofive = weatherbundle.getString("PM2.5");
		String advice = weatherbundle.getString("advice");
		weather_temp_txt.setText(weather);
		// A null picture name passes this check, and setWeatherPic then falls back to the
		// weather_qing image.
		if (!"".equals(nightpicurl)) {
			setWeatherPic(weather_temp_img, nightpicurl);
		}
		temperature_txt.setText(temperature);
		airquality_txt.setText(PMtwofive);
		// The advice view is only ever made visible here and is not hidden again when later advice
		// is empty.
		if (!StringUtil.isEmpty(advice)) {
			airquality_level.setVisibility(View.VISIBLE);
			airquality_level.setText(advice);
		}
    }
	public void requestData(){
		// Weather is requested only when both code and name are non-empty; the column part below
		// always runs.
		if (!StringUtil.isEmpty(citycode) && !StringUtil.isEmpty(locationcityname)) {
			weatherService.requestWeatherInfo(citycode,locationcityname);
		}
		// Fills the grid at once from what getColInfo returns now, and the RESOURCE_INFO reply to
		// requestColUrl rebuilds it later.
		showNowView();
		classifyService.requestColUrl(cateId);
		
	}
	private void showNowView(){
		classifyList = classifyService.getColInfo(cateId, cateId);
		// Clearing first keeps repeated rebuilds from stacking duplicate rows.
		add_grad_view.removeAllViews();
		for(ColumnEntity classifys : classifyList){
			add_grad_view.addView(myaddView.LifeAddGradView(classifys));
		}
	}
	@Event(R.id.weather_city_r1)
	private void weather_city_r1Click(View view){
		getLocation();
	}
	
	/**
	 * Maps a picture file name to a bundled drawable, and any unknown name or null gets
	 * weather_qing.
	 */
	public static void setWeatherPic(ImageView imageView,String picurl){
		if("qing.png".equals(picurl)){
			imageView.setImageResource(R.drawable.weather_qing);
		}else if("duoyun.png".equals(picurl)){
			imageView.setImageResource(R.drawable.weather_duoyun);
		}else if("yin.png".equals(picurl)){
			imageView.setImageResource(R.drawable.weather_yin);
		}else if("xiaoyu.png".equals(picurl)){
			imageView.setImageResource(R.drawable.weather_xiaoyu);
		}else if("zhongyu.png".equals(picurl)){
			imageView.setImageResource(R.drawable.weather_zhongyu);
		}else if("zhenyu.png".equals(picurl)){
			imageView.setImageResource(R.drawable.weather_zhenyu);
		}else if("leizhenyu.png".equals(picurl)){
			imageView.setImageResource(R.drawable.weather_leizhenyu);
		}else if("dayu.png".equals(picurl)){
			imageView.setImageResource(R.drawable.weather_dayu);
		}else if("baoyu.png".equals(picurl)){
			imageView.setImageResource(R.drawable.weather_baoyu);
		}else if("yujiaxue.png".equals(picurl)){
			imageView.setImageResource(R.drawable.weather_yujiaxue);
		}else if("xiaoxue.png".equals(picurl)){
			imageView.setImageResource(R.drawable.weather_xiaoxue);
		}else if("zhongxue.png".equals(picurl)){
			imageView.setImageResource(R.drawable.weather_zhongxue);
		}else if("daxue.png".equals(picurl)){
			imageView.setImageResource(R.drawable.weather_daxue);
		}else{
			imageView.setImageResource(R.drawable.weather_qing);
		}
	}
	/* 
	 * 定位和切换城市的弹出窗口
	 */
	public void showCityChangeDialog(final String cityname) {
    	// Each call replaces the dlg field, and the button listeners close whichever dialog is
    	// stored there when they run.
    	dlg = new AlertDialog.Builder(getActivity()).create();
    	dlg.setCanceledOnTouchOutside(true);
    	Window window = dlg.getWindow();
    	// The dialog is shown before its content view and attributes are set, and then widened to
    	// the full display width.
    	dlg.show();
        window.setContentView(R.layout.light_city_change_dialog);
        window.setGravity(Gravity.CENTER);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);  
        WindowManager windowManager = getActivity().getWindowManager();
        WindowManager.LayoutParams lp = window.getAttributes();
        Display display = windowManager.getDefaultDisplay();
        lp.width = display.getWidth();
        lp.gravity = Gravity.CENTER_VERTICAL;
        window.setWindowAnimations(R.style.GeneralDialogAnimation);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);  
        window.setAttributes(lp);
        TextView citydialog_title = (TextView) window.findViewById(R.id.citydialog_title);
        citydialog_title.setText("定位到当前城市在"+cityname+",是否切换至"+cityname+"?");
        TextView locationcitydialogcancle = (TextView) window.findViewById(R.id.locationcitydialogcancle);
        locationcitydialogcancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dlg.cancel();
				dlg.dismiss();
			}
		});
        TextView locationcitydialogchange = (TextView) window.findViewById(R.id.locationcitydialogchange);
        locationcitydialogchange.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Confirming stores only the city name; the code is left for the CITY reply path,
				// which reads it from storage.
				city_txt.setText(cityname);
				SharedPrefsUtil.put(getActivity(), "currentcityname", cityname);
				weatherService.requestCity(cityname);
				dlg.dismiss();
			}
		});
	}
	@Override
	public void backPress(String text) {
		// Going back closes the whole host activity, not just this fragment.
		getActivity().finish();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 定时器只在定位时创建
		if (mTimer != null) {
			mTimer.cancel();
		}
	}
}
