package com.ralvevex.app3885.util.listener

import android.annotation.TargetApi
import android.os.Build
import android.transition.Transition

/**
 * A TransitionListener whose callbacks do nothing, so users override only the ones they need.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
abstract class SimpleTransitionListener : Transition.TransitionListener {
    override fun onTransitionStart(transition: Transition) {}

    override fun onTransitionEnd(transition: Transition) {}

    override fun onTransitionCancel(transition: Transition) {}

    override fun onTransitionPause(transition: Transition) {}

    override fun onTransitionResume(transition: Transition) {}
}
