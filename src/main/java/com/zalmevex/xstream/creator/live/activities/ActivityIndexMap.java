package com.zalmevex.xstream.creator.live.activities;

import com.zalmevex.xstream.creator.common.navigation.ActivityType;

// Maps ActivityType ordinals to switch case indices.
public final class ActivityIndexMap {
    /**
     * Indexed by ActivityType ordinal. Constants not listed stay 0, so a switch over them takes
     * its default branch.
     */
    public static final int[] $SwitchMap$com$airtel$xstream$creator$common$navigation$ActivityType = new int[ActivityType.values().length];

    static {
        $SwitchMap$com$airtel$xstream$creator$common$navigation$ActivityType[ActivityType.LANDING_ACTIVITY.ordinal()] = 1;
        $SwitchMap$com$airtel$xstream$creator$common$navigation$ActivityType[ActivityType.MAIN_ACTIVITY.ordinal()] = 2;
    }
}
