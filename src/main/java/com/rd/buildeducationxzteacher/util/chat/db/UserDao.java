/*
 * Caches address-book entries in a local SQLite table keyed by chat user id, each stored as a Gson
 * JSON string. All instances share one static SQLiteOpenHelper created on first construction;
 * getAddressBookList reads the whole table into a map and saveAddressBookDetail inserts or
 * overwrites one row.
 */
package com.rd.buildeducationxzteacher.util.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.model.AddressBookDetail;

import java.util.HashMap;
import java.util.Map;

/**
 * 通讯录本地缓存(sqlite), 以聊天用户 id 为键
 */
public class UserDao {
    private static final String DB_NAME = "addressbook.db";
    private static final String TABLE = "address_book";
    // one helper, and so one connection, for the application: a helper each caller would open the file again
    // on every background save, and two first opens at once would both create the table
    private static SQLiteOpenHelper shared;
    /**
     * The application context the shared helper was built with; a different one makes the next
     * constructor build a new helper.
     */
    private static Context sharedContext;
    private final SQLiteOpenHelper helper;

    public UserDao(Context context) {
        Context app = context.getApplicationContext();
        synchronized (UserDao.class) {
            // The lock makes concurrent first constructions create one helper; comparing the
            // application context rebuilds it only when a different one is handed over.
            if (shared == null || sharedContext != app) {
                sharedContext = app;
                shared = new SQLiteOpenHelper(app, DB_NAME, null, 1) {
                    @Override
                    public void onCreate(SQLiteDatabase db) {
                        // chat_id is the primary key, which is what lets the replace-on-conflict
                        // insert overwrite an existing entry.
                        db.execSQL("CREATE TABLE " + TABLE + " (chat_id TEXT PRIMARY KEY, detail TEXT)");
                    }

                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                };
            }
            helper = shared;
        }
    }

    public Map<String, AddressBookDetail> getAddressBookList() {
        Map<String, AddressBookDetail> map = new HashMap<>();
        Gson gson = new Gson();
        // Reads every row with no filter or order; the cursor is closed in finally even if parsing
        // throws.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"chat_id", "detail"}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                // Keys cannot repeat since chat_id is the primary key; a null detail column makes
                // Gson return null for that key.
                map.put(cursor.getString(0), gson.fromJson(cursor.getString(1), AddressBookDetail.class));
            }
        } finally {
            cursor.close();
        }
        return map;
    }

    public void saveAddressBookDetail(AddressBookDetail detail) {
        ContentValues values = new ContentValues();
        values.put("chat_id", MyDroid.getsInstance().getRongToChatUserId(detail.getUserID(), detail.getuRole()));
        values.put("detail", new Gson().toJson(detail));
        // CONFLICT_REPLACE deletes any row with the same chat_id and inserts this one, so saving a
        // user again updates the cached detail.
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
