package com.eldero.android.product.base.article.fragment;

import android.support.v4.app.Fragment;

/**
 * Screen of a module outside this slice (README): the plainest fragment its callers need.
 */
public class ArticleSingleFragment extends Fragment {
}
