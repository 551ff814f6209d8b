package com.zalmevex.xstream.creator.core;

import android.content.res.Resources;

public final class DimensionUtils {
    /**
     * Scales a size given for a 360dp wide screen to the device's smallest screen width.
     */
    public static final int getScaledPixelFromAbsoluteSize(final Resources resources, int absoluteSize) {
        // Example: 100 on a device with smallestScreenWidthDp 411 gives 100 * 411 / 360 = 114.17,
        // truncated to 114.
        return (int) (absoluteSize * resources.getConfiguration().smallestScreenWidthDp / 360.0F);
    }
}
