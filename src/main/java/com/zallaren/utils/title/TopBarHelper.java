/*
 * Static helpers that adjust a shared top bar layout by looking up its fixed ids in an activity or
 * a view. Each method does nothing when a required view is missing, so screens that lack some bar
 * parts can still call them.
 */
package com.zallaren.utils.title;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zallaren.m.R;

public class TopBarHelper {


    /**
     * 改变Activity主标题
     */
    public static void setTitle(Activity activity, String title) {
        TextView topTitle = (TextView) activity.findViewById(R.id.top_title);
        if (topTitle != null && title != null) {
            // Titles over 11 characters are cut to the first 10 plus an ellipsis, and a title of
            // exactly 11 stays whole. Example: a 15-character title shows as 10 characters and
            // "…".
            if (title.length() > 11 ){
                topTitle.setText(title.substring(0,10) + "…");
            }else
            {
                topTitle.setText(title);
            }
        }
    }

    /**
     * 隐藏主标题栏
     */
    public static void hideTopBar(View view) {
        setViewVisibility(view, View.GONE, R.id.container_top_bar);
    }

    /**
     * 改变标题
     */
    public static void setTitle(View view, String title) {
        // Unlike the Activity version, this does not shorten long titles, and it passes a null
        // title through to setText.
        if (view != null) {
            TextView topTitle = (TextView) view.findViewById(R.id.top_title);
            if (topTitle != null) {
                topTitle.setText(title);
            }
        }
    }


    /**
     * 隐藏返回按钮，显示点击即关闭的取消按钮
     */
    public static void showCancelButton(final Activity activity) {
        // Both buttons must exist, or neither changes. The cancel button then finishes this
        // activity.
        View back  = activity.findViewById(R.id.top_back);
        View cancel = activity.findViewById(R.id.top_cancel);
        if(back != null && cancel != null){
            back.setVisibility(View.GONE);
            cancel.setVisibility(View.VISIBLE);
            cancel.setOnClickListener(new FinishClickListener(activity));
        }
    }

    /**
     * 设置右侧图片按钮
     */
    public static void setRightImageButton(Activity activity, int imgRes, View.OnClickListener click){

        // The image button top_right2 replaces the text button top_right, which is hidden; both
        // views must exist.
        ImageButton action2 = (ImageButton)activity.findViewById(R.id.top_right2);
        View action = activity.findViewById(R.id.top_right);
        if(action2 != null && action != null){
            action.setVisibility(View.GONE);
            action2.setVisibility(View.VISIBLE);
            action2.setImageResource(imgRes);
            action2.setOnClickListener(click);
        }
    }

    /**
     * 设置右侧图片按钮
     */
    public static void setRightImageButton(View view, int imgRes, View.OnClickListener click){

        ImageButton action2 = (ImageButton)view.findViewById(R.id.top_right2);
        View action = view.findViewById(R.id.top_right);
        if(action2 != null && action != null){
            action.setVisibility(View.GONE);
            action2.setVisibility(View.VISIBLE);
            action2.setImageResource(imgRes);
            action2.setOnClickListener(click);
        }
    }

    /**
     * 设置右侧按钮
     */
    public static void setRightTextButton(Activity activity, String title, View.OnClickListener click) {
        // top_right is cast to Button here, and top_right2 is left as it is.
        Button rightTop = ((Button) activity.findViewById(R.id.top_right));
        if (rightTop != null) {
            rightTop.setVisibility(View.VISIBLE);
            rightTop.setText(title);
            rightTop.setOnClickListener(click);
        }
    }

    /**
     * 隐藏返回按钮
     */
    public static void hideBackButton(View view) {
        setViewVisibility(view, View.GONE, R.id.top_back);
    }

    /**
     * 设置子View可见性
     */
    public static void setViewVisibility(View mParentView, int visibility, int resId) {
        if (mParentView != null) {
            View view = mParentView.findViewById(resId);
            // setVisibility is called only when the value differs, and a null parent or a missing
            // child makes the call do nothing.
            if (view != null && view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }
    }
}
