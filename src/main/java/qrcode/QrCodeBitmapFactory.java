/*
 * Every public factory forwards to draw, using margin 1 and a white background unless it is given
 * other values. draw encodes the text with ZXing's QRCodeWriter into a BitMatrix of exactly width
 * by height and copies it pixel by pixel into an ARGB_8888 bitmap. It then paints the optional
 * logo over the centre.
 */
package qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws links as QR code pictures: black modules on a background colour, with a quiet zone of
 * the given number of modules, and optionally a logo in the middle (then with the error
 * correction that still reads under it). Null when the text is empty or cannot be encoded.
 */
public final class QrCodeBitmapFactory {

    /**
     * One module of quiet zone, passed to ZXing as its MARGIN hint.
     */
    private static final int DEFAULT_MARGIN = 1;

    private QrCodeBitmapFactory() {
    }

    public static Bitmap create(String content, int width, int height, int margin) {
        return draw(content, width, height, margin, Color.WHITE, null, false);
    }

    public static Bitmap createQrCode(String content, int width, int height) {
        return draw(content, width, height, DEFAULT_MARGIN, Color.WHITE, null, false);
    }

    public static Bitmap createQrCode(String content, int width, int height, Bitmap logo) {
        return draw(content, width, height, DEFAULT_MARGIN, Color.WHITE, logo, false);
    }

    public static Bitmap createQrBitmap(String content, int width, int height) {
        // Another name for the three-argument createQrCode, with the same result.
        return createQrCode(content, width, height);
    }

    /** With noMargin, the code fills the picture without a quiet zone. */
    public static Bitmap createQrBitmap(String content, int width, int height, int backgroundColor, boolean noMargin) {
        return draw(content, width, height, noMargin ? 0 : DEFAULT_MARGIN, backgroundColor, null, false);
    }

    public static Bitmap createQrCodeBitmap(String content, int width, int height, int backgroundColor, boolean noMargin) {
        return createQrBitmap(content, width, height, backgroundColor, noMargin);
    }

    /** With logoBorder, the logo sits on a white square a little larger than itself. */
    public static Bitmap createQrCodeBitmap(String content, int width, int height, Bitmap logo, int margin, boolean logoBorder) {
        return draw(content, width, height, margin, Color.WHITE, logo, logoBorder);
    }

    private static Bitmap draw(String content, int width, int height, int margin, int backgroundColor,
                               Bitmap logo, boolean logoBorder) {
        // Empty text or a size that is not positive gives null before ZXing is called.
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, margin);
        // Level H recovers about 30% of damaged codewords, so the code still reads with its centre
        // covered. Level L recovers about 7% and is used when there is no logo.
        hints.put(EncodeHintType.ERROR_CORRECTION, logo == null ? ErrorCorrectionLevel.L : ErrorCorrectionLevel.H);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        // Pixels are stored row by row, so pixel (x, y) is at y * width + x. In a 300-wide
        // picture, (5, 2) is at 605.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Only set modules are black; the quiet zone and light modules take
                // backgroundColor.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : backgroundColor;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            // The logo is a centred square a fifth of the shorter side. For 500 by 400 this gives
            // side 80, left 210 and top 160.
            int side = Math.min(width, height) / 5;
            int left = (width - side) / 2;
            int top = (height - side) / 2;
            Canvas canvas = new Canvas(bitmap);
            if (logoBorder) {
                Paint white = new Paint();
                white.setColor(Color.WHITE);
                // The border adds a tenth of the logo side on each edge. An 80 px logo sits on a
                // 96 px white square that starts 8 px above and to the left of it.
                int border = side / 10;
                canvas.drawRect(left - border, top - border, left + side + border, top + side + border, white);
            }
            // The logo is scaled into the square whatever its own size or aspect ratio.
            canvas.drawBitmap(logo, null, new Rect(left, top, left + side, top + side), null);
        }
        return bitmap;
    }
}
