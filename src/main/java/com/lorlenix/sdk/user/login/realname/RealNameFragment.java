/*
 * Shows a real-name form and submits the name and ID card number for the user passed in the
 * fragment arguments. onCreateView inflates a layout found by name, reads the UserInfo argument
 * and calls init. init binds the views, shows an optional background and hides the close button
 * when real-name entry is required. A finish click trims and checks both fields and then calls
 * realName. realName posts through RetrofitUtils, reports the result to the static
 * WySDK.sCallBackListenerRealName when one is set, and on success closes the login view through
 * WyMiddle.
 */
package com.lorlenix.sdk.user.login.realname;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.RealNameInfo;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.net.result.ResultRealName.ResultRealNameBody;
import com.lorlenix.sdk.utils.ImgUtils;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.MarqueTextView;
import com.lorlenix.sdk.utils.ParamsUtils;
import com.lorlenix.sdk.utils.RetrofitUtils;
import com.lorlenix.sdk.utils.ToastUtils;
import com.lorlenix.sdk.utils.Utils;
import com.lorlenix.sdk.utils.ViewMagageUtils;
import androidx.annotation.Nullable;

/**
 * 实名注册页
 */
public class RealNameFragment extends BaseFragment implements View.OnClickListener{


    private LinearLayout wyRealNameLl;
    private EditText mRealNameEt;
    private EditText mRealIdCardEt;
    private Button mFinishBtn;


    private ImageView mCloseBtn;

    /**
     * Read from the arguments in onCreateView; stays null without arguments and is passed
     * unchanged to both the close and submit paths.
     */
    private UserInfo mUserInfo;

    /**
     * Container and image for the background given by ParamsConfig.realNameBg.
     */
    private LinearLayout mRealNameBgLl;
    private ImageView mRealNameBgIv;


    /**
     * Views are found by resource name through Utils.getIdentifier; this must run after inflation,
     * which onCreateView ensures.
     */
    private void init(View view){
        wyRealNameLl=view.findViewById(Utils.getIdentifier("wy_real_name_ll", "id"));
        mRealNameEt=view.findViewById(Utils.getIdentifier("wy_real_name_et", "id"));
        mRealIdCardEt=view.findViewById(Utils.getIdentifier("wy_real_id_card_et","id"));
        mFinishBtn= view.findViewById(Utils.getIdentifier("wy_finish_btn","id"));
        mCloseBtn= view.findViewById(Utils.getIdentifier("wy_close_real_name_btn", "id"));

        //初始化实名背景
        mRealNameBgLl=view.findViewById(Utils.getIdentifier("wy_real_name_bg_ll", "id"));
        mRealNameBgIv=view.findViewById(Utils.getIdentifier("wy_real_name_bg_iv", "id"));
        // A non-empty URL shows the container and loads the image through ImgUtils; an empty or
        // null one hides it. The visibility checks only skip setting a value that is already in
        // place.
        if (!TextUtils.isEmpty(ParamsConfig.realNameBg)){
            if (mRealNameBgLl.getVisibility()==View.GONE){
                mRealNameBgLl.setVisibility(View.VISIBLE);
            }
            ImgUtils.glideLoadImgUrl(ParamsConfig.realNameBg,mRealNameBgIv);
        }else {
            if (mRealNameBgLl.getVisibility()==View.VISIBLE){
                mRealNameBgLl.setVisibility(View.GONE);
            }
        }

        //必须实名,就不显示关闭按钮
        if (ParamsConfig.sLoginResultActionType.contains("real_name_must")) {
            // With real_name_must in the action type, the close button is hidden and submitting is
            // the only on-screen way out.
            mCloseBtn.setVisibility(View.GONE);
        }


        MarqueTextView.packUpKeyBoard(mRealIdCardEt);

        mFinishBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
        ViewMagageUtils.themeBackGroundColor(wyRealNameLl);
        ViewMagageUtils.themeColor(mFinishBtn);
    }

    /**
     * Both values are trimmed, so whitespace-only input counts as empty; empty input and an ID
     * rejected by Utils.isIdCardNum show the same message.
     */
    private void realNameComplete(UserInfo userInfo){
        String mRealIdCardNum = getRealIdCard();
        String mRealName = getRealName();
        if(TextUtils.isEmpty(mRealIdCardNum)||TextUtils.isEmpty(mRealName)) {
            showMsg(Utils.getString(Utils.getIdentifier("wy_input_correct_identification_info", "string")));
            return;
        }
        if(!Utils.isIdCardNum(mRealIdCardNum)){
            showMsg(Utils.getString(Utils.getIdentifier("wy_input_correct_identification_info", "string")));
            return;
        }
        realName(mRealIdCardNum,mRealName,userInfo);
    }

