package com.talnolix.hyundaicar.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper
{
	private SQLiteOpenHelper _openHelper;
	
	class SimpleSQLiteOpenHelper extends SQLiteOpenHelper
	{
		SimpleSQLiteOpenHelper(Context context)
		{
			super(context, "main.db", null, 1);
		}
		
		@Override
		public void onCreate(SQLiteDatabase db)
		{
			// Runs only when main.db does not yet exist; the column names here must match the keys
			// used by add, update and get.
			db.execSQL("create table todos (" + "_id integer primary key autoincrement, " + "title text, priority integer)");
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			
		}
		
	}
	
	public SQLiteHelper(Context context)
	{
		_openHelper = new SimpleSQLiteOpenHelper(context);
	}
	
	/**
	 * Rows are sorted ascending by priority, with ties broken by title; the caller owns the
	 * returned Cursor and must close it.
	 */
	public Cursor getAll()
	{
		SQLiteDatabase db = _openHelper.getReadableDatabase();
		if (db == null)
		{
			return null;
		}

		String sql = "select * from todos order by priority, title";
		return db.rawQuery(sql, null);
	}
	
	/**
	 * Returns an empty ContentValues, not null, when no row has this id; null is returned only
	 * when no database is obtained.
	 */
	public ContentValues get(long id)
	{
		ContentValues values;
		SQLiteDatabase db = _openHelper.getReadableDatabase();
		if (db == null)
		{
			return null;
		}

		values = new ContentValues();
		String sql = "select title, priority from todos where _id = ?";
		String args[] = { String.valueOf(id) };
		Cursor cursor = db.rawQuery(sql, args);
		if (cursor.moveToNext())
		{
			values.put("title", cursor.getString(0));
			values.put("priority", cursor.getInt(1));
		}
		cursor.close();
		return values;
	}
	
	/**
	 * Returns the new _id; SQLiteDatabase.insert gives -1 if the insert fails, and 0 is returned
	 * when no database is obtained.
	 */
	public long add(String title, int priority)
	{
		long id;
		SQLiteDatabase db = _openHelper.getWritableDatabase();
		if (db == null)
		{
			return 0;
		}

		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("priority", priority);
		id = db.insert("todos", null, values);
		return id;
	}
	
	public void delete(long id)
	{
		SQLiteDatabase db = _openHelper.getWritableDatabase();
		if (db == null)
		{
			return;
		}
		
		String where = "_id = ?";
		String args[] = { String.valueOf(id) };
		db.delete("todos", where, args);
	}
	
	public void update(long id, String title, int priority)
	{
		SQLiteDatabase db = _openHelper.getWritableDatabase();
		if (db == null)
		{
			return;
		}
		
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("priority", priority);
		String where = "_id = ?";
		String args[] = { String.valueOf(id) };
		db.update("todos", values, where, args);
	}
}
