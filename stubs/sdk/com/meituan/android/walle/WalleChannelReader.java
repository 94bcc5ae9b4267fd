// Stand-in for Walle (com.meituan.android.walle, not served here): the members this app calls.
package com.meituan.android.walle;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * Reads the channel written into the installed APK. A channel-packed APK carries, inside its APK Signing Block
 * (the block just before the ZIP central directory, magic "APK Sig Block 42"), an ID-value pair with
 * ID 0x71777777 whose value is a UTF-8 JSON object such as {"channel":"xiaomi"}.
 * No APK, no signing block or no such pair: there is no channel.
 */
public final class WalleChannelReader {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final long EOCD_MIN_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final String SIG_BLOCK_MAGIC = "APK Sig Block 42";

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return getChannel(context, null);
    }

    public static String getChannel(Context context, String defaultChannel) {
        String channel = readChannel(context);
        return channel != null ? channel : defaultChannel;
    }

    private static String readChannel(Context context) {
        if (context == null) {
            return null;
        }
        ApplicationInfo info = context.getApplicationInfo();
        if (info == null || info.sourceDir == null) {
            return null;
        }
        File apk = new File(info.sourceDir);
        if (!apk.isFile()) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            String json = readChannelBlock(file);
            if (json == null) {
                return null;
            }
            String channel = new JSONObject(json).optString("channel", null);
            return channel == null || channel.isEmpty() ? null : channel;
        } catch (Exception e) {
            return null;
        }
    }

    private static String readChannelBlock(RandomAccessFile file) throws IOException {
        long length = file.length();
        if (length < EOCD_MIN_SIZE) {
            return null;
        }
        // the End Of Central Directory record, possibly followed by a comment of up to 65535 bytes
        long maxCommentLength = Math.min(length - EOCD_MIN_SIZE, 0xffff);
        long eocd = -1;
        for (long comment = 0; comment <= maxCommentLength; comment++) {
            long pos = length - EOCD_MIN_SIZE - comment;
            if (readIntLE(file, pos) == EOCD_SIGNATURE && readShortLE(file, pos + 20) == comment) {
                eocd = pos;
                break;
            }
        }
        if (eocd < 0) {
            return null;
        }
        long centralDirOffset = readIntLE(file, eocd + 16) & 0xffffffffL;
        if (centralDirOffset < 32) {
            return null;
        }
        // block layout: size(8) | pairs | size(8) | magic(16); the footer ends at the central directory
        byte[] magic = new byte[16];
        file.seek(centralDirOffset - 16);
        file.readFully(magic);
        if (!SIG_BLOCK_MAGIC.equals(new String(magic, Charset.forName("US-ASCII")))) {
            return null;
        }
        long blockSize = readLongLE(file, centralDirOffset - 24);
        long blockStart = centralDirOffset - blockSize - 8;
        if (blockSize < 24 || blockStart < 0) {
            return null;
        }
        long pairsStart = blockStart + 8;
        long pairsEnd = centralDirOffset - 24;
        long pos = pairsStart;
        while (pos + 12 <= pairsEnd) {
            long pairLength = readLongLE(file, pos);
            if (pairLength < 4 || pos + 8 + pairLength > pairsEnd) {
                return null;
            }
            int id = readIntLE(file, pos + 8);
            if (id == CHANNEL_BLOCK_ID) {
                byte[] value = new byte[(int) (pairLength - 4)];
                file.seek(pos + 12);
                file.readFully(value);
                return new String(value, Charset.forName("UTF-8"));
            }
            pos += 8 + pairLength;
        }
        return null;
    }

    private static int readIntLE(RandomAccessFile file, long pos) throws IOException {
        byte[] b = new byte[4];
        file.seek(pos);
        file.readFully(b);
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    private static int readShortLE(RandomAccessFile file, long pos) throws IOException {
        byte[] b = new byte[2];
        file.seek(pos);
        file.readFully(b);
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xffff;
    }

    private static long readLongLE(RandomAccessFile file, long pos) throws IOException {
        byte[] b = new byte[8];
        file.seek(pos);
        file.readFully(b);
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).getLong();
    }
}
