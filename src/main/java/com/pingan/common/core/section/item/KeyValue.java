/*
 * A mutable string key-value pair, the item type ExpandableSection returns.
 */
package com.pingan.common.core.section.item;

public class KeyValue {
    private String key;
    private String value;

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }
}
