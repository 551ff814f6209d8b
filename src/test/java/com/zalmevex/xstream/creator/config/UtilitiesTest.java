/*
 * Checks the app's small helpers with fixed expected values: animation scales and sizes, shortened
 * counts, pixel sizes for a configured screen, build labels and version, colour resolution from a
 * TypedArray, a per-key throttle and an HMAC-SHA1 signer.
 */
package com.zalmevex.xstream.creator.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.zalmevex.xstream.creator.R;
import com.zalmevex.xstream.creator.core.DimensionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    /**
     * The Kotlin companion object is used through its AppUtils type, so each call below goes to
     * the companion.
     */
    private static final AppEnvironment.AppUtils UTILS = AppEnvironment.Companion;

    @Test
    public void animationScalesByVisibility() {
        AnimationConfig config = AnimationConfig.INSTANCE;
        // The first flag swaps the start and end scales, 0.2 and 0.25; with the second flag set,
        // both checked scales are 1.0.
        assertEquals(0.2f, config.getStartScale(true, false), 0f);
        assertEquals(0.25f, config.getEndScale(true, false), 0f);
        assertEquals(0.25f, config.getStartScale(false, false), 0f);
        assertEquals(0.2f, config.getEndScale(false, false), 0f);
        assertEquals(1.0f, config.getStartScale(true, true), 0f);
        assertEquals(1.0f, config.getEndScale(false, true), 0f);
        // getSize gives 40 for true and 80 for false.
        assertEquals(40f, config.getSize(true), 0f);
        assertEquals(80f, config.getSize(false), 0f);
    }

    @Test
    public void countsShortenWithOneTruncatedDecimal() {
        // null gives "0", and values under 1000, including negatives, come back as plain digits.
        assertEquals("0", UTILS.formatCount(null));
        assertEquals("999", UTILS.formatCount(999L));
        assertEquals("-5", UTILS.formatCount(-5L));
        assertEquals("1.2K", UTILS.formatCount(1234L));
        // 1999 is 1.999 thousand and is cut to "1.9K", not rounded to "2.0K"; the trailing ".0" is
        // kept, as in "2.0B".
        assertEquals("1.9K", UTILS.formatCount(1999L));
        assertEquals("1.5M", UTILS.formatCount(1_500_000L));
        assertEquals("2.0B", UTILS.formatCount(2_000_000_000L));
        assertEquals("3.4T", UTILS.formatCount(3_400_000_000_000L));
    }

    @Test
    @Config(qualifiers = "sw411dp-w411dp-h731dp-xxhdpi")
    public void sizesFollowTheScreen() {
        assertEquals(30f, UTILS.dpToPx(10f, RuntimeEnvironment.getApplication()), 0f);
        assertEquals(114, DimensionUtils.getScaledPixelFromAbsoluteSize(RuntimeEnvironment.getApplication().getResources(), 100));
        // A null activity gives a width of 0 instead of throwing.
        assertEquals(0, UTILS.getScreenWidth(null));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(1233, UTILS.getScreenWidth(activity));
    }

    @Test
    public void environmentLabelsAndVersion() {
        // A release build is still reported as the development environment.
        assertTrue(UTILS.isReleaseBuild());
        assertFalse(UTILS.isReleaseEnvironment());
        assertEquals("development", UTILS.getEnvironmentLabel());
        // These same version values appear in Home's version tag as "Version 1.0.4 (4)".
        assertEquals("1.0.4", UTILS.getVersionName());
        assertEquals(4, UTILS.getVersionCode());
    }

    @Test
    public void colorStateListPrefersTheResource() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] attrs = {android.R.attr.textColor};
        TypedArray fromResource = activity.getResources().obtainAttributes(
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.textColor, "@color/blue").build(), attrs);
        // Index 0 is the position of textColor in attrs. A colour resource reference resolves to
        // that resource's colour.
        assertEquals(ContextCompat.getColor(activity, R.color.blue), ColorStateListResolver.resolveColorStateList(activity, fromResource, 0).getDefaultColor());
        TypedArray inline = activity.getResources().obtainAttributes(
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.textColor, "#FF0000").build(), attrs);
        // An inline hex value is used directly.
        assertEquals(Color.RED, ColorStateListResolver.resolveColorStateList(activity, inline, 0).getDefaultColor());
        TypedArray absent = activity.getResources().obtainAttributes(Robolectric.buildAttributeSet().build(), attrs);
        // Without the attribute, the resolver returns null, not a default list.
        assertNull(ColorStateListResolver.resolveColorStateList(activity, absent, 0));
    }

    @Test
    public void throttleAcceptsOncePerIntervalPerKey() throws Exception {
        Throttle throttle = new Throttle();
        assertTrue(throttle.tryAcquire("a", 300));
        // A second acquire of the same key within 300 ms is refused, while another key is counted
        // separately.
        assertFalse(throttle.tryAcquire("a", 300));
        assertTrue(throttle.tryAcquire("b", 300));
        // Real time passes here, 50 ms past the interval, before "a" is accepted again.
        Thread.sleep(350);
        assertTrue(throttle.tryAcquire("a", 300));
        // Right after the acquire of "a", the defaults helper called with these arguments returns
        // false.
        assertFalse(Throttle.tryAcquireWithDefaults(throttle, "a", 0L, 2, null));
    }

    @Test
    public void hmacSignerGivesBase64Sha1() throws Exception {
        assertEquals("3nybhbi3iqa8ino29wqQcBydtNk=",
                HmacSigner.signHmacSha1("The quick brown fox jumps over the lazy dog", "key").trim());
    }
}
