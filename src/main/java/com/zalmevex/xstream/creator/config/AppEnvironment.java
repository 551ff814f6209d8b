/*
 * Holds build-wide settings in two static strings and, through the nested AppUtils held in
 * Companion, turns them into release checks and labels alongside display, version and
 * count-formatting helpers. Both checks compare against the literal "release"; with environment
 * set to "staging" and buildType to "release", isReleaseBuild is true while isReleaseEnvironment
 * is false, so getEnvironmentLabel yields "development".
 */
package com.zalmevex.xstream.creator.config;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppEnvironment {
    public static final AppUtils Companion = new AppUtils(null);

    private static String environment = "staging";

    private static String buildType = "release";

    public static final String getBuildType() {
        return buildType;
    }

    public static final String getEnvironment() {
        return environment;
    }

    public static final class AppUtils {
        private AppUtils() {
        }

        public AppUtils(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final boolean isReleaseBuild() {
            return Intrinsics.areEqual("release", AppEnvironment.getBuildType());
        }

        public final boolean isReleaseEnvironment() {
            return Intrinsics.areEqual("release", AppEnvironment.getEnvironment());
        }

        public final float dpToPx(float dp, Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            Resources r = context.getResources();
            Intrinsics.checkNotNullExpressionValue(r, "context.resources");
            // densityDpi over the 160 dpi baseline gives the scale, and the cast keeps the
            // division in float, so 10 dp at 480 dpi is 10 × 3 = 30 px.
            return dp * ((float) r.getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        }

        public final int getScreenWidth(Activity activity) {
            // If the activity, window manager or display is null, the metrics are never filled and
            // the default width of 0 is returned.
            DisplayMetrics metrics = new DisplayMetrics();
            if (activity != null) {
                WindowManager windowManager = activity.getWindowManager();
                if (windowManager != null) {
                    Display display = windowManager.getDefaultDisplay();
                    if (display != null) {
                        display.getMetrics(metrics);
                    }
                }
            }
            return metrics.widthPixels;
        }

        public final String getVersionName() {
            return "1.0.4";
        }

        /**
         * The manifest's versionCode.
         */
        public final int getVersionCode() {
            return 4;
        }

        public final String getEnvironmentLabel() {
            return isReleaseEnvironment() ? "production" : "development";
        }

        // Shortens a count to one decimal digit with a K/M/B/T suffix.
        public final String formatCount(Long count) {
            if (count == null) {
                return "0";
            }
            long num = count.longValue();
            if (num < 1000) {
                return String.valueOf(num);
            }
            long temp = num;
            long decimal = 0;
            long divisor = 1000;
            int exp;
            // Each pass drops three digits and keeps the hundreds digit of the dropped part as the
            // decimal, truncated rather than rounded; exp starts at -1 so one pass selects K. For
            // 2,345,678 the passes leave 2345 then 2 with decimal 3, giving 2.3M.
            for (exp = -1; temp / divisor > 0; exp++) {
                decimal = (temp % divisor) / 100;
                temp /= divisor;
            }
            String[] suffixes = {"K", "M", "B", "T"};
            return String.valueOf(temp) + "." + String.valueOf(decimal) + suffixes[exp];
        }

        public final int getMaxAttempts() {
            return 6;
        }
    }

}
