/*
 * Draws a thin chevron, pointing up or down, across the full width of the view on a white
 * background. The line colour and direction come from XML attributes. The colour can later be
 * switched among gray, red and faint red, each switch triggering a redraw. onMeasure records the
 * width and height, and onDraw places the two strokes from those values.
 */
package com.zallaren.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.zallaren.m.R;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.LogUtils;

/**
 * 在上下竖向显示的指示箭头
 * */
public class ArrowView extends View {
	private Paint paint;
	private float[] linePoints;
	private int redColor;
	private int grayColor;
	private int faintRedColor;
	private Path path;
	private int viewWidth;
	private int viewHeight;

	/**
	 * Read from attribute index 1 of Arrow_tb. 0 means up, 1 means down, and any other value draws
	 * nothing but the white fill.
	 */
	private int direction = 0;         // 箭头方向
	private final int directionUp = 0; // 箭头向上
	private final int directionDown = 1;// 箭头向下

	/**
	 * The gap between the arrow tip and the top edge (or the bottom edge when pointing down), set
	 * to 3 dp in pixels.
	 */
	private float padding = 0; // 箭头尖端距离view上下边缘的距离

	public ArrowView(Context context) {
		super(context);
		initAttributes(context, null);
	}

	public ArrowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public ArrowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	private int lineColor;
	private void initAttributes(Context context, AttributeSet attrs) {
		padding = CommonUtils.dpToPx(3);
		LogUtils.logError("pading:" +padding);
		Resources res = getResources();
		grayColor = res.getColor(R.color.gray);
		redColor = res.getColor(R.color.red);
		faintRedColor = res.getColor(R.color.faint_red);

		TypedArray arr = context.obtainStyledAttributes(attrs,R.styleable.Arrow_tb);
		// Attribute index 0 sets the starting colour, gray when absent. The three setters below
		// replace it.
		lineColor = arr.getColor(0, grayColor);
		direction = arr.getInt(1, directionUp);

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(lineColor);
		paint.setStrokeWidth(4);

		// Computed before any measure pass, while viewWidth and viewHeight are still 0.
		linePoints = new float[]{
				0,0,
				viewWidth /2,  viewHeight,
				viewWidth, viewHeight
		};
		path = new Path();
		arr.recycle();
	}

	public void setFaintRedColor() {
		paint.setColor(faintRedColor);
		invalidate();
	}

	public void setGrayColor() {
		paint.setColor(grayColor);
		invalidate();
	}

	public void setRedColor() {
		paint.setColor(redColor);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFFFFFFF);
		if (direction == directionUp) {
			// The tip meets at the centre-top, inset by padding. Each stroke runs 1 px past the
			// centre so the two lines overlap at the tip. For example, with width 40 and height
			// 20, the strokes run from (0,20) to (21,padding) and from (19,padding) to (40,20).
			canvas.drawLine(0,  viewHeight, (viewWidth/2) + 1, padding, paint);
			canvas.drawLine((viewWidth/2) - 1, padding, viewWidth, viewHeight, paint);
		} else if(direction == directionDown) {
			canvas.drawLine(0,  0, (viewWidth/2) + 1, viewHeight-padding, paint);
			canvas.drawLine((viewWidth/2) - 1, viewHeight-padding, viewWidth, 0, paint);
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The spec sizes are stored as given, whatever the spec mode, and onDraw uses them.
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
