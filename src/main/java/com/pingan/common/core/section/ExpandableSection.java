/*
 * A section offering key-value items and a child flag, rendered into two text builders.
 */
package com.pingan.common.core.section;

import com.pingan.common.core.section.item.KeyValue;

import java.util.List;

public interface ExpandableSection {
    List<KeyValue> getItems();

    boolean hasChildren();

    void render(StringBuilder grid, StringBuilder children);
}
