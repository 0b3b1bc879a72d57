/*
 * Builds a QR code bitmap in a chain. newInstance fixes the pixel size from the display width, and
 * the setters replace the content, the error correction (L by default) and the quiet-zone margin
 * (4 by default), each returning the helper. getQRCOde encodes with those values plus UTF-8.
 */
package com.telneza.driver.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a QR code bitmap of a text, sized to the screen's width.
 */
public class QRCodeHelper {
    private final int size;
    private String content;
    private ErrorCorrectionLevel level = ErrorCorrectionLevel.L;
    private int margin = 4;

    private QRCodeHelper(Context context) {
        // Three quarters of the width, after capping it at 800: 1080 px gives 600, and 720 px
        // gives 540.
        size = Math.min(context.getResources().getDisplayMetrics().widthPixels, 800) * 3 / 4;
    }

    public static QRCodeHelper newInstance(Context context) {
        return new QRCodeHelper(context);
    }

    public QRCodeHelper setContent(String content) {
        this.content = content;
        return this;
    }

    public QRCodeHelper setErrorCorrectionLevel(ErrorCorrectionLevel level) {
        this.level = level;
        return this;
    }

    public QRCodeHelper setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    /**
     * The code in black on white, or null when the content can't be encoded.
     */
    public Bitmap getQRCOde() {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, level);
        hints.put(EncodeHintType.MARGIN, margin);
        try {
            // ZXing may return a matrix larger than size when the code needs more room, so the
            // bitmap uses the matrix's own dimensions.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
            // Pixels are stored row by row at index y * width + x, as createBitmap expects.
            for (int y = 0; y < matrix.getHeight(); y++)
                for (int x = 0; x < matrix.getWidth(); x++)
                    pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            return Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }
}
