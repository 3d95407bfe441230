/*
 * Maps each EndCause ordinal to a switch case number: COMPLETED maps to 1, and every other cause
 * stays 0.
 */
package com.dravivex.train;

import com.liulishuo.okdownload.core.cause.EndCause;

public final class EndCauseSwitchMap {
    public static final int[] $SwitchMap$com$liulishuo$okdownload$core$cause$EndCause = new int[EndCause.values().length];

    static {
        $SwitchMap$com$liulishuo$okdownload$core$cause$EndCause[EndCause.COMPLETED.ordinal()] = 1;
    }
}
