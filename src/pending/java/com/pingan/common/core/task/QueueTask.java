/*
 * Cache maintenance task that runs while holding the cache's lock: it trims the cache, then
 * rebuilds when required and resets the operation count to 0.
 */
package com.pingan.common.core.task;

import java.util.concurrent.Callable;

public class QueueTask implements Callable<Void> {
    public final DiskCache owner;

    public QueueTask(DiskCache cache) {
        this.owner = cache;
    }

    @Override
    public Void call() throws Exception {
        synchronized (this.owner) {
            // When getWriter returns null, the task returns without trimming or rebuilding.
            if (DiskCache.getWriter(this.owner) == null) {
                return null;
            }
            DiskCache.trimToSize(this.owner);
            if (DiskCache.isRebuildRequired(this.owner)) {
                DiskCache.rebuild(this.owner);
                DiskCache.setOperationCount(this.owner, 0);
            }
            return null;
        }
    }
}
