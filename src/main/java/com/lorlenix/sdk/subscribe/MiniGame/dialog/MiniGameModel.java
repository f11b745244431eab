package com.lorlenix.sdk.subscribe.MiniGame.dialog;

/**
 * 小游戏弹窗只显示网页, 不请求数据
 */
public class MiniGameModel implements MiniGame.Model {
}
