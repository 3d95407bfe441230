// Stand-in for the Ping An component registry (proprietary): hands out one instance of each
// component class, made on first use.
package com.pingan.component;

import java.util.HashMap;
import java.util.Map;

public class Components {
    private static final Map<Class<?>, Object> components = new HashMap<>();

    public static synchronized <T> T find(Class<T> type) {
        Object component = components.get(type);
        if (component == null) {
            try {
                component = type.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no component " + type.getName(), e);
            }
            components.put(type, component);
        }
        return type.cast(component);
    }
}
