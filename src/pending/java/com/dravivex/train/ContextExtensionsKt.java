/*
 * Static helpers that fetch strings, resources and system services for a ViewHost through its
 * context; getStringWithArgs formats the string with the given arguments through the host's own
 * resources.
 */
package com.dravivex.train;

import android.content.res.Resources;

public final class ContextExtensionsKt {
    public static String getStringOf(ViewHost viewHost, int i) {
        return viewHost.getContext().getString(i);
    }

    public static String getStringWithArgs(ViewHost viewHost, int i, Object... args) {
        return viewHost.getResources().getString(i, args);
    }

    public static Resources getResourcesOf(ViewHost viewHost) {
        return viewHost.getContext().getResources();
    }

    public static Object getSystemServiceOf(ViewHost viewHost, Class cls) {
        return ColorResolver.getSystemService(viewHost.getContext(), cls);
    }
}
