/*
 * Fills a red circle whose radius is half the view's height, centred on the left edge so only its
 * right half shows. After showFullCircle it is centred on the right edge so only its left half
 * shows. onMeasure stores the spec sizes that onDraw uses for centre and radius.
 */
package com.zallaren.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zallaren.m.R;

/**
 * 在左边缘或右边缘绘制半圆
 */
public class HalfCircleView extends View {
    private Paint paint;
    /**
     * 1 draws on the left edge and 0 on the right edge. Any other value draws nothing.
     */
    private int halfSide = 1;
    private int viewHeight;
    private int viewWidth;

    public HalfCircleView(Context context) {
        super(context);
        initPaint();
    }

    public HalfCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public HalfCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true); // 去锯齿
        paint.setStrokeWidth(3f); //笔画宽度
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The paint keeps the default FILL style, so the circle is solid. The stroke settings do
        // not change how it looks.
        paint.setColor(getResources().getColor(R.color.red));
    }

    /**
     * Only moves the centre to the right edge. The circle is still clipped to the view bounds, so
     * half of it shows.
     */
    public void showFullCircle() {
        halfSide = 0;
        invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (halfSide == 1)
            canvas.drawCircle(0f,viewHeight/2,viewHeight/2,paint);

        if (halfSide == 0) {
            // Centred at x = width, so only the half inside the view is visible.
            canvas.drawCircle(viewWidth,viewHeight/2,viewHeight/2,paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
