/*
 * Mutable holder with public fields only. Getters cover the start and end range; there are also a
 * list of Segment entries with a current one, position and size fields, and counters. Nothing here
 * ties the fields to each other.
 */
package com.dravivex.train;

import java.util.ArrayList;
import java.util.List;

public class TrackState {
    public int[] offsets = null;

    public int start = 0, end = 0;
    public List<Segment> entries = new ArrayList<>();
    /**
     * Starts at -1 while entries is empty and offsets is null.
     */
    public int lastIndex = -1;

    public boolean complete;

    public int x;

    public int y;

    public int width;

    public int height;

    public int index;

    public int count;

    public Segment current;

    public int getEnd() {
        return end;
    }

    public int getStart() {
        return start;
    }
}
