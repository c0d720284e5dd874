/*
 * Robolectric tests of how WrapFragmentActivity picks the fragment it places in R.id.main_fram.
 * Each case builds an Intent with open() and reads the result with shown(). The cases cover
 * selection by the int "type" extra, by "lightname" for type 88, and by "from" through
 * FragmentFactory. Further tests cover back presses handed to a web page and messages sent to the
 * activity's private handler. factoryBranches calls FragmentFactory directly to cover branches
 * that no intent reaches.
 */
package com.eldero.android.product.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.eldero.android.R;
import com.eldero.android.product.application.control.fragment.ProductMineFragment;
import com.eldero.android.product.base.article.fragment.*;
import com.eldero.android.product.base.cardColumnWithInfoList.fragment.CardInfolistFragment;
import com.eldero.android.product.base.column.fragment.*;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.indexColumnWithInfoList.fragment.ColumnMultiWithInfoListFragment;
import com.eldero.android.product.base.indexFrame.model.IndexFrameEntity;
import com.eldero.android.product.base.indexFrame.slidingMenu.SlideMainFragment;
import com.eldero.android.product.base.infoList.fragment.*;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.jssdk.CordovaNoTitleFragment;
import com.eldero.android.product.base.light.fragment.LightListFragment;
import com.eldero.android.product.base.message.fragment.MessageFragment;
import com.eldero.android.product.base.photoBrowse.PhotoFragment;
import com.eldero.android.product.base.reader.control.fragment.ReaderShelfFragment;
import com.eldero.android.product.base.smartbus.control.fragment.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class WrapFragmentActivityTest {

	/**
	 * After setup() the main looper is idled once more so that fragment transactions and posted
	 * messages have run before anything is asserted.
	 */
	private ActivityController<WrapFragmentActivity> open(Intent intent) {
		ActivityController<WrapFragmentActivity> c = Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return c;
	}

	/**
	 * Returns null when the activity placed no fragment in the container.
	 */
	private Fragment shown(WrapFragmentActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.main_fram);
	}

	/**
	 * The "bundle" extra carries the keys that the various screens read. The title "t" plus the
	 * type number lets each case check that its arguments came from this very opening.
	 */
	private Intent typed(int type) {
		Bundle bundle = new Bundle();
		bundle.putString("city", "沈阳");
		bundle.putString("title", "t" + type);
		bundle.putString("startword", "沈阳站");
		bundle.putString("endword", "中街");
		bundle.putInt("index", -1);
		return new Intent().putExtra("type", type).putExtra("bundle", bundle);
	}

	/** Each type opens its screen with the "bundle" extra as arguments; 88 goes by name. */
	@Test
	public void opensScreensByTypeAndName() {
		// The array is indexed by the type value. Slot 0 is never used because the loop starts at
		// 1, so types 1 to 20 are checked. Several types share a class: 6, 8, 12 and 20 all give
		// SlideMainFragment, 10 and 17 give BusMapFragment, and 11 and 18 give BusScapeFragment.
		Class<?>[] byType = { null, ColumnScrollFragmentWithSelect.class, ColumnMultiFragment.class,
				ColumnLevelFragment.class, InfoListFragment.class, ArticleSingleFragment.class,
				SlideMainFragment.class, MessageFragment.class, SlideMainFragment.class,
				CordovaNoTitleFragment.class, BusMapFragment.class, BusScapeFragment.class,
				SlideMainFragment.class, PhotoFragment.class, ArticleSingleVideoFragment.class,
				BusNearSearchFragment.class, BusTransferSearchFragment.class, BusMapFragment.class,
				BusScapeFragment.class, BusTransferFragment.class, SlideMainFragment.class };
		for (int type = 1; type < byType.length; type++) {
			Fragment f = shown(open(typed(type)).get());
			assertEquals("type " + type, byType[type], f.getClass());
			assertEquals("t" + type, f.getArguments().getString("title"));
		}
		// typed() sets no "webviewurl", so for type 9 the activity adds this value to the
		// arguments itself.
		assertEquals("www.baidu.com", shown(open(typed(9)).get()).getArguments().getString("webviewurl"));
		// For type 88 the "lightname" extra chooses the screen: "期刊" gives ReaderShelfFragment and
		// "公交" gives SlideMainFragment.
		Intent reader = typed(88).putExtra("lightname", "期刊");
		assertEquals(ReaderShelfFragment.class, shown(open(reader).get()).getClass());
		assertEquals(SlideMainFragment.class, shown(open(typed(88).putExtra("lightname", "公交")).get()).getClass());
		// With neither "type" nor "from" set, nothing is added to the container.
		assertNull(shown(open(new Intent()).get()));
	}

	/** "from" wins over "type"; home and classify go through the factory; unknown: nothing. */
	@Test
	public void fromGoesThroughFactory() {
		// A home entity with type "0" and channeltype 1 gives ColumnScrollFragmentWithSelect, with
		// the entity id as "channelId". Type 5 alone would give ArticleSingleFragment, so this
		// result shows that "from" takes precedence. The second putExtra("bundle") replaces the
		// bundle that typed() set.
		IndexFrameEntity home = new IndexFrameEntity();
		home.setType("0");
		home.setChanneltype(1);
		home.setId("7");
		Bundle bundle = new Bundle();
		bundle.putSerializable("baseFrameEntity", home);
		Intent intent = typed(5).putExtra("from", "home").putExtra("bundle", bundle).putExtra("showtopbar", "show");
		Fragment f = shown(open(intent).get());
		assertEquals(ColumnScrollFragmentWithSelect.class, f.getClass());
		assertEquals("7", f.getArguments().getString("channelId"));
		assertEquals("show", f.getArguments().getString("showtopbar"));
		ColumnEntity service = new ColumnEntity();
		service.setResourceName("服务");
		service.setResourceId("100");
		// A classify entity named "服务" gives LightListFragment, and this intent has no "type" at
		// all.
		intent = new Intent().putExtra("from", "classify").putExtra("classifyEntity", service).putExtra("showtopbar", "noshow");
		assertEquals(LightListFragment.class, shown(open(intent).get()).getClass());
		// An unknown "from" value gives no fragment, even though type 5 alone would give one.
		assertNull(shown(open(typed(5).putExtra("from", "other")).get()));
	}

	/** Back goes to the web page's history first, then closes; without a listener it closes. */
	@Test
	public void backHandedToWebView() {
		WrapFragmentActivity a = open(typed(9)).get();
		// The fragment's root is a ViewGroup whose first child is the WebView.
		WebView web = (WebView) ((ViewGroup) shown(a).getView()).getChildAt(0);
		assertEquals("www.baidu.com", shadowOf(web).getLastLoadedUrl());
		// Two history entries let the first back press call goBack once and leave the activity
		// open. After that the shadow has no earlier entry, so the second press finishes the
		// activity.
		shadowOf(web).pushEntryToHistory("www.baidu.com");
		shadowOf(web).pushEntryToHistory("https://example.com/next");
		a.onBackPressed();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
		// The type 1 fragment does not take the back press, so the first press finishes the
		// activity.
		WrapFragmentActivity plain = open(typed(1)).get();
		plain.onBackPressed();
		assertTrue(plain.isFinishing());
	}

	/** A detail message stacks the item's detail; any other message closes. */
	@Test
	public void detailMessage() throws Exception {
		WrapFragmentActivity a = open(typed(1)).get();
		Fragment first = shown(a);
		// The private field "handler" is read by reflection, so renaming that field breaks this
		// test.
		Field field = WrapFragmentActivity.class.getDeclaredField("handler");
		field.setAccessible(true);
		Handler handler = (Handler) field.get(a);
		InfoListEntity item = new InfoListEntity();
		item.setId("42");
		// An item with infotype "3" is opened as ArticleSingleVideoFragment, with its id passed as
		// "resourceid".
		item.setInfotype("3");
		handler.obtainMessage(InfoListBlf.INFO_DETAIL, item).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment f = shown(a);
		assertEquals(ArticleSingleVideoFragment.class, f.getClass());
		assertEquals("42", f.getArguments().getString("resourceid"));
		// The first fragment is still added, so the detail was placed on top of it and did not
		// remove it.
		assertTrue(first.isAdded());
		// A message with what 1, unlike INFO_DETAIL, finishes the activity.
		handler.sendEmptyMessage(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	/** The factory's branches. */
	@Test
	public void factoryBranches() {
		// The activity is only built, not set up, so the factory's methods are exercised without
		// any screen being shown.
		FragmentFactory factory = new FragmentFactory(Robolectric.buildActivity(WrapFragmentActivity.class).get());
		IndexFrameEntity e = new IndexFrameEntity();
		e.setType("0");
		e.setChanneltype(2);
		e.setName("n");
		// Type "0" with channeltype 2 gives ColumnLevelFragment, and its title argument is ""
		// although the name is "n". Channeltype 3 falls back to a plain Fragment.
		Fragment f = factory.getfromBaseFrame(e, "show");
		assertEquals(ColumnLevelFragment.class, f.getClass());
		assertEquals("", f.getArguments().getString("title"));
		e.setChanneltype(3);
		assertEquals(Fragment.class, factory.getfromBaseFrame(e, "show").getClass());
		// Type "1" with coltype "3" passes lightappurl on as "webviewurl". An empty coltype gives
		// SlideMainFragment, and a null type gives ProductMineFragment.
		e.setType("1");
		e.setColtype("3");
		e.setLightappurl("https://example.com/app");
		assertEquals("https://example.com/app", factory.getfromBaseFrame(e, "").getArguments().getString("webviewurl"));
		e.setColtype("");
		assertEquals(SlideMainFragment.class, factory.getfromBaseFrame(e, "").getClass());
		e.setType(null);
		assertEquals(ProductMineFragment.class, factory.getfromBaseFrame(e, "").getClass());

		// Each row holds the resourcetype, the value passed as the eighth argument, the value
		// passed as the fourth argument and the expected class. Resourcetype 1 with the unknown
		// value "9" falls back to ColumnMultiFragment, and resourcetype 7 gives SlideMainFragment.
		Object[][] cases = { { 1, "1", "", ColumnMultiFragment.class }, { 1, "2", "", ColumnMultiWithInfoListFragment.class },
				{ 1, "3", "", CardInfolistFragment.class }, { 1, "9", "", ColumnMultiFragment.class },
				{ 2, "", "2", InfoListBannerFragment.class }, { 2, "", "3", ArticleSingleFragment.class },
				{ 2, "", "4", InfoListStaggeredFragment.class }, { 2, "", "5", InfoListTwoColumnFragment.class },
				{ 2, "", "1", InfoListFragment.class }, { 3, "", "", CordovaNoTitleFragment.class },
				{ 7, "", "", SlideMainFragment.class } };
		for (Object[] c : cases) {
			f = factory.getByResourcetype((Integer) c[0], "5", "标题", (String) c[2], "b", 1, 1, (String) c[1], "show", "u");
			assertEquals(c[3], f.getClass());
		}
		// The fifth argument becomes "bannerid". The next line shows that "iscomment" comes from
		// the seventh argument, because there the sixth is 0 and the seventh is 1.
		assertEquals("b", factory.getByResourcetype(2, "5", "t", "2", "b", 1, 0, "", "", "").getArguments().getString("bannerid"));
		assertEquals(1, factory.getByResourcetype(1, "5", "t", "", "", 0, 1, "2", "", "").getArguments().getInt("iscomment"));
		// The title "服务" with resourcetype 2 gives LightListFragment rather than any of the
		// InfoList screens.
		assertEquals(LightListFragment.class, factory.getByResourcetype(2, "5", "服务", "", "", 0, 0, "", "", "").getClass());
		ColumnEntity c = new ColumnEntity();
		c.setResourceType("3");
		c.setHudongUrl("https://example.com/h");
		// A classify entity with resourceType "3" passes hudongUrl on as "webviewurl". A null
		// resourceType gives SlideMainFragment.
		assertEquals("https://example.com/h", factory.getfromClassify(c, "").getArguments().getString("webviewurl"));
		c.setResourceType(null);
		assertEquals(SlideMainFragment.class, factory.getfromClassify(c, "").getClass());
	}
}
