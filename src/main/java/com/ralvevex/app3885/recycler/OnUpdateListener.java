package com.ralvevex.app3885.recycler;

/**
 * Single no-argument method, so callers can pass a lambda.
 */
public interface OnUpdateListener {
	
	void update();
}
