/*
 * Bundles a footer button's label, colour int and Android click listener. All three are supplied
 * together through the constructor and can each be replaced later by a setter.
 */
package com.zallaren.entity;

import android.view.View;

public class FootBtInfo {

    private String text;
    private View.OnClickListener onClickListener;
    private int btColor;

    /**
     * Arguments go in the order text, colour, listener. The listener reference is stored as given,
     * so passing null leaves the button with a null listener.
     */
    public FootBtInfo(String text, int btColor, View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        this.text = text;
        this.btColor = btColor;
    }

    public int getBtColor() {
        return btColor;
    }

    public void setBtColor(int btColor) {
        this.btColor = btColor;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
