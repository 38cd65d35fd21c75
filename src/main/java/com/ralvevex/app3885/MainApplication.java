/*
 * Sets up the process-wide services once, when the process starts: debug logging, the default
 * Realm store and the injection component. The component and the resumed activity are then handed
 * out to the rest of the app through the getters.
 */
package com.ralvevex.app3885;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvevex.app3885.component.DaggerInjector;
import com.ralvevex.app3885.component.Injector;
import com.ralvevex.app3885.component.module.AppModule;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import timber.log.Timber;

/**
 * The application: builds the Dagger component, configures the local Realm store and logging, and
 * keeps the activity that is currently resumed.
 */
public class MainApplication extends Application {

    private Injector injector;

    private AppCompatActivity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // The tree count check keeps a second debug tree from being planted, which would print
        // each log line twice.
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
        Realm.init(this);
        // deleteRealmIfMigrationNeeded means a change to the stored models wipes the local store
        // instead of migrating it, so cached data can disappear after such a change.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .build());
        injector = DaggerInjector.builder()
                .appModule(new AppModule(this))
                .build();
    }

    public Injector getInjector() {
        return injector;
    }

    public AppCompatActivity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(AppCompatActivity currentActivity) {
        this.currentActivity = currentActivity;
    }
}
