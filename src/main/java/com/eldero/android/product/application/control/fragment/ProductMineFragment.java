package com.eldero.android.product.application.control.fragment;

import android.support.v4.app.Fragment;

/**
 * Screen of a module outside this slice (README): the plainest fragment its callers need.
 */
public class ProductMineFragment extends Fragment {
}
