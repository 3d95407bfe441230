/*
 * Null-object section used where no log cache applies: a lazily created shared instance whose item
 * list is null, whose render ignores its input and which reports no children, so callers still get
 * an ExpandableSection.
 */
package com.pingan.common.ui.log.cache;

import com.pingan.common.core.section.ExpandableSection;
import com.pingan.common.core.section.item.KeyValue;

import java.util.List;

public class EmptyLogCache implements ExpandableSection {

    private static EmptyLogCache instance;

    public static EmptyLogCache getInstance() {
        if (instance == null) {
            synchronized (EmptyLogCache.class) {
                if (instance == null) {
                    instance = new EmptyLogCache();
                }
            }
        }
        return instance;
    }
    @Override
    public List<KeyValue> getItems() {
        return null;
    }

    @Override
    public void render(StringBuilder key, StringBuilder value) {

    }

    @Override
    public boolean hasChildren() {
        return false;
    }

}
