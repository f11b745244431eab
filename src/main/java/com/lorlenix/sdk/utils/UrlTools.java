/*
 * Routes a clicked link to one action by comparing its scheme, host and path with string resources
 * looked up by name. The possible actions are opening a web popup, opening or closing the user
 * center sidebar, opening an external browser, or sharing an image or web page. For the share
 * link, parameters are read from the query, and the bitmap download and share call run on a new
 * background thread. Branches are tested in order, and the first match wins.
 */
package com.lorlenix.sdk.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.taxiangwwy.wxapi.ShareWxUtils;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.ui.CustomMyDialog;
import com.lorlenix.sdk.ui.usercenter.CenterMagnetView;

public class UrlTools {

    private static IWXAPI api;

    private static CustomMyDialog mDialog;

    /**
     * 解析点击链接并执行对应操作（弹出网页、打开/关闭用户中心、浏览器打开、微信分享）
     */
    public static void urlResolveToClick(String url) {
        // Only the part before the query or fragment is compared against the string resources,
        // so query parameters never affect which branch runs.
        String urlWithoutQuery = UrlParse.getUrlHostAndPath(url);
        // The full url, query included, is handed to WyMiddle.analysisUrl, not the stripped form.
        if (urlWithoutQuery.equals(Utils.getString(Utils.getIdentifier("wy_click_popup_web_view", "string")))) {
            WyMiddle.analysisUrl(url);
        } else if (urlWithoutQuery.equals(Utils.getString(Utils.getIdentifier("wy_click_open_center", "string")))) {
            // The optional "url" query parameter is URL-decoded before it opens the sidebar; if it
            // is absent or empty, the sidebar opens with empty strings.
            String data = UrlParse.getUriParam(Uri.parse(url), "url");
            if (!TextUtils.isEmpty(data)) {
                CenterMagnetView.initCenterBallSidebar(Utils.decodeText(data), "");
            } else {
                CenterMagnetView.initCenterBallSidebar("", "");
            }

        } else if (url.startsWith(Utils.getString(Utils.getIdentifier("wy_click_close_center", "string")))) {
            CenterMagnetView.removeCenterBallSidebar();
        } else if (url.startsWith("http")) {
            Utils.openUrlToWeb(url);
        } else if (url.startsWith(Utils.getString(Utils.getIdentifier("wy_app_wx_share", "string"))) && urlWithoutQuery.equals(Utils.getString(Utils.getIdentifier("wy_app_wx_share", "string")))) {
            final Uri uri = Uri.parse(url);
            String type = UrlParse.getUriParam(Uri.parse(url), "type");
            // A non-empty appid result replaces ParamsConfig.wxAppId globally, and it is used for
            // this share and for any later ones.
            String appid = GzipUtils.getGzipBaseData(UrlParse.getUriParam(Uri.parse(url), "appid"));
            if (!TextUtils.isEmpty(appid)) {
                ParamsConfig.wxAppId = appid;
            }

            // Only "image" and "webpage" have an action; any other type returns without sharing.
            if (type.equals("image")) {
                // The bitmap load and the share call run on a new thread, off the caller's thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String pathData = UrlParse.getUriParam(uri, "url");
                        String downloadPath = Utils.decodeText(pathData);
                        Bitmap bitmap = ImgUtils.getImgUrlBitmap(downloadPath);
                        // If no bitmap is produced, nothing is shared and no error is reported.
                        if (bitmap != null) {
                            ShareWxUtils.WXsharePic("", false, bitmap);
                        }
                    }
                }).start();

            } else if (type.equals("webpage")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String shareUrl = UrlParse.getUriParam(uri, "url");
                        shareUrl = Utils.decodeText(shareUrl);
                        String title = UrlParse.getUriParam(uri, "title");
                        // A missing title or content falls back to the literal words "title" and
                        // "content".
                        title = TextUtils.isEmpty(title) ? "title" : title;

                        String content = UrlParse.getUriParam(uri, "content");
                        content = TextUtils.isEmpty(content) ? "content" : content;

                        String imageUrl = UrlParse.getUriParam(uri, "image");
                        String downloadPath = Utils.decodeText(imageUrl);
                        Bitmap bitmap = ImgUtils.getImgUrlBitmap(downloadPath);
                        // The web share is sent even when the bitmap is null.
                        ShareWxUtils.shareWeb(shareUrl, title, content, bitmap);
                    }
                }).start();

            }
        }
    }

    /**
     * @param url
     */
    public static void jumpCenterWithUrl(String url) {

    }

    /**
     * Has the same effect as the close-center link branch.
     */
    private static void finishActivity() {
        CenterMagnetView.removeCenterBallSidebar();
    }
}
