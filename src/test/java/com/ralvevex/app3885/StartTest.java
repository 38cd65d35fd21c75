/*
 * Launches the app and waits until MenuActivity is current and not finishing.
 */
package com.ralvevex.app3885;

import static org.junit.Assert.assertFalse;

import com.ralvevex.app3885.activity.menu.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: splash, configuration and brand, the menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchLoadsConfigAndReachesTheMenu() {
        AppRun app = AppRun.start();
        app.waitFor(MenuActivity.class);
        System.out.println("menu shows " + app.texts());
        // texts() collects only the shown, non-blank TextViews of the current window, so an empty
        // list means a blank menu.
        assertFalse(app.texts().isEmpty());
    }
}
