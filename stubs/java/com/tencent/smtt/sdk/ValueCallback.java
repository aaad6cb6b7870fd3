package com.tencent.smtt.sdk;

/**
 * Stand-in for the X5 web renderer's ValueCallback.
 */
public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
