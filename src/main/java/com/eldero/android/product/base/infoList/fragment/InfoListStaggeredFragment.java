package com.eldero.android.product.base.infoList.fragment;

import android.support.v4.app.Fragment;

/**
 * Screen of a module outside this slice (README): the plainest fragment its callers need.
 */
public class InfoListStaggeredFragment extends Fragment {
}
