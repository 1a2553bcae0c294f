/*
 * Keeps which mazes are solved in an SQLite table whose row ids are designList indices. open()
 * only builds the helper; the table is created and seeded on the first database access, with one
 * unsolved row per design. open() must come before updateMaze and unsolvedMazes.
 */
package com.mivevan.android.RollMe;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The store of solved mazes: one row per design, marked solved with its steps. Each call takes
 * the database from the helper, so the adapter still serves calls after close().
 */
public class BallPuzzleDBAdapter {
	private static final String DATABASE_NAME = "ballpuzzle.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_MAZES = "mazes";
	private static final String KEY_ID = "_id";
	private static final String KEY_SOLVED = "solved";
	private static final String KEY_STEPS = "steps";

	private final Context mContext;
	private DatabaseHelper mDbHelper;

	public BallPuzzleDBAdapter(Context context) {
		mContext = context;
	}

	public BallPuzzleDBAdapter open() {
		mDbHelper = new DatabaseHelper(mContext);
		return this;
	}

	public void close() {
		mDbHelper.close();
	}

	/**
	 * Marks the maze solved with its steps.
	 */
	public void updateMaze(int mapId, int steps) {
		ContentValues values = new ContentValues();
		values.put(KEY_SOLVED, 1);
		values.put(KEY_STEPS, steps);
		// An id with no row updates nothing. If no database file exists yet, this call first
		// creates and seeds the table.
		mDbHelper.getWritableDatabase().update(TABLE_MAZES, values, KEY_ID + " = ?",
				new String[] { String.valueOf(mapId) });
	}

	/**
	 * The mazes not solved yet.
	 */
	public Cursor unsolvedMazes() {
		// The caller owns the returned cursor and must close it. Example: after one of the 42
		// designs is solved, its count is 41.
		return mDbHelper.getReadableDatabase().query(TABLE_MAZES, new String[] { KEY_ID }, KEY_SOLVED + " = ?",
				new String[] { "0" }, null, null, null);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_MAZES + " (" + KEY_ID + " INTEGER PRIMARY KEY, " + KEY_SOLVED
					+ " INTEGER NOT NULL, " + KEY_STEPS + " INTEGER NOT NULL)");
			// Ids run from 0 to size - 1 of designList, so a row's id is the design's index and
			// also the "loadmap" number.
			for (int i = 0; i < MapDesigns.designList.size(); i++) {
				ContentValues values = new ContentValues();
				values.put(KEY_ID, i);
				values.put(KEY_SOLVED, 0);
				values.put(KEY_STEPS, 0);
				db.insert(TABLE_MAZES, null, values);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// only version 1 exists
		}
	}
}
