/*
 * Full-screen image gallery. The launch intent supplies the URL list, the starting index and
 * whether saving is allowed, and one ImageDetailFragment is built per URL. The pager and an
 * indicator formatted from the one-based page number and the page count follow page changes. The
 * save button opens a confirm dialog whose listener saves the current page's image on a worker
 * thread, and saveHandler reports the result on the main thread.
 */
package com.zallaren.m_discovery;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zallaren.base.BaseActivity;
import com.zallaren.m.R;
import com.zallaren.utils.DialogUtils;

import java.util.ArrayList;

public class ImagePagerActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Builds every page fragment up front in the constructor, so getItem returns the same instance
     * that the save code later reads by index.
     */
    class ImagePagerAdapter extends FragmentPagerAdapter {

        public ArrayList<String> urls;
        ArrayList<ImageDetailFragment> fragments = new ArrayList<ImageDetailFragment>();

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> urls) {
            super(fm);
            this.urls = urls;
            fragments.clear();
            for (String url : this.urls) {
                fragments.add(ImageDetailFragment.newInstance(url));
            }
        }

        @Override
        public int getCount() {
            return urls == null ? 0 : urls.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

    }

    HackyViewPager pager;
    private TextView indicatorText;
    private ImageButton saveButton;
    /**
     * Message code for save results; SaveImageRunnable and SaveResultHandler use the same value,
     * 4.
     */
    private final int saveWhat = 4;

    /**
     * Index of the page shown. It is set from the intent, the saved state and onPageSelected, and
     * the save thread reads it.
     */
    int currentPosition = 0;
    ArrayList<String> imageUrls = new ArrayList<String>();
    private boolean canSave = true;

    private void initViews() {
        pager = (HackyViewPager) findViewById(R.id.pager);
        indicatorText = (TextView) findViewById(R.id.text_indicator);
        saveButton = (ImageButton) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        pager.setOnPageChangeListener(this);
    }

    private DialogUtils.DialogActionCallback saveCallback = null;

    /**
     * Creates the confirm listener once and reuses it for later taps.
     */
    private DialogUtils.DialogActionCallback getSaveCallback() {
        if (saveCallback == null) {
            saveCallback = new SaveConfirmListener(this);
        }
        return saveCallback;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                DialogUtils.showActionDialog(this, 0, "保存到手机？", getSaveCallback());
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagepager);
        initViews();
        // The intent is read before the adapter is built, because the adapter takes imageUrls.
        readIntent(getIntent());
        ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUrls);
        pager.setAdapter(adapter);
        // canSave is false unless the intent sets can_save to true, so the save button is hidden
        // by default.
        if (!canSave) {
            saveButton.setVisibility(View.GONE);
        }
        // The indicator starts at page 1 whatever the starting index is; onPageSelected rewrites
        // it when the pager reports a change.
        String text = getString(R.string.viewpager_indicator, 1, pager.getAdapter().getCount());
        indicatorText.setText(text);
        // After the activity is recreated, a saved position overrides the intent's image_index.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("STATE_POSITION");
        }
        pager.setCurrentItem(currentPosition);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        String text = getString(R.string.viewpager_indicator, index + 1, pager.getAdapter().getCount());
        indicatorText.setText(text);
        this.currentPosition = index;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("STATE_POSITION", pager.getCurrentItem());
    }

    private void readIntent(Intent intent) {
        if (intent != null) {
            // Missing extras fall back to index 0 and can_save false.
            currentPosition = intent.getIntExtra("image_index", 0);
            imageUrls = intent.getStringArrayListExtra("image_urls");
            canSave = intent.getBooleanExtra("can_save", false);
        }

    }

    /**
     * Created in a field initializer, which runs on the main thread when the activity is
     * constructed, so save results posted from the worker thread are handled there.
     */
    Handler saveHandler = new SaveResultHandler(this);
}
