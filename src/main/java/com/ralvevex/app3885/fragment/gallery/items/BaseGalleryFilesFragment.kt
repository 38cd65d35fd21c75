/*
 * Shows the files of one album, or of every album when none was passed in the arguments, as a
 * paged list with pull-to-refresh. onViewCreated reads the album, creates the presenter, sets up
 * the toolbar, recycler and refresh layout in that order, then requests the first page. Reaching
 * the end of the list requests the next page, using the last loaded item's id as the cursor. The
 * isLoading and paginationResponse fields stop a second request while one is running. The
 * presenter's success callback replaces or appends to one shared list, and both the adapter and
 * click navigation read that list. Subclasses supply the layout, toolbar, layout manager, item
 * sizes and styling.
 */
package com.ralvevex.app3885.fragment.gallery.items

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.annotation.UiThread
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.base.fragment.BaseFragment
import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.model.PaginationResponse
import com.ralvevex.app3885.model.gallery.Album
import com.ralvevex.app3885.model.gallery.albumfile.AlbumFile
import com.ralvevex.app3885.recycler.RecyclerOverScrollListener
import com.ralvevex.app3885.recycler.adapter.gallery.GalleryPhotoAdapter
import com.ralvevex.app3885.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.toast.showErrorToast
import com.ralvevex.app3885.view.PlaceholderView
import com.ralvevex.app3885.view.RecyclerViewWithEmptyPlaceholder
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter
import timber.log.Timber

abstract class BaseGalleryFilesFragment : BaseFragment(), GalleryFilesContract.View {

    companion object {
        @JvmStatic
        val TAG: String = BaseGalleryFilesFragment::class.java.simpleName

        private const val ALBUM_EXTRA = "ALBUM_EXTRA"
    }

    protected lateinit var presenter: GalleryFilesContract.Presenter

    override fun getPresenter(): BasePresenter = presenter

    protected val statusBar: View by view(R.id.GLOBAL_statusBar)
    protected val toolbar: Toolbar by view(R.id.GLOBAL_toolbar)
    protected val menuController: MenuController by lazy { activity as MenuController }

