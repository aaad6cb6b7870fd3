package com.tencent.smtt.export.external.extension.interfaces;

/**
 * Stand-in for the X5 web renderer's IX5WebViewExtension. Without the X5 core there is none:
 * WebView.getX5WebViewExtension() returns null.
 */
public interface IX5WebViewExtension {
    void setScrollBarFadingEnabled(boolean enabled);

    void setHorizontalScrollBarEnabled(boolean enabled);

    void setVerticalScrollBarEnabled(boolean enabled);
}
