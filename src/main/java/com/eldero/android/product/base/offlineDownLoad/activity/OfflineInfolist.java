/*
 * Lists the offline-downloaded items of one category, requested 15 at a time from
 * OfflineDownloadService. Each page comes back through the Handler as message 123, and showView
 * either replaces or extends arrayList depending on the refresh/more flags. Tapping a row opens
 * OfflineSingleContent only when that item's json.txt exists locally. When the detail screen
 * returns "readok", the row is marked read and replaced in place. onCreate must run prepareParams
 * before the other setup steps, because they rely on resid and the category name it sets.
 */
package com.eldero.android.product.base.offlineDownLoad.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.offlineDownLoad.adapter.OfflineInfoAdapters;
import com.eldero.android.product.base.offlineDownLoad.dao.OfflineInfoData;
import com.eldero.android.product.base.offlineDownLoad.model.blf.OfflineDownloadService;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineInfoEntity;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineSelectEntity;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.offline_infolist)
public class OfflineInfolist extends BaseActivity {

	private OfflineSelectEntity offlineSelectEntity = new OfflineSelectEntity();

	protected ArrayList<OfflineInfoEntity> arrayList = new ArrayList<>();
	protected ArrayList<OfflineInfoEntity> moreList = new ArrayList<>();
	/**
	 * refresh means the next result replaces the list, and more means it is appended. Every
	 * request path sets both flags before calling requestData.
	 */
	protected boolean refresh = true, more = false;
	/**
	 * The arrayList index of the last tapped row. getResultData reuses it to replace that row.
	 */
	protected int poi;
	protected String topId = "", orderId = "", time = "";
	/**
	 * Page numbers start at 1. A refresh resets the page to 1, and load-more increments it before
	 * requesting.
	 */
	protected int type = 1,nowpage=1;
	protected OfflineInfoAdapters listsAdapter;
	protected String title, resid = "";


    protected OfflineInfoData offinfodata;
    private OfflineDownloadService offlineDownloadService;
    @ViewInject(R.id.top_back_btn)
    private RelativeLayout back;
    @ViewInject(R.id.top_title_txt)
    private TextView top_text;
    @ViewInject(R.id.nodata_layout)
    private LinearLayout nodataRl;
    @ViewInject(R.id.offline_list)
    private SingleLayoutListView list;
    @ViewInject(R.id.top_rl)
    private RelativeLayout top_rl;

