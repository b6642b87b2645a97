/*
 * The web view's clients report progress, and onPageLoaded queues a ProgressRunnable for 100 on a
 * single-thread executor. Each job steps the bar toward its target, and the first job that reaches
 * the bar's maximum posts ProgressStartRunnable to the main thread to begin the fade. Because the
 * jobs run one at a time in order, and a target at or below the current progress moves nothing,
 * the bar never goes back. onDestroy tears down the web view, then the executor, then the
 * animator.
 */
package com.zallaren.base;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.SystemClock;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.zallaren.m.R;
import com.zallaren.utils.title.TopBarHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A web page under the top bar, with a thin progress bar that follows the page's loading and fades
 * out once it is done. Subclasses load their page in onWebViewReady. The top bar shows the page's
 * title, or the intent's EXTRA_TITLE until the page reports one; keepTitle pins the intent's title.
 */
public abstract class BaseWebActivity extends BaseActivity {

    ProgressBar progressBar;
    /**
     * Runs the progress steps one after another, off the main thread.
     */
    final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Fades the bar out; WebProgressAnimatorListener hides it when the fade ends.
     */
    ObjectAnimator progressAnimator;
    /**
     * Set once the bar has reached its end, so the fade starts only once.
     */
    private boolean progressDone = false;
    protected boolean keepTitle = false;
    private WebView webView;

    protected abstract void onWebViewReady(WebView wvView);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web);
        TopBarHelper.setTitle(this, getIntent().getStringExtra("EXTRA_TITLE"));
        progressBar = (ProgressBar) findViewById(R.id.pb_web_progress);
        // Fades alpha from fully opaque to transparent over 400 ms.
        progressAnimator = ObjectAnimator.ofFloat(progressBar, "alpha", 1.0F, 0.0F);
        progressAnimator.setDuration(400);
        progressAnimator.addListener(new WebProgressAnimatorListener(this));
        webView = (WebView) findViewById(R.id.wv_web);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are enabled for every subclass's page.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeProgressClient(this));
        webView.setWebViewClient(new WebPageFinishedClient(this));
        // This runs last, so settings and clients are in place before the subclass loads anything.
        onWebViewReady(webView);
    }

    /**
     * Called when a page has finished loading; brings the bar to its end in case the page never
     * reported 100.
     */
    protected void onPageLoaded(WebView view) {
        // isShown turns false once the bar is hidden, so a page finishing after the fade queues
        // nothing.
        if (progressBar != null && progressBar.isShown())
            executor.execute(new ProgressRunnable(100));
    }

    @Override
    protected void onDestroy() {
        // The page is torn down first, so no client calls reach the executor once it is shut.
        webView.destroy();
        // Queued progress jobs are dropped, and a running one is interrupted.
        executor.shutdownNow();
        progressAnimator.cancel();
        super.onDestroy();
    }

    /**
     * Moves the bar up to the reported progress a step at a time, so it grows smoothly; at 100 it
     * hands the fade to the main thread.
     */
    class ProgressRunnable implements Runnable {

        final BaseWebActivity activity;
        final int target;

        ProgressRunnable(int target) {
            this.activity = BaseWebActivity.this;
            this.target = target;
        }

        @Override
        public void run() {
            // ProgressBar accepts progress from any thread and redraws on its own.
            int progress = progressBar.getProgress();
            while (progress < target) {
                // Example: from 42 toward 60 the bar goes 47, 52, 57, 60, with a 10 ms pause after
                // each step.
                progress = Math.min(target, progress + 5);
                progressBar.setProgress(progress);
                SystemClock.sleep(10);
            }
            // Only a job whose target reaches the bar's maximum can start the fade; progressDone
            // is set on the executor's single thread, so even two jobs for 100 start it once.
            if (target >= progressBar.getMax() && !progressDone) {
                progressDone = true;
                runOnUiThread(new ProgressStartRunnable(this));
            }
        }
    }
}
