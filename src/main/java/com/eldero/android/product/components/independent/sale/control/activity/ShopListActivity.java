/*
 * Hosts the shop's main list screen: on creation it inflates the sale_main layout and adds a
 * ShopListFragment into its container.
 */
package com.eldero.android.product.components.independent.sale.control.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.eldero.android.R;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.components.independent.sale.control.fragment.ShopListFragment;

/**
 * 商城主页
 */
public class ShopListActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers itself as BaseActivity's current activity, even though it extends
        // FragmentActivity rather than BaseActivity.
        BaseActivity.currentActivity = this;
        setContentView(R.layout.sale_main);

        ShopListFragment listFragment = new ShopListFragment();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Adds a new ShopListFragment into the main_fram container in one committed transaction.
        transaction.add(R.id.main_fram, listFragment);
        transaction.commit();
    }

}
