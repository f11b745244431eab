/*
 * Opens account.db and, the first time the file is created, builds the account table with an
 * autoincrement _id plus the columns named in UserDbTable.
 */
package com.lorlenix.sdk.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserSQLHelper extends SQLiteOpenHelper {
    public static final int VERSION = 1;
    public static final String DATABASE_NAME = "account.db";

    public UserSQLHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    /**
     * The table name is written out as account here instead of being taken from
     * UserDbTable.UserTable.NAME, so the two must stay equal.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        //创建表
        String createTable = "CREATE TABLE " + "account("
                + " _id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + UserDbTable.UserTable.Cols.UID + " TEXT,"
                + UserDbTable.UserTable.Cols.ACCOUNT + " TEXT,"
                + UserDbTable.UserTable.Cols.PWD + " TEXT,"
                + UserDbTable.UserTable.Cols.TOKEN + " TEXT,"
                + UserDbTable.UserTable.Cols.LOGIN_TYPE + " TEXT,"
                + UserDbTable.UserTable.Cols.PHONE + " TEXT,"
                + UserDbTable.UserTable.Cols.TIMESTAMP + " INTEGER"
                + ")";
        sqLiteDatabase.execSQL(createTable);
    }

    /**
     * With VERSION at 1 this is never called. Raising VERSION runs it on existing installs, and
     * because it changes nothing and onCreate does not run again, new columns would not appear
     * there.
     */
    @Override
    public void onUpgrade(SQLiteDatabase oldSqLiteDatabase, int i, int i1) {

    }
}
