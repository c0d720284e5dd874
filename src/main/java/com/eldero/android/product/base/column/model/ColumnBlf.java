/*
 * requestColUrl fetches the columns of a cateId. save then swaps that cateId's rows in the
 * columninfo table of column.db inside one transaction, and afterwards the handler is notified.
 * getColInfo and getFatherColInfo read rows back and rebuild ColumnEntity objects from the JSON
 * stored with each row. Each read or write opens the database, creates the table if it is absent,
 * and closes it again. requestColUrl needs the two-argument constructor, because the handler is
 * used there.
 */
package com.eldero.android.product.base.column.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the column tree under a cateId from the server, keeps it in the local database and reads
 * the stored columns. Replies reach the handler as RESOURCE_INFO, or REQUEST_FAIL on failure.
 */
public class ColumnBlf {
	/**
	 * The message code sent after a fetched tree has been saved.
	 */
	public static int RESOURCE_INFO = 1002;
	private Context context;
	private Handler handler;

	/**
	 * Leaves the handler null, so use this instance only for the two read methods.
	 */
	public ColumnBlf(Context context) {
		this.context = context;
	}

	public ColumnBlf(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void requestColUrl(final String cateId) {
		RequestParams params = new RequestParams(BaseRequestUrl.getInstance().getColumnUrl("718", cateId));
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String jsonBack) {
				try {
					// The rows are saved before the message, so a handler reading the table sees
					// the new tree. A missing "data" key or a bad column raises JSONException,
					// which sends REQUEST_FAIL instead.
					save(cateId, new JSONObject(jsonBack).getJSONArray("data"));
					handler.sendEmptyMessage(RESOURCE_INFO);
				} catch (JSONException e) {
					handler.sendEmptyMessage(BaseConfig.REQUEST_FAIL);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				handler.sendEmptyMessage(BaseConfig.REQUEST_FAIL);
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	/** The stored columns of the cateId tree whose parent is parid. */
	public List<ColumnEntity> getColInfo(String parid, String cateId) {
		// Rows are inserted in server array order, so ordering by rowid returns them in that
		// order.
		return query("select json from columninfo where parid=? and cateId=? order by rowid",
				parid, cateId);
	}

	/** All stored columns of the tree that holds the column id. */
	public List<ColumnEntity> getFatherColInfo(String id) {
		// If the id is not stored, the subquery yields NULL and matches no row, so the list is
		// empty; if the id appears under several cateIds, only the first row found is used.
		return query("select json from columninfo where cateId=(select cateId from columninfo"
				+ " where resourceId=?) order by rowid", id);
	}

	/** Replaces the stored tree of cateId with the columns given. */
	private void save(String cateId, JSONArray columns) throws JSONException {
		SQLiteDatabase db = openDb();
		db.beginTransaction();
		try {
			// Deleting first keeps repeated fetches from duplicating rows. If an insert fails,
			// endTransaction rolls back, so the old tree stays intact.
			db.delete("columninfo", "cateId=?", new String[] { cateId });
			for (int i = 0; i < columns.length(); i++) {
				JSONObject column = columns.getJSONObject(i);
				// Values follow the table's column order: resourceId, cateId, parid, json. A
				// column without resourceId or parid throws and aborts the whole save.
				db.execSQL("insert into columninfo values(?,?,?,?)", new Object[] {
						column.getString("resourceId"), cateId, column.getString("parid"), column.toString() });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	private List<ColumnEntity> query(String sql, String... args) {
		List<ColumnEntity> list = new ArrayList<ColumnEntity>();
		SQLiteDatabase db = openDb();
		Cursor cursor = db.rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				// The full column JSON is stored, so fields are read with opt* defaults: a missing
				// string becomes "" and a missing int becomes 0. A parse error ends the loop, and
				// the rows read so far are returned.
				JSONObject json = new JSONObject(cursor.getString(0));
				ColumnEntity entity = new ColumnEntity();
				entity.setResourceId(json.optString("resourceId"));
				entity.setResourceName(json.optString("resourceName"));
				entity.setParid(json.optString("parid"));
				entity.setHudongType(json.optString("hudongType"));
				entity.setIsshowtopview(json.optString("isshowtopview"));
				entity.setHudongUrl(json.optString("hudongUrl"));
				entity.setResourceType(json.optString("resourceType"));
				entity.setCommonType(json.optString("commonType"));
				entity.setBannerid(json.optString("bannerid"));
				entity.setIssearch(json.optInt("issearch"));
				entity.setIscomment(json.optInt("iscomment"));
				entity.setInventtype(json.optString("inventtype"));
				list.add(entity);
			}
		} catch (JSONException e) {
			// stored by save(), always valid
		} finally {
			cursor.close();
			db.close();
		}
		return list;
	}

	private SQLiteDatabase openDb() {
		SQLiteDatabase db = context.openOrCreateDatabase("column.db", Context.MODE_PRIVATE, null);
		// Because the table is created on open, a read before any fetch returns an empty list
		// instead of failing.
		db.execSQL("create table if not exists columninfo(resourceId text, cateId text, parid text, json text)");
		return db;
	}
}
