package com.pingan.common.core.store;

import com.dravivex.train.zc1;

public abstract class BaseStore {
    public final zc1 preferences;

    public BaseStore(String filename) {
        // Each subclass names its own file, so stores with different names keep separate keys.
        preferences = zc1.a(filename);
    }
}
