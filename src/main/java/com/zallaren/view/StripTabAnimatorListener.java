/*
 * Reports the start and end of the strip's tab-change animation to its tabSelectListener. Each
 * callback passes the selected tab's title and index, read from the strip's titles array and
 * selectedIndex. The strip's suppressEndCallback flag lets it skip the end handling, and both
 * start and end re-register this listener on the animator.
 */
package com.zallaren.view;

import android.animation.Animator;

// Referenced classes of package com.zallaren.view:
//            NavigationTabStrip

class StripTabAnimatorListener implements Animator.AnimatorListener {

    final NavigationTabStrip strip;

    StripTabAnimatorListener(NavigationTabStrip navigationtabstrip) {
        strip = navigationtabstrip;
    }

    public void onAnimationCancel(Animator animator) {

    }

    public void onAnimationEnd(Animator animator) {
        // When the strip sets suppressEndCallback, the end handler does nothing: it neither
        // re-registers nor calls onSelectEnd.
        if (strip.suppressEndCallback)
            return;
        animator.removeListener(this);
        animator.addListener(this);
        // selectedIndex must be a valid index into titles, or the lookup throws.
        if (strip.tabSelectListener != null)
            strip.tabSelectListener.onSelectEnd(strip.titles[strip.selectedIndex], strip.selectedIndex);

    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationStart(Animator animator) {
        // onSelectStart receives the index already held in selectedIndex when the animation
        // starts.
        if (strip.tabSelectListener != null)
            strip.tabSelectListener.onSelectStart(strip.titles[strip.selectedIndex], strip.selectedIndex);
        animator.removeListener(this);
        animator.addListener(this);
    }
}
