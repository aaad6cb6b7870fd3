/*
 * Callbacks that BarView fires when its back or custom button is tapped.
 */
package com.alvolix.ttt.andybase.widget;

public interface BarClickListener {
    void backOnClick();

    void customOnClick();
}
