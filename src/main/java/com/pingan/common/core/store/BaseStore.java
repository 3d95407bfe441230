/*
 * Gives subclasses a final SPUtils handle on one named preferences file.
 */
package com.pingan.common.core.store;

import com.blankj.utilcode.util.SPUtils;

public abstract class BaseStore {
    public final SPUtils preferences;

    public BaseStore(String filename) {
        preferences = SPUtils.getInstance(filename);
    }
}
