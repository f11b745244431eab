/*
 * Turns the current row of a cursor over the account table into a UserInfo, looking up each column
 * by the names in UserDbTable, so the cursor's projection must include every one of those columns.
 */
package com.lorlenix.sdk.data;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.lorlenix.sdk.api.info.UserInfo;

public class UserCursorWrapper extends CursorWrapper {
    public UserCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    /**
     * Reads only the row the cursor points at, so the caller must first move it onto a valid row,
     * for example with moveToNext.
     */
    public UserInfo getAccountInfo() {
        String uid = getString(getColumnIndex(UserDbTable.UserTable.Cols.UID));
        String account = getString(getColumnIndex(UserDbTable.UserTable.Cols.ACCOUNT));
        String pwd = getString(getColumnIndex(UserDbTable.UserTable.Cols.PWD));
        String token = getString(getColumnIndex(UserDbTable.UserTable.Cols.TOKEN));
        String login_type = getString(getColumnIndex(UserDbTable.UserTable.Cols.LOGIN_TYPE));
        String phone = getString(getColumnIndex(UserDbTable.UserTable.Cols.PHONE));
        long timestamp = getLong(getColumnIndex(UserDbTable.UserTable.Cols.TIMESTAMP));
        return new UserInfo(uid, account, pwd, token, login_type,phone, timestamp);
    }
}
