/*
 * Returns view delegates for RecyclerView holders that look the id up in the holder's item view on
 * first read and keep the result.
 */
@file:JvmName("ViewHolderKt")

package com.ralvevex.app3885.util.extension.android

import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.util.extension.OptionalViewFinderDelegate
import com.ralvevex.app3885.util.extension.ViewFinderDelegate
import kotlin.properties.ReadOnlyProperty

/**
 * Finds the view in the holder's item view.
 */
fun <T : View> RecyclerView.ViewHolder.view(@IdRes id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, T> =
        ViewFinderDelegate(id)

/**
 * Java-callable form; the holder argument only fixes the type, and the delegate receives the real
 * holder when the property is read.
 */
@JvmName("viewOf")
fun <T : View> view(@Suppress("UNUSED_PARAMETER") holder: RecyclerView.ViewHolder, @IdRes id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, T> =
        ViewFinderDelegate(id)

fun <T : View?> RecyclerView.ViewHolder.optionalView(@IdRes id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, T> =
        OptionalViewFinderDelegate(id)
