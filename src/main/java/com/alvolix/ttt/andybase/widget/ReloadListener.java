/*
 * Called by LoadView when its root is tapped in the failed state.
 */
package com.alvolix.ttt.andybase.widget;

public interface ReloadListener {
    void reload();
}
