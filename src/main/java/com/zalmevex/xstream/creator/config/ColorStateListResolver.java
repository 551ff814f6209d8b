/*
 * Reads a color state list from a styled attribute, loading referenced color resources through
 * AppCompatResources.
 */
package com.zalmevex.xstream.creator.config;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

import androidx.appcompat.content.res.AppCompatResources;

public class ColorStateListResolver {
    // Prefers the referenced color resource and falls back to the attribute's own value.
    public static ColorStateList resolveColorStateList(Context context, TypedArray array, int index) {
        if (array.hasValue(index)) {
            int resId = array.getResourceId(index, 0);
            // An id of 0 means a literal color, left to the array's own lookup, which also returns
            // null when the attribute is absent.
            if (resId != 0) {
                ColorStateList csl = AppCompatResources.getColorStateList(context, resId);
                if (csl != null) {
                    return csl;
                }
            }
        }
        return array.getColorStateList(index);
    }
}
