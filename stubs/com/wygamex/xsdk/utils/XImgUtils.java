// Stand-in for the XSDK ad/share add-on (com.wygamex.xsdk): image helpers.
package com.wygamex.xsdk.utils;

import android.net.Uri;

import java.io.File;

public class XImgUtils {
    public static Uri getLocalImageUri(String path) {
        return Uri.fromFile(new File(path));
    }
}
