package com.zallaren.goods.details;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;
import com.zallaren.test.TestApp;
import com.zallaren.view.loading.LoadingDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: opens goods screens the way the app does and finds what they show. */
final class Screens {
    private Screens() {
    }

    /** Opens a goods as the app's lists do, through GoodsNavigator, and starts the screen it asks for. */
    static <T extends Activity> T open(int goodsType, int goodsId, int typeId) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GoodsNavigator.openGoodsDetails(from, goodsType, goodsId, typeId);
        return follow(from);
    }

    /** Starts the activity that this one asked for last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static String nextScreen(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /** The shown TextView with this text, or null. */
    static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static TextView waitFor(Activity activity, String text) {
        TestApp.waitUntil(() -> find(activity.getWindow().getDecorView(), text) != null);
        return find(activity.getWindow().getDecorView(), text);
    }

    static void tap(Activity activity, String text) {
        waitFor(activity, text).performClick();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The content of the popup shown last (not the loading one), once it shows. */
    static View popup() {
        TestApp.waitUntil(() -> latest() != null && latest().isShowing() && !(latest() instanceof LoadingDialog));
        return latest().getContentView();
    }

    private static PopupWindow latest() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
