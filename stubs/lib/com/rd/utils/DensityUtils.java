/*
 * Stand-in for DensityUtils of the pageindicatorview library (com.rd), which the package
 * registries here do not serve. Only what this app calls.
 */
package com.rd.utils;

import android.content.res.Resources;

public final class DensityUtils {

    private DensityUtils() {
    }

    /** Converts density-independent pixels to screen pixels (negative values stay negative). */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
