package com.zallaren.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zallaren.base.master.MainActivity;
import com.zallaren.m.R;
import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;
import com.zallaren.view.loading.LoadingDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;

/**
 * The steps the screen tests share: start a screen or the one another opened, find a view by its
 * text or a list row, answer a dialog or a popup, read the server.
 */
public final class Screens {
    private Screens() {
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        if (intent == null) intent = new Intent(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity the screen started; fails when it started none. */
    public static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        if (i == null) throw new AssertionError("no activity started");
        return i;
    }

    /** The simple class name of the next activity the screen started, or null. */
    public static String nextScreen(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /** Waits for the screen that this one starts and starts it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        TestApp.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return start((Class<T>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens a goods as the app's lists do, through GoodsNavigator, and starts the screen it asks for. */
    public static <T extends Activity> T open(int goodsType, int goodsId, int typeId) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GoodsNavigator.openGoodsDetails(from, goodsType, goodsId, typeId);
        return follow(from);
    }

    /** A new start of the app, on its mine tab. */
    public static ActivityController<MainActivity> mineTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.rl_mine).performClick();
        return main;
    }

    /** The tab page (FRAGMENT_TYPE) of a tab screen. */
    public static Fragment tab(FragmentActivity a, int type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f.getArguments() != null && f.getArguments().getInt("FRAGMENT_TYPE", -9) == type) return f;
        throw new AssertionError("no tab " + type);
    }

    public static ListView list(View root) {
        return (ListView) root.findViewById(R.id.list);
    }

    /** Waits for the list's first item matching, and returns a row view bound to it. */
    @SuppressWarnings("unchecked")
    public static <T> View row(ListView list, Predicate<T> which) {
        View[] found = new View[1];
        TestApp.waitUntil(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item != null && !(item instanceof View) && which.test((T) item)) {
                    found[0] = list.getAdapter().getView(i, null, list);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The row view at the adapter position, once laid out. */
    public static View row(RecyclerView list, int position) {
        TestApp.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the positive button of the latest dialog. */
    public static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The message of the latest platform alert dialog, once one that starts with this text shows. */
    public static String alert(String start) {
        TestApp.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith(start));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Clicks the button with this text in the latest dialog. */
    public static void answer(String button) {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
    }

    /** The content of the popup shown last (not the loading one), once it shows. */
    public static View popup() {
        TestApp.waitUntil(() -> latestPopup() != null && latestPopup().isShowing() && !(latestPopup() instanceof LoadingDialog));
        return latestPopup().getContentView();
    }

    /** The popup shown last, once it is one of this type. */
    public static PopupWindow popup(Class<? extends PopupWindow> type) {
        TestApp.waitUntil(() -> type.isInstance(latestPopup()));
        return latestPopup();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A copy of a record of the running server, read under the store's lock. */
    public static JSONObject record(String table, int id) {
        synchronized (TestApp.server().store()) {
            return (JSONObject) TestApp.server().store().table(table).get(id).clone();
        }
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    public static void type(Activity a, int id, String text) {
        type(a.getWindow().getDecorView(), id, text);
    }

    /** The shown TextView with this text under root, or null. */
    public static TextView find(View root, String text) {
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

    public static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** Waits for the screen to show this text, and returns its view. */
    public static TextView waitFor(Activity activity, String text) {
        TestApp.waitUntil(() -> find(activity, text) != null);
        return find(activity, text);
    }

    public static void tap(Activity activity, String text) {
        waitFor(activity, text).performClick();
    }

    /** The shown texts under the view, joined with "|". */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) sb.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        return sb.toString();
    }
}
