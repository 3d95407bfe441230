/*
 * Picks the log store on each call: the shared LogCacheManager when AppConfig enables logging, and
 * an EmptyLogCache otherwise.
 */
package com.pingan.common.ui.log;

import com.pingan.common.core.config.AppConfig;
import com.pingan.common.core.section.ExpandableSection;
import com.pingan.common.ui.log.cache.EmptyLogCache;
import com.pingan.common.ui.log.cache.LogCacheManager;

public class HttpLogSourceKt {

    public static ExpandableSection getLogSource() {
        return AppConfig.isLogEnabled() ? LogCacheManager.getInstance() : EmptyLogCache.getInstance();
    }

}
