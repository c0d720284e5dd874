package com.eldero.android.product.base.offlineDownLoad.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the ids of the offline items that have been read, in a local SQLite table.
 */
public class OfflineInfoData extends SQLiteOpenHelper {

	public OfflineInfoData(Context context) {
		super(context, "offline_info.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE readed (i_id TEXT PRIMARY KEY)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Marks the item read. */
	public void isReaded(String id) {
		ContentValues values = new ContentValues();
		values.put("i_id", id);
		getWritableDatabase().insertWithOnConflict("readed", null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/** The ids of the items that have been read. */
	public Set<String> readIds() {
		Set<String> ids = new HashSet<String>();
		Cursor cursor = getReadableDatabase().query("readed", new String[] { "i_id" }, null, null, null, null, null);
		while (cursor.moveToNext()) {
			ids.add(cursor.getString(0));
		}
		cursor.close();
		return ids;
	}
}
