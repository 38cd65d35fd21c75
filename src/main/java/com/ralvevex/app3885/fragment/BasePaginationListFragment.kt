/*
 * Base for list screens that load more items as the user scrolls. Subclasses supply the layout,
 * whether more data exists and how to fetch it. A listener built by getRecyclerListener calls
 * onScrolled at the bottom of the list, which shows the progress bar and starts loadMoreItems;
 * hideLoading later hides the bar after a delay. The layout must contain a pb_loading view.
 */
package com.ralvevex.app3885.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvevex.app3885.R
import com.ralvevex.app3885.base.fragment.BaseFragment
import com.ralvevex.app3885.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app3885.recycler.RecyclerTopScrolledListener
import com.ralvevex.app3885.util.extension.android.isVisible
import com.ralvevex.app3885.util.extension.android.setVisible

abstract class BasePaginationListFragment : BaseFragment(), BasePaginationListView,
        RecyclerBottomScrolledListener.BottomScrolledListener,
        RecyclerTopScrolledListener.TopScrolledListener {
    companion object {
        /**
         * Delay in milliseconds (1000, so one second) that hideLoading waits before hiding the
         * progress bar.
         */
        const val PROGRESS_LOADING_DISMISS_DELAY = 1000L
    }

    /**
     * Assigned in onViewCreated; calling showLoading or hideLoading before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pbLoading: ProgressBar

    @LayoutRes
    protected abstract fun getLayoutResId(): Int

    protected abstract fun isNeedToLoadMore(): Boolean

    protected abstract fun loadMoreItems()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            : View {
        return inflater.inflate(getLayoutResId(), container, false)
    }

    /**
     * Subclasses that override this must call super, or pbLoading is never assigned.
     */
    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pbLoading = view.findViewById(R.id.pb_loading)
    }

    protected fun getRecyclerListener(layoutManager: LinearLayoutManager, listener: RecyclerBottomScrolledListener.BottomScrolledListener): RecyclerBottomScrolledListener {
        return RecyclerBottomScrolledListener(layoutManager, listener)
    }

    /**
     * Each bottom-scroll callback that finds isNeedToLoadMore true starts another load. Subclasses
     * that want to avoid duplicate requests must report false while one is in flight.
     */
    override fun onScrolled() {
        if (isNeedToLoadMore()) {
            showLoading()
            loadMoreItems()
        }
    }

    protected fun showLoading() {
        pbLoading.setVisible(true)
    }

    override fun hideLoading() {
        // If the bar is already hidden, no delayed hide is posted.
        if (!pbLoading.isVisible)
            return
        // Handler() binds to the calling thread's Looper, so hideLoading must be called from a
        // thread that has one, normally the main thread.
        Handler().postDelayed({ pbLoading.setVisible(false) }, PROGRESS_LOADING_DISMISS_DELAY)
    }
}
