/*
 * Presenter for the first login screen. Each turnTo call is forwarded straight to the matching
 * View method, and the only data access reads every stored account row from the local database
 * into UserInfo objects.
 */
package com.lorlenix.sdk.user.login.first;

import android.database.Cursor;

import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.data.UserCursorWrapper;
import com.lorlenix.sdk.data.UserDbUtils;

import java.util.ArrayList;
import java.util.List;

public class FirstLoginPresenter implements FirstLogin.Presenter{

    private FirstLogin.View mView;
    private FirstLogin.Model mModel;

    /**
     * Registers itself with the view before the model is stored, so the view can call back through
     * its presenter as soon as construction ends.
     */
    public FirstLoginPresenter(FirstLogin.View view, FirstLogin.Model model) {
        this.mView = view;
        mView.setPresenter(this);
        this.mModel = model;
    }

    @Override
    public List<UserInfo> getLoginAccountList() {
        List<UserInfo> infoList = new ArrayList<>();
        // The list keeps the row order of the cursor that UserDbUtils returns.
        Cursor cursor = UserDbUtils.queryAllAccountDesc();
        UserCursorWrapper userCursorWrapper = new UserCursorWrapper(cursor);
        try {
            userCursorWrapper.moveToFirst();
            while (!userCursorWrapper.isAfterLast()) {
                UserInfo info = userCursorWrapper.getAccountInfo();
                infoList.add(info);
                userCursorWrapper.moveToNext();
            }
        } finally {
            // Closing in finally frees the cursor even when reading a row throws.
            userCursorWrapper.close();
        }
        return infoList;
    }

    @Override
    public void start() {

    }

    @Override
    public void turnToAccountLogin() {
        // Always passes true for isCanFinish when entering account login from this screen.
        mView.showWkAccountLoginFragment(true);
    }

    @Override
    public void turnToPhoneLogin() {
        mView.showPhoneLoginFragment();
    }

    @Override
    public void turnToAccessLogin(String userId, String realNameStatus) {
        mView.showAccessLogin(userId, realNameStatus);
    }

    /**
     * The value received here is passed on unchanged as the account argument of
     * showWxLoginFragment.
     */
    @Override
    public void turnToWxLogin(String verificationCode) {
        mView.showWxLoginFragment(verificationCode);
    }

    @Override
    public void turnToVisitorRegister() {
        mView.showVisitorRegisterFragment();
    }

    @Override
    public void turnToBoxLogin(String phoneNum, String imageVerificationCode) {
        mView.showBoxLoginFragment(phoneNum,imageVerificationCode);
    }
}
