/*
 * Feeds each frame of a ValueAnimator into the strip's indicator position by passing the current
 * animated value to setFraction.
 */
package com.zallaren.view;

import android.animation.ValueAnimator;

// Referenced classes of package com.zallaren.view:
//            NavigationTabStrip

class StripIndicatorUpdater implements ValueAnimator.AnimatorUpdateListener {

    final NavigationTabStrip strip;
    StripIndicatorUpdater(NavigationTabStrip navigationtabstrip) {
        strip = navigationtabstrip;
    }

    public void onAnimationUpdate(ValueAnimator valueanimator) {
        // The animated value must be a Float, as an ofFloat animator produces. Any other value
        // type fails this cast.
        strip.setFraction(((Float) valueanimator.getAnimatedValue()).floatValue());
    }
}
