package com.eldero.android.product.base.smartbus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldero.android.product.base.smartbus.model.entity.History;

import java.util.ArrayList;

/**
 * 历史记录数据库: the smart bus search history, one table for every kind (4 is the transfer history),
 * newest first.
 */
public class DBManager {
	public static final int TRANSFER = 4;
	private SQLiteDatabase db;

	public DBManager(Context context) {
		db = context.openOrCreateDatabase("smartbus.db", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS history (_id INTEGER PRIMARY KEY AUTOINCREMENT, kind INTEGER, name TEXT, date TEXT)");
	}

	public ArrayList<History> query(int kind) {
		ArrayList<History> historys = new ArrayList<History>();
		Cursor c = db.rawQuery("SELECT name, date FROM history WHERE kind = ? ORDER BY date DESC, _id DESC",
				new String[] { String.valueOf(kind) });
		while (c.moveToNext()) {
			History history = new History();
			history.setName(c.getString(0));
			history.setDate(c.getString(1));
			historys.add(history);
		}
		c.close();
		return historys;
	}

	public void addtransferhistory(History history) {
		ContentValues values = new ContentValues();
		values.put("kind", TRANSFER);
		values.put("name", history.getName());
		values.put("date", history.getDate());
		db.insert("history", null, values);
	}

	/** Sets the new date of the saved transfer entry with this name. */
	public void updateTransfer(History history) {
		ContentValues values = new ContentValues();
		values.put("date", history.getDate());
		db.update("history", values, "kind = ? AND name = ?", new String[] { String.valueOf(TRANSFER), history.getName() });
	}

	/** Deletes the transfer entry with this name; null deletes them all. */
	public void deletetransfer(String name) {
		if (name == null) {
			db.delete("history", "kind = ?", new String[] { String.valueOf(TRANSFER) });
		} else {
			db.delete("history", "kind = ? AND name = ?", new String[] { String.valueOf(TRANSFER), name });
		}
	}

	public void closeDB() {
		db.close();
	}
}
