/*
 * Click listener the spinner installs on itself; each tap flips the drop-down through
 * toggleDropDown.
 */
package com.zallaren.view.spinner;

import android.view.View;

/**
 * Opens the spinner's drop-down list, or closes it when open.
 */
final class DropDownToggleListener implements View.OnClickListener {

    final NiceSpinner spinner;

    DropDownToggleListener(NiceSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void onClick(View v) {
        // With no items, the list stays closed.
        spinner.toggleDropDown();
    }
}