    internal val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    internal val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.GLOBAL_recyclerView)
    private val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    internal var album: Album? = null
    private var itemSizes: List<ViewGroup.LayoutParams>? = null
    private val mutableAlbumFiles: MutableList<AlbumFile> = mutableListOf()
    /**
     * Read-only view of the same list object as mutableAlbumFiles, so the adapter and navigation
     * see every clear and addAll without a copy.
     */
    protected val albumFiles: List<AlbumFile> = mutableAlbumFiles
    /**
     * Holds the latest page response. It is null before the first load and after an error, and the
     * over-scroll check then never sees isLast == false, so no further pages are requested.
     */
    internal var paginationResponse: PaginationResponse<AlbumFile>? = null
    /**
     * Set true when an over-scroll page request starts and reset on success or error, so repeated
     * scroll events do not send duplicate page requests.
     */
    internal var isLoading = false

    @LayoutRes
    protected abstract fun getLayoutIdRes(): Int

    open fun getItemSizes(): List<ViewGroup.LayoutParams>? {
        return null
    }

    private val adapter: GalleryPhotoAdapter by lazy {
        // On a click, looks up the clicked row's ImageView by adapter position and passes it to
        // navigation with the whole file list and the position.
        GalleryPhotoAdapter(menuController) { position ->
            val clickedImageView = recycler.layoutManager
                ?.findViewByPosition(position)
                ?.findViewById<ImageView>(R.id.imageView)!!
            menuController.navigationController.goGalleryItem(clickedImageView, albumFiles, position)
        }.apply {
            // Stable ids let RecyclerView keep item views matched to items across setItems calls.
            setHasStableIds(true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The enter transition waits until the first request ends. Both the success and the error
        // callback resume it, so it is never left waiting.
        postponeEnterTransition()
        return inflater.inflate(this.getLayoutIdRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        this.album = this.arguments?.getParcelable(ALBUM_EXTRA)
        this.presenter = GalleryFilesPresenter(this, menuController)

        this.initToolbar()
        this.intiRecycler()
        this.initRefreshLayout()

        // A null cursor with isPagination false asks for the first page, and its result replaces
        // the list.
        this.album?.let { album ->
            this.presenter.requestAlbumItems(album.id, null, null, false)
        } ?: run {
            this.presenter.requestAlbumAllItems(null, null, false)
        }
    }

    /**
     * The drawer is enabled only in all-albums mode, when no album was passed.
     */
    override fun isDrawerEnabled(): Boolean = this.album == null

    abstract fun initToolbar()

    @CallSuper
    protected fun intiRecycler() {
        this.placeholder.setColor(this.menuController.brandColor)
        recycler.apply {
            setEmptyView(this@BaseGalleryFilesFragment.placeholder)
            layoutManager = createLayoutManager()
            // For example, if the last response has isLast false and its last item has id 57, the
            // next request uses 57 as the cursor with isPagination true, so the result is
            // appended.
            addOnScrollListener(RecyclerOverScrollListener(layoutManager!!) {
                if (!isLoading && paginationResponse?.isLast == false) {
                    this@BaseGalleryFilesFragment.isLoading = true
                    this@BaseGalleryFilesFragment.refreshLayout.isRefreshing = true
                    this@BaseGalleryFilesFragment.album?.let { album ->
                        this@BaseGalleryFilesFragment.presenter.requestAlbumItems(
                            album.id,
                            paginationResponse!!.data.last().id,
                            null,
                            true
                        )
                    } ?: run {
                        this@BaseGalleryFilesFragment.presenter.requestAlbumAllItems(
                            paginationResponse!!.data.last().id,
                            null,
                            true
                        )
                    }
                }
            })
            // The animation adapter wraps the photo adapter. setFirstOnly(false) fades items in on
            // every bind, not just the first time they appear.
            adapter = AlphaInAnimationAdapter(this@BaseGalleryFilesFragment.adapter).apply {
                setFirstOnly(false)
            }
            setHasFixedSize(true)
            styleRecyclerView(this)
        }
    }

    protected abstract fun RecyclerViewWithEmptyPlaceholder.createLayoutManager(): RecyclerView.LayoutManager

    protected open fun styleRecyclerView(recycler: RecyclerViewWithEmptyPlaceholder) {
        //will be override in subclasses
    }

    private fun initRefreshLayout(): SwipeRefreshLayout {
        return this.refreshLayout.apply {
            setColorSchemeColors(menuController.brandColor)
            // The fragment itself handles the pull gesture in onRefresh.
            setOnRefreshListener(this@BaseGalleryFilesFragment)
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")

        this.album?.let { album ->
            toolbar.title = album.name
        } ?: run {
            // Uses the presenter's server title when it is non-null and non-empty, otherwise the
            // built-in gallery string.
            toolbar.title = this.presenter.serverTitle()?.takeIfNotNullNorEmpty() ?: getString(R.string.PHOTO_GALLERY)
        }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Clears the spinner so it does not stay visible while the fragment is paused.
        refreshLayout.apply {
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        // Reloads from the first page with isPagination false, so on success the list is replaced.
        // isLoading is left unchanged here.
        refreshLayout.isRefreshing = true
        this.album?.let { album ->
            this.presenter.requestAlbumItems(album.id, null, null, false)
        } ?: run {
            this.presenter.requestAlbumAllItems(null, null, false)
        }
    }

    @UiThread
    final override fun onAlbumFilesPaginationInfoRequestSuccess(response: PaginationResponse<AlbumFile>, isPagination: Boolean) {
        Timber.d("onAlbumFilesPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        paginationResponse = response
        // Example: with 40 files loaded, a further page of 20 gives 60, while a refresh returning
        // 20 leaves exactly those 20.
        if (!isPagination) {
            mutableAlbumFiles.clear()
        }
        mutableAlbumFiles.addAll(response.data)
        // Sizes are recomputed after each list change, so a subclass can size items by the current
        // list.
        itemSizes = this.getItemSizes()
        adapter.setItems(albumFiles, itemSizes)
        placeholder.showText()
        startPostponedEnterTransition()
    }

    override fun onRequestError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestError")
        refreshLayout.isRefreshing = false
        isLoading = false
        placeholder.showText()
        showErrorToast(this.context!!, errorId, errorMsg)
        // Clearing the response stops over-scroll paging until a later request succeeds.
        paginationResponse = null
        startPostponedEnterTransition()
    }

    /**
     * Builds the arguments read in onViewCreated. A null album puts the fragment in all-albums
     * mode.
     */
    protected fun getArgumentsBundle(album: Album?): Bundle {
        return Bundle().apply {
            putParcelable(ALBUM_EXTRA, album)
        }
    }
}
