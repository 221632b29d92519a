/*
 * Stores People records (id, name, tel) in a local SQLite table and reads, adds, updates and
 * deletes them. Every field is static, so all DBHelper instances share one context, one
 * open-helper and one database handle, and the latest constructor call sets the context.
 * getInstance must run before any other method, because it is the only place db is assigned. Query
 * results pass through ConvertToPeople, which turns a cursor into an array or null.
 */
package com.sysazo.df.sql.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.sysazo.df.domain.People;

/**
 * 数据库操作类.
 */

public final class DBHelper {
	private static Context context;
	private static SQLiteDatabase db;
	private static DBOpenHelper dbOpenHelper;
	private static final String DB_NAME = "people.db"; // 数据库名称
	private static final int DB_VERSION = 1; // 数据库版本
	private static final String DB_TABLE = "peopleinfo"; // 表名

	public DBHelper(Context _context) {
		context = _context;
	}

	/**
	 * Creates the table on first open. When DB_VERSION rises, it drops the table and creates it
	 * again, so rows stored under the old version are removed.
	 */
	private class DBOpenHelper extends SQLiteOpenHelper {

		// 创建表格
		private final String DB_CREATE_PEOPLEINFO = "create table if not exists "
				+ DB_TABLE
				+ " ( "
				+ "id integer primary key autoincrement,"
				+ "tel text not null , "
				+ "name text not null);"; // 创建表SQL语句

		public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase _db) {
			_db.execSQL(DB_CREATE_PEOPLEINFO);
		}

		@Override
		public void onUpgrade(SQLiteDatabase _db, int _oldVersion,
				int _newVersion) {
			_db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE); // 删除表
			onCreate(_db);
		}
	}

	// 打开数据库连接
	public synchronized SQLiteDatabase getInstance() {
		// The first call builds the open-helper and opens the database for writing; later calls
		// return the stored handle. If opening for writing throws SQLiteException, the database is
		// opened read-only instead, which works because dbOpenHelper was already assigned.
		try {
			if (db == null) {
				dbOpenHelper = new DBOpenHelper(context, DB_NAME, null,
						DB_VERSION);
				db = dbOpenHelper.getWritableDatabase();
			}
		} catch (SQLiteException e) {
			db = dbOpenHelper.getReadableDatabase();
		}
		return db;
	}

	public long insert(People people) {
		ContentValues newValues = new ContentValues();
		newValues.put("name", people.name);
		newValues.put("tel", people.tel);
		// Names act as a unique key: if a stored row has the same name, nothing is written and 0
		// is returned. Otherwise the new row id from SQLite is returned.
		People[] peoples = queryAllData();
		if (peoples != null) {
			for (int i = 0; i < peoples.length; i++) {
				if (peoples[i].name.equals(people.name)) {
					return 0;
				}
			}

		}
		return db.insert(DB_TABLE, null, newValues);
	}

	// 查询所有数据
	public People[] queryAllData() {
		Cursor results = db.query(DB_TABLE,
				new String[] { "id", "name", "tel" }, null, null, null, null,
				null);
		return ConvertToPeople(results);
	}

	// 查询单条记录
	public People[] queryOneData(long id) {
		Cursor results = db.query(DB_TABLE,
				new String[] { "id", "name", "tel" }, "id =" + id, null, null,
				null, null);
		return ConvertToPeople(results);
	}

	// 数据库查询结果转换
	private People[] ConvertToPeople(Cursor cursor) {
		int resultCounts = cursor.getCount();
		// An empty result gives null rather than an empty array, so callers must check for null.
		if (resultCounts == 0 || !cursor.moveToFirst()) {
			cursor.close();
			return null;
		}
		People[] peoples = new People[resultCounts];
		for (int i = 0; i < resultCounts; i++) {
			peoples[i] = new People();
			// Column 0 is id because id comes first in both query projections.
			peoples[i].id = cursor.getInt(0);
			peoples[i].name = cursor.getString(cursor.getColumnIndex("name"));
			peoples[i].tel = cursor.getString(cursor.getColumnIndex("tel"));
			cursor.moveToNext();
		}
		if (cursor != null) {
			cursor.close();
		}
		return peoples;
	}

	// 删除所有数据
	public long deleteAllData() {
		return db.delete(DB_TABLE, null, null);
	}

	// 删除单条记录
	public long deleteOneData(long id) {
		return db.delete(DB_TABLE, "id =" + id, null);
	}

	// 更新单条记录
	public long updateOneData(long id, People people) {
		ContentValues updateValues = new ContentValues();
		updateValues.put("name", people.name);
		updateValues.put("tel", people.tel);
		return db.update(DB_TABLE, updateValues, "id =" + id, null);
	}

}
