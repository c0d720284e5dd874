/*
 * Tests the address list and the add/edit form against the server reached through ask. A long
 * press opens a dialog to set the default, delete or edit, which changes both the server's records
 * and the default cached in the sale preferences. A failed reload empties the list until a later
 * one works. The form cascades province, city and district spinners and checks each field before
 * saving. places and list are set by openPlaces and shared by the helpers.
 */
package com.eldero.android.product.components.independent.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.eldero.android.R;
import com.eldero.android.product.components.independent.sale.control.activity.ShopAddPlace;
import com.eldero.android.product.components.independent.sale.control.activity.ShopPlacemanage;
import com.eldero.android.product.components.independent.sale.model.entity.Region;
import com.eldero.android.product.config.BaseConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ShopPlaceTest extends ShopTestBase {

	private ShopPlacemanage places;
	private ListView list;

	private void openPlaces() throws Exception {
		places = start(ShopPlacemanage.class, new Intent().putExtra("from", "shopmyshop"));
		list = places.findViewById(R.id.list);
		// The list stays hidden until the server's addresses arrive.
		await(() -> list.getVisibility() == View.VISIBLE);
	}

	private void longPress(int position) {
		// Calls the long-press listener directly at an adapter position; position 0 is the add
		// row, so places start at 1.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
	}

	/** u1's place i on the server: name, address, region codes and default flag. */
	private String place(int i) throws Exception {
		// Reads the server afresh on each call, so it reflects changes made through the screens.
		JSONObject place = ask("place/list?userid=u1").getJSONArray("data").getJSONObject(i);
		// The region codes are joined with no separator, so codes 1, 0 and 1 read 101.
		return place.get("name") + " " + place.get("address") + " " + place.get("provinceCode")
				+ place.get("cityCode") + place.get("districtCode") + " " + place.get("defaultFlag");
	}

	private String cachedDefault() {
		SharedPreferences sale = places.getSharedPreferences("sale", 0);
		// After the default place is deleted, both keys hold empty strings, so the joined result
		// is a single space.
		return sale.getString("defaultname", null) + " " + sale.getString("defaultplace", null);
	}

	@Test
	public void listSetsDefaultDeletesAndOpensEdit() throws Exception {
		openPlaces();
		longPress(2); // 李四, not the default
		// The set-default entry is shown for a place that is not the default and hidden once it
		// is.
		assertEquals(View.VISIBLE, dialog(R.id.re_default).getVisibility());
		tap(dialog(R.id.dialog_default));
		await(() -> "已设为默认地址".equals(toast()));
		assertEquals("李四 北京市北京市辖区东城区王府井1号", cachedDefault());
		// Only one place stays default: the earlier default's flag drops to 0.
		assertEquals("张三 上海市上海市辖区徐汇区漕溪路1号 101 0", place(0));
		assertEquals("李四 北京市北京市辖区东城区王府井1号 000 1", place(1));

		// The row's default mark appears only after the reload, so the test waits before pressing
		// again.
		await(() -> list.getAdapter().getView(2, null, list).findViewById(R.id.default_flag).getVisibility() == View.VISIBLE);
		longPress(2);
		assertEquals(View.GONE, dialog(R.id.re_default).getVisibility());
		tap(dialog(R.id.dialog_delete));
		// Delete asks for confirmation, and cancelling keeps the place.
		tap(dialog(R.id.dialog_cancle));
		longPress(2);
		tap(dialog(R.id.dialog_delete));
		tap(dialog(R.id.dialog_sure));
		await(() -> list.getAdapter().getCount() == 2);
		assertEquals("收货地址已删除", toast());
		// Deleting the default place clears the cached default name and place.
		assertEquals(" ", cachedDefault());

		longPress(1);
		tap(dialog(R.id.dialog_editor));
		assertEquals("张三", text(follow(ShopAddPlace.class), R.id.e_name));
	}

	@Test
	public void aFailedReloadEmptiesTheListUntilTheNextLoad() throws Exception {
		openPlaces();
		BaseConfig.SERVER_URL = server.url() + "missing/";
		// Calling onResume again reloads the list; with the URL pointing at a missing path, the
		// reload fails.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(places);
		await(() -> shown(places, R.id.list_nodata_layout));
		// The failed reload drops every place and keeps only the add row.
		assertEquals(1, list.getAdapter().getCount()); // the add row
		BaseConfig.SERVER_URL = server.url();
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(places);
		// The next working reload brings back the add row and both places.
		await(() -> list.getAdapter().getCount() == 3);
		assertFalse(shown(places, R.id.list_nodata_layout));
	}

	@Test
	public void addPlaceCascadesChecksEachFieldAndSaves() throws Exception {
		openPlaces();
		tap(list.getAdapter().getView(0, null, list));
		ShopAddPlace add = follow(ShopAddPlace.class);
		Spinner province = add.findViewById(R.id.province), district = add.findViewById(R.id.dc);
		await(() -> district.getAdapter() != null);
		// Choosing province 1 reloads the city and district spinners, and settle lets that load
		// finish before the first district is read.
		province.setSelection(1);
		settle();
		assertEquals("黄浦区", ((Region) district.getAdapter().getItem(0)).getName());
		district.setSelection(1);
		// Each step fills name, phone, postcode and address and gives the alert expected. The
		// checks run in that order: the phone must have 11 digits and the postcode 6.
		String[][] steps = { { "", "", "", "", "请输入收货人姓名" }, { "王五", "", "", "", "请输入收货人手机号" },
				{ "王五", "1380000000", "", "", "手机号码应为11位" }, { "王五", "13800000009", "", "", "请输入邮政编码" },
				{ "王五", "13800000009", "2000", "", "邮政编码应为6位" }, { "王五", "13800000009", "200030", "", "请输入详细地址" },
				{ "王五", "13800000009", "200030", "天钥桥路2号", "收货地址添加成功" } };
		int[] fields = { R.id.e_name, R.id.e_phones, R.id.e_postcode, R.id.e_place };
		for (String[] step : steps) {
			for (int i = 0; i < fields.length; i++) {
				((EditText) add.findViewById(fields[i])).setText(step[i]);
			}
			tap(add, R.id.btn_add);
			// Each check's message appears in an alert dialog and is read from the latest one.
			await(() -> step[4].equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		}
		assertEquals(true, add.isFinishing());
		// The new place becomes the cached default, while the server records its flag as 0.
		assertEquals("王五 上海市上海市辖区徐汇区天钥桥路2号", cachedDefault());
		// Index 2 is the new place; its codes 101 match province 1, city 0 and district 1 as
		// selected.
		assertEquals("王五 上海市上海市辖区徐汇区天钥桥路2号 101 0", place(2));
	}

	@Test
	public void editingAnUnchangedPlaceKeepsIt() throws Exception {
		openPlaces();
		String before = place(0); // 张三, the default: 上海市 (1) 上海市辖区 (0) 徐汇区 (1)
		longPress(1);
		tap(dialog(R.id.dialog_editor));
		ShopAddPlace edit = follow(ShopAddPlace.class);
		assertEquals("漕溪路1号", text(edit, R.id.e_place));
		await(() -> ((Spinner) edit.findViewById(R.id.dc)).getAdapter() != null);
		String shown = "";
		for (int id : new int[] { R.id.province, R.id.city, R.id.dc }) {
			// Once the district spinner has its adapter, the three selected views show the saved
			// province, city and district.
			shown += ((TextView) ((Spinner) edit.findViewById(id)).getSelectedView()).getText();
		}
		assertEquals("上海市上海市辖区徐汇区", shown);
		// Saving without changes leaves the server record and the cached default as they were.
		tap(edit, R.id.btn_add);
		await(() -> edit.isFinishing());
		assertEquals(before, place(0));
		assertEquals("张三 上海市上海市辖区徐汇区漕溪路1号", cachedDefault());
	}
}
