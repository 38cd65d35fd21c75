package com.ralvevex.app3885.util.extension

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Finds the view with the given id in the owner's view tree on first read and keeps it until the
 * owner's root view changes (a fragment's view is recreated after onDestroyView). Throws when the
 * owner has no view with that id.
 */
class ViewFinderDelegate<R, T : View>(@IdRes private val id: Int) : ReadOnlyProperty<R, T> {

    private val finder = CachingViewFinder(id)

    override fun getValue(thisRef: R, property: KProperty<*>): T {
        @Suppress("UNCHECKED_CAST")
        return finder.find(thisRef) as T?
                ?: throw IllegalStateException("View ID $id for '${property.name}' not found.")
    }
}

/**
 * Like ViewFinderDelegate, but yields null when the owner's layout has no view with that id.
 */
class OptionalViewFinderDelegate<R, T>(@IdRes private val id: Int) : ReadOnlyProperty<R, T> {

    private val finder = CachingViewFinder(id)

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: R, property: KProperty<*>): T = finder.find(thisRef) as T
}

internal class CachingViewFinder(@IdRes private val id: Int) {
    private var root: View? = null
    private var found: View? = null

    fun find(owner: Any?): View? {
        val currentRoot = rootOf(owner)
        if (currentRoot !== root || found == null) {
            root = currentRoot
            found = currentRoot?.findViewById(id)
        }
        return found
    }

    private fun rootOf(owner: Any?): View? = when (owner) {
        is View -> owner
        is Activity -> owner.window.decorView
        is Fragment -> owner.view
        is Dialog -> owner.window?.decorView
        is RecyclerView.ViewHolder -> owner.itemView
        else -> throw IllegalArgumentException("Can't find views in ${owner?.javaClass}")
    }
}
