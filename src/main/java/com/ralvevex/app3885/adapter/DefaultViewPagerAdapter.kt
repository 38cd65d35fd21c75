/*
 * Pages through fragments kept in a plain list in insertion order; callers fill it with
 * addFragment or empty it with clear, and the pager reads it by position.
 */
package com.ralvevex.app3885.adapter

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import java.util.ArrayList

class DefaultViewPagerAdapter(manager: FragmentManager) : FragmentStatePagerAdapter(manager) {

    private val fragmentList = ArrayList<Fragment>()

    /**
     * Returning null means no page state is saved for restoring.
     */
    override fun saveState(): Parcelable? = null

    override fun getItem(position: Int) = fragmentList[position]

    override fun getCount() = fragmentList.size

    fun addFragment(fragment: Fragment) = fragmentList.add(fragment)

    fun clear() = fragmentList.clear()
}
