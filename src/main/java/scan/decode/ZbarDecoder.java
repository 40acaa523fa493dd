/*
 * Decodes a Bitmap with ZBar and turns the first non-empty symbol into a ZXing Result, so callers
 * handle both decoders' output the same way.
 */
package scan.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.Result;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

import model.BarcodeFormat2;
import model.ScanResult;

import app.barcode.BarcodeFormats;

public class ZbarDecoder {

  public static Result decodeWithZbar(ImageScanner zbarScanner, Bitmap bitmap) {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();

    // The bitmap's packed ARGB ints are wrapped as "RGB4" and converted to the grayscale "Y800"
    // format before scanning.
    Image barcode = new Image(width, height, "RGB4");
    int[] pixels = new int[width * height];
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    barcode.setData(pixels);

    int result = zbarScanner.scanImage(barcode.convert("Y800"));
    // scanImage returns the number of symbols found; zero means nothing was decoded, and the
    // method returns null.
    if (result != 0) {
      SymbolSet symbols = zbarScanner.getResults();
      ScanResult scanResult = new ScanResult();
      // Only the first symbol whose bytes decode to a non-empty UTF-8 string is kept.
      for (Symbol sym : symbols) {
        byte[] rawData = sym.getDataBytes();
        String data = null;
        if (rawData != null && rawData.length > 0) {
          data = new String(rawData, StandardCharsets.UTF_8);
        }

        if (!TextUtils.isEmpty(data)) {
          scanResult.setText(data);
          scanResult.setFormat(BarcodeFormat2.fromZbarType(sym.getType()));
          break;
        }
      }

      // Codabar text keeps only the digits between the start and stop letters A to D, for example
      // "A12345B" becomes "12345"; text that does not match is left as it is.
      if (BarcodeFormat2.CODABAR.equals(scanResult.getFormat())) {
        String text = scanResult.getText();
        Pattern pattern = Pattern.compile("([A-D])(\\d+)([A-D])");
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
          scanResult.setText(matcher.group(2));
        }
      }

      return new Result(scanResult.getText(), null, null, BarcodeFormats.toZxingFormat(scanResult.getFormat()));
    }

    return null;
  }

  public static Result decodeCameraWithZbar(Context context, ImageScanner zbarScanner,
                                     byte[] data, int width, int height, Rect rect) {
    return null;
  }

}
