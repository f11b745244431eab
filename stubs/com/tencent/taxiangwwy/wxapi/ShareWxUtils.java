// Stand-in for the host game's WeChat share helper: sends the share through the WeChat SDK's IWXAPI.
package com.tencent.taxiangwwy.wxapi;

import android.graphics.Bitmap;

import com.lorlenix.sdk.api.WySDK;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class ShareWxUtils {
    private static final int THUMB_SIZE = 150;

    // 分享图片；isTimeline 为 true 时分享到朋友圈
    public static void WXsharePic(String title, boolean isTimeline, Bitmap bitmap) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        msg.title = title;
        send("img", msg, bitmap, isTimeline);
    }

    // 分享网页到会话，bitmap 为缩略图（可为 null）
    public static void shareWeb(String url, String title, String content, Bitmap bitmap) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        send("webpage", msg, bitmap, false);
    }

    private static void send(String type, WXMediaMessage msg, Bitmap thumb, boolean isTimeline) {
        // 未配置 wxAppId 时没有 IWXAPI
        IWXAPI api = WySDK.getWyApi();
        if (api == null) {
            return;
        }
        if (thumb != null) {
            msg.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
