/*
 * Encodes a string as a QR code with ZXing at the exact requested size, copies the module matrix
 * into ARGB pixels, and can overlay a logo at the centre. createQrCode returns null for empty
 * input or when any step throws. drawLogoCentered draws the code onto a new bitmap, then draws the
 * logo scaled to one fifth of the code's width.
 */
package com.zallaren.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class QrCodeUtils {

	/**
	 * 生成带LOGO的二维码
	 * 
	 * @param str
	 *            二维码字符串
	 * @param widthAndHeight
	 *            宽度
	 * @param height2
	 *            高度
	 * @param logo
	 *            LOGO
	 */
	public static Bitmap createQrCode(String str, int widthAndHeight, int height2, Bitmap logo) {
		try {
			int width = widthAndHeight;
			int height = height2;
			if (StringUtils.isEmpty(str)) {
				return null;
			}
			// 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// The highest error-correction level, which keeps the code readable while the logo
			// covers part of its centre; the margin is 2 modules of quiet zone.
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			hints.put(EncodeHintType.MARGIN, 2);
			BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, width, height, hints);

			// Row-major layout, with the index for each point at y * width + x: set modules become
			// opaque black and all others opaque white.
			int[] pixels = new int[width * height];
			// 二维矩阵转为一维像素数组
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (matrix.get(x, y)) {
						pixels[y * width + x] = 0xff000000;
					} else {
						pixels[y * width + x] = 0xffffffff;
					}
				}
			}
			// 生成二维码图片
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			if (logo != null) {
				// 二维码中添加LOGO
				bitmap = drawLogoCentered(bitmap, logo);
			}

			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	private static Bitmap drawLogoCentered(Bitmap qrImage, Bitmap logo) {
		if (qrImage == null) {
			return null;
		}
		if (logo == null) {
			return qrImage;
		}

		int qrW = qrImage.getWidth();
		int qrH = qrImage.getHeight();

		int logoW = logo.getWidth();
		int logoH = logo.getHeight();

		// An empty code image gives null, while an empty logo leaves the code unchanged rather
		// than dividing by a zero width.
		if (qrW == 0 || qrH == 0) {
			return null;
		}
		if (logoW == 0 || logoH == 0) {
			return qrImage;
		}

		// LOGO缩放为二维码宽度的1/5
		float scaleFactor = qrW * 1.0f / 5 / logoW;
		Bitmap bitmap = Bitmap.createBitmap(qrW, qrH, Bitmap.Config.ARGB_8888);
		try {
			Canvas canvas = new Canvas(bitmap);
			canvas.drawBitmap(qrImage, 0, 0, null);
			// Scaling about the canvas centre and then drawing the logo centred in unscaled
			// coordinates keeps the scaled logo centred on the code.
			canvas.scale(scaleFactor, scaleFactor, qrW / 2, qrH / 2);
			canvas.drawBitmap(logo, (qrW - logoW) / 2, (qrH - logoH) / 2, null);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
		} catch (Exception e) {
			bitmap = null;
			e.getStackTrace();
		}
		return bitmap;
	}

}
