/*
 * Connects a popup view with its model and registers itself as that view's presenter in the
 * constructor; start does nothing.
 */
package com.lorlenix.sdk.subscribe.MqttPopup.dialog;

/**
 * 弹窗的Presenter. 弹窗本身只显示网页, 没有订单信息可交给model, 所以start不发请求.
 */
public class PopupPresenter implements Popup.Presenter {
    private Popup.Model mModel;
    private Popup.View mView;

    public PopupPresenter(Popup.View view, Popup.Model model) {
        mView = view;
        mModel = model;
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }
}
