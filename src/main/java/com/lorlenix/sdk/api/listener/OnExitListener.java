/*
 * Single no-argument callback for exiting the game.
 */
package com.lorlenix.sdk.api.listener;

/**
 * 退出游戏回调
 */
public interface OnExitListener {
    void onExit();
}
