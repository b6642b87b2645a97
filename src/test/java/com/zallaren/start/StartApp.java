/*
 * Starts the server, resolves the launcher activity from the manifest and builds it. It waits a
 * settle time, then draws the screen to a PNG and prints each visible text. The server is stopped
 * in a finally block, so a failed launch or write does not leave it running.
 */
package com.zallaren.start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallaren.test.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command's runner (README): starts the REST server stand-in, launches the manifest's
 * launcher activity under Robolectric, lets the replies land, then saves the screen as
 * target/screenshot.png and prints the texts that it shows. Run only on request (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        TestApp.startServer();
        try {
            // The package is set on the launch intent so that only this app's launcher activity
            // can resolve.
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
            launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
            Activity activity = Robolectric.buildActivity(type, launch).setup().get();
            // The wait can be changed with the system property "settle" and defaults to 3000 ms.
            TestApp.settle(Long.getLong("settle", 3000));

            View root = activity.getWindow().getDecorView();
            // The bitmap has the window's size, fixed by the class's screen qualifiers, and the
            // native graphics mode lets the decor view draw into it for real.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screenshot.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Started " + info.activityInfo.name + "; screenshot: " + png.getAbsolutePath());
            System.out.println("Texts on the screen:");
            printTexts(root);
        } finally {
            TestApp.stopServer();
        }
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped with its whole subtree, so hidden texts are not
        // printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty text views are skipped; a view group is walked depth-first, children in index
        // order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
