/*
 * Copies an EditText's whole content into the shared DialogUtils.inputText on every change, so
 * code outside the edit dialog can read what was typed.
 */
package com.zallaren.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class EditTextWatcher implements TextWatcher {

    final EditText editText;

    EditTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the full text from the view, not just the changed range described by s, start and
        // count.
        DialogUtils.inputText = editText.getText().toString();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
