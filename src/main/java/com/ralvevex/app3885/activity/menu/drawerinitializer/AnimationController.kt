/*
 * Animates a navigation list, a set of special buttons and a wave background from one drawer
 * offset. Setting drawerOffset shifts each visible list row horizontally by an amount from
 * TranslationManager. It also fades the buttons through cutoffFunction and copies the offset to
 * the background. bendDirection is stored in the TranslationManager, mirrored to the background,
 * and picks the fade threshold for the buttons.
 */
package com.ralvevex.app3885.activity.menu.drawerinitializer

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.ralvevex.app3885.util.extension.android.activity
import com.ralvevex.app3885.util.extension.android.screenWidth
import com.ralvevex.app3885.view.animation.BendDirection
import com.ralvevex.app3885.view.animation.WaveBackgroundView
import com.ralvevex.app3885.view.animation.cutoffFunction

class AnimationController(
        private val layoutManager: LinearLayoutManager,
        private val specialBtns: List<View>,
        private val background: WaveBackgroundView,
        isRtl: Boolean
) {

    /**
     * first() throws on an empty list, so specialBtns must hold at least one view. That view's
     * activity supplies the screen width.
     */
    private val translationManager: TranslationManager = TranslationManager(specialBtns.first().activity.screenWidth, isRtl)

    var drawerOffset = 0f
        set(value) {
            field = value
            // translationManager.drawerOffset is set last, so the getTranslation calls made here
            // still see the previous offset.
            updateItemShift(field)
            updateSpecialButtonAlpha()
            updateBackground()
            translationManager.drawerOffset = value
        }

    var bendDirection: BendDirection
        get() = translationManager.bendDirection
        set(value) {
            translationManager.bendDirection = value
            background.bendDirection = value
        }

    private fun updateBackground() {
        background.offset = drawerOffset
    }

    private fun updateSpecialButtonAlpha() {
        specialBtns.forEach {
            val cutoffBorder = if (bendDirection == BendDirection.END) 0.9f else 0.99f
            it.alpha = cutoffFunction(drawerOffset, cutoffBorder)
        }
    }

    private fun updateItemShift(offset: Float) {
        val firstVisiblePos = layoutManager.findFirstVisibleItemPosition()
        val lastVisiblePos = layoutManager.findLastVisibleItemPosition()
        // For visible rows 3..7 this gives 4, one less than the five rows shifted. If nothing is
        // visible, both positions are -1, and the single lookup returns null and is skipped.
        translationManager.itemCount = lastVisiblePos - firstVisiblePos
        // At exactly 1f every visible row is reset to zero translation. Otherwise the index is
        // relative to the first visible row, so the top row gets index 0.
        if (offset == 1f) {
            for (visiblePos in firstVisiblePos..lastVisiblePos) {
                layoutManager.findViewByPosition(visiblePos)?.translationX = 0f
            }
        } else {
            for (visiblePos in firstVisiblePos..lastVisiblePos) {
                layoutManager.findViewByPosition(visiblePos)?.translationX = translationManager.getTranslation(visiblePos - firstVisiblePos)
            }
        }
    }

}
