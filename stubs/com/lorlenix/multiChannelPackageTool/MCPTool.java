// Stand-in for the multi-channel packaging tool MCPTool: the channel id is the zip comment of the installed package file.
package com.lorlenix.multiChannelPackageTool;

import android.content.Context;

import java.io.IOException;
import java.util.zip.ZipFile;

public class MCPTool {
    // 未加密，password 不使用
    public static String getChannelId(Context context, String password, String defValue) {
        try (ZipFile zipFile = new ZipFile(context.getPackageCodePath())) {
            String comment = zipFile.getComment();
            return comment == null || comment.isEmpty() ? defValue : comment;
        } catch (IOException e) {
            return defValue;
        }
    }
}
