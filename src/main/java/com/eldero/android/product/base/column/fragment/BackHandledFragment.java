package com.eldero.android.product.base.column.fragment;

import android.support.v4.app.Fragment;

/**
 * The fragment type that a BackHandledInterface host is told about.
 */
public class BackHandledFragment extends Fragment {
}
