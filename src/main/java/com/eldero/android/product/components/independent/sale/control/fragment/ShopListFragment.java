/*
 * Loads the goods list from the shop server and shows it in a ListView; tapping a row opens
 * ShopContent with that item's id. The Handler built here receives the answer of
 * OrderSubmitter.loadGoodsList and replaces goods and the adapter together, so the click listener
 * reads the same list the rows show.
 */
package com.eldero.android.product.components.independent.sale.control.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.eldero.android.R;
import com.eldero.android.product.BaseFragment;
import com.eldero.android.product.components.independent.sale.control.activity.ShopContent;
import com.eldero.android.product.components.independent.sale.control.adapter.GoodsAdapter;
import com.eldero.android.product.components.independent.sale.model.entity.GoodsEntity;
import com.eldero.android.product.components.independent.sale.model.service.OrderSubmitter;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 商城主页：商品列表，点击打开商品详情
 */
@ContentView(R.layout.sale_list_fragment)
public class ShopListFragment extends BaseFragment {

	@ViewInject(R.id.list)
	private ListView listView;
	@ViewInject(R.id.list_nodata_layout)
	private LinearLayout noDataLayout;

	private ArrayList<GoodsEntity> goods = new ArrayList<GoodsEntity>();

	@SuppressLint("HandlerLeak")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created in onActivityCreated on the main thread, so its messages run there and may touch
		// the views.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 123 carries the ArrayList of GoodsEntity, and any other code, such as 333 on
				// failure, shows the no-data layout. A successful but empty list gives an adapter
				// with no rows and leaves that layout hidden.
				if (msg.what == 123) {
					goods = (ArrayList<GoodsEntity>) msg.obj;
					listView.setAdapter(new GoodsAdapter(goods, getActivity()));
				} else {
					noDataLayout.setVisibility(View.VISIBLE);
				}
			}
		};
		new OrderSubmitter(getActivity()).loadGoodsList(handler);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), ShopContent.class);
				// Until the list arrives the ListView has no adapter, so no row can be tapped.
				intent.putExtra("gid", goods.get(position).getId());
				startActivity(intent);
			}
		});
	}

}
