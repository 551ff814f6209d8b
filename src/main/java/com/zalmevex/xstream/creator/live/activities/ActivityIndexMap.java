package com.zalmevex.xstream.creator.live.activities;

import com.zalmevex.xstream.creator.viewmodel.Destination;

// Maps Destination ordinals to switch case indices.
public final class ActivityIndexMap {
    /**
     * Indexed by Destination ordinal. Constants not listed stay 0, so a switch over them takes
     * its default branch.
     */
    public static final int[] CASE_INDEX_BY_DESTINATION = new int[Destination.values().length];

    static {
        CASE_INDEX_BY_DESTINATION[Destination.LANDING_ACTIVITY.ordinal()] = 1;
        CASE_INDEX_BY_DESTINATION[Destination.MAIN_ACTIVITY.ordinal()] = 2;
    }
}
