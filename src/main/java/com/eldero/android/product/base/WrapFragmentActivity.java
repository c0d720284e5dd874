/*
 * Hosts content fragments in R.id.main_fram, with the first one chosen from the launching Intent.
 * onCreate checks the extras in order: a non-empty "from" routes through FragmentFactory;
 * otherwise a nonzero "type" picks a fragment directly or, for 88, by module name; with neither,
 * nothing is added. A Handler built in onCreate is handed to the factory; an INFO_DETAIL message
 * makes it stack a detail fragment over the current one, and any other message closes the
 * activity. Back presses go to the most recently attached fragment that implements
 * OnBackLinstener, or finish the activity when none has.
 */
package com.eldero.android.product.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.eldero.android.R;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.article.fragment.ArticleSingleFragment;
import com.eldero.android.product.base.article.fragment.ArticleSingleVideoFragment;
import com.eldero.android.product.base.column.fragment.BackHandledFragment;
import com.eldero.android.product.base.column.fragment.ColumnLevelFragment;
import com.eldero.android.product.base.column.fragment.ColumnMultiFragment;
import com.eldero.android.product.base.column.fragment.ColumnScrollFragmentWithSelect;
import com.eldero.android.product.base.column.interfaceClass.BackHandledInterface;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.indexFrame.model.IndexFrameEntity;
import com.eldero.android.product.base.indexFrame.slidingMenu.SlideMainFragment;
import com.eldero.android.product.base.infoList.fragment.InfoListFragment;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.jssdk.CordovaNoTitleFragment;
import com.eldero.android.product.base.message.fragment.MessageFragment;
import com.eldero.android.product.base.photoBrowse.PhotoFragment;
import com.eldero.android.product.base.reader.control.fragment.ReaderShelfFragment;
import com.eldero.android.product.base.smartbus.control.fragment.BusMapFragment;
import com.eldero.android.product.base.smartbus.control.fragment.BusNearSearchFragment;
import com.eldero.android.product.base.smartbus.control.fragment.BusScapeFragment;
import com.eldero.android.product.base.smartbus.control.fragment.BusTransferFragment;
import com.eldero.android.product.base.smartbus.control.fragment.BusTransferSearchFragment;

