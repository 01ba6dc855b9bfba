/*
 * Stores search queries as rows of a single-column SQLite table and reads back at most 20 of them,
 * starting from the cursor's last row. Each public method opens its own database through the
 * helper and closes it before returning.
 */
package me.soldato.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class SearchHistoryManager {

    private Context context;
    private SearchHistoryDbHelper dbHelper;

    public SearchHistoryManager(Context context) {
        this.context = context;
        this.dbHelper = new SearchHistoryDbHelper(this.context);
    }

    public void clearHistory() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from SearchHistory");
        db.close();
    }

    public void addHistory(String query) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("searchName", query);
        // The table has no key or uniqueness rule, so repeated queries become repeated rows.
        db.insert("SearchHistory", null, cv);
        db.close();
    }

    public ArrayList<String> loadHistory() {
        ArrayList<String> result = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("SearchHistory",null,null,null,null,null,null);

        Log.d("SearchDB CMT",String.valueOf(cursor.getCount()));

        // Counts down per row added; the do-while stops at zero or at the first row. With 25 rows,
        // rows 25 down to 6 are returned.
        int maxResult = 20;
        // Guarding on count matters because the do-while reads a row before checking the move.
        if (cursor.getCount() > 0) {
            cursor.moveToLast();
            do {
                result.add(cursor.getString(cursor.getColumnIndex("searchName")));
                maxResult --;
            } while (cursor.moveToPrevious() && maxResult>0);
        }
        cursor.close();
        db.close();
        return result;
    }

    // SearchHistory Tables SQL
    private class SearchHistoryDbHelper extends SQLiteOpenHelper {

        public static final String DB_NAME = "SearchHistory.db";
        public static final int DB_VERSION = 1;

        public SearchHistoryDbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table if not exists SearchHistory (searchName text)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrading discards all stored history.
            db.execSQL("drop table if exists SearchHistory");
            onCreate(db);
        }
    }
}
