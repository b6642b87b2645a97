/*
 * Provides a TextPaint that holds a reference to its NavigationTabStrip and always centers text
 * horizontally on the x coordinate it is drawn at.
 */
package com.zallaren.view;

import android.text.TextPaint;

// Referenced classes of package com.zallaren.view:
//            NavigationTabStrip

class StripTextPaint extends TextPaint {

    final NavigationTabStrip strip;

    StripTextPaint(NavigationTabStrip navigationtabstrip, int color) {
        // The int goes to the TextPaint(int flags) constructor, so it sets paint flags.
        super(color);
        strip = navigationtabstrip;
        setTextAlign(android.graphics.Paint.Align.CENTER);
    }
}
