/*
 * Renders text as a black-on-white QR code bitmap of the requested pixel size using ZXing. It
 * returns null for null or empty text and for an encoding failure.
 */
package com.dornenia.sfctoken.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeUtil {
    public static Bitmap createQrCode(String text, int widthPix, int heightPix) {
        int width = widthPix;
        int height = heightPix;
        try {
            /** 1.判断URL合法性 */
            if (text == null || "".equals(text) || text.length() < 1) {
                return null;
            }
            // The text is encoded as UTF-8, so non-ASCII characters are encoded as UTF-8 bytes.
            Hashtable<EncodeHintType, String> hst = new Hashtable<>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");

            /** 2.生成二维矩阵,编码时指定大小 */
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hst);

            /** 3.创建像素数组,并根据BitMatrix(位矩阵)数据将对应像素置成黑、白 */
            int[] pixels = new int[width * height];
            // Pixels are stored row by row; with width 200, the module at x 3, y 2 lands at index
            // 2*200+3 = 403.
            for (int y = 0; y < height; y++)
                for (int x = 0; x < width; x++)
                    // 下面这里按照二维码的算法，逐个生成二维码的图片，两个for循环是图片横列扫描的结果
                    if (matrix.get(x, y))
                        pixels[y * width + x] = 0xff000000;
                        //0xff000000表示黑色
                    else
                        pixels[y * width + x] = 0xffffffff;

            /** 4.将一维像素数组生成图片 */
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            // Offset 0 and stride width match the row-major array filled above.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            // Encoding errors are only printed, and the method then returns null, as it does for
            // empty text.
            e.printStackTrace();
        }
        return null;
    }
}
