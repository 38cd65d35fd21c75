/*
 * Abstract way to start push delivery from an activity, and create always returns a
 * GcmPushServiceStarter.
 */
package com.ralvevex.app3885.push

import android.app.Activity

import com.ralvevex.app3885.push.gcm.GcmPushServiceStarter

import kotlin.jvm.JvmStatic

abstract class PushServiceStarter {
    abstract fun start(activity: Activity)

    companion object {
        @JvmStatic
        fun create(): PushServiceStarter {
            return GcmPushServiceStarter()
        }
    }
}
