package com.ralvevex.app3885;

import com.ralvevex.app3885.activity.menu.MenuActivity;
import com.ralvevex.app3885.model.settings.appstyle.TemplateType;
import com.ralvevex.app3885.start.StartSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): starts the stand-in server, launches the app from SplashActivity
 * under Robolectric, waits for the menu and prints the screen's name and its visible texts.
 * -Dapp.template=BLUEBERRY|SUBSTANCE|VIOLET (VIOLET_DREAMS) picks the template first. Left out of
 * the normal test run (pom.xml); run with mvn -B test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        String template = System.getProperty("app.template", "").trim().toUpperCase(java.util.Locale.ROOT);
        AppRun app = AppRun.start(template.isEmpty() ? null
                : state -> StartSteps.useTemplate(state, TemplateType.valueOf(template.equals("VIOLET") ? "VIOLET_DREAMS" : template).name()));
        app.waitFor(MenuActivity.class);
        for (int i = 0; i < 25; i++) app.idle();
        System.out.println("Screen: " + app.current.getClass().getSimpleName());
        for (String text : app.texts()) System.out.println("  " + text);
    }
}
