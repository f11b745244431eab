/*
 * Packs and unpacks compressed payloads and signs request bytes. compressForGzip GZIP-compresses a
 * string and then overwrites most of the first eight header bytes with random values; recoverGzip
 * writes the standard header values back so ungzip can inflate the data. getGzipBaseData applies
 * that recover-then-inflate pair to Base64 text and getReqData to an OkHttp response body.
 * getReqSign hashes data with EncryptUtils together with an app secret from ParamsConfig or
 * SharedPrefUtils.
 */
package com.lorlenix.sdk.utils;

import android.text.TextUtils;

import okhttp3.ResponseBody;
import com.lorlenix.sdk.base.ParamsConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

    // 检测字节流是否为 GZIP 格式
    public static boolean isGzip(byte[] data) {
        if (data == null) {
            return false;
        }
        // Joins the first two bytes big-endian; 0x1F8B is 8075 in decimal. The array needs at
        // least two bytes.
        int head = (data[0] << 8) | (data[1] & 0xFF);
        return head == 8075; // 检查起始字节是否为 0x1F 0x8B
    }

    // 获取经过 base64 编码和 GZIP 压缩的数据并恢复原始数据
    public static String getGzipBaseData(String input) {
        if (input != null) {
            try {
                byte[] decodedData = Base64.decode(input); // 解码 base64 数据
                // recoverGzip changes decodedData in place before ungzip reads it; a null from
                // ungzip falls through to the final return null.
                byte[] decompressedData = ungzip(recoverGzip(decodedData)); // 解压缩 GZIP 数据
                if (decompressedData != null) {
                    return new String(decompressedData, "UTF-8"); // 将字节转换为字符串（UTF-8）
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // 获取请求的原始数据，结合 GZIP 压缩恢复
    public static String getReqData(ResponseBody body) {
        if (body != null) {
            try {
                // bytes() reads the whole body into memory, and an OkHttp body can be consumed
                // only once, so it cannot be read again after this call.
                byte[] responseData = body.bytes(); // 获取请求中的字节数据
                byte[] decompressedData = ungzip(recoverGzip(responseData)); // 解压缩 GZIP 数据
                if (decompressedData != null) {
                    return new String(decompressedData, "UTF-8"); // 将解压缩的数据转换为字符串（UTF-8）
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // 计算请求数据的签名
    public static String getReqSign(byte[] data) {
        if (data == null) {
            return null;
        }
        // The result is the lowercase MD5 hex of the 32-character lowercase MD5 hex of data
        // followed by the secret.
        String reqData = EncryptUtils.sencryptMD5ToString(data); // 对数据进行 MD5 加密
        String secretKey;
        // 从配置中获取密钥
        if (TextUtils.isEmpty(ParamsConfig.WY_APP_SECRET)) {
            // 从 SharedPreferences 获取保存的密钥
            secretKey = SharedPrefUtils.getInstance().getString("WY_APP_SECRET");
        } else {
            secretKey = ParamsConfig.WY_APP_SECRET;
        }
        // 将加密后的数据加上密钥后再进行 MD5 加密
        String sign = EncryptUtils.sencryptMD5ToString(reqData + secretKey);
        return sign.equals("") ? null : sign; // 如果签名为空返回 null
    }

    // 使用 GZIP 压缩数据
    public static byte[] compressForGzip(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream;
        OutputStream gzipOutputStream;
        byte[] bytes;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            // getBytes uses the platform default charset, which on Android is UTF-8 and so matches
            // the UTF-8 decoding in getGzipBaseData and getReqData.
            gzipOutputStream.write(data.getBytes()); // 将字符串写入输出流
            // Closing the GZIP stream writes its trailer, so it has to happen before toByteArray
            // or the copied bytes would be incomplete.
            gzipOutputStream.close();
            bytes = byteArrayOutputStream.toByteArray(); // 获取压缩后的字节数组
            byteArrayOutputStream.flush();
            byteArrayOutputStream.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e2) {
            e2.printStackTrace();
            return null;
        }
        return obscureGzip(bytes); // 对压缩后的数据进行混淆处理
    }

    // 混淆压缩后的 GZIP 数据
    private static byte[] obscureGzip(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        // 将前 8 个字节中除第 4 个以外的字节随机修改（混淆）
        bytes[0] = (byte) (Math.random() * 255.0d);
        bytes[1] = (byte) (Math.random() * 255.0d);
        bytes[2] = (byte) (Math.random() * 255.0d);
        bytes[4] = (byte) (Math.random() * 255.0d);
        bytes[5] = (byte) (Math.random() * 255.0d);
        bytes[6] = (byte) (Math.random() * 255.0d);
        bytes[7] = (byte) (Math.random() * 255.0d);
        return bytes;
    }

    // 恢复被混淆的 GZIP 数据
    public static byte[] recoverGzip(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        // 恢复 GZIP 格式的字节数据
        bytes[0] = 31;
        bytes[1] = -117;
        bytes[2] = 8;
        bytes[4] = 0;
        bytes[5] = 0;
        bytes[6] = 0;
        bytes[7] = 0;
        return bytes;
    }

    // 解压缩 GZIP 数据
    public static byte[] ungzip(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        ByteArrayInputStream byteArrayInputStream = null;
        GZIPInputStream gzipInputStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(bytes);
            gzipInputStream = new GZIPInputStream(byteArrayInputStream);
            byte[] buffer = new byte[1024]; // 读取缓冲区
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                // read returns -1 only at end of stream; any other count, up to 1024, is appended
                // to the output.
                int len = gzipInputStream.read(buffer, 0, 1024);
                if (len == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, len); // 写入解压缩的数据
            }
            gzipInputStream.close();
            byteArrayInputStream.close();
            byte[] decompressedData = byteArrayOutputStream.toByteArray(); // 获取解压缩后的数据
            byteArrayOutputStream.flush();
            byteArrayOutputStream.close();
            return decompressedData;
        } catch (IOException e) {
            // Corrupt or truncated data also lands here, since ZipException and EOFException are
            // IOExceptions; the streams are closed and null is returned.
            e.printStackTrace();
            // 关闭资源
            if (gzipInputStream != null) {
                try {
                    gzipInputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (byteArrayInputStream != null) {
                try {
                    byteArrayInputStream.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            return null;
        }
    }
}
