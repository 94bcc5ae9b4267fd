package com.galmeto.base.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片高斯模糊（近似：三次盒式模糊），先缩小再模糊以提速
 * 用法：EasyBlur.with(context).bitmap(b).radius(r).blur()
 */
public class EasyBlur {

    private static final int SCALE = 4;

    private final Context mContext;
    private Bitmap mBitmap;
    private int mRadius = 10;

    private EasyBlur(Context context) {
        mContext = context;
    }

    public static EasyBlur with(Context context) {
        return new EasyBlur(context);
    }

    public EasyBlur bitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        return this;
    }

    public EasyBlur radius(int radius) {
        mRadius = radius;
        return this;
    }

    public Bitmap blur() {
        if (mBitmap == null) {
            return null;
        }
        int width = Math.max(1, mBitmap.getWidth() / SCALE);
        int height = Math.max(1, mBitmap.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(mBitmap, width, height, true);
        Bitmap out = small.copy(Bitmap.Config.ARGB_8888, true);
        int radius = Math.max(1, mRadius / SCALE);
        int[] pixels = new int[width * height];
        out.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < 3; i++) {
            boxBlurHorizontal(pixels, width, height, radius);
            boxBlurVertical(pixels, width, height, radius);
        }
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    private static void boxBlurHorizontal(int[] pixels, int w, int h, int r) {
        int[] row = new int[w];
        for (int y = 0; y < h; y++) {
            int offset = y * w;
            System.arraycopy(pixels, offset, row, 0, w);
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = average(row, Math.max(0, x - r), Math.min(w - 1, x + r));
            }
        }
    }

    private static void boxBlurVertical(int[] pixels, int w, int h, int r) {
        int[] col = new int[h];
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                col[y] = pixels[y * w + x];
            }
            for (int y = 0; y < h; y++) {
                pixels[y * w + x] = average(col, Math.max(0, y - r), Math.min(h - 1, y + r));
            }
        }
    }

    private static int average(int[] data, int from, int to) {
        long a = 0, red = 0, g = 0, b = 0;
        int count = 0;
        for (int i = from; i <= to; i++) {
            int c = data[i];
            a += (c >>> 24) & 0xff;
            red += (c >> 16) & 0xff;
            g += (c >> 8) & 0xff;
            b += c & 0xff;
            count++;
        }
        return ((int) (a / count) << 24) | ((int) (red / count) << 16) | ((int) (g / count) << 8) | (int) (b / count);
    }
}
