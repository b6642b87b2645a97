package com.zallaren.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zallaren.m.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;

import stubserver.StubServer;

/** Small steps the screen tests share: start a screen, find a list row, answer a dialog, read the server. */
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

    /** Clicks the positive button of the latest dialog. */
    public static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A copy of a server record, read under the store's lock. */
    public static JSONObject record(StubServer server, String table, int id) {
        synchronized (server.store()) {
            return (JSONObject) server.store().table(table).get(id).clone();
        }
    }

    public static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    /** The view showing this text under root, or null. */
    public static View withText(View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = withText(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Clicks the button with this text in the latest dialog. */
    public static void answer(String button) {
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
    }
}
