/*
 * Reads saved account rows from a local SQLite database opened through GameDBHelper, decrypts each
 * stored field with DESUtil.deCode and returns the rows as JSON text. init must succeed before any
 * query, because every query uses the static mDatabase that it opens; destory and closeDB close
 * that same handle. getAllMailAccount lists every PLAYER row, while getLastMailAccount returns
 * only rows whose egls_account also appears in LAST.
 */
package com.drasavel.thirdparty;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EGLSMailAccountWrapper {
    private static SQLiteOpenHelper mDatabaseOpenHelper;

    private static SQLiteDatabase mDatabase;

    /**
     * Returns false and leaves the database unopened when the Cocos2dx context is not yet
     * available, so callers should check the result before querying.
     */
    public static boolean init() {
        if (Cocos2dxActivity.getContext() != null) {
            mDatabaseOpenHelper = new GameDBHelper(Cocos2dxActivity.getContext());
            mDatabase = mDatabaseOpenHelper.getWritableDatabase();
            return true;
        } else {
            return false;
        }
    }

    public static void destory() {
        if (mDatabase != null) {
            mDatabase.close();
        }

    }

    public static Cursor getAllPlayer() {
        return tableQuery("PLAYER", null, null, null);
    }

    public static Cursor getLastPlayer() {
        // The inner join keeps only PLAYER rows whose egls_account is stored in LAST, so an empty
        // LAST table gives an empty cursor.
        return mDatabase.rawQuery("SELECT PLAYER.*,LAST.egls_account FROM PLAYER INNER JOIN LAST ON PLAYER.egls_account=LAST.egls_account", null);
    }

    public static Cursor tableQuery(String tableName, String sql, String[] args, String limit) {
        // Null columns select every column. sql is a WHERE clause whose ? placeholders are filled
        // from args, and limit is passed as SQL text such as "1".
        return mDatabase.query(tableName, null, sql, args, null, null, null, limit);
    }

    public void closeDB() {
        mDatabase.close();
    }

    public static String getAllMailAccount() {
        Cursor eglsCursor = getAllPlayer();
        JSONArray ja = new JSONArray();
        int cursorCount = eglsCursor.getCount();
        String accountType = "";
        String loginType = "";
        String userAccount = "";
        String userPassword = "";
        String eglsAccount = "";
        if (eglsCursor != null && eglsCursor.moveToFirst()) {
            // Each pass reads the current row and increments i, then the update step moves the
            // cursor to row i. With three rows it reads positions 0, 1 and 2 once each.
            for(int i = 0; i <= cursorCount - 1; eglsCursor.moveToPosition(i)) {
                accountType = DESUtil.deCode(eglsCursor.getString(eglsCursor.getColumnIndex("account_type")));
                loginType = DESUtil.deCode(eglsCursor.getString(eglsCursor.getColumnIndex("login_type")));
                userAccount = DESUtil.deCode(eglsCursor.getString(eglsCursor.getColumnIndex("user_account")));
                userPassword = DESUtil.deCode(eglsCursor.getString(eglsCursor.getColumnIndex("user_password")));
                eglsAccount = DESUtil.deCode(eglsCursor.getString(eglsCursor.getColumnIndex("egls_account")));
                JSONObject jsonobj = new JSONObject();

                try {
                    // Only four fields go into each object, and any value deCode cannot decrypt
                    // arrives as the stored text.
                    jsonobj.put("accountType", accountType);
                    jsonobj.put("loginType", loginType);
                    jsonobj.put("userAccount", userAccount);
                    jsonobj.put("userPassword", userPassword);
                    ja.put(jsonobj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ++i;
            }
        }

        eglsCursor.close();
        return ja.toString();
    }

    public static String getLastMailAccount() {
        Cursor eglsCursor = getLastPlayer();
        JSONObject jsonobj = new JSONObject();
        String accountType = "";
        String loginType = "";
        String userAccount = "";
        String userPassword = "";
        String eglsAccount = "";
        if (eglsCursor != null && eglsCursor.moveToFirst()) {
            do {
                accountType = DESUtil.deCode(eglsCursor.getString(eglsCursor.getColumnIndex("account_type")));
                loginType = DESUtil.deCode(eglsCursor.getString(eglsCursor.getColumnIndex("login_type")));
                userAccount = DESUtil.deCode(eglsCursor.getString(eglsCursor.getColumnIndex("user_account")));
                userPassword = DESUtil.deCode(eglsCursor.getString(eglsCursor.getColumnIndex("user_password")));
                eglsAccount = DESUtil.deCode(eglsCursor.getString(eglsCursor.getColumnIndex("egls_account")));

                try {
                    // Every pass puts values under the same four keys, so a later row replaces
                    // what an earlier one wrote.
                    jsonobj.put("accountType", accountType);
                    jsonobj.put("loginType", loginType);
                    jsonobj.put("userAccount", userAccount);
                    jsonobj.put("userPassword", userPassword);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                eglsCursor.moveToNext();
            } while(eglsCursor.isLast());
        }

        eglsCursor.close();
        return jsonobj.toString();
    }
}
