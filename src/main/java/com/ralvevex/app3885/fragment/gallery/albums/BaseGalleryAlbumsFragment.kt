/*
 * Base for album list screens: subclasses supply the layout and the toolbar setup. `onViewCreated`
 * creates the presenter, sets up the list and the swipe refresh, then requests the first batch of
 * albums. Scrolling to the bottom, guarded by the `isLoading` and `isLast` flags, requests the
 * next page, and pull-to-refresh requests a fresh load. The presenter answers through the success
 * and error callbacks, which clear the spinner and the loading flag. `onAttach` must set
 * `menuController` first, because presenter creation and view setup both use it.
 */
package com.ralvevex.app3885.fragment.gallery.albums

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.base.fragment.BaseFragment
import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.model.PaginationResponse
import com.ralvevex.app3885.model.gallery.Album
import com.ralvevex.app3885.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app3885.recycler.adapter.gallery.GalleryAlbumAdapter
import com.ralvevex.app3885.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app3885.util.extension.android.castActivity
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.toast.showErrorToast
import com.ralvevex.app3885.view.PlaceholderView
import com.ralvevex.app3885.view.RecyclerViewWithEmptyPlaceholder
import timber.log.Timber

abstract class BaseGalleryAlbumsFragment : BaseFragment(), GalleryAlbumsContract.View {

    /**
     * Created in `onViewCreated`, so calling `getPresenter` before the view exists throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var presenter: GalleryAlbumsContract.Presenter

    /**
     * These views are resolved by id, so every layout given by `layoutId` needs views with these
     * ids.
     */
    val toolbar: Toolbar by view(R.id.toolbarEssential)
    val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recyclerView)
    val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    protected lateinit var menuController: MenuController

    private lateinit var adapter: GalleryAlbumAdapter

    /**
     * `isLast` comes from the latest response. `isLoading` stays true from a request until its
     * callback. Together they keep `onScrolled` from sending duplicate or past-the-end requests.
     */
    private var isLast = false
    private var isLoading = false

    @get:LayoutRes
    abstract val layoutId: Int
    internal abstract fun initToolbar()

    override fun isDrawerEnabled() = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        presenter = GalleryAlbumsPresenter(this, menuController)
        initToolbar()
        initRecycler()
        initRefreshLayout()
        // The first load passes `isPagination` false; the flag comes back in the success callback
        // and reaches `updateList`.
        getAlbumPaginationInfo(false)
    }

    private fun initRecycler(): RecyclerViewWithEmptyPlaceholder {
        recycler.apply {
            placeholder.setColor(menuController.brandColor)
            setHasFixedSize(true)
            setEmptyView(placeholder)
            layoutManager = LinearLayoutManager(activity)
            // The adapter is kept in a field because the callbacks later update it and check
            // whether it is empty.
            this@BaseGalleryAlbumsFragment.adapter = GalleryAlbumAdapter(menuController)
            setAdapter(this@BaseGalleryAlbumsFragment.adapter)
            (layoutManager as LinearLayoutManager).also { layoutManager ->
                addOnScrollListener(RecyclerBottomScrolledListener(layoutManager, this@BaseGalleryAlbumsFragment))
            }
        }
        return recycler
    }

    override fun onScrolled() {
        // Example: while page one loads, `isLoading` is true and extra bottom scrolls are ignored;
        // once a response reports `isLast` true, no further pages are requested.
        if (!isLast && !isLoading) {
            getAlbumPaginationInfo(true)
        }
    }

    private fun getAlbumPaginationInfo(isPagination: Boolean) {
        Timber.d("getFeedPaginationInfo")
        presenter.requestAlbumPaginationInfo(null, isPagination)
        // The spinner and `isLoading` stay on until either callback clears them.
        refreshLayout.isRefreshing = true
        isLoading = true
    }

    private fun initRefreshLayout(): SwipeRefreshLayout {
        return refreshLayout.apply {
            setColorSchemeColors(menuController.brandColor)
            setOnRefreshListener(this@BaseGalleryAlbumsFragment)
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // The resource string is the fallback when the server title yields null from
        // `takeIfNotNullNorEmpty`.
        toolbar.title = presenter.serverTitle().takeIfNotNullNorEmpty()
                ?: getString(R.string.PHOTO_GALLERY)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Only the spinner is stopped here; `isLoading` is unchanged, so a pending request still
        // blocks scroll loads until its callback arrives.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun onRefresh() {
        // Unlike `onScrolled`, a refresh checks neither `isLoading` nor `isLast`.
        getAlbumPaginationInfo(false)
    }

    override fun onAlbumsPaginationInfoRequestSuccess(response: PaginationResponse<Album>, isPagination: Boolean) {
        Timber.d("onAlbumsPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        // `isLast` is updated even when the response carries no data.
        isLast = response.isLast
        // Null or empty data leaves the adapter untouched and shows the placeholder text, whatever
        // items are already listed.
        if (response.data?.isNotEmpty() == true) {
            adapter.updateList(response.data!!, isPagination)
        } else {
            placeholder.showText()
        }
    }

    override fun onAlbumsPaginationInfoRequestError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.d("onAlbumsPaginationInfoRequestError")
        refreshLayout.isRefreshing = false
        isLoading = false
        // On error, the placeholder appears only when nothing has been loaded, so earlier pages
        // stay visible.
        if (adapter.isEmpty()) {
            placeholder.showText()
        }
        // `context!!` requires the fragment to still be attached when the error arrives.
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun getPresenter(): BasePresenter = presenter

    companion object {

        val TAG: String = BaseGalleryAlbumsFragment::class.java.simpleName
    }
}