    public Handler handler;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prepareParams();
		findViewById();
		initView();
		showfirstView();
	}

	/**
	 * This no-argument overload sets up pull-to-refresh and auto load-more. The list is not
	 * scrolled back to the top after a refresh.
	 */
	private void findViewById() {
		list.setCanLoadMore(true);
		list.setAutoLoadMore(true);
		list.setCanRefresh(true);
		list.setMoveToFirstItemAfterRefresh(false);
		list.setDoRefreshOnUIChanged(false);

		top_text.setText(offlineSelectEntity.getCateName());

		offinfodata = new OfflineInfoData(this);
	}

	@SuppressLint("HandlerLeak")
	public void initView() {
		// Created during onCreate, so messages are handled on the main thread. Any what value
		// other than 123 is ignored.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 123:
						// Both the refresh and the load-more indicators are closed, since the
						// handler does not track which kind of request finished.
						list.setLoadFailed(false);
						list.onRefreshComplete();
						list.onLoadMoreComplete();
						// msg.obj is cast to the page of entities just received, which replaces
						// moreList.
						moreList = (ArrayList) msg.obj;
						showView();
						break;
				}

			}
		};
		listsAdapter = new OfflineInfoAdapters(arrayList, this);

		list.setAdapter(listsAdapter);
		offlineDownloadService = new OfflineDownloadService(this, handler);
		list.setOnItemClickListener(infolistitemcClickListener);
		list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() { // 下拉刷新(最新)
			@Override
			public void onRefresh() {
				refresh = true;
				more = false;
				nowpage = 1;
				requestData();
            }
        });
        list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() { // 加载更多(历史)
            @Override
            public void onLoadMore() {
                more = true;
                refresh = false;
                // For example, after the first page and one load-more, nowpage is 2. The next
                // load-more requests page 3.
                nowpage = nowpage + 1;
                requestData();
            }
        });
    }

    @Event(R.id.top_back_btn)
    private void backonClick(View view) {
        finish();
    }


	public void showfirstView() {
		refresh = true;
		more = false;
		nowpage = 1;
		// Shows the refreshing header while page 1 is fetched.
		list.goRefresh();
		requestData();
	}


	public void requestData() {

		// Requests page nowpage of category resid, with a page size of 15.
		offlineDownloadService.getInfoList(resid,15,nowpage);

	}

	/**
	 * For example, a refresh returning 10 items leaves 10 rows, and a following load-more of 5
	 * makes 15. The empty-state layout shows only when the list ends up with zero rows.
	 */
	protected void showView() {
		if (refresh) {
			arrayList.clear();
		}
		arrayList.addAll(moreList);

		if (arrayList.size() > 0) {
			nodataRl.setVisibility(View.GONE);
		} else {
			nodataRl.setVisibility(View.VISIBLE);
		}
		listsAdapter.notifyDataSetChanged();
	}

	protected AdapterView.OnItemClickListener infolistitemcClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The adapter position is shifted down by one, so row 1 maps to arrayList index 0.
			poi = position - 1;
			Intent it = new Intent();
			it.putExtra("listEntity", arrayList.get(poi));// 传参
			it.putExtra("cateid", resid);// 传参
			// For example, with resid "5" and i_id "9", this reads OFFLINE_FILEDOWNLOAD +
			// "res5/5/info9/json.txt".
			String jsonUrl = BaseConfig.OFFLINE_FILEDOWNLOAD + "res" + resid + "/" + resid + "/" + "info" + arrayList.get(poi).getI_id() + "/json.txt";
			FileUtil fileUtil = new FileUtil();
			String json = fileUtil.readTxtFile(jsonUrl);// 读列表json
			// The detail screen opens only if the local JSON file can be read and is not empty.
			// Otherwise a "file deleted" toast appears.
			if (json != null && !"".equals(json)) {
				if (arrayList == null) {
					MyToast.getInstance().showToast("文件已删除！", getApplicationContext());
				} else {
					OfflineInfoEntity listEntity = arrayList.get(poi);
					if (listEntity == null) {
						MyToast.getInstance().showToast("文件已删除！", getApplicationContext());
					} else if (resid == null || "".equals(resid)) {
						MyToast.getInstance().showToast("文件已删除！", getApplicationContext());
					} else {
						it.setClass(OfflineInfolist.this, OfflineSingleContent.class);
						// Request code 303 is sent, but onActivityResult switches on resultCode
						// instead.
						startActivityForResult(it,303);
					}
				}
			} else {
				Log.i("fpp123", "json is null");
				MyToast.getInstance().showToast("文件已删除！", getApplicationContext());
			}

		}
	};



	@Override
	public void prepareParams() {
		// Requires the "offlineSelectEntity" extra. Its category id becomes resid for every
		// request and file path.
		offlineSelectEntity = (OfflineSelectEntity) getIntent().getSerializableExtra("offlineSelectEntity");
		resid = offlineSelectEntity.getCateId();
	}

	/**
	 * Marks the item read in the local store, then puts the returned entity back at the same
	 * position.
	 */
	public void getResultData(Intent data) {
		OfflineInfoEntity listEntity = (OfflineInfoEntity) data.getSerializableExtra("listEntity");
		offinfodata.isReaded(listEntity.getI_id());
		arrayList.remove(poi);
		arrayList.add(poi, listEntity);
		listsAdapter.notifyDataSetChanged();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes 33 and 44 are handled the same way. Each is acted on only when the returned
		// "result" extra is "readok".
		switch (resultCode) {
			case 33:
				if (data != null
						&& "readok".equals(data.getStringExtra("result"))) {// 刷新已读未读
					getResultData(data);
				}
				break;
			case 44:
				if (data != null
						&& "readok".equals(data.getStringExtra("result"))) {
					getResultData(data);
				}
				break;
		}
	}
}
