/*
 * Acts only after each edit. The trimmed code either hides the popup's nickname row at once or is
 * handed to the opening screen for a lookup. It reads the popup's activity and nicknameLayout
 * fields directly, so both must be set before the text can change.
 */
package com.zallaren.view.popup;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zallaren.m_mine.my_money_related.MoneyRelatedActivity;

/**
 * Watches the transfer popup's user code field: each code typed is looked up by the screen that
 * opened the popup, whose reply shows or hides the user's nickname row; an empty field hides it.
 */
final class UserCodeWatcher implements TextWatcher {
    final AccountCommissionPopup popup;

    UserCodeWatcher(AccountCommissionPopup popup) {
        this.popup = popup;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming makes a field of spaces count as empty.
        String userCode = s.toString().trim();
        // An empty field hides the row without any lookup. When the popup's activity is not a
        // MoneyRelatedActivity, a non-empty code leaves the row as it was.
        if (userCode.length() == 0) {
            popup.nicknameLayout.setVisibility(View.GONE);
        } else if (popup.activity instanceof MoneyRelatedActivity) {
            ((MoneyRelatedActivity) popup.activity).loadUserById(userCode);
        }
    }
}
