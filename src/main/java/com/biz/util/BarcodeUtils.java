/*
 * Encodes text into a zxing BitMatrix, and toBitmap then paints each cell black or white into an
 * ARGB bitmap. QR codes are square at the size asked for, with UTF-8 text and a margin of 1. Code
 * 128 barcodes always use the fixed 600 x 160 size.
 */
package com.biz.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.oned.Code128Writer;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR codes and Code 128 barcodes (pick-up and coupon codes) as bitmaps, drawn with zxing.
 */
public final class BarcodeUtils {

    private static final int BARCODE_WIDTH = 600;
    private static final int BARCODE_HEIGHT = 160;

    private BarcodeUtils() {
    }

    public static Bitmap createQrCode(String content, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        // A null content is encoded as an empty string instead of being handed to the writer as
        // null.
        return toBitmap(new QRCodeWriter().encode(content == null ? "" : content, BarcodeFormat.QR_CODE, size, size, hints));
    }

    public static Bitmap createBarcode(String content) throws WriterException {
        // Null or empty content gives a null bitmap, so callers must check the result for null.
        if (content == null || content.isEmpty()) {
            return null;
        }
        try {
            return toBitmap(new Code128Writer().encode(content, BarcodeFormat.CODE_128, BARCODE_WIDTH, BARCODE_HEIGHT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static Bitmap toBitmap(BitMatrix matrix) {
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        // Pixels are stored one int each, row by row, at index y * w + x; with w = 600, the pixel
        // at (10, 2) is at index 1210.
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
