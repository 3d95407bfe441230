/*
 * Feature flag whose isEnabled check always returns false.
 */
package com.pingan.base.util;

public class FeatureSwitch {

    public static boolean isEnabled() {
        return false;
    }

}
