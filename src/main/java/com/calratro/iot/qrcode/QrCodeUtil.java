package com.calratro.iot.qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Draws QR codes.
 */
public final class QrCodeUtil {

    private QrCodeUtil() {
    }

    /**
     * Draws the text as a QR code of the given size, the logo (if any) at its centre, and saves it
     * as a JPEG at filePath; false when that fails.
     */
    public static boolean createQrCode(String content, int width, int height, Bitmap logo, String filePath) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // High correction, so the code still reads with the logo over its centre.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A one-module quiet zone, narrower than the usual four, so the code fills more of the
        // image.
        hints.put(EncodeHintType.MARGIN, 1);
        try (OutputStream out = new FileOutputStream(filePath)) {
            // The matrix is already width by height pixels: the writer scales the modules to fit.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
            if (logo != null) {
                // createBitmap from a pixel array gives an immutable bitmap, and a Canvas needs a
                // mutable one.
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                // The logo takes a fifth of the shorter side: 500 by 400 gives an 80-pixel square
                // at (210, 160).
                int side = Math.min(width, height) / 5;
                int left = (width - side) / 2;
                int top = (height - side) / 2;
                new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + side, top + side), null);
            }
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (WriterException | IOException e) {
            e.printStackTrace();
            // An encode or write failure only returns false; the reason goes to the log.
            return false;
        }
    }
}
