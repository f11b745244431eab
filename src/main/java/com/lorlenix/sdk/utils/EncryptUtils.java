/*
 * Computes MD5 digests and renders them as hexadecimal text. Every public method hashes through
 * hashTemplate, then the unprefixed methods format with bytes2HexString (uppercase) and the
 * "s"-prefixed ones with sbytes2HexString (lowercase). Null or empty byte input yields null at
 * each step instead of a digest. The String overloads encode their argument with the platform
 * default charset before hashing.
 */
package com.lorlenix.sdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtils {
    /**
     * Lookup table indexed by a nibble value 0 to 15; shexDigits below is the same table in
     * lowercase.
     */
    private static final char hexDigits[] = {
            '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };
    private static final char shexDigits[] = {
            '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * 将字节数组转换为十六进制字符串。
     * @param byteArray 待转换的字节数组
     * @return 对应的十六进制字符串，如果输入无效则返回null
     */
    private static String bytes2HexString(byte[] byteArray) {
        if (byteArray == null){
            return null;
        }

        int len = byteArray.length;
        if (len <= 0){
            return null;
        }
        // Each byte becomes two characters, so a 16-byte MD5 digest gives 32 characters.
        char hexChars[] = new char[len << 1];
        for (int i = 0, index = 0; i < len; i++) {
            // A byte is sign-extended to int before the shift, so the & 0x0F is what keeps the
            // index in 0 to 15; for byte 0xAB (-85) the high nibble gives 'A' and the low nibble
            // 'B'.
            hexChars[index++] = hexDigits[(byteArray[i] >>> 4) & 0x0F];
            hexChars[index++] = hexDigits[byteArray[i] & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * 对字节数组使用 MD5 算法进行加密。
     * @param data 待加密的字节数组
     * @return 加密后的字节数组，如果发生错误则返回null
     */
    public static byte[] encryptMD5(byte[] data){
        return hashTemplate(data, "MD5");
    }

    /**
     * 对字符串使用 MD5 算法进行加密，并返回加密后的十六进制字符串。
     * @param data 待加密的字符串
     * @return 加密后的十六进制字符串
     */
    public static String encryptMD5ToString(String data){
        // getBytes uses the platform default charset, so the digest depends on that charset for
        // non-ASCII text.
        return encryptMD5ToString(data.getBytes());
    }

    /**
     * 对字节数组使用指定算法进行加密。
     * @param data 待加密的字节数组
     * @param algorithm 加密算法名称
     * @return 加密后的字节数组，如果发生错误则返回null
     */
    private static byte[] hashTemplate(byte[] data, String algorithm) {
        // Empty input returns null rather than the digest of zero bytes.
        if (data == null || data.length <= 0){
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.update(data);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将字节数组转换为十六进制字符串，使用小写字母表示。
     * @param byteArray 待转换的字节数组
     * @return 对应的十六进制字符串（小写字母表示），如果输入无效则返回null
     */
    private static String sbytes2HexString(byte[] byteArray) {

        if (byteArray == null){
            return null;
        }
        int len = byteArray.length;
        if (len <= 0){
            return null;
        }
        char hexChars[] = new char[len << 1];
        for (int i = 0, index = 0; i < len; i++) {
            hexChars[index++] = shexDigits[(byteArray[i] >>> 4) & 0x0F];
            hexChars[index++] = shexDigits[byteArray[i] & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * 对字符串使用 MD5 算法进行加密，并返回加密后的十六进制字符串（小写字母表示）。
     * @param data 待加密的字符串
     * @return 加密后的十六进制字符串（小写字母表示）
     */
    public static String sencryptMD5ToString(String data){
        return sencryptMD5ToString(data.getBytes());
    }

    /**
     * 对字节数组使用 MD5 算法进行加密，并返回加密后的十六进制字符串。
     * @param data 待加密的字节数组
     * @return 加密后的十六进制字符串
     */
    public static String encryptMD5ToString(byte[] data){
        // A null digest from encryptMD5 passes through bytes2HexString as null.
        return bytes2HexString(encryptMD5(data));
    }

    /**
     * 对字节数组使用 MD5 算法进行加密，并返回加密后的十六进制字符串（小写字母表示）。
     * @param data 待加密的字节数组
     * @return 加密后的十六进制字符串（小写字母表示）
     */
    public static String sencryptMD5ToString(byte[] data){
        return sbytes2HexString(encryptMD5(data));
    }
}
