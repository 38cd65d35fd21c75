/*
 * LinearLayoutManager whose horizontal scrolling can be switched off through isScrollEnabled,
 * while vertical scrolling is left unchanged.
 */
package com.ralvevex.app3885.util

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

class ScrollLinearLayoutManager : LinearLayoutManager {

    var isScrollEnabled = true

    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout)

    override fun canScrollHorizontally() = isScrollEnabled && super.canScrollHorizontally()

}
