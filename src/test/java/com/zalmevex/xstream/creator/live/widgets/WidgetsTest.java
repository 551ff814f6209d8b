/*
 * Checks how two custom layouts turn attributes into a GradientDrawable background, building them
 * from attribute sets instead of inflating XML. MyLinearLayout paints a start-to-end gradient with
 * rounded corners when gradientEnabled is true, and MyConstraintLayout turns android:background
 * into a solid fill with a stroke.
 */
package com.zalmevex.xstream.creator.live.widgets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;

import com.zalmevex.xstream.creator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Test
    public void linearLayoutBuildsAGradientWithCorners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyLinearLayout layout = new MyLinearLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.gradientEnabled, "true")
                .addAttribute(R.attr.colorStart, "#FF0000")
                .addAttribute(R.attr.colorEnd, "#0000FF")
                .addAttribute(R.attr.cornerRadius, "8px")
                .build());
        GradientDrawable background = (GradientDrawable) layout.getBackground();
        assertArrayEquals(new int[]{Color.RED, Color.BLUE}, background.getColors());
        // "8px" is in raw pixels, so no density scaling applies and the radius is exactly 8.
        assertEquals(8f, background.getCornerRadius(), 0f);

        // Setting a ColorDrawable does not replace the background: the layout keeps its
        // GradientDrawable and gives it the drawable's colour, here green.
        layout.setBackground(new ColorDrawable(Color.GREEN));
        assertEquals(Color.GREEN, shadowOf((GradientDrawable) layout.getBackground()).getLastSetColor());
        // With no attributes at all no background is created.
        assertNull(new MyLinearLayout(activity, null).getBackground());
    }

    @Test
    public void constraintLayoutTakesItsColorAndStroke() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyConstraintLayout layout = new MyConstraintLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.background, "#00FF00")
                .addAttribute(R.attr.strokeColor, "#FFFFFF")
                .addAttribute(R.attr.strokeWidth, "3px")
                .build());
        GradientDrawable background = (GradientDrawable) layout.getBackground();
        assertEquals(Color.GREEN, shadowOf(background).getLastSetColor());
        // "3px" gives a stroke width of exactly 3 pixels, and the stroke colour comes from
        // strokeColor.
        assertEquals(3, shadowOf(background).getStrokeWidth());
        assertEquals(Color.WHITE, shadowOf(background).getStrokeColor());
    }
}
