/*
 * A SimpleDraweeView that measures with its width spec used for both dimensions, so its height
 * follows the same limit as its width.
 */
package com.zallaren.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class EquelSimImgView extends SimpleDraweeView {

    public EquelSimImgView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec from the parent is ignored. For example, an exact width of 200 px is
        // also offered as the height spec.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public EquelSimImgView(Context context) {
        super(context);
    }

    public EquelSimImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EquelSimImgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
