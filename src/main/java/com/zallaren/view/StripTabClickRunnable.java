/*
 * Wraps one tab position so that running it selects that tab on the strip.
 */
package com.zallaren.view;

// Referenced classes of package com.zallaren.view:
//            NavigationTabStrip

class StripTabClickRunnable implements Runnable {

    final NavigationTabStrip strip;
    final int position;

    StripTabClickRunnable(NavigationTabStrip navigationtabstrip, int i) {
        strip = navigationtabstrip;
        position = i;
    }

    public void run() {
        // Passes true as setTabIndex's second argument. The position is fixed when the runnable is
        // built.
        strip.setTabIndex(position, true);
    }
}
