/*
 * Stand-in for SwipeDirection of the card-stack-view library (com.yuyakaido.android.cardstackview),
 * which the package registries here do not serve. The way a card left the stack.
 */
package com.yuyakaido.android.cardstackview;

public enum SwipeDirection {
    LEFT,
    RIGHT,
    TOP,
    BOTTOM
}
