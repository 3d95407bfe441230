package com.pingan.common.core.base;

/**
 * Marks the SDK's screens: its base activity and base fragment.
 */
public interface BasePage {
}
