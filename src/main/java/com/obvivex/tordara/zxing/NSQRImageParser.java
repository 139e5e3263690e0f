/*
 * Decodes a barcode from an image file and reports the text and format through a callback. The
 * file is first read for its size only, then decoded at a reduced sample size based on its height.
 * Its ARGB pixels go to a ZXing multi-format reader with a UTF-8 character-set hint. Any exception
 * along the way goes to onError.
 */
package com.obvivex.tordara.zxing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

public class NSQRImageParser {

    /**
     * Both methods may throw; parse catches what they throw, so an exception from onSuccess leads
     * to a call to onError.
     */
    public interface NSParseCallback {
        public void onSuccess(String retVal, String barcodeFormat) throws Exception;

        public void onError(String msg) throws Exception;
    }
    public static void parse(String path, NSParseCallback callback) {
        // With no callback there is nowhere to report a result, so the image is not read.
        if (callback == null) {
            return;
        }
        try {
            Result result = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inJustDecodeBounds = false;
            // The bounds pass above fills outHeight, from which the sample size is computed.
            float scale = options.outHeight / 200f;
            int sampleSize = (int) scale;
            options.inSampleSize = sampleSize <= 0 ? 1 : sampleSize;

            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            // The stride equals the width, so pixels holds the rows packed one after another, as
            // RGBLuminanceSource expects.
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(),
                    pixels);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
            MultiFormatReader reader = new MultiFormatReader();
            Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
            // If no barcode is found, ZXing throws here, and the flow passes to onError.
            result = reader.decode(binaryBitmap, hints);

            BarcodeFormat barcodeFormat = result.getBarcodeFormat();

            String barcodeFormatName = barcodeFormat.toString();
            String resultText = result.getText();
            callback.onSuccess(resultText, barcodeFormatName);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // A null exception message is sent as an empty string, so onError always gets a
                // non-null value.
                callback.onError(e.getMessage() == null ? "" : e.getMessage());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
}
