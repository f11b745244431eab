package com.lorlenix.sdk.subscribe.MiniGame.dialog;

import com.lorlenix.sdk.base.BasePresenter;
import com.lorlenix.sdk.base.BaseView;

/**
 * Contract for the mini game dialog, its message display and its presenter.
 */
public interface MiniGame {
    interface Model {
    }

    interface View extends BaseView<Presenter> {
        void showMsg(String msg);
    }

    interface Presenter extends BasePresenter {

    }
}
