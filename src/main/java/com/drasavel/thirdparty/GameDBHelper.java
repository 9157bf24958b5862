/*
 * Creates and upgrades the SQLite file that holds the PLAYER and LAST tables, both keyed on
 * egls_account. createTable builds each table from parallel arrays of column names and types,
 * which it turns into a CREATE TABLE IF NOT EXISTS statement. Any version increase drops both
 * tables and recreates them empty, so stored accounts are lost on upgrade.
 */
package com.drasavel.thirdparty;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GameDBHelper extends SQLiteOpenHelper {
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on existing installs at the next
     * open.
     */
    private static final int DATABASE_VERSION = 10;
    private static final String DATABASE_NAME = "egls_account.db";

    GameDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        // The name and type arrays pair up by index, so they must keep the same length and order.
        // A length mismatch makes createTable skip the table without error.
        this.createTable(db, "PLAYER", new String[]{"account_type", "login_type", "user_account", "egls_account", "user_password", "egls_uid", "channel_uid", "egls_token", "channel_token", "extra_1", "extra_2", "extra_3", "extra_4"}, new String[]{"VARCHAR NOT NULL", "VARCHAR", "VARCHAR", "VARCHAR NOT NULL", "VARCHAR", "VARCHAR NOT NULL", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "TEXT", "VARCHAR"}, new String[]{"egls_account"});
        this.createTable(db, "LAST", new String[]{"egls_account"}, new String[]{"VARCHAR NOT NULL"}, new String[]{"egls_account"});
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            this.dropTable(db, "PLAYER");
            this.dropTable(db, "LAST");
            this.onCreate(db);
        }

    }

    /**
     * For LAST this produces "CREATE TABLE IF NOT EXISTS LAST(egls_account VARCHAR NOT NULL,
     * PRIMARY KEY (egls_account))", where the trailing ", " from makeSQLParamString separates the
     * last column from PRIMARY KEY. Any null or empty argument leaves the table uncreated.
     */
    private void createTable(SQLiteDatabase dbSql, String tableName, String[] columnName, String[] columnType, String[] primaryKey) {
        if (tableName != null && tableName.length() != 0) {
            if (columnName != null && columnName.length != 0) {
                if (columnType != null && columnType.length != 0) {
                    if (primaryKey != null && primaryKey.length != 0) {
                        if (columnName.length == columnType.length) {
                            dbSql.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + "(" + this.makeSQLParamString(columnName, columnType) + "PRIMARY KEY (" + this.makeSQLPrimaryKeyString(primaryKey) + "))");
                        }
                    }
                }
            }
        }
    }

    private String makeSQLParamString(String[] columnName, String[] columnType) {
        StringBuffer sb = new StringBuffer();

        for(int i = 0; i < columnName.length; ++i) {
            sb.append(columnName[i] + " " + columnType[i] + ", ");
        }

        return sb.toString();
    }

    /**
     * Joins the keys with commas and drops the final comma, so {"a","b"} becomes "a,b".
     */
    private String makeSQLPrimaryKeyString(String[] primaryKey) {
        StringBuffer sb = new StringBuffer();

        for(int i = 0; i < primaryKey.length; ++i) {
            sb.append(primaryKey[i] + ",");
        }

        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    private void dropTable(SQLiteDatabase dbSql, String tableName) {
        dbSql.execSQL("DROP TABLE IF EXISTS " + tableName);
    }
}
