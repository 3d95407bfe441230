package com.pingan.common.core.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The extras a screen was entered with, by name.
 */
public class EnterParams {
    private final Map<String, Object> ext = new LinkedHashMap<>();

    public static EnterParams create() {
        return new EnterParams();
    }

    public EnterParams add(String key, Object value) {
        ext.put(key, value);
        return this;
    }

    public EnterParams addAll(Map<String, Object> values) {
        if (values != null) {
            ext.putAll(values);
        }
        return this;
    }

    public boolean containsKey(String key) {
        return ext.containsKey(key);
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    /** The extra as text, or null when there is none. */
    public String getExtStr(String key) {
        Object value = ext.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
