/*
 * Shows the signed-in user's own profile as a horizontal row of tab buttons driving a ViewPager
 * that the user cannot swipe, with one history list per page (feeds, purchases, appointments,
 * wishes). initPresenter creates the presenter that requestProfileData and TryAgainEvent use to
 * load the profile. Subclasses must call createViewPagerAdapter and initRecycler before
 * initAdapters, because it fills both lateinit adapters, and then initViewPager, which needs the
 * filled pager adapter. Between onStart and onStop the fragment is registered on EventBus, so
 * deletion events lower the matching tab counter.
 */
package com.ralvevex.app3885.fragment.profile.myprofile

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import androidx.annotation.CallSuper
import androidx.annotation.MenuRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.adapter.DefaultViewPagerAdapter
import com.ralvevex.app3885.fragment.history.myappointmentlist.MyAppointmentListFragment
import com.ralvevex.app3885.fragment.history.myfeedlist.MyFeedListFragment
import com.ralvevex.app3885.fragment.history.mypurchaselist.MyPurchaseListFragment
import com.ralvevex.app3885.fragment.history.mywishlist.MyWishListFragment
import com.ralvevex.app3885.fragment.profile.BaseProfileFragment
import com.ralvevex.app3885.model.account.AppProfile
import com.ralvevex.app3885.model.eventbus.TryAgainEvent
import com.ralvevex.app3885.model.eventbus.feed.FeedDeletedEvent
import com.ralvevex.app3885.model.eventbus.shop.PurchaseDeletedEvent
import com.ralvevex.app3885.model.eventbus.shop.WishDeletedEvent
import com.ralvevex.app3885.recycler.adapter.profile.ProfileTabAdapter
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app3885.view.NonSwipeableViewPager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

abstract class BaseMyProfileFragment : BaseProfileFragment(), BaseMyProfileContract.View  {
    
    companion object {
        
        val TAG: String = BaseMyProfileFragment::class.java.simpleName
        
        /**
         * Category ids handed to ProfileTabAdapter, not page positions: with shop and booking
         * turned off, TAB_WISHES ends up on page 1.
         */
        const val TAB_FEEDS = 0
        const val TAB_PURCHASES = 1
        const val TAB_APPOINTMENTS = 2
        const val TAB_WISHES = 3
        
        private const val VIEW_PAGER_ANIMATION_START_OFFSET_MS = 100L
        private const val VIEW_PAGER_ANIMATION_DURATION_MS = 300L
        private const val TAB_ANIMATION_DURATION_MS = 400L
        
        private const val FOCUSED_TAB_EXTRA = "FOCUSED_TAB_EXTRA"
        
        /**
         * Builds the arguments that getBundleData reads back; initViewPager uses the value as a
         * page index.
         */
        fun getArgumentsBundle(focusedTab: Int) : Bundle {
            val ret = Bundle()
            ret.putInt(FOCUSED_TAB_EXTRA, focusedTab)
            return ret
        }
        
        private const val DEFAULT_FOCUSED_TAB = 0
    }
    
    private val viewPager: NonSwipeableViewPager by view(R.id.viewpager)
    private val tabRv: RecyclerView by view(R.id.tab_recycler)

    private lateinit var presenter: BaseMyProfileContract.Presenter
    
    private lateinit var viewPagerAdapter: DefaultViewPagerAdapter
    private lateinit var recyclerAdapter: ProfileTabAdapter
    /**
     * Stays -1 until a tab is tapped. The field outlives onDestroyView, so a rebuilt view reopens
     * the tapped tab instead of focusedTab.
     */
    private var lastSelectedItem = -1
    
    protected var menuItem: MenuItem? = null
    private var focusedTab: Int = DEFAULT_FOCUSED_TAB
    
    override fun getPresenter(): BaseMyProfileContract.Presenter {
        return presenter
    }

    @MenuRes
    abstract fun getMenuId() : Int
    
