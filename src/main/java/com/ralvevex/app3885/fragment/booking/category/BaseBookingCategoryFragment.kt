/*
 * Shows a pull-to-refresh list of booking categories, with colours and data taken from the host
 * activity's MenuController. onAttach casts the activity to MenuController. onViewCreated then
 * builds the presenter, wires the recycler and its empty placeholder, sets the refresh listener
 * and requests the categories at once, and a pull on the list repeats that request. The presenter
 * answers through the success or error callback. Both callbacks stop the spinner, flip the
 * ViewFlipper to the list child and switch the placeholder to text. Subclasses supply the layout
 * and the way the toolbar title is shown, and onResume sets that title on every resume.
 */
package com.ralvevex.app3885.fragment.booking.category

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.base.fragment.BaseFragment
import com.ralvevex.app3885.model.booking.BookingCategory
import com.ralvevex.app3885.recycler.adapter.booking.category.BookingCategoryAdapter
import com.ralvevex.app3885.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app3885.util.extension.android.castActivity
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.toast.showErrorToast
import com.ralvevex.app3885.view.PlaceholderView
import com.ralvevex.app3885.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

abstract class BaseBookingCategoryFragment : BaseFragment(), BookingCategoryContract.View {

    companion object {
        @JvmStatic
        val TAG: String = BaseBookingCategoryFragment::class.java.simpleName
        /**
         * Index of the ViewFlipper child that holds the list. Both request callbacks switch to
         * this child, whether the load succeeded or failed.
         */
        private const val RECYCLER_VIEW_CHILD_ID = 1
    }

    /**
     * Set in onAttach from the host activity, so it exists before onViewCreated uses it for the
     * presenter, the adapter and the brand colours.
     */
    protected lateinit var menuController: MenuController
    protected lateinit var presenter: BookingCategoryContract.Presenter

    private lateinit var recyclerAdapter: BookingCategoryAdapter

    protected val toolbar by view<Toolbar>(R.id.toolbar)
    protected val viewFlipper: ViewFlipper by view(R.id.category_view_flipper)
    protected val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    protected val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // A new presenter is created each time the view is created, and it gets the menuController
        // that onAttach already set.
        presenter = BookingCategoryPresenter(this, menuController)

        placeholder.setColor(menuController.brandColor)
        recycler.run {
            setHasFixedSize(true)
            setEmptyView(placeholder)
            layoutManager = LinearLayoutManager(activity)
            recyclerAdapter = BookingCategoryAdapter(menuController)
            adapter = recyclerAdapter
        }
        refreshLayout.run {
            setColorSchemeColors(menuController.brandColor)
            // The fragment itself is the refresh listener through BookingCategoryContract.View, so
            // a pull gesture calls onRefresh.
            setOnRefreshListener(this@BaseBookingCategoryFragment)
        }

        // Loads once for each view creation. Any later load comes only from onRefresh.
        presenter.requestBookingCategories()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Uses the presenter's title when takeIfNotNullNorEmpty keeps it, and otherwise falls back
        // to the CATEGORIES string.
        val toolbarTitle = presenter.serverTitle().takeIfNotNullNorEmpty() ?: getString(R.string.CATEGORIES)
        setToolbarTitle(toolbarTitle)
    }

    abstract fun setToolbarTitle(title: String)

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestBookingCategories()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the spinner and clears its cached drawing and animation while the fragment is
        // paused.
        refreshLayout.run {
            setRefreshing(false)
            destroyDrawingCache()
            clearAnimation()
        }
    }

    override fun onRequestBookingCategoriesSuccess(bookingCategories: List<BookingCategory>) {
        Timber.d("onRequestBookingCategoriesSuccess")
        refreshLayout.setRefreshing(false)
        viewFlipper.setDisplayedChild(RECYCLER_VIEW_CHILD_ID)
        placeholder.showText()
        // Only categories whose isVisible is true reach the adapter, and the rest are dropped on
        // every load.
        recyclerAdapter.setBookingCategories(bookingCategories.filter { it.isVisible })
    }

    override fun onRequestBookingCategoriesError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingCategoriesError")
        refreshLayout.setRefreshing(false)
        viewFlipper.setDisplayedChild(RECYCLER_VIEW_CHILD_ID)
        placeholder.showText()
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun getPresenter(): com.ralvevex.app3885.base.fragment.BasePresenter = presenter

    override fun isDrawerEnabled(): Boolean {
        return true
    }

    abstract fun getLayoutRes(): Int
}
