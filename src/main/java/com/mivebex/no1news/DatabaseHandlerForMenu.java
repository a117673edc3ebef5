/*
 * Caches product entries in one SQLite table, keyed by a product id string and grouped by a type
 * string. addfavClothing inserts rows; the getData methods return one column, chosen by index,
 * from the rows matching a type, a product id, or both. clearall, delete and deleteWishlist remove
 * rows by type, by type plus title, or by type plus product id. Every method gets its database
 * from the helper, which builds the table on first use.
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

public class DatabaseHandlerForMenu extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 3;
	private static final String DATABASE_NAME = "db_menu";
	private static final String TABLE_MENU = "menu";

	public static final String KEY_ROW_ID = "id";
	public static final String KEY_ID = "itemid";
	public static final String KEY_PRDT_ID = "prdtId";
	public static final String KEY_NAME = "title";
	public static final String KEY_IMAGE = "image";
	public static final String KEY_MRP = "mrp";
	public static final String KEY_WEBPRICE = "webprice";
	public static final String KEY_DES = "description";
	public static final String KEY_TYPE = "type";
	public static final String KEY_OTHER = "other";
	public static final String KEY_AVAILABILITY = "availability";

	public DatabaseHandlerForMenu dh;
	ArrayList<HashMap<String, String>> favobj;

	public DatabaseHandlerForMenu(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SELECT * returns columns in this order, so the index given to the getData methods maps
		// as id 0, itemid 1, prdtId 2, title 3, image 4, availability 5, mrp 6, webprice 7,
		// description 8, type 9; prices and availability are stored as text.
		String CREATE_MENU_TABLE = "CREATE TABLE " + TABLE_MENU
				+ "("
				+ KEY_ROW_ID
				+ " INTEGER PRIMARY KEY,"
				+ KEY_ID
				+ " INTEGER,"
				+ KEY_PRDT_ID
				+ " TEXT,"
				+ KEY_NAME
				+ " TEXT,"
				+ KEY_IMAGE
				+ " TEXT,"
				+ KEY_AVAILABILITY
				+ " TEXT,"
				+ KEY_MRP
				+ " TEXT,"
				+ KEY_WEBPRICE
				+ " TEXT,"
				+ KEY_DES
				+ " TEXT,"
				+ KEY_TYPE + " TEXT);";
		db.execSQL(CREATE_MENU_TABLE);
	}

	/**
	 * A version change leaves the existing table and its rows as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public int getmaxid() {
		SQLiteDatabase db = this.getWritableDatabase();
		SQLiteStatement stmt = db
				.compileStatement("SELECT MAX(id) FROM menu");
		// The long result of MAX is narrowed to int.
		int val = (int) stmt.simpleQueryForLong();
		stmt.close();
		return val;
	}

	public void clearall(String the_type) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes all rows of this type while other types stay; String.valueOf turns a null type
		// into the text "null".
		db.execSQL("DELETE FROM menu WHERE type=?;",
				new Object[] { String.valueOf(the_type) });
		Log.i("Cleared Data From", " Database: " + the_type);
	}

	public void delete(String name, String the_type) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Matches the title column together with the type.
		db.execSQL("DELETE FROM menu WHERE title = ? AND type=?;",
				new Object[] { String.valueOf(name), String.valueOf(the_type) });
	}
	
	public void deleteWishlist(String name, String the_type) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Unlike delete, this matches the first argument against prdtId, so every row with that
		// product id and type is removed.
		db.execSQL("DELETE FROM menu WHERE prdtId = ? AND type=?;",
				new Object[] { String.valueOf(name), String.valueOf(the_type) });
	}

	public List<String> getData(int id, String the_type) {
		List<String> Data = new ArrayList<String>();
		String selectQuery = "SELECT * FROM menu WHERE " + "type" + " = ?";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(the_type) });

		if (cursor.moveToFirst()) {
			do {
				// id selects a column by index in the onCreate order, so 3 gives titles and 7 web
				// prices; one entry is added per matching row in cursor order, and an empty list
				// comes back when nothing matches.
				Data.add(cursor.getString(id));
				Log.i("cache retreived", "cache retreived from: " + the_type);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return Data;

	}
	
	public List<String> getDataImage(int id, String selId) {
		List<String> Data = new ArrayList<String>();
		// Filters by prdtId alone, so rows of every type that share the product id are returned.
		String selectQuery = "SELECT * FROM menu WHERE " + "prdtId" + " = ?";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(selId) });

		if (cursor.moveToFirst()) {
			do {
				Data.add(cursor.getString(id));
				Log.i("cache retreived", "cache retreived");
			} while (cursor.moveToNext());
		}
		cursor.close();
		return Data;

	}
	

	
	public List<String> getDataSKU(int id, String selId, String type) {
		List<String> Data = new ArrayList<String>();
		// Returns the chosen column for rows that match both product id and type; both must match,
		// so a right id under another type yields nothing.
		String selectQuery = "SELECT * FROM menu WHERE " + "prdtId" + " = ? AND " + "type" + " = ?";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(selId), String.valueOf(type) });

		if (cursor.moveToFirst()) {
			do {
				Data.add(cursor.getString(id));
				Log.i("cache retreived", "cache retreived");
			} while (cursor.moveToNext());
		}
		cursor.close();
		return Data;

	}
	
	public List<String> getDataVariantSKU(int id, String selId, String type) {
		List<String> Data = new ArrayList<String>();
		// Runs the same query as getDataSKU and gives the same result for the same arguments.
		String selectQuery = "SELECT * FROM menu WHERE " + "prdtId" + " = ? AND " + "type" + " = ?";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(selId), String.valueOf(type) });

		if (cursor.moveToFirst()) {
			do {
				Data.add(cursor.getString(id));
				Log.i("cache retreived", "cache retreived");
			} while (cursor.moveToNext());
		}
		cursor.close();
		return Data;

	}

	public int getCount() {
		String selectQuery = "SELECT  * FROM " + TABLE_MENU;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * Each call inserts one row with no duplicate check, so repeated calls for the same product
	 * and type leave repeated rows that the getData methods all return.
	 */
	public void addfavClothing(int _id, String selId, String name,
			String image, String avail, String mrp, String webprice,
			String des, String type) {

		// Any exception from opening or inserting is caught and logged without its details, so the
		// caller gets no sign of failure; the row id returned by insert is not checked either.
		try{
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(KEY_ID, _id);
			values.put(KEY_PRDT_ID, selId);
			values.put(KEY_NAME, name);
			values.put(KEY_IMAGE, image);
			values.put(KEY_AVAILABILITY, avail);
			values.put(KEY_MRP, mrp);
			values.put(KEY_WEBPRICE, webprice);
			values.put(KEY_DES, des);
			values.put(KEY_TYPE, type);

			db.insert(TABLE_MENU, null, values);
			Log.i("Added", "Added" + name + " @ " + type);
		}catch(Exception e){
			Log.i("DATABASE_EXCEPTION", "DatabaseHandlerForMenu");
		}
	}


}
