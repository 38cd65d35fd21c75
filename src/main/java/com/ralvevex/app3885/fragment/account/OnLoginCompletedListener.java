/*
 * A single callback used to signal that login has finished.
 */
package com.ralvevex.app3885.fragment.account;

public interface OnLoginCompletedListener {
    void onLoginCompleted();
}
