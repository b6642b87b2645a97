/*
 * Measures as an ImageView whose height is constrained by the same spec as its width, so it is
 * laid out with square limits.
 */
package com.zallaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class EquelImgView extends ImageView {

    public EquelImgView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed as the height spec, so both dimensions share one mode and size.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public EquelImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EquelImgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
