/*
 * Backs the login model with the local account table and the shared network client. Both account
 * queries read UserDbUtils.queryAllAccountDesc and close their cursor before returning, so no
 * database cursor outlives the call. login only assembles request parameters and hands the
 * observer to RetrofitUtils, so its result arrives later through that observer.
 */
package com.lorlenix.sdk.user.login;

import android.database.Cursor;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.data.UserCursorWrapper;
import com.lorlenix.sdk.data.UserDbUtils;
import com.lorlenix.sdk.utils.ParamsUtils;
import com.lorlenix.sdk.utils.RetrofitUtils;

/**
 * 登录相关 的具体实现
 */
public class LoginModel implements Login.Model {

    @Override
    public UserInfo getLastLoginAccount() {
        // Only the first row of this query is read, and a null result means no saved account.
        // Callers then route to the first-login screen.
        Cursor queryAllAccountDescCursor = UserDbUtils.queryAllAccountDesc();
        UserCursorWrapper userCursorWrapper = new UserCursorWrapper(queryAllAccountDescCursor);
        UserInfo accountInfo = null;
        int count = userCursorWrapper.getCount();
        // With an empty table the wrapper is still closed and null is returned.
        if (count > 0) {
            userCursorWrapper.moveToFirst();
            accountInfo = userCursorWrapper.getAccountInfo();
        }
        userCursorWrapper.close();
        return accountInfo;
    }

    @Override
    public boolean isFirstLogin() {
        Cursor queryAllAccountDescCursor = UserDbUtils.queryAllAccountDesc();
        int count = queryAllAccountDescCursor.getCount();
        queryAllAccountDescCursor.close();
        // Zero saved accounts counts as a first login.
        return count <= 0;
    }

    /**
     * Only account, password and login type are filled in; every other parameter is an empty
     * string or null. loginType is also passed to RetrofitUtils.login itself.
     */
    @Override
    public void login(String account, String pwd, String loginType, Observer<ResponseBody> observer) {
        //封装登录参数
        RetrofitUtils.getInstance().login(ParamsUtils.getInstance().generateLoginParams(
                "", "", account, pwd, loginType, "", "", "", "", "", null), loginType, observer);
    }

    @Override
    public void updateAccountToDb(UserInfo userInfo) {
        // Stores uid, account, password, token, login type and phone; whether a row is inserted or
        // updated is decided inside UserDbUtils.
        UserDbUtils.insertOrUpdateAccount(userInfo.getUid(), userInfo.getAccount(),
                userInfo.getPwd(), userInfo.getToken(), userInfo.getLoginType(),
                userInfo.getPhone());
    }
}
