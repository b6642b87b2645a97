/*
 * Draws equal-width tabs with a strip beneath them, where stripPosition, counted in tabs, sets
 * both the strip's place and each title's colour. setTabIndex is the single way to change the
 * selection. It records the start, sets selectedIndex, and then either runs the animator from 0 to
 * 1 or jumps with setFraction(1f) before moving the attached pager. Pager callbacks feed back in:
 * onPageSelected calls setTabIndex, dragging moves the strip directly, and a pager that goes idle
 * snaps the strip to its current page.
 */
package com.zallaren.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.zallaren.m.R;
import com.zallaren.utils.CommonUtils;

/**
 * A row of equal-width text tabs with a strip under the selected one. Tapping a tab, or paging the
 * attached ViewPager, slides the strip to the new tab; the selection listener hears when the slide
 * starts and when it ends.
 */
public class NavigationTabStrip extends View implements ViewPager.OnPageChangeListener {

    /**
     * Told when the strip starts moving to a tab and when it has come to rest there.
     */
    public interface OnTabStripSelectedIndexListener {
        void onSelectStart(String title, int index);

        void onSelectEnd(String title, int index);
    }

    /**
     * Slide length in milliseconds, passed to ValueAnimator.setDuration.
     */
    private static final int ANIMATION_DURATION = 250;

    /**
     * Never null, because setTitles turns null into an empty array; drawing and touches do nothing
     * while the array is empty.
     */
    String[] titles = new String[0];
    /**
     * The tab the strip rests at or is sliding toward, kept inside the range of titles.
     */
    int selectedIndex = 0;
    OnTabStripSelectedIndexListener tabSelectListener;
    /**
     * Set while a running slide is cancelled for a new one, so the cancelled slide reports no end.
     */
    boolean suppressEndCallback = false;

    private final Paint stripPaint = new StripFillPaint(this, Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new StripTextPaint(this, Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = new ValueAnimator();
    private final RectF stripBounds = new RectF();

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Last state reported by the pager; onPageScrolled tracks the finger only while this is
     * DRAGGING.
     */
    private int pagerScrollState = ViewPager.SCROLL_STATE_IDLE;

    /**
     * Strip position in tabs (1.5 is halfway between the second and third tab); a slide moves it
     * from startPosition to selectedIndex.
     */
    private float stripPosition = 0;
    /**
     * Where the current slide began; setFraction measures from here.
     */
    private float startPosition = 0;

    private int activeColor;
    private int inactiveColor;
    private final float stripHeight;
    /**
     * The strip is this much narrower than its tab on each side, capped at a quarter of the tab
     * width in onDraw.
     */
    private final float stripInset;

    public NavigationTabStrip(Context context) {
        this(context, null);
    }

    public NavigationTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The animator always runs from 0 to 1 and supplies only a fraction. Which tabs a slide moves
     * between comes from startPosition and selectedIndex.
     */
    public NavigationTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activeColor = getResources().getColor(R.color.red);
        inactiveColor = getResources().getColor(R.color.text_main);
        stripPaint.setColor(activeColor);
        titlePaint.setTextSize(CommonUtils.dpToPx(15));
        stripHeight = CommonUtils.dpToPx(2);
        stripInset = CommonUtils.dpToPx(16);

        animator.setFloatValues(0f, 1f);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new StripIndicatorUpdater(this));
        animator.addListener(new StripTabAnimatorListener(this));
    }

    public void setTitles(String[] titles) {
        this.titles = titles == null ? new String[0] : titles;
        // With fewer titles than before, the selection moves to the last tab and the strip jumps
        // there; index 4 with 3 titles becomes 2, and an empty array gives 0.
        if (selectedIndex >= this.titles.length) {
            selectedIndex = Math.max(0, this.titles.length - 1);
            stripPosition = selectedIndex;
        }
        requestLayout();
        invalidate();
    }

    public void setStripColor(int color) {
        stripPaint.setColor(color);
        invalidate();
    }

    public void setOnTabStripSelectedIndexListener(OnTabStripSelectedIndexListener listener) {
        tabSelectListener = listener;
    }

