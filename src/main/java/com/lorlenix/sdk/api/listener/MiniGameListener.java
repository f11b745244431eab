/*
 * Receives a mini game's level with its finish flag, and its exit.
 */
package com.lorlenix.sdk.api.listener;

/**
 * 小游戏回调
 */
public interface MiniGameListener {
    void onFinish(String level, boolean isFinish);

    void onExit();
}
