/*
 * Backs the account switcher with the local account store and the network client: it reads all
 * stored accounts into a list, deletes one by uid, saves an account after login, and forwards a
 * login request whose result arrives through the caller's observer.
 */
package com.lorlenix.sdk.user.login.second.select;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.data.UserCursorWrapper;
import com.lorlenix.sdk.data.UserDbUtils;
import com.lorlenix.sdk.utils.ParamsUtils;
import com.lorlenix.sdk.utils.RetrofitUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 切换账号数据模型
 */

public class SwitchLoginAccountModel implements SwitchLoginAccount.Model {
    @Override
    public void deleteAccount(String uid) {
        // The uid goes in as a bound argument to the "uid = ?" selection rather than being joined
        // into the selection text.
        UserDbUtils.deleteAccount("uid = ?", new String[]{uid});
    }

    @Override
    public List<UserInfo> getLoginAccountList() {
        List<UserInfo> userList = new ArrayList<>();
        UserCursorWrapper userCursorWrapper = new UserCursorWrapper(UserDbUtils.queryAllAccountDesc());

        // Walks the cursor from the first row until past the last; an empty result never enters
        // the loop and yields an empty list, and the finally block closes the cursor even if
        // reading a row throws.
        try {
            userCursorWrapper.moveToFirst();
            while (!userCursorWrapper.isAfterLast()) {
                userList.add(userCursorWrapper.getAccountInfo());
                userCursorWrapper.moveToNext();
            }

        } finally {
            userCursorWrapper.close();
        }
        return userList;
    }

    @Override
    public void login(String account, String pwd, String loginType, Observer<ResponseBody> observer) {
        // 发起登录
        RetrofitUtils.getInstance().login(ParamsUtils.getInstance().generateLoginParams(
                "",
                "",
                account,
                pwd,
                loginType,
                "",
                "",
                "",
                "",
                "",
                null), loginType, observer);
    }

    @Override
    public void updateAccountToDb(UserInfo userInfo) {
        UserDbUtils.insertOrUpdateAccount(
                userInfo.getUid(),
                userInfo.getAccount(),
                userInfo.getPwd(),
                userInfo.getToken(),
                userInfo.getLoginType(),
                userInfo.getPhone()
        );
    }
}
