/*
 * Reads and writes the account table through a new UserSQLHelper built from Utils.getContext() on
 * each call. Writes keep one row per uid by looking the uid up before choosing between update and
 * insert. Each write stamps the current time in milliseconds, and queryAllAccountDesc sorts on
 * that stamp, so the account saved or changed last comes first.
 */
package com.lorlenix.sdk.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorlenix.sdk.utils.Utils;
import androidx.annotation.NonNull;

import java.util.Date;

public class UserDbUtils {
    /**
     *  添加(修改)账号
     */
    public static void insertOrUpdateAccount(@NonNull String uid, @NonNull String account, @NonNull String pwd, @NonNull String token, @NonNull String login_type, @NonNull String phone){
        ContentValues values = new ContentValues();
        values.put(UserDbTable.UserTable.Cols.UID, uid);
        values.put(UserDbTable.UserTable.Cols.ACCOUNT, account);
        values.put(UserDbTable.UserTable.Cols.PWD, pwd);
        values.put(UserDbTable.UserTable.Cols.TOKEN, token);
        // Milliseconds since the epoch; this value alone decides the newest-first order of
        // queryAllAccountDesc.
        values.put(UserDbTable.UserTable.Cols.TIMESTAMP, new Date().getTime());
        values.put(UserDbTable.UserTable.Cols.LOGIN_TYPE, login_type);
        values.put(UserDbTable.UserTable.Cols.PHONE, phone);

        UserSQLHelper userSQLHelper = new UserSQLHelper(Utils.getContext());
        SQLiteDatabase sqLiteDatabase = userSQLHelper.getWritableDatabase();
        // The schema puts no unique constraint on uid, so this lookup is what stops a second save
        // of the same uid from adding a duplicate row.
        Cursor query = sqLiteDatabase.query(UserDbTable.UserTable.NAME, null, UserDbTable.UserTable.Cols.UID + " = ?", new String[]{uid}, null, null, null);
        // Any match, even several rows, takes the update path, which rewrites every row with this
        // uid.
        if (query.getCount() > 0){
            sqLiteDatabase.update(UserDbTable.UserTable.NAME, values, UserDbTable.UserTable.Cols.UID + " = ?", new String[]{uid});
        }else {
            sqLiteDatabase.insert(UserDbTable.UserTable.NAME, null, values);
        }
        query.close();
    }

    /**
     *  按时间戳从大到小查询
     */
    public static Cursor queryAllAccountDesc(){
        UserSQLHelper userSQLHelper = new UserSQLHelper(Utils.getContext());
        SQLiteDatabase sqLiteDatabase = userSQLHelper.getWritableDatabase();
        // The caller owns the returned cursor and must close it; wrapping it in UserCursorWrapper
        // turns each row into a UserInfo.
        Cursor cursor = sqLiteDatabase.query(UserDbTable.UserTable.NAME, null, null, null, null, null, UserDbTable.UserTable.Cols.TIMESTAMP + " DESC");
        return cursor;
    }

    /**
     *  更新账号 token
     */
    public static void updateAccountToken(@NonNull String uid, @NonNull String token){
        ContentValues values = new ContentValues();
        values.put(UserDbTable.UserTable.Cols.UID, uid);
        values.put(UserDbTable.UserTable.Cols.TOKEN, token);
        // Refreshing the timestamp moves this account to the top of queryAllAccountDesc even
        // though only the token changed.
        values.put(UserDbTable.UserTable.Cols.TIMESTAMP, new Date().getTime());
        UserSQLHelper userSQLHelper = new UserSQLHelper(Utils.getContext());
        SQLiteDatabase sqLiteDatabase = userSQLHelper.getWritableDatabase();
        Cursor query = sqLiteDatabase.query(UserDbTable.UserTable.NAME, null, UserDbTable.UserTable.Cols.UID + " = ?", new String[]{uid}, null, null, null);
        // An unknown uid changes nothing, and no row is inserted.
        if (query.getCount() > 0){
            sqLiteDatabase.update(UserDbTable.UserTable.NAME, values, UserDbTable.UserTable.Cols.UID + " = ?", new String[]{uid});
        }
        query.close();
    }

    /**
     *  更新账号密码
     */
    public static void updateAccountPwd(@NonNull String uid, @NonNull String pwd){
        ContentValues values = new ContentValues();
        values.put(UserDbTable.UserTable.Cols.UID, uid);
        values.put(UserDbTable.UserTable.Cols.PWD, pwd);
        // As with the token update, the new timestamp makes this account the newest in
        // queryAllAccountDesc.
        values.put(UserDbTable.UserTable.Cols.TIMESTAMP, new Date().getTime());
        UserSQLHelper userSQLHelper = new UserSQLHelper(Utils.getContext());
        SQLiteDatabase sqLiteDatabase = userSQLHelper.getWritableDatabase();
        Cursor query = sqLiteDatabase.query(UserDbTable.UserTable.NAME, null, UserDbTable.UserTable.Cols.UID + " = ?", new String[]{uid}, null, null, null);
        if (query.getCount() > 0){
            sqLiteDatabase.update(UserDbTable.UserTable.NAME, values, UserDbTable.UserTable.Cols.UID + " = ?", new String[]{uid});
        }
        query.close();
    }

    /**
     * 删除
     */
    public static void deleteAccount(String where, String[] whereArgs) {
        UserSQLHelper userSQLHelper = new UserSQLHelper(Utils.getContext());
        SQLiteDatabase writableDatabase = userSQLHelper.getWritableDatabase();
        // where and whereArgs go straight into SQLiteDatabase.delete, so a null where removes
        // every account row.
        writableDatabase.delete(UserDbTable.UserTable.NAME, where, whereArgs);
    }
}
