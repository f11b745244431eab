/*
 * Shows a created order's total, discount and list of payment methods, and lets the user pick one
 * and then continue or close. Continuing sends the chosen method's type, order URL and popup value
 * to the presenter. The presenter answers through popupType or payNext. payNext either opens the
 * H5 URL in a browser for form posts, or adds an SplPayFragment carrying the order id and URL.
 * Close, success and failure report to the static WyMiddle pay listener, if set, and then remove
 * the pay activity. mIsPaying blocks closing, and starting a second web pay step, once one has
 * begun.
 */
package com.lorlenix.sdk.user.order.local;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.net.result.ResultCreateOrder.ResultCreateOrderBody;
import com.lorlenix.sdk.net.result.ResultCreateOrder.ResultCreateOrderPaymentMethod;
import com.lorlenix.sdk.net.result.ResultOrderExtra.ResultOrderExtraPopup;
import com.lorlenix.sdk.ui.usercenter.CenterMagnetView;
import com.lorlenix.sdk.user.order.spl.SplPayFragment;
import com.lorlenix.sdk.utils.DeviceUtils;
import com.lorlenix.sdk.utils.FragmentUtils;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.ToastUtils;
import com.lorlenix.sdk.utils.Utils;
import com.lorlenix.sdk.utils.ViewMagageUtils;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LocalPayFragment extends BaseFragment implements LocalPay.View, View.OnClickListener {
    private LocalPay.Presenter mPresenter;
    private ImageView mClosePayIv;
    private TextView mCustomerServicePhoneTv;
    private ProgressDialog mPayingPd;   //支付等待框
    private ProgressDialog mProgressDialog;
    /**
     * Set to true by isPaying and never cleared in this class; while it is true, closePay and
     * returnWebPayFragment return at once.
     */
    private boolean mIsPaying = false;
    private Timer mHideTimer;

    private LinearLayout wyPayLl;
    private LinearLayout wyPayAmountLl;
    private LinearLayout wyPayTotalAmountLl;
    private TextView wyPayTotalTitleTv;
    private TextView wyPayTotalAmountTv;
    private LinearLayout wyPayDiscountAmountLl;
    private TextView wyPayDiscountTitleTv;
    private TextView wyPayDiscountAmountTv;
    private Button payContinueBtn;

    private WyPayInfo mWyPayInfo;

    /**
     * Order data read from the arguments; it supplies the labels, the amount and the
     * payment-method list that clickPayIndex indexes into.
     */
    private ResultCreateOrderBody resultCreateOrderBody;

    /**
     * Stays empty unless onCreate reads it from the arguments; it is sent to the presenter and
     * handed on to the web pay fragment.
     */
    private String wyOrderId = "";
    private SimpleAdapter listItemAdapter;

    private ListView listView;
    private ArrayList<Map<String,Object>> listItems;
    private TimerTask task = null;

    /**
     * Position of the selected payment method, set by the adapter's click callback; it starts at
     * 0, matching the first row, which is drawn as checked.
     */
    private int clickPayIndex = 0;

    public static LocalPayFragment newInstance() {//返回一个默认的fragment
        return new LocalPayFragment();
    }

    @Override
    public void setPresenter(LocalPay.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void finishActivity() {
        WyMiddle.removePayActivity();
    }

    @Override
    public Activity getPayActivity() {
        return getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional: without them resultCreateOrderBody stays null and wyOrderId
        // stays empty, so init skips the order section and a continue click ends in payFail.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mWyPayInfo = bundle.getParcelable("paymentInfo");
            // Keys are resolved through string resources, so the sender must build the bundle with
            // the same resource values.
            wyOrderId = bundle.getString(Utils.getString(Utils.getIdentifier("wy_order_id", "string")));
            resultCreateOrderBody = (ResultCreateOrderBody) bundle.getSerializable(Utils.getString(Utils.getIdentifier("wy_order_info", "string")));
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(Utils.getIdentifier("wy_dialog_local_pay", "layout"), container, false);
        view.setOnTouchListener(this);
        init(view);
        return view;
    }

    /**
     * 初始化控件及布局
     *
     * @param view View
     */
    private void init(View view) {
        wyPayLl = view.findViewById(Utils.getIdentifier("wy_pay_ll", "id"));
        wyPayAmountLl = view.findViewById(Utils.getIdentifier("wy_pay_order_info_ll", "id"));
        wyPayTotalAmountLl = view.findViewById(Utils.getIdentifier("wy_pay_order_total_amount_ll", "id"));
        wyPayTotalTitleTv = view.findViewById(Utils.getIdentifier("wy_pay_order_total_title_tv", "id"));
        wyPayTotalAmountTv = view.findViewById(Utils.getIdentifier("wy_pay_order_total_amount_tv", "id"));
        wyPayDiscountAmountLl = view.findViewById(Utils.getIdentifier("wy_pay_order_discount_amount_ll", "id"));
        wyPayDiscountTitleTv = view.findViewById(Utils.getIdentifier("wy_pay_order_discount_title_tv", "id"));
        wyPayDiscountAmountTv = view.findViewById(Utils.getIdentifier("wy_pay_order_discount_amount_tv", "id"));
        mCustomerServicePhoneTv = view.findViewById(Utils.getIdentifier("wy_customer_service_phone_tv", "id"));
        mClosePayIv = view.findViewById(Utils.getIdentifier("wy_close_pay_iv", "id"));
        payContinueBtn = view.findViewById(Utils.getIdentifier("wy_continue_pay_btn","id"));
        listView = view.findViewById(Utils.getIdentifier("wy_pay_list_view","id"));

        // 关闭支付界面
        mClosePayIv.setOnClickListener(this);
        payContinueBtn.setOnClickListener(this);

        // The amount block, button label and method list are filled only when an order object is
        // present; otherwise the layout's own defaults stay.
        if (resultCreateOrderBody != null && resultCreateOrderBody.getOrder() != null){
            if (resultCreateOrderBody.getOrder().getAmount_text() != null){
                if ( wyPayAmountLl.getVisibility() == View.GONE){
                    wyPayAmountLl.setVisibility(View.VISIBLE);
                }
                wyPayTotalTitleTv.setText(Utils.getString(Utils.getIdentifier("wy_pay_order_title","string")));
                wyPayTotalAmountTv.setText(resultCreateOrderBody.getOrder().getAmount_text());

                // The discount row can only be shown inside the amount block; when there is no
                // amount text, the whole block is hidden, discount included.
                if (resultCreateOrderBody.getOrder().getDiscount_text() != null){
                    if (wyPayDiscountAmountLl.getVisibility() == View.GONE){
                        wyPayDiscountAmountLl.setVisibility(View.VISIBLE);
                    }
                    wyPayDiscountTitleTv.setText(Utils.getString(Utils.getIdentifier("wy_pay_order_discount_title","string")));
                    wyPayDiscountAmountTv.setText(resultCreateOrderBody.getOrder().getDiscount_text());
                }else {
                    if (wyPayDiscountAmountLl.getVisibility() == View.VISIBLE){
                        wyPayDiscountAmountLl.setVisibility(View.GONE);
                    }
                }
            }else {
                if ( wyPayAmountLl.getVisibility() == View.VISIBLE){
                    wyPayAmountLl.setVisibility(View.GONE);
                }
            }

            if (resultCreateOrderBody.getOrder().getAmount() != null){
                // Label is the continue text, a space and the raw amount; for an amount "6.00" the
                // button reads the continue text followed by " 6.00".
                String payText = Utils.getString(Utils.getIdentifier("wy_pay_continue","string")) + " "+ resultCreateOrderBody.getOrder().getAmount();
                payContinueBtn.setText(payText);
            }else {
                payContinueBtn.setText(Utils.getString(Utils.getIdentifier("wy_pay_continue","string")));
            }
            if (resultCreateOrderBody.getOrder().getPay_method() !=null){
                listItems = new ArrayList<>();

                List<ResultCreateOrderPaymentMethod> list = resultCreateOrderBody.getOrder().getPay_method();
                // One row map per payment method is built for MyAdapter; a null or empty note
                // becomes "", and only row 0 gets the checked icon, matching clickPayIndex's
                // initial 0.
                for (int i=0; i < list.size(); i++){
                    HashMap<String,Object> map = new HashMap<>();
                    map.put("wy_pay_info_type_title", list.get(i).getName());
                    if (!TextUtils.isEmpty(list.get(i).getNote())){
                        map.put("wy_pay_info_type_note",list.get(i).getNote());
                    } else {
                        map.put("wy_pay_info_type_note", "");
                    }
                    map.put("wy_pay_left_icon",list.get(i).getLogo());
                    if (i == 0){
                        map.put("wy_pay_right_icon", Utils.getIdentifier("wy_iv_coupon_true","drawable"));
                    }else {
                        map.put("wy_pay_right_icon", Utils.getIdentifier("wy_iv_pay_un_check","drawable"));
                    }

                    listItems.add(map);
                }

                // Row clicks come back through getCouponIndex, and only the position is stored.
                // With no method list, no adapter is set and clickPayIndex stays 0.
                final MyAdapter lsit_adapter = new MyAdapter(listItems,Utils.getContext(),Utils.getIdentifier("wy_pay_list_item", "layout"));
                listView.setAdapter(lsit_adapter);
                lsit_adapter.setOnItemClickListenter(new MyAdapter.OnItemClickListenter() {
                    @Override
                    public void getCouponIndex(View itemView, int position, boolean checkStatus) {
                        clickPayIndex = position;
                    }
                });
            }
        }

        ViewMagageUtils.themeBackGroundColor(wyPayLl);
        ViewMagageUtils.themeColor(payContinueBtn);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fills the customer service phone after the activity exists, from the static ParamsConfig
        // value; the null check covers a layout without that view.
        initView();
    }

    /**
     * 初始化视图数据
     */
    private void initView() {
        if (mCustomerServicePhoneTv != null) {
            mCustomerServicePhoneTv.setText(ParamsConfig.sCustomerServerPhone);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Both buttons pass the same key to Utils.isFastDoubleClick, and a click it flags is
        // dropped before the id is checked.
        if (Utils.isFastDoubleClick("clickPay")) {
            return;
        }
        if (v.getId() == Utils.getIdentifier("wy_close_pay_iv", "id")) {     // 关闭支付界面
            closePay();
        }else if (v.getId() == Utils.getIdentifier("wy_continue_pay_btn","id")){    //继续支付
            // Continue uses the last clicked row, or row 0 if none was clicked.
            isH5PayTypeSelect(clickPayIndex);
        }
    }

    /**
     * 点击关闭支付窗口
     */
    private void closePay() {
        // Once a web pay step has started, closing is refused, so no cancel is reported after
        // payment began.
        if (mIsPaying) {
            return;
        }
        // A cancel is reported to the listener as a failure carrying the cancel text, and only
        // then is the pay activity removed.
        if (WyMiddle.sPayCallbackListener != null) {
            WyMiddle.sPayCallbackListener.onFail(Utils.getString(Utils.getIdentifier("wy_already_cancel_pay", "string")));
        }
        finishActivity();
    }

    // 要去显示浏览器支付
    private void returnWebPayFragment(String url, boolean isShow) {
        // The flag is set before the fragment is added, so a repeated payNext cannot add a second
        // web pay fragment.
        if (mIsPaying) {
            return;
        }
        isPaying();
        showWebPayFragment(url, isShow);

    }

    // 显示h5支付界面
    public void showWebPayFragment(String payUrl, boolean b) {
        // The H5 screen gets the order id and pay URL under resource-named keys plus a plain
        // "is_show_web_pay" flag, and is added into the wy_base_fragment container. Being public,
        // a direct call skips the mIsPaying guard.
        Fragment payWyFragment = SplPayFragment.newInstance();
        Bundle args = new Bundle();
        args.putString(Utils.getString(Utils.getIdentifier("wy_order_id", "string")), wyOrderId);
        args.putString(Utils.getString(Utils.getIdentifier("wy_key_pay_url", "string")), payUrl);
        args.putBoolean("is_show_web_pay", b);
        payWyFragment.setArguments(args);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), payWyFragment, Utils.getIdentifier("wy_base_fragment", "id"));
    }

    //正在支付中
    private void isPaying() {
        // 正在支付
        mIsPaying = true;
    }

    // 弹出webview支付界面
    @Override
    public void popupType(ResultOrderExtraPopup popup, final String payType, final String payH5Url, final String payForm) {
        // Flags arrive as strings: only "1" turns transparency or the close button on, and any
        // other value, null included, leaves them off.
        boolean isAlasUrl = "1".equals(popup.getIs_alpha());    //是否为带透明度的界面
        boolean isShowCloseBtn = "1".equals(popup.getClose_button());
        // Landscape defaults to "0" and is replaced only when the style carries a value.
        String landScape = "0";
        if (popup.getStyle() != null && popup.getStyle().getLandscape() != null) {
            landScape = popup.getStyle().getLandscape();
        } else {
            landScape = "0";
        }
        int widthPixel = 0;
        int heightPixel = 0;
        // Width and height arrive as dp in decimal strings; "300", for example, becomes
        // dip2px(300). Without a style or a size, it stays 0.
        if (popup.getStyle() != null) {         //对于弹出webview高度宽度进行处理
            if (!TextUtils.isEmpty(popup.getStyle().getWidth())) {
                // A size string that is not a whole number, such as "300.5", makes
                // Integer.parseInt throw here.
                widthPixel = DeviceUtils.dip2px(Integer.parseInt(popup.getStyle().getWidth()));
            }
            if (!TextUtils.isEmpty(popup.getStyle().getHeight())) {
                heightPixel = DeviceUtils.dip2px(Integer.parseInt(popup.getStyle().getHeight()));
            }
        }
        
        String webUrl = Utils.decodeText(popup.getUrl());  //获取url
        
        // Shade close defaults to on, and only the exact value "0" turns it off; the back key
        // defaults to off, and only "1" turns it on.
        boolean isShadeClose = true;     //是否能点蒙版关闭webview视图
        if (popup.getShade_close() != null) {
            if (popup.getShade_close().equals("0")) {
                isShadeClose = false;
            }
        }
        boolean canBack = false;    //是否响应返回键
        if (popup.getIs_can_back() != null) {
            if (popup.getIs_can_back().equals("1")) {
                canBack = true;
            }
        }

        // With an empty decoded URL nothing is shown and no callback fires, so the flow stops
        // without payNext or payFail.
        if (!TextUtils.isEmpty(webUrl)) {
            CenterMagnetView.removeCenterBallSidebar();
            WyMiddle.initPopupDialogFrame(getActivity(), widthPixel, heightPixel, webUrl,
                    isShadeClose, isAlasUrl, isShowCloseBtn, landScape, canBack,
                    payType, new CallBackListener<String>() {           //窗口关闭时的回调，成功则继续支付
                        @Override
                        public void onSuccess(String s) {
                            // Popup success resumes the same path as a response without a popup;
                            // popup failure ends the payment through payFail.
                            payNext(payType, payH5Url, payForm);
                        }

                        @Override
                        public void onFail(String s) {
                            payFail(s);
                        }
                    });
        }
    }

    @Override
    public void showPlatformBalance(String balance) {

    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void paySuccess() {
        // 手游内支付成功
        if (WyMiddle.sPayCallbackListener != null) {
            WyMiddle.sPayCallbackListener.onSuccess(Utils.getString(Utils.getIdentifier("wy_pay_success", "string")));
        }
        finishActivity();
    }

    @Override
    public void payFail(String msg) {
        // 手游内支付失败
        if (WyMiddle.sPayCallbackListener != null) {
            // The message is the pay-fail text plus ",msg:" and the cause, for example the fail
            // text followed by ",msg:resultCreateOrderBody is null".
            WyMiddle.sPayCallbackListener.onFail(Utils.getString(Utils.getIdentifier("wy_pay_fail", "string"))+",msg:"+msg);
        }
        finishActivity();
    }

    @Override
    public void payNext(String payType, String payH5Url, String payForm) {

        // Only the exact value "1" selects the form-post path. That path stores the order id in
        // WyMiddle, removes the pay activity and opens the URL in a browser, with no listener call
        // here.
        boolean isH5FormPost = false;
        if (!TextUtils.isEmpty(payForm) && payForm.equals("1")){
            isH5FormPost = true;
        }

        if (isH5FormPost){
            WyMiddle.wyOrderId = wyOrderId;
            finishActivity();
            Utils.openUrlToWeb(payH5Url);
            return;
        }

        // Otherwise the type must contain "h5" and come with a non-empty URL; any other case fails
        // with a config-error message, sent both to the listener and as a toast. A null payType,
        // or a null payH5Url with an h5 type, throws here.
        if (payType.contains("h5")){        //返回的类型是h5类型的
            if (payH5Url.equals("")){
                payFail("支付配置异常");
                ToastUtils.showShort("支付配置异常");
                return;
            }
        }else{
            payFail("支付配置异常");
            ToastUtils.showShort("支付配置异常");
            return;
        }

        // Types containing weixin, alipay or tt pass false for is_show_web_pay, and every other h5
        // type passes true; for example "alipay_h5" gives false and "card_h5" gives true.
        if (payType.contains("weixin") || payType.contains("alipay") || payType.contains("tt")){
            returnWebPayFragment(payH5Url, false);
        }else{
            returnWebPayFragment(payH5Url, true);
        }

    }

    /**
     * Covers a presenter that was never attached through setPresenter: it logs and toasts the
     * class name and returns false instead of throwing.
     */
    private boolean checkPresenterInit() {
        if (mPresenter == null) {
            String errorMsg = Utils.getString(Utils.getIdentifier("wy_parameter_error", "string")) + "," + "msg :" + getClass().getSimpleName() + " mPresenter is null";
            L.de(errorMsg);
            ToastUtils.showShort(errorMsg);
            return false;
        }else {
            return true;
        }
    }

    /**
     * A null method list or an index past the end reports failure through payFail instead of
     * throwing.
     */
    private void isH5PayTypeSelect(int index){
        if (resultCreateOrderBody != null){
            List<ResultCreateOrderPaymentMethod> methods = resultCreateOrderBody.getOrder().getPay_method();
            ResultCreateOrderPaymentMethod payMethod = (methods != null && index < methods.size()) ? methods.get(index) : null;
            if (payMethod != null){
                if (checkPresenterInit()) {
                    // The method's order URL and popup value go to the presenter, which hands them
                    // back as payH5Url and payForm.
                    mPresenter.orderExtra(wyOrderId,payMethod.getType(),payMethod.getOrder_url(), payMethod.getPopup());
                }
            }else {
                payFail("resultCreateOrderPaymentMethod is null");
            }
        }else {
            payFail("resultCreateOrderBody is null");
        }
    }

}
