package com.ralvevex.app3885;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvevex.app3885.activity.splash.SplashActivity;
import com.ralvevex.app3885.server.ServerState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The app as a user runs it, hosted by Robolectric: starts the stand-in server, launches
 * SplashActivity, lets the main looper and the network run, and follows every activity the app
 * starts, as the system would.
 */
public final class AppRun {

    public final ServerState server;
    public Activity current;
    /** The activities the app started for other apps (share sheet, store, browser, mail), oldest first. */
    public final List<Intent> foreignIntents = new ArrayList<>();
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    private AppRun(ServerState server) {
        this.server = server;
    }

    /** Starts the server with its data; {@code prepare} may change its state before the app starts. */
    public static AppRun start(java.util.function.Consumer<ServerState> prepare) {
        return start(prepare, null);
    }

    /** As start(prepare), with {@code extras} put on the launching intent (e.g. SplashActivity's app id). */
    public static AppRun start(java.util.function.Consumer<ServerState> prepare, android.os.Bundle extras) {
        freshEventBus();
        ServerState state = TestServer.reset();
        // As Android creates the providers of the manifest: Picasso.get() takes its context from this one.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class,
                "com.ralvevex.app3885.com.squareup.picasso");
        if (prepare != null) prepare.accept(state);
        // The app's folder is fixed once per JVM (Configuration.PROJECT_DIR), as a device's
        // external storage stays put: each test's external storage is the folder that holds it.
        ShadowEnvironment.setExternalStorageDirectory(new File(Configuration.PROJECT_DIR).getParentFile().toPath());
        // Frames run only as the clock moves, so endless animations (progress spinners) can't hold
        // the looper; idle() moves the clock a little at a time.
        if (Boolean.getBoolean("app.log")) ShadowLog.stream = System.out;
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
        AppRun run = new AppRun(state);
        Intent intent = new Intent(app, SplashActivity.class);
        if (extras != null) intent.putExtras(extras);
        run.launch(intent);
        return run;
    }

    /**
     * The screens of the tests before (never destroyed, in the same class loader) stay subscribed
     * to the default EventBus and would act on this test's events: each run gets a new one.
     */
    private static void freshEventBus() {
        try {
            java.lang.reflect.Field field = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static AppRun start() {
        return start(null);
    }

    private void launch(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.add(controller);
            current = controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper, lets background work finish, and opens the activities started meanwhile. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null && current != null) next = shadowOf(current).getNextStartedActivity();
        if (next != null && next.getComponent() != null
                && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            launch(next);
        } else if (next != null) {
            foreignIntents.add(next);
        }
    }

    /** Idles until the app starts an activity of another app; returns (and takes) the oldest such intent. */
    public Intent waitForForeignIntent() {
        waitUntil("an activity of another app", () -> !foreignIntents.isEmpty());
        return foreignIntents.remove(0);
    }

    /** Idles until the condition holds; fails after twenty seconds. */
    public void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what + "; screen "
                        + (current == null ? "none" : current.getClass().getSimpleName()) + " shows " + texts());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Recreates the current activity, as the system does when the device is turned. */
    public void recreate() {
        int index = 0;
        while (controllers.get(index).get() != current) index++;
        Bundle state = new Bundle();
        controllers.get(index).saveInstanceState(state).pause().stop().destroy();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(current.getClass(), current.getIntent())
                .create(state).start().restoreInstanceState(state).postCreate(state).resume().visible();
        controllers.set(index, controller);
        current = controller.get();
        idle();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T waitFor(Class<T> type) {
        waitUntil(type.getSimpleName(), () -> type.isInstance(current) && !current.isFinishing());
        return (T) current;
    }

    /** Idles until a visible text contains {@code text}. */
    public void waitForText(String text) {
        waitUntil("text '" + text + "'", () -> texts().stream().anyMatch(t -> t.contains(text)));
    }

    /** The texts that the current screen shows. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        if (current != null) collect(current.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