    override fun isDrawerEnabled(): Boolean {
        return true
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }
    
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter when the view is torn down; initViewPager attaches one again.
        viewPager.adapter = null
    }
    
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater.inflate(getMenuId(), menu)
        // Stays null when the subclass menu has no edit item.
        menuItem = menu.findItem(R.id.menu_item_edit)
        super.onCreateOptionsMenu(menu, inflater)
    }
    
    override fun getBundleData() {
        // Falls back to page 0 when there are no arguments; getInt also returns 0 for a missing
        // key.
        focusedTab = arguments?.getInt(FOCUSED_TAB_EXTRA) ?: DEFAULT_FOCUSED_TAB
    }
    
    override fun initPresenter() {
        presenter = BaseMyProfilePresenter(this, menuController)
    }
    
    override fun requestProfileData() {
        presenter.requestMyProfile()
    }
    
    override fun getTitle() {
        // A null or empty title from the presenter is replaced by the generic My Account string.
        title = presenter.getTitle().takeIfNotNullNorEmpty() ?: getString(R.string.MY_ACCOUNT)
    }
    
    protected fun getLocation(appProfile: AppProfile) : String {
        return appProfile.address?.address.takeIfNotNullNorEmpty() ?: getString(R.string.NO_LOCATION)
    }
    
    protected fun initRecycler(appProfile: AppProfile) {
        Timber.d("initRecycler")
        // Tab tap callback: shows the page at the same index, scrolls the tab row to it and
        // remembers it for initViewPager.
        recyclerAdapter = ProfileTabAdapter(menuController, appProfile) { position ->
            viewPager.setCurrentItem(position)
            tabRv.smoothScrollToPosition(position)
            lastSelectedItem = position
        }

        // Dragging the tab row is switched off in both directions through CustomLayoutManager.
        tabRv.layoutManager = CustomLayoutManager(tabRv.context, LinearLayoutManager.HORIZONTAL, false).apply {
            setScrollEnabled(false)
        }
        tabRv.adapter = recyclerAdapter
        // Restores the highlighted tab after the view is recreated; it is -1 before any tap.
        recyclerAdapter.lastChosenPosition = lastSelectedItem
        tabRv.layoutManager?.scrollToPosition(lastSelectedItem)
    }
    
    protected fun createViewPagerAdapter() {
        viewPagerAdapter = DefaultViewPagerAdapter(childFragmentManager)
    }

    protected fun initAdapters() {
        Timber.d("initAdapters")
        val appSettings = menuController.appConfigStorage.appSettings
        
        // Feeds and wishes are always added, purchases and appointments only when the settings
        // allow them. Each call adds a tab and a page together, so tab i always maps to page i.
        addDataToAdapters(TAB_FEEDS, MyFeedListFragment.newInstance())

        if (appSettings.isShopAvailable) {
            addDataToAdapters(TAB_PURCHASES, MyPurchaseListFragment.newInstance())
        }

        if (appSettings.isBookingAvailable) {
            addDataToAdapters(TAB_APPOINTMENTS, MyAppointmentListFragment.newInstance())
        }

        addDataToAdapters(TAB_WISHES, MyWishListFragment.newInstance())
    }
    
    private fun addDataToAdapters(tabCategory: Int, fragment: Fragment) {
        recyclerAdapter.addCategory(tabCategory)
        viewPagerAdapter.addFragment(fragment)
    }
    
    protected fun initViewPager() : NonSwipeableViewPager {
        viewPager.adapter = viewPagerAdapter
        
        animateViewPagerAndRecycler()
        
        // The last tapped tab wins, then focusedTab if that page exists, then the first page.
        // Example: focusedTab 3 (wishes) with shop and booking off gives count 2, and 3 < 2 fails,
        // so page 0 is shown.
        val item = when {
            lastSelectedItem != -1 -> lastSelectedItem
            
            focusedTab < viewPagerAdapter.count -> focusedTab
            
            else -> TAB_FEEDS
        }
        viewPager.setCurrentItem(item, true)
        
        return viewPager
    }
    
    private fun animateViewPagerAndRecycler() {
        // The tabs slide in over 400 ms; the pager slides up over 300 ms after a 100 ms delay, so
        // both finish at 400 ms.
        val tabAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_left)
        tabAnimation.duration = TAB_ANIMATION_DURATION_MS

        tabRv.visibility = View.VISIBLE
        tabRv.startAnimation(tabAnimation)

        val pagerAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_up)
        pagerAnimation.duration = VIEW_PAGER_ANIMATION_DURATION_MS
        pagerAnimation.startOffset = VIEW_PAGER_ANIMATION_START_OFFSET_MS

        viewPager.visibility = View.VISIBLE
        viewPager.startAnimation(pagerAnimation)
    }
    
    /**
     * Overrides must call super so that the edit item still opens the profile editor.
     */
    @CallSuper
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_item_edit -> {
                menuController.navigationController.goEditProfile()
                true
            }
            
            else -> super.onOptionsItemSelected(item)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeletedPostReceived(event: FeedDeletedEvent) {
        Timber.d("onDeletedPostReceived")
        // Uses the category id, so the right tab is found whatever page it is on.
        recyclerAdapter.decreaseCounter(TAB_FEEDS)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseDeleted(event: PurchaseDeletedEvent) {
        Timber.d("onPurchaseDeleted")
        recyclerAdapter.decreaseCounter(TAB_PURCHASES)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishDeleted(event: WishDeletedEvent) {
        Timber.d("onWishDeleted")
        recyclerAdapter.decreaseCounter(TAB_WISHES)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTryAgainEventReceived(event: TryAgainEvent) {
        Timber.d("onTryAgainEventReceived")
        // Reloads the profile; onMyProfileReceived or onProfileRequestError handles the result.
        presenter.requestMyProfile()
    }

    /**
     * LinearLayoutManager with a switch that blocks scrolling in both directions; scrolling is on
     * until setScrollEnabled(false).
     */
    inner class CustomLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) : LinearLayoutManager(context, orientation, reverseLayout) {
        private var isScrollEnabled = true

        fun setScrollEnabled(flag: Boolean) {
            isScrollEnabled = flag
        }

        override fun canScrollVertically(): Boolean {
            return isScrollEnabled && super.canScrollVertically()
        }

        override fun canScrollHorizontally(): Boolean {
            return isScrollEnabled && super.canScrollHorizontally()
        }
    }
}
