/*
 * Robolectric tests of OfflineInfolist reading its list and item files from disk. setUp points the
 * static BaseConfig.OFFLINE_FILEDOWNLOAD at a fresh temporary folder, and write() places the JSON
 * files under it. open() starts the activity for a category and idles its looper so loading
 * finishes. The list adapter's own getView builds rows for reading, and the read mark set when an
 * item's screen returns is checked again in a new activity.
 */
package com.eldero.android.product.base.offlineDownLoad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineSelectEntity;
import com.eldero.android.product.config.BaseConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class OfflineInfolistTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		// The trailing "/" is added because the folder path does not end with one.
		BaseConfig.OFFLINE_FILEDOWNLOAD = folder.getRoot().getPath() + "/";
	}

	/**
	 * Parent directories are created, and the text is written as UTF-8 so the Chinese titles
	 * survive.
	 */
	private void write(String path, String text) throws Exception {
		File file = new File(folder.getRoot(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private OfflineInfolist open(String cateId) {
		OfflineSelectEntity category = new OfflineSelectEntity();
		category.setCateId(cateId);
		category.setCateName("法规");
		Intent intent = new Intent().putExtra("offlineSelectEntity", category);
		OfflineInfolist activity = Robolectric.buildActivity(OfflineInfolist.class, intent).setup().get();
		shadowOf(activity.getMainLooper()).idle();
		return activity;
	}

	/**
	 * The row is built fresh from the adapter, so it can be read whether or not the list has laid
	 * that row out.
	 */
	private String rowText(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void pagesOpensAnItemAndMarksItReadOnReturn() throws Exception {
		StringBuilder items = new StringBuilder("[");
		for (int i = 1; i <= 20; i++) {
			items.append(i > 1 ? "," : "").append("{\"i_id\":\"" + i + "\",\"title\":\"条目" + i + "\"}");
		}
		// This is the list file for category 7, with twenty items whose i_id runs from 1 to 20.
		// Only item 1 gets its own content file next.
		write("res7/7/json.txt", items + "]");
		write("res7/7/info1/json.txt", "{\"title\":\"条目1\",\"content\":\"正文一\"}");
		OfflineInfolist activity = open("7");
		ListView list = activity.findViewById(R.id.offline_list);
		assertEquals("法规", ((TextView) activity.findViewById(R.id.top_title_txt)).getText().toString());
		// The first page shows 15 items, plus 2 rows that are not items: a header at position 0
		// and a footer at the end.
		assertEquals(15 + 2, list.getCount());

		// the footer loads the next page, which is appended
		View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
		((ViewGroup) footer).getChildAt(0).performClick();
		// Clicking the footer's first child requests the next page, and idling lets it load.
		shadowOf(activity.getMainLooper()).idle();
		// The second page adds the remaining 5 items. Item 20 sits at position 20 because the
		// header occupies position 0.
		assertEquals(20 + 2, list.getCount());
		assertEquals("条目20", rowText(list, 20, R.id.offline_item_title));

		// position 1 is the first item
		list.performItemClick(null, 1, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(OfflineSingleContent.class.getName(), started.getComponent().getClassName());
		OfflineSingleContent content = Robolectric.buildActivity(OfflineSingleContent.class, started).setup().get();
		assertEquals("正文一", ((TextView) content.findViewById(R.id.offline_content_body)).getText().toString());
		content.onBackPressed();
		// Robolectric does not deliver the result itself, so the content screen's result code and
		// intent are handed to the list by hand.
		shadowOf(activity).receiveResult(started, shadowOf(content).getResultCode(), shadowOf(content).getResultIntent());
		assertEquals("已读", rowText(list, 1, R.id.offline_item_read));
		assertEquals("未读", rowText(list, 2, R.id.offline_item_read));

		// the mark is kept: a new screen shows it too
		assertEquals("已读", rowText(open("7").findViewById(R.id.offline_list), 1, R.id.offline_item_read));
	}

	@Test
	public void anItemWithoutItsFileShowsTheToastAndAnEmptyCategoryTheNoDataView() throws Exception {
		write("res7/7/json.txt", "[{\"i_id\":\"2\",\"title\":\"已删\"}]");
		write("res7/7/info2/json.txt", "");
		OfflineInfolist activity = open("7");
		((ListView) activity.findViewById(R.id.offline_list)).performItemClick(null, 1, 0);
		// Item 2's content file exists but is empty, so the tap starts no screen and shows the
		// toast instead.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("文件已删除！", ShadowToast.getTextOfLatestToast());

		// Category 8 has no files at all, so its screen shows the no-data layout.
		assertEquals(View.VISIBLE, open("8").findViewById(R.id.nodata_layout).getVisibility());
	}
}
