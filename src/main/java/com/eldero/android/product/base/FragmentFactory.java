/*
 * Maps server-supplied descriptions of a navigation entry to a configured Fragment. Home-frame
 * entries go through getfromBaseFrame and classify entries go through getfromClassify; each turns
 * its entity's string type code into an int and calls getByResourcetype, which picks the fragment
 * class and fills its argument Bundle with keys such as cateId, resourceid, title and showtopbar.
 * Codes that match no branch get a fallback fragment instead of null, so these methods always
 * return a non-null Fragment. The activity and handler are only stored; no method here reads them.
 */
package com.eldero.android.product.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.eldero.android.product.application.control.fragment.ProductMineFragment;
import com.eldero.android.product.base.article.fragment.ArticleSingleFragment;
import com.eldero.android.product.base.cardColumnWithInfoList.fragment.CardInfolistFragment;
import com.eldero.android.product.base.column.fragment.ColumnLevelFragment;
import com.eldero.android.product.base.column.fragment.ColumnMultiFragment;
import com.eldero.android.product.base.column.fragment.ColumnScrollFragmentWithSelect;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.indexColumnWithInfoList.fragment.ColumnMultiWithInfoListFragment;
import com.eldero.android.product.base.indexFrame.model.IndexFrameEntity;
import com.eldero.android.product.base.indexFrame.slidingMenu.SlideMainFragment;
import com.eldero.android.product.base.infoList.fragment.InfoListBannerFragment;
import com.eldero.android.product.base.infoList.fragment.InfoListFragment;
import com.eldero.android.product.base.infoList.fragment.InfoListStaggeredFragment;
import com.eldero.android.product.base.infoList.fragment.InfoListTwoColumnFragment;
import com.eldero.android.product.base.jssdk.CordovaNoTitleFragment;
import com.eldero.android.product.base.light.fragment.LightListFragment;

public class FragmentFactory {
	
  private Activity activity;
  private Handler handler;
	
  @SuppressLint("HandlerLeak")
  public FragmentFactory(Activity activity) {
	this.activity = activity;
  }
  
  /**
   * WrapFragmentActivity uses this constructor and passes in the Handler it uses for detail
   * messages.
   */
  public FragmentFactory(Activity activity, Handler handler) {
	this.activity = activity;
	this.handler = handler;
  }
  
  
  public Fragment getfromBaseFrame(IndexFrameEntity entity, String showtopbar){
	// Starts as a bare Fragment, so type "0" with a channeltype other than 1 or 2 still returns a
	// Fragment, carrying an empty argument Bundle.
	Fragment fragment = new Fragment();
	Bundle bundle = new Bundle();
	String type = entity.getType();
	// A null or empty coltype stays 0, which sends the entry to the default branch of
	// getByResourcetype unless its title matches the service title; a non-numeric string makes
	// Integer.parseInt throw NumberFormatException.
	int coltype = 0;
	if (entity.getColtype() != null && !"".equals(entity.getColtype())) {
		coltype = Integer.parseInt(entity.getColtype());	
     }
	String id = entity.getId();
	String title = entity.getName();
	// Type "0" is a channel entry and "1" a resource entry; any other value, null included, falls
	// through to the last branch.
	if ("0".equals(type)) {
		int channeltype = entity.getChanneltype();
		if (channeltype == 1) {
			fragment = new ColumnScrollFragmentWithSelect();
			bundle.putString("channelId", id);
			bundle.putString("showtopbar", showtopbar);
			bundle.putString("title", title);
			
		}else if (channeltype == 2) {
			fragment = new ColumnLevelFragment();
			bundle.putString("channelId", id);
			// Unlike the channeltype 1 branch, this passes an empty title, not the entity name.
			bundle.putString("title", "");
			bundle.putString("showtopbar", showtopbar);
		}
		fragment.setArguments(bundle);
	}else if ("1".equals(type)) {
		// iscomment is fixed at 0 for home-frame entries, while getfromClassify passes the
		// entity's own value.
		fragment = getByResourcetype(coltype, id, title, entity.getCommontype(),
				entity.getBannerid(), entity.getIssearch(),0, entity.getInventtype(), showtopbar, entity.getLightappurl());
	}else {
		//跳转到个人中心
		fragment = new ProductMineFragment();
	}
	return fragment;
	  
  }
  
