/*
 * Forwards a drop-down row tap to the spinner with all four arguments unchanged, so position stays
 * the index into the spinner's item list.
 */
package com.zallaren.view.spinner;

import android.view.View;
import android.widget.AdapterView;

/**
 * Makes the item tapped in the drop-down list the spinner's choice.
 */
final class DropDownItemClickListener implements AdapterView.OnItemClickListener {

    final NiceSpinner spinner;

    DropDownItemClickListener(NiceSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // choose() updates the text and closes the list before the user's listener hears of it.
        spinner.choose(parent, view, position, id);
    }
}
