/*
 * Builds a titled grid for one column entity. It loads columns through ColumnBlf.getFatherColInfo
 * using the entity's resource id, keeps those whose parent id matches, and shows them through
 * LightApplyMoreAdapter. A tap on a grid cell is routed by the item's resource name first and then
 * by its hudongType. The routes are a dialer confirmation dialog, a web view with or without a
 * title bar, or a native screen inside WrapFragmentActivity.
 */
package com.eldero.android.product.base.light.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.widget.MyGridView;
import com.eldero.android.product.application.control.activity.ShiliebiaoActivity;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.jssdk.intent.NoTitleWebview;
import com.eldero.android.product.base.jssdk.intent.TitleWebview;
import com.eldero.android.product.base.light.adapter.LightApplyMoreAdapter;
import com.eldero.android.product.view.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class AddView {

    private Activity activity;
    /**
     * Overwritten on every LifeAddGradView call, so it holds only the most recently fetched list.
     */
    private List<ColumnEntity> columnEntityList = new ArrayList<ColumnEntity>();

    public AddView(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns a freshly inflated view that is not attached to any parent. The caller must add it
     * to a layout.
     */
    public View LifeAddGradView(ColumnEntity columnEntity){
        View convertView = LayoutInflater.from(activity).inflate(R.layout.light_grade_view, null);
        final ArrayList<ColumnEntity> moreEntities = new ArrayList<ColumnEntity>();
        TextView tv = (TextView) convertView.findViewById(R.id.class_title);
        String myid = columnEntity.getResourceId();
        tv.setText(columnEntity.getResourceName());
        ColumnBlf classifyService = new ColumnBlf(activity);
        columnEntityList = classifyService.getFatherColInfo(myid);

        // Only direct children of this column are kept. For example, with myid "10" and fetched
        // parids "10", "7", "10", the grid shows two items.
        for (int i = 0; i < columnEntityList.size(); i++) {
            if (columnEntityList.get(i).getParid().equals(myid)) {
                moreEntities.add(columnEntityList.get(i));
            }
        }
        MyGridView gn_gridview = (MyGridView) convertView.findViewById(R.id.apply_grid_view);
        LightApplyMoreAdapter gridAdapter = new LightApplyMoreAdapter(moreEntities, activity);
        gn_gridview.setAdapter(gridAdapter);

        // position indexes moreEntities directly, because the adapter was built over that same
        // list.
        gn_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent();
                // These two names are matched before the fast-double-click check, so repeated taps
                // on them are not filtered.
                if (moreEntities.get(position).getResourceName()
                        .equals("纳税地图")) {
                    intent.setClass(activity, ShiliebiaoActivity.class);
                    activity.startActivity(intent);
                } else if (moreEntities.get(position).getResourceName()
                        .equals("12366电话")) {

                    // Asks for confirmation before dialling. The item's resource name is passed as
                    // the final argument.
                    MyAlertDialog.showLoginOutAlertDialog(activity,
                            "提示", "是否确定拨打12366？", "取消", "确定", moreEntities.get(position).getResourceName());


                } else {
                    // A tap that comes too soon after the previous one is dropped.
                    if (ScreenOperationUtil.isFastDoubleClick()) {
                        return;
                    } else {
                        // An item with an empty or null hudongType does nothing when tapped.
                        if (!TextUtils.isEmpty(moreEntities.get(position).getHudongType())) {
                            // Type "1" opens a web page. An isshowtopview of "1" selects
                            // NoTitleWebview, and any other value selects TitleWebview.
                            if (moreEntities.get(position).getHudongType()
                                    .equals("1")) {
                                if (moreEntities.get(position).getIsshowtopview()
                                        .equals("1")) {
                                    intent.setClass(activity,
                                            NoTitleWebview.class);
                                } else {
                                    intent.setClass(activity,
                                            TitleWebview.class);
                                }

                                // Both web view classes receive the page URL and the item name,
                                // which is used as the page title.
                                intent.putExtra("webviewurl", moreEntities
                                        .get(position).getHudongUrl());
                                // 跳转到cordova容器时候需要自己的标题
                                intent.putExtra("cordovawebviewtitle",
                                        moreEntities.get(position)
                                                .getResourceName());
                                activity.startActivity(intent);
                            } else if (moreEntities.get(position).getHudongType()
                                    .equals("2")) {
                                // Type "2" opens native screens in WrapFragmentActivity, chosen by
                                // resource name.
                                if (moreEntities.get(position).getResourceName()
                                        .equals("办税地图")) {
                                    // The map entry uses screen type 15, with a nested bundle
                                    // carrying backType 2.
                                    intent.setClass(activity,
                                            WrapFragmentActivity.class);
                                    intent.putExtra("type", 15);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("backType", 2);
                                    intent.putExtra("bundle", bundle);
                                    activity
                                            .startActivity(intent);
                                } else if (moreEntities.get(position).getResourceName()
                                        .equals("办税地图")) {
                                    MyAlertDialog
                                            .showLoginOutAlertDialog(
                                                    activity,
                                                    "提示",
                                                    "是否确定拨打12366？",
                                                    "取消",
                                                    "确定",
                                                    moreEntities.get(position)
                                                            .getResourceName());
                                } else {
                                    // Any other type-"2" item opens screen type 88. The resource
                                    // name is passed as "lightname".
                                    Log.i("fpp123", "原生轻应用");//原生轻应用
                                    intent.setClass(activity,
                                            WrapFragmentActivity.class);
                                    intent.putExtra("type", 88);
                                    intent.putExtra("lightname", moreEntities.get(position)
                                            .getResourceName());
                                    activity
                                            .startActivity(intent);
                                }
                            } else {
                                // Any other non-empty hudongType falls back to a titled web view,
                                // fed with the same extras as type "1".
                                intent.setClass(activity,
                                        TitleWebview.class);
                                intent.putExtra("webviewurl", moreEntities
                                        .get(position).getHudongUrl());
                                // 跳转到cordova容器时候需要自己的标题
                                intent.putExtra("cordovawebviewtitle",
                                        moreEntities.get(position)
                                                .getResourceName());
                                activity.startActivity(intent);
                            }
                        }
                    }
                }
            }
        });
        return convertView;
    }
}
