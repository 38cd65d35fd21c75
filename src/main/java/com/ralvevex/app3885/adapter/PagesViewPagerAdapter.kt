/*
 * Supplies a state-saving fragment pager with pages in the order they are added, keeping each
 * fragment and its optional tab item in two parallel lists so one position picks the matching
 * fragment and title.
 */
package com.ralvevex.app3885.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.ralvevex.app3885.model.addon.TabsItem

import java.util.ArrayList

class PagesViewPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

    private val fragments = ArrayList<Fragment>()
    /**
     * Shares its indices with fragments; a null entry gives that page no title.
     */
    private val tabsItems = ArrayList<TabsItem?>()

    fun addFragment(fragment: Fragment, tabsItem: TabsItem?) {
        fragments += fragment
        tabsItems += tabsItem
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount() = fragments.size

    override fun getPageTitle(position: Int): String? {
        val item = tabsItems[position]
        return item?.name
    }

    // Forces the pager to recreate its pages on every data set change
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
