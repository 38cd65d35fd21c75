/*
 * Checks under Robolectric that the package name and label come from the app's resources, and that
 * AppTheme resolves an AppCompat attribute.
 */
package com.ralvevex.app3885;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The build links the app's resources with the libraries' and Robolectric loads them. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesLinkTest {

    @Test
    public void appResourcesAndLibraryThemesResolve() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.ralvevex.app3885", context.getPackageName());
        assertEquals(context.getString(R.string.app_name), context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
        context.setTheme(R.style.AppTheme);
        // resolveAttribute returns false when the theme set just above has no value for the
        // AppCompat colorPrimary attribute.
        assertEquals(true, context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, new android.util.TypedValue(), true));
    }
}
