/*
 * Picks a provider by exact, case-sensitive name: "XSdk" yields an XSdkProvider built with the
 * stored context; any other name, null included, an EmptyChannelProvider.
 */
package com.lorlenix.sdk.fusion.channel;

import android.content.Context;

import com.lorlenix.sdk.fusion.channel.impl.XSdkProvider;

/**
 * 按渠道名创建渠道提供者
 */
public class ChannelFactory {

    private final Context mContext;

    private ChannelFactory(Context context) {
        mContext = context;
    }

    /**
     * Creates a new factory on every call; nothing is cached.
     */
    public static ChannelFactory getInstance(Context context) {
        return new ChannelFactory(context);
    }

    public IChannelProvider getChannel(String channelName) {
        if ("XSdk".equals(channelName)) {
            return new XSdkProvider(mContext);
        }
        return new EmptyChannelProvider();
    }
}
