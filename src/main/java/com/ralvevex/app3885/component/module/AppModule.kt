/*
 * Module built around the Application instance, exposing it and its application context as
 * singletons. Any binding that needs an Application or a Context can then ask the graph for one.
 */
package com.ralvevex.app3885.component.module

import android.app.Application
import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppModule(private val application: Application) {

    @Provides
    @Singleton
    internal fun providesApplication(): Application {
        return application
    }

    @Provides
    @Singleton
    internal fun providesApplicationContext(): Context {
        return application.applicationContext
    }

}
