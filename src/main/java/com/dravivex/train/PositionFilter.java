package com.dravivex.train;

import java.util.List;

/**
 * Decides for one index into the list of lines whether that position qualifies.
 */
public interface PositionFilter {
    /**
     * Checks whether the position is matched
     *
     * @param lines the input
     * @param position the position
     * @return true if matched
     */
    boolean matches(List<String> lines, int position);
}
