/*
 * Stores favourite items in one SQLite table whose rows are grouped by a type string. Callers add
 * rows with addfav, read one column of every row of a type with getData, and remove rows by type
 * alone or by type plus description. getmaxid and getCount report on the whole table across all
 * types. Each method opens the database through the helper, which creates the table on first use
 * and rebuilds it empty when the version number changes.
 */
package com.mivebex.no1news;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 2;
	private static final String DATABASE_NAME = "db_favorites";
	private static final String TABLE_FAVORITES = "favourites";

	public static final String KEY_ROW_ID = "id";
	public static final String KEY_ID = "itemid";
	public static final String KEY_NAME = "title";
	public static final String KEY_DES = "description";
	public static final String KEY_IMAGE = "image";
	public static final String KEY_DATE = "date";
	public static final String KEY_TYPE = "type";
	public DatabaseHandler dh;
	ArrayList<HashMap<String, String>> favobj;

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order here fixes the indexes getData reads, since SELECT * returns columns in
		// table order: id 0, itemid 1, title 2, description 3, image 4, date 5, type 6.
		String CREATE_FAVORITES_TABLE = "CREATE TABLE " + TABLE_FAVORITES
				+ "("
				+ KEY_ROW_ID
				+ " INTEGER PRIMARY KEY,"
				+ KEY_ID
				+ " INTEGER,"
				+ KEY_NAME
				+ " TEXT,"
				+ KEY_DES
				+ " TEXT,"
				+ KEY_IMAGE
				+ " TEXT,"
				+ KEY_DATE
				+ " TEXT,"
				+ KEY_TYPE + " TEXT )";
		db.execSQL(CREATE_FAVORITES_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table, so every saved favourite is lost before the empty
		// table is recreated.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITES);
		onCreate(db);
	}

	/**
	 * No unique constraint exists, so adding the same item twice stores two rows; the row id is
	 * not supplied, so SQLite assigns it as the INTEGER PRIMARY KEY.
	 */
	public void addfav(int _id, String name, String des, String image,
			String date, String type) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_ID, _id);
		values.put(KEY_NAME, name);
		values.put(KEY_DES, des);
		values.put(KEY_IMAGE, image);
		values.put(KEY_DATE, date);
		values.put(KEY_TYPE, type);

		db.insert(TABLE_FAVORITES, null, values);
		db.close();
		Log.i("Added", "Added" + name);
	}

	public int getmaxid() {
		SQLiteDatabase db = this.getWritableDatabase();
		SQLiteStatement stmt = db
				.compileStatement("SELECT MAX(id) FROM favourites");
		// The long result of MAX is narrowed to int.
		int val = (int) stmt.simpleQueryForLong();
		stmt.close();
		return val;
	}

	public void clearall(String the_type) {
		SQLiteDatabase db = this.getWritableDatabase();
		// String.valueOf turns a null type into the text "null", so a null argument matches only
		// rows whose type is that text.
		db.execSQL("DELETE FROM favourites WHERE type=?;",
				new Object[] { String.valueOf(the_type) });
	}

	public void delete(String name, String the_type) {
		SQLiteDatabase db = this.getWritableDatabase();
		// The first argument is compared with the description column, not the title, together with
		// the type.
		db.execSQL("DELETE FROM favourites WHERE description = ? AND type=?;",
				new Object[] { String.valueOf(name), String.valueOf(the_type) });
	}

	public List<String> getData(int id, String the_type) {
		List<String> Data = new ArrayList<String>();
		String selectQuery = "SELECT * FROM favourites WHERE " + "type" + " = ?";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(the_type) });

		if (cursor.moveToFirst()) {
			do {
				// id is a column index, not a row id: with the onCreate order, getData(2, t)
				// returns the title of every row of type t, one entry per row in cursor order, or
				// an empty list if none match.
				Data.add(cursor.getString(id));
				Log.i("cache retreived", "cache retreived");
			} while (cursor.moveToNext());
		}
		cursor.close();
		return Data;

	}

	public int getCount() {
		// Counts rows of every type by loading a full cursor and reading its size.
		String selectQuery = "SELECT  * FROM " + TABLE_FAVORITES;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
}
