package com.ralvevex.app3885.util.listener

import android.view.animation.Animation

/**
 * An AnimationListener whose callbacks do nothing, so users override only the ones they need.
 */
abstract class SimpleAnimationListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {}

    override fun onAnimationRepeat(animation: Animation?) {}
}
