package qrcode;

import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.QRCode;
import com.google.zxing.qrcode.encoder.Encoder;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import com.google.zxing.WriterException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;

import java.util.Map;

import com.google.zxing.common.BitMatrix;

/**
 * Renders QR codes into a bit matrix.
 */
public final class QRCodeWriter implements Writer {

  // Cells of the input that equal 1 are drawn as set pixels.
  private static BitMatrix renderResult(QRCode qrCode,
                                        int width, int height,
                                        int quietZone) {
    ByteMatrix input = qrCode.getMatrix();
    if (input == null) {
      throw new IllegalStateException();
    }
    int inputWidth = input.getWidth();
    int inputHeight = input.getHeight();
    // The quiet zone is added on every side, so it counts twice per axis.
    int qrWidth = inputWidth + (quietZone * 2);
    int qrHeight = inputHeight + (quietZone * 2);
    // Requested sizes below the code plus quiet zone are raised to that minimum. A width of 0
    // gives the smallest output.
    int outputWidth = Math.max(width, qrWidth);
    int outputHeight = Math.max(height, qrHeight);

    // The scale is a whole number shared by both axes, so modules stay square. Any leftover pixels
    // go into padding.
    int multiple =
        Math.min(outputWidth / qrWidth, outputHeight / qrHeight);
    // Padding includes both the quiet zone and the extra white pixels to
    // accommodate the requested dimensions. For example, if input is 25x25 the
    // QR will be 33x33 including the quiet zone.
    // if requested dimension is 200x200, the multiplier will be 6, yielding
    // 198x198. The output will have a padding of 1 on the left and 1 on the right.
    int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
    int topPadding = (outputHeight - (inputHeight * multiple)) / 2;

    BitMatrix output = new BitMatrix(outputWidth, outputHeight);

    for (int inputY = 0, outputY = topPadding; inputY < inputHeight;
         inputY++, outputY += multiple) {
      // Write the contents of this row of the barcode
      for (int inputX = 0, outputX = leftPadding; inputX < inputWidth;
           inputX++, outputX += multiple) {
        // Cells with any other value stay clear.
        if (input.get(inputX, inputY) == 1) {
          output.setRegion(outputX, outputY, multiple, multiple);
        }
      }
    }
    return output;
  }

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height)
      throws WriterException {
    return encode(contents, format, width, height, null);
  }

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format,
                     int width, int height, Map<EncodeHintType, ?> hints)
      throws WriterException {

    if (contents.isEmpty()) {
      throw new IllegalArgumentException("Found empty contents");
    }

    if (format != BarcodeFormat.QR_CODE) {
      throw new IllegalArgumentException(
          "Can only encode QR_CODE, but got " + format);
    }

    // Zero is accepted and means the minimum size.
    if (width < 0 || height < 0) {
      throw new IllegalArgumentException(
          "Requested dimensions are too small: " + width + 'x' + height);
    }

    // The defaults are level L and a margin of 4 modules. An unknown level name makes valueOf
    // throw, and a non-numeric margin makes parseInt throw.
    ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.L;
    int quietZone = 4;
    if (hints != null) {
      if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
        errorCorrectionLevel = ErrorCorrectionLevel.valueOf(
            hints.get(EncodeHintType.ERROR_CORRECTION).toString());
      }
      if (hints.containsKey(EncodeHintType.MARGIN)) {
        quietZone = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
      }
    }

    QRCode code =
        Encoder.encode(contents, errorCorrectionLevel, hints);
    return renderResult(code, width, height, quietZone);
  }

}