public class WrapFragmentActivity extends FragmentActivity implements
		BackHandledInterface {

	private Handler handler;

	private BackHandledFragment mBackHandedFragment;
	private FragmentFactory fragmentFactory;
	private OnBackLinstener mListener;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slidingmenu_frame_center);
		// Points the static context in BaseActivity at this activity; it stays so until other code
		// reassigns it.
		BaseActivity.context = this;

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// For INFO_DETAIL, obj must hold an InfoListEntity. The detail fragment is added
				// on top rather than replacing the current one, so the fragment underneath stays
				// in the manager.
				if (msg.what == InfoListBlf.INFO_DETAIL) {
					InfoListEntity infoEntity = (InfoListEntity) msg.obj;
					Fragment detailfragment = ListIntentMethod
							.getFragmentByInfotype(WrapFragmentActivity.this,
									infoEntity, "", "");
					if (detailfragment != null) {
						getSupportFragmentManager().beginTransaction()
								.add(R.id.main_fram, detailfragment).commit();
					}
				} else {
					// Every other message code ends the activity.
					finish();
				}
			}
		};

		fragmentFactory = new FragmentFactory(this, handler);
		String from = getIntent().getStringExtra("from");
		String showtopbar = getIntent().getStringExtra("showtopbar");
		String lightname= getIntent().getStringExtra("lightname");
		int type = getIntent().getIntExtra("type", 0);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// from takes priority over type; when from is empty and type is 0 or absent, the frame
		// stays empty.
		if (from != null && !"".equals(from)) {
			addFragmentByFrom(from, bundle, showtopbar);
		} else if (type != 0) {
			if (type == 88) {
				// 期刊
				addFragmentByName(lightname,bundle);
			} else {
				addFragmentByType(type, bundle);
			}
		}
	}

	/**
	 * For "home" the bundle must be non-null, because baseFrameEntity is read from it; "classify"
	 * reads classifyEntity straight from the Intent extras instead. An unknown from value adds
	 * nothing.
	 */
	private void addFragmentByFrom(String from, Bundle bundle, String showtopbar) {
		Fragment fragment = null;
		if ("home".equals(from)) {
			IndexFrameEntity baseFrameEntity = (IndexFrameEntity) bundle.getSerializable("baseFrameEntity");
			fragment = fragmentFactory.getfromBaseFrame(baseFrameEntity, showtopbar);
		} else if ("classify".equals(from)) {
			ColumnEntity classifyEntity = (ColumnEntity) getIntent()
					.getSerializableExtra("classifyEntity");
			fragment = fragmentFactory.getfromClassify(classifyEntity,showtopbar);
		}
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.main_fram, fragment).commit();
		}
	}

	private void addFragmentByName(String lightname, Bundle bundle) {
		Fragment fragment = null;
		// 模块名称
		switch (lightname) {
		case "期刊":
			fragment = new ReaderShelfFragment();
			break;
		default:
			fragment = new SlideMainFragment();
			break;
		}
		// The Intent bundle is passed as-is, and getBundleExtra returns null when the extra is
		// absent.
		fragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.main_fram, fragment).commit();
	}

	private void addFragmentByType(int type, Bundle bundle) {
		Fragment fragment = null;
		// Codes with no case (6, 8, 12, negatives and anything above 19) leave fragment null and
		// fall back to SlideMainFragment below.
		switch (type) {
		case 1:
			fragment = new ColumnScrollFragmentWithSelect();
			break;
		case 2:
			fragment = new ColumnMultiFragment();
			break;
		case 3:
			fragment = new ColumnLevelFragment();
			break;
		case 4:
			fragment = new InfoListFragment();
			break;
		case 5:
			fragment = new ArticleSingleFragment();
			break;
		case 7:
			fragment = new MessageFragment();
			break;
		case 9:
			fragment = new CordovaNoTitleFragment();
			// Writes a fixed web address and title into the Intent's bundle before it becomes the
			// fragment's arguments.
			bundle.putString("webviewurl",
					"www.baidu.com");
			bundle.putString("cordovawebviewtitle",
					"百度");
			break;
		case 10:
			fragment = new BusMapFragment();
			break;
		case 11:
			fragment = new BusScapeFragment();
			break;
		case 13:
			fragment = new PhotoFragment();
			break;
		case 14:
			fragment = new ArticleSingleVideoFragment();
			break;
		case 15://周边服务
			fragment = new BusNearSearchFragment();
			fragment.setArguments(bundle);
			break;
		case 16:
            fragment = new BusTransferSearchFragment();
            break;
		case 17://公交地图
            fragment = new BusMapFragment();
            break;
		case 18:
            fragment = new BusScapeFragment(); 
            break;
		case 19:
            fragment = new BusTransferFragment(); 
            break;
		}
		if (fragment == null) {
			fragment = new SlideMainFragment();
		}
		// Every case, including the fallback, receives the Intent bundle; case 15 receives the
		// same object a second time.
		fragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.main_fram, fragment).commit();
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		try {
			// Each attached fragment that implements OnBackLinstener replaces the previous
			// listener. For any other fragment the ClassCastException is swallowed and the earlier
			// listener stays. So after a detail fragment is stacked, back goes to that fragment
			// only if it implements the interface.
			mListener = (OnBackLinstener) fragment;
		} catch (Exception e) {

		}

	}

	@Override
	public void onBackPressed() {
		// The listener fully owns back handling: super.onBackPressed is never called, so this code
		// never pops the fragment back stack.
		if (mListener != null) {
			mListener.onBackPress();
		} else {
			finish();
		}
	}

	public interface OnBackLinstener {
		public void onBackPress();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void setSelectedFragment(BackHandledFragment selectedFragment) {
		// Kept to meet the BackHandledInterface contract; onBackPressed consults mListener, not
		// this field.
		this.mBackHandedFragment = selectedFragment;
	}

	/**
	 * Left empty, so bottom-bar notifications from fragments have no effect in this activity.
	 */
	@Override
	public void notifyHomeBottomShow(BackHandledFragment selectedFragment) {
	}

	@Override
	public void notifyHomeBottomHide(BackHandledFragment selectedFragment) {
	}

}
