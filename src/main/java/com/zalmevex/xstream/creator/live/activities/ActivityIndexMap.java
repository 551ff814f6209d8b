package com.zalmevex.xstream.creator.live.activities;

import com.zalmevex.xstream.creator.viewmodel.Destination;

// Maps ActivityType ordinals to switch case indices.
public final class ActivityIndexMap {
    /**
     * Indexed by ActivityType ordinal. Constants not listed stay 0, so a switch over them takes
     * its default branch.
     */
    public static final int[] $SwitchMap$com$airtel$xstream$creator$common$navigation$ActivityType = new int[Destination.values().length];

    static {
        $SwitchMap$com$airtel$xstream$creator$common$navigation$ActivityType[Destination.LANDING_ACTIVITY.ordinal()] = 1;
        $SwitchMap$com$airtel$xstream$creator$common$navigation$ActivityType[Destination.MAIN_ACTIVITY.ordinal()] = 2;
    }
}
