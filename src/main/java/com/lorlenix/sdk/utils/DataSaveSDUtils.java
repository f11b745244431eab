/*
 * Stores and loads small text files by name inside a "wysdkdata" directory in the app's own
 * storage. getFile picks the base directory by API level and creates the directory when it is
 * missing, and readFile and writeFile both resolve names through it, so a name written by
 * writeFile is read back from the same place. Both use UTF-8 and report failures only through
 * L.de, never by throwing an IOException.
 */
package com.lorlenix.sdk.utils;

import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.file.Files;

public class DataSaveSDUtils {

    public static final String DEFAULT_FILENAME_DEVICE_ID = "wysdkdatadeviceid.xml";

    /**
     * getFile uses its own "wysdkdata" literal and does not read this constant, so changing only
     * this value does not move the files.
     */
    public static final String DEFAULT_FILE_PATH = "wysdkdata";

    //目前SharedPreferences本地保存Device ID 的名称
    public static final String SHARE_DEVICE_ID = "wy_share_device_id";

    //是否是android Q版本
    public static boolean getBuildSDKVersion29(){
        // getFile relies on this result to choose app-specific external storage on API 29 and
        // above and internal files storage below it.
        return Build.VERSION.SDK_INT >= 29;//Android 10.0
    }

    /**
     * Returns a File for the name without creating the file itself; only the parent directory is
     * created. Because the base differs by API level, a file written under one base is not found
     * under the other.
     */
    private static File getFile(String mFileName) {
        Context context = Utils.getContext();
        if(getBuildSDKVersion29()){
            File filePath = new File(context.getExternalFilesDir(null), "wysdkdata");
            if (!filePath.exists()) {
                // The mkdirs result is ignored; if the directory cannot be made, the later stream
                // open fails and the caller logs the IOException.
                filePath.mkdirs();
            }
            File file = new File(filePath, mFileName);
            return file;
        }else{
            File filePath = new File(context.getFilesDir(), "wysdkdata");
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            return new File(filePath, mFileName);
        }
    }

    /**
     * 读取指定名称文件的内容（UTF-8 编码）
     * @param fileName 文件名
     * @return 文件内容字符串
     */
    public static String readFile(String fileName) {
        File file = getFile(fileName);
        // getFile never returns null, so only a missing file takes this branch.
        if (file == null || !file.exists()) {
            L.de("File does not exist."); //文件不存在时记录错误日志
            // Null marks a missing file. A read error instead returns whatever text was gathered
            // before the error, possibly an empty string.
            return null;
        }
        StringBuilder content = new StringBuilder();
        // 根据 Android 版本使用不同的读取方式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0（Oreo）及以上版本，使用 NIO 方式读取
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(Files.newInputStream(file.toPath()), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line endings and none are added back, so a file holding the
                    // lines "a" and "b" is returned as "ab".
                    content.append(line); // 逐行读取并拼接内容
                }
            } catch (IOException e) {
                L.de("Error reading file: " + e.getMessage()); // 记录读取错误日志
            }
        } else {
            // 低版本采用传统 FileInputStream 读取
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    content.append(line); // 逐行读取并拼接内容
                }
            } catch (IOException e) {
                L.de("Error reading file: " + e.getMessage());
            }
        }
        return content.toString();// 返回文件内容
    }

    /**
     * 将字符串写入指定名称文件（UTF-8 编码）
     * @param fileName 文件名
     * @param content 要写入的字符串内容
     */
    public static void writeFile(String fileName, String content) {
        File file = getFile(fileName);
        if (file == null) {
            L.de("File is null, cannot write.");// 文件对象为空时记录错误日志
            return;
        }
        // 根据 Android 版本使用不同的写入方式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0（Oreo）及以上版本，使用 NIO 方式写入
            try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(Files.newOutputStream(file.toPath()), "UTF-8"))) {
                // try-with-resources closes the writer, which flushes the buffered text; an
                // IOException raised while closing is also caught and logged.
                writer.write(content);  // 写入内容（覆盖原内容）
            } catch (IOException e) {
                L.de("Error writing file: " + e.getMessage()); // 记录写入错误日志
            }
        } else {
            // 低版本采用传统 FileOutputStream 写入
            try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"))) {
                writer.write(content); // 写入内容（覆盖原内容）
            } catch (IOException e) {
                L.de("Error writing file: " + e.getMessage());
            }
        }
    }
}
