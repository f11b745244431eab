/*
 * Reads a channel string from the APK Signing Block of the installed package. It finds the central
 * directory through the zip end record, checks the block footer just before it, and walks the
 * id-value pairs until CHANNEL_ID. Any read error or missing block gives defValue.
 */
package com.lorlenix.sdk.utils;

import android.content.Context;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * 读取 v2 签名包的渠道信息：渠道写在安装包 APK Signing Block 中 id 为 CHANNEL_ID 的键值对里
 * （v2 签名的包不能改 zip 注释，MCPTool 读不到时用这里）
 */
public class WyMcpTool {

    private static final int CHANNEL_ID = 0x71777777;
    private static final String BLOCK_MAGIC = "APK Sig Block 42";

    /**
     * @param password 未加密，不使用
     * @param defValue 没有渠道信息时的返回值
     */
    public static String getChannelId(Context context, String password, String defValue) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getPackageCodePath(), "r")) {
            long cdOffset = getCentralDirOffset(apk);
            // The 24 bytes before the central directory are the footer: an 8-byte size, then the
            // 16-byte magic.
            ByteBuffer footer = read(apk, cdOffset - 24, 24);
            if (!BLOCK_MAGIC.equals(new String(footer.array(), 8, 16, Charset.forName("US-ASCII")))) {
                return defValue;
            }
            long blockSize = footer.getLong(0);
            // 键值对：8 字节长度 + 4 字节 id + 值
            ByteBuffer pairs = read(apk, cdOffset - blockSize, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                int len = (int) pairs.getLong();
                int id = pairs.getInt();
                if (id == CHANNEL_ID) {
                    // len covers the 4-byte id and the value, so len 12 means an 8-byte value;
                    // pairs with other ids skip the same len - 4.
                    byte[] value = new byte[len - 4];
                    pairs.get(value);
                    String channel = new String(value, Charset.forName("UTF-8"));
                    return channel.isEmpty() ? defValue : channel;
                }
                pairs.position(pairs.position() + len - 4);
            }
        } catch (Exception e) {
            L.de("WyMcpTool getChannelId:" + e);
        }
        return defValue;
    }

    /**
     * 由 zip 结尾记录（EOCD）取中央目录的位置
     */
    private static long getCentralDirOffset(RandomAccessFile apk) throws IOException {
        // The end record is 22 bytes plus at most 0xffff comment bytes, so only that tail is read,
        // scanned backwards from the last possible record start.
        int tailSize = (int) Math.min(apk.length(), 22 + 0xffff);
        ByteBuffer tail = read(apk, apk.length() - tailSize, tailSize);
        for (int i = tailSize - 22; i >= 0; i--) {
            if (tail.getInt(i) == 0x06054b50) {
                // The central directory offset sits at byte 16 of the record and is read as
                // unsigned 32-bit.
                return tail.getInt(i + 16) & 0xffffffffL;
            }
        }
        throw new IOException("no zip end of central directory");
    }

    private static ByteBuffer read(RandomAccessFile apk, long position, int size) throws IOException {
        byte[] bytes = new byte[size];
        apk.seek(position);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
