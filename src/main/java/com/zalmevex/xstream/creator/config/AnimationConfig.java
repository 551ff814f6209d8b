/*
 * Supplies fixed animation values: base and per-visibility sizes, a 200 ms duration, and start and
 * end scales picked through the same classify call so the two always pair up. A hidden-to-visible
 * change scales from 0.2 to 0.25, both flags false scales from 0.25 to 0.2, and every other pair
 * stays at 1.0.
 */
package com.zalmevex.xstream.creator.config;

public final class AnimationConfig {
    public static final AnimationConfig INSTANCE = new AnimationConfig();

    private AnimationConfig() {
    }

    public final float getBaseSize() {
        return 80.0f;
    }

    public final float getSize(boolean isVisible) {
        return isVisible ? 40.0f : 80.0f;
    }

    public final long getDuration() {
        return 200L;
    }

    public final float getStartScale(boolean isVisible, boolean wasVisible) {
        int classify = classify(isVisible, wasVisible);
        if (classify == 2) {
            return 0.2f;
        }
        return classify != 4 ? 1.0f : 0.25f;
    }

    public final float getEndScale(boolean isVisible, boolean wasVisible) {
        int classify = classify(isVisible, wasVisible);
        if (classify == 2) {
            return 0.25f;
        }
        return classify != 4 ? 1.0f : 0.2f;
    }

    // Maps the two flags to one of four cases (1..4).
    private final int classify(boolean isVisible, boolean wasVisible) {
        if (isVisible && wasVisible) {
            return 1;
        }
        if (isVisible && !wasVisible) {
            return 2;
        }
        // Only reached with isVisible false, so this test means wasVisible is also false and
        // returns 4; visible-to-hidden falls through to 3.
        if (isVisible || !wasVisible) {
            return (isVisible || wasVisible) ? 0 : 4;
        }
        return 3;
    }
}
