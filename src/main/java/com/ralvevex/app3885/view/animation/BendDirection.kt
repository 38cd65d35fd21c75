/*
 * Picks the wave's bend for WaveBackgroundView: END insets the curve most at the bottom, START
 * most at the top.
 */
package com.ralvevex.app3885.view.animation

enum class BendDirection {
    START, END
}
