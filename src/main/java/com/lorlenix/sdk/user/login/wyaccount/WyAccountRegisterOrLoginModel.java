/*
 * Implements the data side of account login and registration. login and register build request
 * parameters through ParamsUtils and pass them, with the caller's Observer, to the shared
 * RetrofitUtils instance, so results arrive asynchronously on that Observer. insertAccoutToDb
 * writes or updates an account record through UserDbUtils.
 */
package com.lorlenix.sdk.user.login.wyaccount;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.data.UserDbUtils;
import com.lorlenix.sdk.utils.ParamsUtils;
import com.lorlenix.sdk.utils.RetrofitUtils;
import com.lorlenix.sdk.utils.Utils;
import androidx.annotation.NonNull;

/**
 * 账号的注册, 登录model 实现类
 */
public class WyAccountRegisterOrLoginModel implements WyAccountRegisterOrLogin.Model {

    @Override
    public void insertAccoutToDb(@NonNull String phone, @NonNull String wkAccount, @NonNull String userId,
                                 @NonNull String token, @NonNull String userName, @NonNull String pwd) {
        // Forwards all six values unchanged, in the same order.
        UserDbUtils.insertOrUpdateAccount(phone, wkAccount, userId, token, userName, pwd);
    }

    @Override
    public void login(String wkAccount, String pwd, Observer<ResponseBody> observer) {
        // Account and password are the only caller inputs. The other identity fields are empty
        // strings and the last is null, and the account login type is given both inside the
        // parameters and to the login call.
        RetrofitUtils.getInstance().login(ParamsUtils.getInstance().generateLoginParams("", "", wkAccount, pwd,
                Utils.getString(Utils.getIdentifier("wy_login_type_wk_account", "string")), "", "", "", "", "",
                null), Utils.getString(Utils.getIdentifier("wy_login_type_wk_account",
                "string")), observer);
    }

    @Override
    public void register(String phone, String pwd, Observer<ResponseBody> observer) {
        RetrofitUtils.getInstance().register(ParamsUtils.getInstance().generateRegisterParams(phone, pwd), observer);
    }
}
