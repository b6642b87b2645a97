/*
 * Builds and tracks a single PopupWindow through a fluent builder. The popup, its content view,
 * the dimmed activity window and the builder are all kept in static fields, so a new show replaces
 * what earlier calls stored. show(context) inflates the layout, creates and configures the window,
 * optionally dims the activity, and gives the inflate listener a chance to bind views. The caller
 * then uses the returned helper's showAsDropDown. The builder is registered as the popup's dismiss
 * listener, so closing it by any route runs dismissPopup and restores window alpha.
 */
package com.zallaren.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupHelper {

    /**
     * These static fields are shared by every helper and builder, and only the most recent popup
     * is reachable through them.
     */
    private static PopupWindow popupWindow;
    private static View contentView;
    private static Window window;
    private static PopupBuilder builder;

    private PopupHelper() {
        // Each new helper replaces the static builder, so after show() getBuilder() hands out a
        // fresh builder with default settings.
        builder = new PopupBuilder();
    }

    public PopupHelper showAsDropDown(View anchorView) {//这个类显示

        // Before any show() has run, this call does nothing.
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchorView);
        }

        return this;
    }

    public static PopupBuilder getBuilder() {//对象中保存类
        // The builder is created lazily and reused until a new PopupHelper replaces it.
        if (builder == null) {
            builder = new PopupBuilder();
        }
        return builder;
    }

    public static void dismissPopup() {
        // window is only set when a show dimmed the background. Its alpha goes back to 1 here.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = 1f;
            window.setAttributes(params);
        }

        // Checking isShowing stops a second dismiss when this runs from onDismiss after the popup
        // has already closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public static class PopupBuilder implements PopupWindow.OnDismissListener {

        private Context context;

        private boolean focusable = true;
        private int layoutRes;
        private int width;
        private int height;

        private boolean touchable = true;
        private boolean outsideTouchable = true;
        private int animationStyle;
        private Drawable background;

        /**
         * The default of 1.0 means no dimming.
         */
        private float dimAmount = 1.0f;
        private boolean dimBackground = false;
        private OnPopupInflateListener inflateListener;

        public PopupHelper show(Context context) {
            this.context = context;
            // The helper is created before buildPopup. Its constructor swaps the static builder,
            // but this builder's own fields are still the ones used to build the popup.
            PopupHelper popupHelper = new PopupHelper();
            buildPopup();
            // The listener runs only when a layout resource was set. It gets the new popup and
            // content view so the caller can bind views.
            if (inflateListener != null && layoutRes != 0) {//弹窗出现的时候，
                inflateListener.onInflate(popupWindow, contentView, layoutRes);
            }
            return popupHelper;
        }

        @Override
        public void onDismiss() {
            dismissPopup();
        }

        private void buildPopup() {
            // With layoutRes 0, the popup uses whatever contentView already holds.
            if (layoutRes != 0) {
                contentView = LayoutInflater.from(context).inflate(layoutRes, null);
            }

            // If either dimension is 0, both fall back to WRAP_CONTENT.
            if (width == 0 || height == 0) {
                popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                popupWindow = new PopupWindow(contentView, width, height);
            }

            popupWindow.setTouchable(touchable);
            popupWindow.setFocusable(focusable);
            popupWindow.setOutsideTouchable(outsideTouchable);
            if (background != null) {
                popupWindow.setBackgroundDrawable(background);//弹窗的背景
            } else {
                // An empty ColorDrawable is used when no background was given, so the popup always
                // has a background drawable.
                popupWindow.setBackgroundDrawable(new ColorDrawable());
            }

            // With the field left at its default of 0, this still passes 0 to setAnimationStyle.
            if (animationStyle != -1) {
                popupWindow.setAnimationStyle(animationStyle);
            }

            // The measured size is written back into width and height. For example, content
            // measuring 300 by 120 makes a later buildPopup on the same builder create a 300 by
            // 120 popup.
            if (width == 0 || height == 0) {
                measureView(contentView);//弹窗的大小
                width = popupWindow.getContentView().getMeasuredWidth();
                height = popupWindow.getContentView().getMeasuredHeight();
            }

            // The context given to show must be an Activity, or this cast throws.
            Activity activity = (Activity) context;

            if (activity != null && dimBackground) {
                float alpha = (dimAmount >= 0.0f) || (dimAmount <= 1.0f) ? dimAmount : 0.7F;
                // The window is saved statically so that dismissPopup can reset its alpha.
                window = activity.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.alpha = alpha;
                window.setAttributes(params);
            }

            popupWindow.setOnDismissListener(this);//当弹窗消失的时候，释放
            // Applies the settings made above to the new popup.
            popupWindow.update();
        }

        private void measureView(View view) {
            // (1 << 30) - 1 is the largest size a MeasureSpec can hold, since the top two bits
            // store the mode. With AT_MOST, the view reports the size it wants up to that bound.
            view.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
        }

        public PopupBuilder setLayoutRes(@LayoutRes int layoutRes) {
            // Clearing contentView makes buildPopup inflate the new layout instead of reusing the
            // old view.
            contentView = null;
            this.layoutRes = layoutRes;
            return this;
        }

        public PopupBuilder setOnInflateListener(OnPopupInflateListener onInflateListener) {
            this.inflateListener = onInflateListener;
            return this;
        }
    }

    public interface OnPopupInflateListener {//接口的定义
        /**
         * Called from show() after the popup is built, with the resource that was inflated.
         */
        void onInflate(PopupWindow popupWindow, View contentView, @LayoutRes int layoutRes);
    }
}