    private void showMsg(String msg) {
        ToastUtils.showShort(msg);

    }

    public void finishActivity(boolean showFloatBallo, UserInfo userInfo, String tokenInfo) {
        // The flag, user and token are passed to WyMiddle unchanged.
        WyMiddle.removeLoginView(showFloatBallo,userInfo,tokenInfo);
    }

    public String getRealIdCard() {
        return mRealIdCardEt.getText().toString().trim();
    }

    public String getRealName() {
        return mRealNameEt.getText().toString().trim();
    }




    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        // Ids are resolved by name at run time, so an if chain replaces a switch, which needs
        // constant labels.
        if (view.getId() == Utils.getIdentifier("wy_close_real_name_btn", "id")) {
            finishActivity(true,mUserInfo,"");
        } else if (view.getId() == Utils.getIdentifier("wy_finish_btn", "id")) {
            realNameComplete(mUserInfo);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(Utils.getIdentifier("wy_dialog_real_name", "layout"),container,false);
        // `this` works as a touch listener through BaseFragment, since this class itself only
        // implements OnClickListener.
        view.setOnTouchListener(this);
        //接收activity传过来的值
        Bundle arguments = getArguments();
        if(arguments!=null){
            // The bundle key is a string resource, so the sender must use the same resource text.
            String userInfoString = Utils.getString(Utils.getIdentifier("wy_key_account_info", "string"));
            mUserInfo= arguments.getParcelable(userInfoString);
        }

        init(view);
        return view;
    }


    /**
     * 监听返回键
     */
    @Override
    public void onResume() {
        super.onResume();
        // The root view has to be focusable and focused before the key listener below receives
        // events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // Set on every resume, replacing any earlier listener.
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the back key is consumed; its press and all other keys
                // return false and pass on.
                if (KeyEvent.ACTION_UP == event.getAction()) {
                    if (KeyEvent.KEYCODE_BACK == keyCode) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * 实名认证
     */
    public void realName(String idCard,String realName,final UserInfo userInfo) {
        // idCard and realName are captured by the observer and reused for the success data.
        RetrofitUtils.getInstance().realName(ParamsUtils.getInstance().generateRealNameParams(idCard,realName,userInfo),new WyObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    final ResultRealNameBody realNameBody = getBody(ResultRealNameBody.class);
                    if (realNameBody != null) {
                        if (realNameBody.getStatus().equals("ok")) {
                            // The constructor takes the name first, then the ID.
                            RealNameInfo data = new RealNameInfo(realName, idCard);
                            // A static listener that may be null, so every branch checks it before
                            // calling.
                            CallBackListener callBackListener = WySDK.sCallBackListenerRealName;
                            if (callBackListener != null) {
                                callBackListener.onSuccess(data);
                            }
                            FusionUtil.getInstance().fusionRealNameAction("");
                            showMsg(Utils.getString(Utils.getIdentifier("wy_real_name_success", "string")));

                            //隐藏当前Fragment
                            finishActivity(true,mUserInfo,"");
                            // Zero for both animations turns off the activity transition.
                            getActivity().overridePendingTransition(0, 0);

                        } else {
                            CallBackListener callBackListener = WySDK.sCallBackListenerRealName;
                            if (callBackListener != null) {
                                callBackListener.onFail(realNameBody.getErrmsg());
                            }
                            L.e(realNameBody.getErrmsg());
                            showMsg(realNameBody.getErrmsg());
                        }
                    } else {
                        CallBackListener callBackListener = WySDK.sCallBackListenerRealName;
                        if (callBackListener != null) {
                            // The listener gets a detail suffix, but the toast shows only the
                            // generic failure text.
                            callBackListener.onFail( Utils.getString(Utils.getIdentifier("wy_real_name_fail", "string")) + ",msg:resultRealNameBody is null");

                        }

                        showMsg(Utils.getString(Utils.getIdentifier("wy_real_name_fail", "string")));
                    }

                }catch (Exception e){
                    // Exceptions from parsing or the success path end here; the listener is told,
                    // but no toast is shown.
                    CallBackListener callBackListener = WySDK.sCallBackListenerRealName;
                    if (callBackListener != null) {
                        callBackListener.onFail( Utils.getString(Utils.getIdentifier("wy_real_name_fail", "string")) + ",msg:"+e);
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                // Network errors reach the listener after the base handling, with a log line but
                // no toast.
                CallBackListener callBackListener = WySDK.sCallBackListenerRealName;
                if (callBackListener != null) {
                    callBackListener.onFail(Utils.getString(Utils.getIdentifier("wy_net_work_error", "string")) + ",msg:" + e);
                }
                L.de("实名认证错误，请检查");
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }
}
