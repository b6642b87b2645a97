/*
 * Tests the picture viewer opened from a post on the discovery page. It checks that the viewer
 * opens at the tapped picture, that the one-based indicator follows paging, that a double tap
 * zooms in, and that save writes the shown picture to a file. The viewer is built from the intent
 * the main screen started.
 */
package com.zallaren.m_discovery;

import static com.zallaren.test.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallaren.base.master.MainActivity;
import com.zallaren.entity.ShowListInfo;
import com.zallaren.m.R;
import com.zallaren.test.Screens;
import com.zallaren.test.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePagerActivityTest {

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    /** A post's picture opens the viewer there; it pages, zooms on a double tap and saves the picture shown. */
    @Test
    public void pagesZoomsAndSaves() {
        TestApp.startServer();
        MainActivity main = Screen.postsTab(Screen.discovery());
        ((ViewGroup) Screens.row(Screens.list(main.getWindow().getDecorView()), (ShowListInfo s) -> s.getShareID() == 1).findViewById(R.id.ll_showlist_imgs)).getChildAt(1).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();

        ImagePagerActivity viewer = Robolectric.buildActivity(ImagePagerActivity.class, open).setup().get();
        TextView indicator = viewer.findViewById(R.id.text_indicator);
        // The viewer opens at the tapped picture's index, 1.
        assertEquals(1, viewer.pager.getCurrentItem());
        viewer.pager.setCurrentItem(0);
        // The indicator counts from one out of the post's 2 pictures.
        assertEquals("1/2", indicator.getText().toString());
        viewer.pager.setCurrentItem(1);
        assertEquals("2/2", indicator.getText().toString());

        // The fragment for page 1 is taken from the adapter's fragments list to reach its image
        // view and attacher.
        ImageDetailFragment page = ((ImagePagerActivity.ImagePagerAdapter) viewer.pager.getAdapter()).fragments.get(1);
        waitUntil(() -> page.imageView.getDrawable() != null);
        // Two taps at the same spot 150 ms apart count as a double tap. The 500 ms settle lets the
        // zoom finish before the scale is read.
        Screen.touch(page.imageView, 50, 50, 0);
        Screen.touch(page.imageView, 50, 50, 150);
        TestApp.settle(500);
        assertTrue(page.attacher.getScale() > 1f);

        viewer.findViewById(R.id.btn_save).performClick();
        // Save asks for confirmation first.
        Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已保存到手机相册,位置:file://"));
        // Stripping the toast's prefix leaves the saved file's path. The test expects a file name
        // ending in 1_2.jpg and a non-empty file.
        String saved = ShadowToast.getTextOfLatestToast().substring("已保存到手机相册,位置:file://".length());
        assertTrue(saved, saved.endsWith("1_2.jpg") && new File(saved).length() > 0);
    }
}
