package com.eldero.android.product.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.eldero.android.product.base.article.fragment.ArticleSingleFragment;
import com.eldero.android.product.base.article.fragment.ArticleSingleVideoFragment;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.photoBrowse.PhotoFragment;

/**
 * Picks the detail screen of an info list item by its kind.
 */
public class ListIntentMethod {

	/**
	 * The detail fragment of the entity: infotype "2" a photo set, "3" a video, any other an
	 * article; its arguments are the item id ("resourceid"), title and showtopbar.
	 */
	public static Fragment getFragmentByInfotype(Activity activity,
			InfoListEntity entity, String title, String showtopbar) {
		Fragment fragment;
		if ("2".equals(entity.getInfotype())) {
			fragment = new PhotoFragment();
		} else if ("3".equals(entity.getInfotype())) {
			fragment = new ArticleSingleVideoFragment();
		} else {
			fragment = new ArticleSingleFragment();
		}
		Bundle bundle = new Bundle();
		bundle.putString("resourceid", entity.getId());
		bundle.putString("title", title);
		bundle.putString("showtopbar", showtopbar);
		fragment.setArguments(bundle);
		return fragment;
	}
}
