package com.ralvevex.app3885.view.cpb;

/**
 * Callback run once an animation finishes, with no arguments.
 */
interface OnAnimationEndListener {

    void onAnimationEnd();
}
