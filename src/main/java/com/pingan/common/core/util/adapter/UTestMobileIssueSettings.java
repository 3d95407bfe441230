package com.pingan.common.core.util.adapter;

/**
 * Per-device workarounds. IS_SMART_ROTATION: the detail screens turn the system auto-rotate
 * setting back on when they close.
 */
public class UTestMobileIssueSettings {
    public static boolean IS_SMART_ROTATION = false;
}
