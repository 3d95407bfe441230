/*
 * Holds a group of child scan points with min and max repeat bounds and a greedy flag. All are set
 * once at construction, and each getter returns its public final field.
 */
package com.dravivex.train;

/**
 * A repeat element
 */
public final class Repeat extends ElementGroup {

    public final boolean greedy;
    public final int min;
    public final int max;

    public Repeat(ElementOwner parent, ScanPoint[] children, boolean greedy, int min, int max) {
        super(parent, children);
        this.greedy = greedy;
        this.min = min;
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public boolean isGreedy() {
        return greedy;
    }
}
