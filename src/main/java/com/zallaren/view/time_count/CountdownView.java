/*
 * Formats a millisecond count with two digits per field and sets the text only when it changes.
 * CountdownManager calls it every round, and calls showZero when the end is reached.
 */
package com.zallaren.view.time_count;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the time left of a countdown. From an hour up it reads hours:minutes:seconds; below an
 * hour it reads minutes:seconds:hundredths, e.g. 83450 ms shows "01:23:45".
 */
public class CountdownView extends TextView {

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateRemaining(long millis) {
        // A negative count is clamped, so an overdue time reads 00:00:00.
        if (millis < 0) {
            millis = 0;
        }
        long hours = millis / 3600000;
        // Example: 3,723,000 ms has 1 hour and shows 01:02:03. Hours are not capped, so 100 hours
        // prints three digits. Locale.US keeps the digits ASCII whatever the device locale.
        String text = hours > 0
                ? String.format(Locale.US, "%02d:%02d:%02d", hours, millis / 60000 % 60, millis / 1000 % 60)
                : String.format(Locale.US, "%02d:%02d:%02d", millis / 60000, millis / 1000 % 60, millis / 10 % 100);
        // Ticks come every few milliseconds; an unchanged text is not set again.
        if (!text.contentEquals(getText())) {
            setText(text);
        }
    }

    public void showZero() {
        // Goes through the same formatting, so zero reads 00:00:00.
        updateRemaining(0);
    }
}
