/*
 * Gives providers a default fusionOnDestroy that only passes the class's simple name to L.de;
 * other methods stay abstract.
 */
package com.lorlenix.sdk.fusion.channel;

import android.app.Activity;

import com.lorlenix.sdk.utils.L;

/**
 * 渠道提供者基类，子类实现初始化、分享和广告
 */
public abstract class BaseChannelProvider implements IChannelProvider {

    @Override
    public void fusionOnDestroy(Activity activity) {
        L.de(getClass().getSimpleName() + " fusionOnDestroy");
    }
}
