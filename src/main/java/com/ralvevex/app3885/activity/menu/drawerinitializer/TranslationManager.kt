/*
 * Computes a horizontal offset for each drawer list row from fields the caller sets beforehand.
 * These are the bend direction, the drawer's slide offset and the item count, giving a stepped,
 * fan-like shift that shrinks as cutoffFunction grows.
 */
package com.ralvevex.app3885.activity.menu.drawerinitializer

import com.ralvevex.app3885.view.animation.BendDirection
import com.ralvevex.app3885.view.animation.cutoffFunction

class TranslationManager(private val itemWidth: Int, private val isRtl: Boolean) {
    var bendDirection: BendDirection = BendDirection.END
    var drawerOffset: Float = 0f
    var itemCount: Int = 0

    /**
     * With itemCount 10, itemWidth 100 and a cutoff factor of 1, the step is -0.03. At END,
     * position 5 gives -15px; at START, position 0 gives -30px. RTL flips the sign, and an
     * itemCount of zero yields a non-finite step rather than an exception.
     */
    fun getTranslation(position: Int): Float {
        val cutOffPercent = (1 - cutoffFunction(drawerOffset))

        val currentTranslation = if (bendDirection == BendDirection.START) {
            val stepLinearFunc = -0.3f/(itemCount)
            val linearTranslation = (itemCount - position) * stepLinearFunc
            itemWidth * cutOffPercent * linearTranslation
        } else {
            val stepLinearFunc = -0.3f/(itemCount)
            val linearTranslation = position * stepLinearFunc
            itemWidth * cutOffPercent * linearTranslation
        }

        return if (isRtl) currentTranslation * -1 else currentTranslation
    }
}