  public Fragment getByResourcetype(int resourcetype,String resourceid,String title,String commontype,String bannerid,int issearch,int iscomment,String inventtype, String showtopbar, String lightappurl){
	  
	  Fragment fragment = new Fragment();
	  Bundle bundle = new Bundle();
	  // The title check runs before resourcetype, so an entry with this title becomes
	  // LightListFragment whatever its type codes are.
	  if ("服务".equals(title)) {
		fragment = new LightListFragment();
		bundle.putString("cateId", resourceid);
		bundle.putString("title", title);	
		bundle.putString("showtopbar", showtopbar);
		fragment.setArguments(bundle);
	} else {
		switch (resourcetype) {
		// inventtype "1", "2" and "3" pick the layout; any other value, null included, gets the
		// same ColumnMultiFragment as "1".
		case 1:
			if ("1".equals(inventtype)) {
				//分类
				fragment = new ColumnMultiFragment();
				bundle.putString("cateId",resourceid);
				bundle.putString("title",title);
				bundle.putString("showtopbar", showtopbar);
				fragment.setArguments(bundle);
			} else if ("2".equals(inventtype)) {
				//底部九宫格
				fragment = new ColumnMultiWithInfoListFragment();
				bundle.putString("cateId",resourceid);
				bundle.putString("title",title);
				bundle.putInt("iscomment", iscomment);
				bundle.putString("showtopbar", showtopbar);
				fragment.setArguments(bundle);
			} else if ("3".equals(inventtype)) {
				//卡片+文章列表
				fragment = new CardInfolistFragment();
				bundle.putString("cateId",resourceid);
				bundle.putString("title",title);
				bundle.putInt("iscomment", iscomment);
				bundle.putString("showtopbar", showtopbar);
				fragment.setArguments(bundle);
			}else {
				fragment = new ColumnMultiFragment();
				bundle.putString("cateId",resourceid);
				bundle.putString("title",title);
				bundle.putString("showtopbar", showtopbar);
				fragment.setArguments(bundle);
			}
			break;
		case 2:
			// Only "2" and "3" add extra keys in this chain; every subclass then shares the common
			// keys set after it.
			if ("2".equals(commontype)) {
				fragment = new InfoListBannerFragment(); 
				bundle.putString("bannerid", bannerid);
			} else if ("3".equals(commontype)) {
				fragment = new ArticleSingleFragment(); 
				bundle.putString("resourceid", resourceid);
			}else if ("4".equals(commontype)) {
				fragment = new InfoListStaggeredFragment(); 
			}else if ("5".equals(commontype)) {
				fragment = new InfoListTwoColumnFragment(); 
			} else {
				fragment = new InfoListFragment();
			}
			bundle.putString("resourceid", resourceid);
			bundle.putString("title", title);
			bundle.putInt("issearch", issearch);
			bundle.putInt("iscomment", iscomment);
			bundle.putString("showtopbar", showtopbar);
			fragment.setArguments(bundle);
			break;
		case 3:
			// Only the light-app URL is passed; title and showtopbar are not set for the web view.
			fragment = new CordovaNoTitleFragment();
			bundle.putString("webviewurl", lightappurl);
			fragment.setArguments(bundle);
			break;
		default:
			// SlideMainFragment gets no arguments, since the bundle is never attached on this
			// branch.
			fragment = new SlideMainFragment();
			break;
		}
	}
	  return fragment;
  }
  
	public Fragment getfromClassify(ColumnEntity entity, String showtopbar) {
		Fragment fragment = new Fragment();
		int resourcetype = 0;
		// Same rule as coltype: a null or empty resource type becomes 0 and takes the default
		// branch.
		if (entity.getResourceType() != null
				&& !"".equals(entity.getResourceType())) {
			resourcetype = Integer.parseInt(entity.getResourceType());
		}
		String id = entity.getResourceId();
		String title = entity.getResourceName();
		// The entity's getHudongUrl value fills the lightappurl slot, which getByResourcetype
		// reads only when resourcetype is 3.
		fragment = getByResourcetype(resourcetype, id, title,
				entity.getCommonType(), entity.getBannerid(),
				entity.getIssearch(), entity.getIscomment(),
				entity.getInventtype(), showtopbar, entity.getHudongUrl());
		return fragment;
	}
  
  
}