    /**
     * Page events of the attached pager are passed on to this listener after the strip has
     * followed them.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Ties the strip to the pager: the pager's current page becomes the selected tab at once, and
     * from then on tabs and pages follow each other.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            // Detaches from the old pager so its page events no longer move this strip.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(this);
        // Reset because the new pager has not reported a state yet.
        pagerScrollState = ViewPager.SCROLL_STATE_IDLE;
        // Placed without animation. The pager already shows that page, so setTabIndex leaves it
        // where it is.
        setTabIndex(pager.getCurrentItem(), false);
    }

    /**
     * Selects a tab: slides the strip there (animate) or puts it there at once, and moves the
     * pager to the tab's page. Selecting the tab already selected does nothing.
     */
    void setTabIndex(int index, boolean animate) {
        if (titles.length == 0) {
            return;
        }
        // Clamped, so 5 with 3 titles becomes 2 and -1 becomes 0.
        index = Math.max(0, Math.min(index, titles.length - 1));
        // Already there, or already sliding there (this is also how the pager's echo of a tap
        // ends here).
        if (index == selectedIndex && (animator.isRunning() || stripPosition == index)) {
            return;
        }
        if (animator.isRunning()) {
            // The strip stays where the cancelled slide left it, and the new slide starts from
            // that point.
            suppressEndCallback = true;
            animator.cancel();
            suppressEndCallback = false;
        }
        startPosition = stripPosition;
        selectedIndex = index;
        if (animate) {
            animator.start();
        } else {
            // Without animation the strip jumps straight to the tab, and both callbacks fire at
            // once, start before end.
            setFraction(1f);
            if (tabSelectListener != null) {
                tabSelectListener.onSelectStart(titles[selectedIndex], selectedIndex);
                tabSelectListener.onSelectEnd(titles[selectedIndex], selectedIndex);
            }
        }
        // The pager is moved only when it shows a different page, and then with a smooth scroll.
        if (viewPager != null && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index, true);
        }
    }

    /**
     * Places the strip the given share of the way from where the slide started to the selected tab.
     */
    void setFraction(float fraction) {
        // Starting at 0.4 and moving toward tab 2, fraction 0.5 gives 0.4 + 1.6 * 0.5 = 1.2.
        stripPosition = startPosition + (selectedIndex - startPosition) * fraction;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is 44dp unless the parent's spec forces another value; width takes the size the
        // parent's spec offers.
        int defaultHeight = CommonUtils.dpToPx(44);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (titles.length == 0) {
            return;
        }
        // With width 300 and 3 titles each tab is 100 wide, so at stripPosition 1.2 the strip
        // spans from 120 + inset to 220 - inset.
        float tabWidth = (float) getWidth() / titles.length;
        float inset = Math.min(stripInset, tabWidth / 4);
        stripBounds.set(stripPosition * tabWidth + inset, getHeight() - stripHeight,
                (stripPosition + 1) * tabWidth - inset, getHeight());
        canvas.drawRect(stripBounds, stripPaint);

        // Centres the text vertically. Ascent is negative, so with height 100, ascent -14 and
        // descent 4 the baseline is 50 + 5 = 55.
        float baseline = getHeight() / 2f - (titlePaint.descent() + titlePaint.ascent()) / 2f;
        for (int i = 0; i < titles.length; i++) {
            // A title turns to the active colour as the strip comes under it.
            float nearness = Math.max(0f, 1f - Math.abs(stripPosition - i));
            // At stripPosition 1.2, tab 1 gets 0.8 of the active colour, tab 2 gets 0.2 and tab 0
            // gets none.
            titlePaint.setColor(blend(inactiveColor, activeColor, nearness));
            canvas.drawText(titles[i] == null ? "" : titles[i], tabWidth * (i + 0.5f), baseline, titlePaint);
        }
    }

    /**
     * Mixes each channel linearly; with share 0.25, a red channel going from 0 to 200 gives 0 *
     * 0.75 + 200 * 0.25 = 50.
     */
    private static int blend(int from, int to, float share) {
        float rest = 1f - share;
        return Color.argb(
                (int) (Color.alpha(from) * rest + Color.alpha(to) * share),
                (int) (Color.red(from) * rest + Color.red(to) * share),
                (int) (Color.green(from) * rest + Color.green(to) * share),
                (int) (Color.blue(from) * rest + Color.blue(to) * share));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Falls back to default handling, so a disabled or empty strip does not consume touches.
        if (titles.length == 0 || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming DOWN is what makes the view receive the later UP.
                return true;
            case MotionEvent.ACTION_UP:
                // Finds the tab under the finger: x 250 on a 300 wide strip with 3 titles gives 2.
                // The bounds check drops releases far enough outside the view to give an index out
                // of range.
                int index = (int) (event.getX() / ((float) getWidth() / titles.length));
                if (index >= 0 && index < titles.length) {
                    // Posted with the touched index, so it runs on the UI thread after this event
                    // has been handled.
                    post(new StripTabClickRunnable(this, index));
                }
                // performClick keeps click listeners and accessibility informed of the tap.
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A slide cut short by detaching is finished at once, with no end callback, so a
        // reattached strip sits under the selected tab.
        if (animator.isRunning()) {
            suppressEndCallback = true;
            animator.cancel();
            suppressEndCallback = false;
            setFraction(1f);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While the user drags the pager the strip follows the finger; a slide already running
        // keeps the strip.
        if (pagerScrollState == ViewPager.SCROLL_STATE_DRAGGING && !animator.isRunning()) {
            // A drag of page 1 that is 30% of the way toward page 2 puts the strip at 1.3.
            stripPosition = position + positionOffset;
            invalidate();
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Animated. It does nothing when the tab already matches the page, as after a tap has
        // moved the pager.
        setTabIndex(position, true);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        pagerScrollState = state;
        // A running slide is left to finish on its own.
        if (state == ViewPager.SCROLL_STATE_IDLE && viewPager != null && !animator.isRunning()) {
            // Rests the strip under the page the pager settled on.
            startPosition = stripPosition;
            // Clamped like setTabIndex; with no titles this gives 0.
            selectedIndex = Math.max(0, Math.min(viewPager.getCurrentItem(), titles.length - 1));
            setFraction(1f);
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
