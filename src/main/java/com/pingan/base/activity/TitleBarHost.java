package com.pingan.base.activity;

/**
 * A page that carries the SDK's title bar.
 */
public interface TitleBarHost {
    void hideTitleBar();
}
