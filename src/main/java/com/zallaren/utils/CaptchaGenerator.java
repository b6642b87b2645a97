/*
 * Draws a numeric captcha onto a small white bitmap and keeps its digits so the caller can check
 * what the user types. createBitmap makes a new code, styles a Paint with a random colour,
 * boldness and skew, moves the text to a random start point, and draws the whole code in one call.
 * getCode returns the code from the latest createBitmap call, so read it only after drawing.
 * getInstance lazily builds one shared instance, and the code and text position are fields on that
 * instance.
 */
package com.zallaren.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;

import java.io.File;
import java.util.Random;

/**
 * 验证码生成器
 * 
 * 
 */
public class CaptchaGenerator  {

	// 验证码图片的宽
	private int captchaWidth = 60;

	// 验证码图片的高
	private int captchaHeight = 40;

	// 最小字符间距
	private int minXStep = 1;

	// 字符间距随机值范围
	private int xStepRange = 10;

	// 默认Y坐标
	private int baseY = 20;

	// Y坐标随机值范围
	private int yRange = 5;

	// 验证码的长度
	private int codeLength = 4;

	// 图片上干扰线的数量
	private int loopCount = 2;

	/**
	 * generateCode picks each character uniformly from these ten digits, so a code of length 4 has
	 * 10,000 possible values.
	 */
	private static final char[] DIGITS = { '2', '3', '4', '5', '6', '7', '8', '9', '0', '1' };

	private static CaptchaGenerator instance = null;
	
	// 图片存储目录
	public static String APP_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "xpl" + File.separator + "app"
			+ File.separator;

	// 字体大小
	private int textSize = 20;
	private Random random = new Random();

	/**
	 * 验证码的内容
	 */
	private String code;
	private int textX;
	private int textY;

	public static CaptchaGenerator getInstance() {
		if (instance == null) {
			instance = new CaptchaGenerator();
		}
		return instance;
	}

	/**
	 * 生成验证码内容
	 */
	private String generateCode() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < codeLength; i++) {
			sb.append(DIGITS[random.nextInt(DIGITS.length)]);
		}
		return sb.toString();
	}

	/**
	 * A divisor of 1 leaves every channel in the full 0–255 range; a larger fc would scale each
	 * channel down and darken the colour.
	 */
	private int randomForegroundColor() {
		return randomColor(1);
	}

	/**
	 * 随机字体位置
	 */
	private void randomizeTextPosition() {

		// textX adds to its current value, which is why createBitmap resets it to 0 first; that
		// gives x from 1 to 10 (1 + 0..9) and y from 20 to 24 (20 + 0..4).
		textX += minXStep + random.nextInt(xStepRange);
		textY = baseY + random.nextInt(yRange);
	}

	/*
	 * 动态生成拼装图片
	 */
	public Bitmap createBitmap() {
		// Without this reset the start point would drift right on each call to createBitmap on the
		// shared instance, and the text would soon leave the 60-pixel-wide image.
		textX = 0;
		Bitmap bp = Bitmap.createBitmap(captchaWidth, captchaHeight, Bitmap.Config.ARGB_8888);

		Canvas c = new Canvas(bp);
		// 设置验证码内容
		code = generateCode();
		
		// 绘制背景
		c.drawColor(Color.WHITE);
		// 绘制验证码字体样式
		Paint textPaint = new Paint();

		textPaint.setTextSize(textSize);

		applyRandomPaint(textPaint);
		// 验证码字体位置
		randomizeTextPosition();

		c.drawText(code, textX, textY, textPaint);

		for (int i = 0; i < loopCount; i++) {
		}
		// 储存完毕
		c.save(Canvas.ALL_SAVE_FLAG);
		// 重置
		c.restore();
		return bp;
	}

	/**
	 * 得到图片中验证码的字符
	 */
	public String getCode() {
		// Returns null until createBitmap has run once on this instance.
		return code;
	}

	/**
	 * 得到一个随机颜色
	 */
	private int randomColor(int fc) {
		int red = random.nextInt(256) / fc;
		int green = random.nextInt(256) / fc;
		int blue = random.nextInt(256) / fc;
		return Color.rgb(red, green, blue);
	}

	/**
	 * 将随机样式应用在画笔上，字体样式(颜色,加粗,文字倾斜角度)
	 * 
	 * @param paint
	 */
	private void applyRandomPaint(Paint paint) {
		paint.setColor(randomForegroundColor());
		paint.setFakeBoldText(random.nextBoolean());
		float skewX = random.nextInt(11) / 10;
		skewX = random.nextBoolean() ? skewX : -skewX;
		paint.setTextSkewX(skewX);
	}
}
