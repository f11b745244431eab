/*
 * Connects the mini game view with its model and registers itself as the view's presenter in the
 * constructor; start does nothing.
 */
package com.lorlenix.sdk.subscribe.MiniGame.dialog;

/**
 * 小游戏弹窗的Presenter. 网页由弹窗自己加载, 所以start不发请求.
 */
public class MiniGamePresenter implements MiniGame.Presenter {
    private MiniGame.Model mModel;
    private MiniGame.View mView;

    public MiniGamePresenter(MiniGame.View view, MiniGame.Model model) {
        mView = view;
        mModel = model;
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }
}
