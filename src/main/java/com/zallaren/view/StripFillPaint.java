/*
 * Provides a Paint that holds a reference to its NavigationTabStrip and always draws in FILL
 * style.
 */
package com.zallaren.view;

import android.graphics.Paint;

// Referenced classes of package com.zallaren.view:
//            NavigationTabStrip

class StripFillPaint extends Paint {

    final NavigationTabStrip strip;

    StripFillPaint(NavigationTabStrip navigationtabstrip, int color) {
        // The int goes to the Paint(int flags) constructor, so it sets paint flags.
        super(color);
        strip = navigationtabstrip;
        setStyle(android.graphics.Paint.Style.FILL);
    }
}
