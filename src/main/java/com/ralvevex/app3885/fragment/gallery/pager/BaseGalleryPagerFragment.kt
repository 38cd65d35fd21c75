/*
 * Shows a list of album files as a horizontal, one-item-per-page gallery and lets the user like,
 * comment on or share the page in view. The field lastVisiblePosition tracks the current page. The
 * like, comment and share handlers all read it, the scroll listener updates it, and the presenter
 * stores it across view recreation. The enter shared-element transition is postponed until the
 * adapter reports it is ready. Zooming on the shared image is blocked for a fixed delay while the
 * transition runs. A like is applied locally before the server request and reverted on error, or
 * on stop if no response has come yet.
 */
package com.ralvevex.app3885.fragment.gallery.pager

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.app.SharedElementCallback
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.base.fragment.BaseFragment
import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.model.file.ServerAttachmentType
import com.ralvevex.app3885.model.gallery.AlbumFileType
import com.ralvevex.app3885.model.gallery.albumfile.AlbumFile
import com.ralvevex.app3885.model.serverattachment.ServerAttachment
import com.ralvevex.app3885.model.tool.ShareMessageBuilder
import com.ralvevex.app3885.recycler.adapter.gallery.GalleryPagerAdapter
import com.ralvevex.app3885.util.ScrollLinearLayoutManager
import com.ralvevex.app3885.util.ShareHelper
import com.ralvevex.app3885.util.extension.android.castActivity
import com.ralvevex.app3885.util.extension.android.optionalView
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.initActionBar
import com.ralvevex.app3885.util.preventMultipleClick
import com.ralvevex.app3885.util.toast.showErrorToast
import com.ralvevex.app3885.view.TouchImageView

import java.io.Serializable

import timber.log.Timber

abstract class BaseGalleryPagerFragment : BaseFragment(), GalleryPagerContract.View {

    companion object {
        @JvmStatic
        val TAG = BaseGalleryPagerFragment::class.java.simpleName!!

        private const val ITEMS_EXTRA = "ITEMS_EXTRA"
        private const val POSITION_EXTRA = "POSITION_EXTRA"
        private const val INTERNAL_POSITION_EXTRA = "INTERNAL_POSITION_EXTRA"

        private const val ESTIMATED_TRANSITION_DURATION = 1000L

        @JvmStatic
        fun createArguments(items: List<AlbumFile>, pos: Int): Bundle {
            val args = Bundle()

            args.putSerializable(ITEMS_EXTRA, items as Serializable)
            args.putInt(POSITION_EXTRA, pos)

            return args
        }
    }

    private val toolbar: Toolbar? by optionalView(R.id.toolbar)

    private lateinit var presenter: GalleryPagerContract.Presenter

    private lateinit var adapter: GalleryPagerAdapter
    private lateinit var items: List<AlbumFile>

    private lateinit var layoutManager: ScrollLinearLayoutManager
    /**
     * Index into items of the page in view; it changes only once a scroll settles on a new fully
     * visible page.
     */
    private var lastVisiblePosition: Int = 0

    private lateinit var likeAnimation: Animation
    /**
     * True between sending a like request and getting its result; likeTogglePosition keeps the
     * liked index so a revert hits that item even after the user swipes away.
     */
    private var likeToggleReceiving: Boolean = false
    private var likeTogglePosition: Int = 0
    /**
     * Image whose zoom was turned off for the shared-element transition, kept so it can be
     * re-enabled later.
     */
    private var zoomDisabledImage: TouchImageView? = null

    protected lateinit var menuController: MenuController
    private var shareHelper: ShareHelper? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")

        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")

        // The transition resumes only when the adapter's ready callback passed in initRecyclerView
        // calls startPostponedEnterTransition.
        postponeEnterTransition()
        return inflater.inflate(getLayoutId(), container, false)
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")

        // in app config disabled likes and comment menu but enable share menu always
        var hidenVisualCount = menuController.appConfigStorage.appSettings.hideCommentsAndLikes
        requireView().findViewById<LinearLayout>(R.id.likeLayout).setVisible(!hidenVisualCount)
        requireView().findViewById<LinearLayout>(R.id.commentsLayout).setVisible(!hidenVisualCount)

        setListeners()

        context?.let {
            requireView().findViewById<ImageView>(R.id.commentsButton).setImageDrawable(
                    ContextCompat.getDrawable(it, menuController.galleryTemplate.getCommentDrawable()))
        }

        val shareString = menuController.galleryTemplate.getShareString()?.let {
            resources.getString(it)
        }
        requireView().findViewById<TextView>(R.id.shareText).text = shareString

        initActionBar()

        presenter = GalleryPagerPresenter(this, menuController)

        // Choosing the start page: if the presenter returns -1 (nothing saved), the argument
        // position is used, otherwise the saved page. For example, opened at 3 and swiped to 5, a
        // view recreation while still attached reopens at 5.
        items = arguments?.getSerializable(ITEMS_EXTRA) as List<AlbumFile>
        lastVisiblePosition = if (presenter.getCurrentPage(INTERNAL_POSITION_EXTRA) == -1) {
            arguments?.getInt(POSITION_EXTRA)!!
        } else {
            presenter.getCurrentPage(INTERNAL_POSITION_EXTRA)!!
        }

        likeAnimation = AnimationUtils.loadAnimation(context, R.anim.like_appear)

        // initRecyclerView must run first: it creates layoutManager, which the shared-element
        // callback and the scroll listener use, and updateCounters needs items to be set.
        initRecyclerView(lastVisiblePosition)
        updateCounters(lastVisiblePosition)

        handleTransitionStart(lastVisiblePosition)
        handleTransitionEnd()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Saved here so a recreated view returns to the same page; onDetach clears it so a new
        // opening uses the argument position.
        presenter.saveCurrentPage(lastVisiblePosition, INTERNAL_POSITION_EXTRA)
    }

    override fun onDetach() {
        super.onDetach()
        presenter.clearCurrentPage(INTERNAL_POSITION_EXTRA)
    }

// anim start and ending
    private fun handleTransitionStart(lastVisiblePosition: Int) {
        // Runs when the transition maps its shared elements. It disables zooming on the image of
        // the starting page so gestures cannot rescale it during the animation.
        setEnterSharedElementCallback(object : SharedElementCallback() {

            override fun onMapSharedElements(names: List<String>, sharedElements: MutableMap<String, View>) {
                zoomDisabledImage = getSharedElement(lastVisiblePosition)?.apply { disableZooming() }
            }
        })
    }

    private fun handleTransitionEnd() {
        // Zoom is restored after a fixed estimate of the transition length, not on an actual
        // transition-end event, and only if the fragment is resumed at that moment.
        view?.postDelayed({
            if (isResumed) {
                zoomDisabledImage?.enableZooming()
            }
        }, ESTIMATED_TRANSITION_DURATION)
    }

    private fun getSharedElement(position: Int): TouchImageView? {
        // Null when that page has no laid-out view, e.g. once the user has swiped away from it.
        return layoutManager.findViewByPosition(position)?.findViewById(R.id.touchImage)
    }

// toolbar
    open fun initActionBar() {
        toolbar?.apply {
            initActionBar(menuController, this)
        }
    }

// set buttons listeners
    private fun setListeners() {
        // like stuff
        requireView().findViewById<LinearLayout>(R.id.likeLayout).setOnClickListener {
            Timber.d("onLikeClicked")

            // The position is captured and the change applied before the flag is set and the
            // request sent, so any later error or stop reverts exactly this item.
            view?.preventMultipleClick()
            likeTogglePosition = lastVisiblePosition
            toggleLike()

            likeToggleReceiving = true
            presenter.requestToggleLike(currentItem().id)
        }

        // comments stuff
        requireView().findViewById<LinearLayout>(R.id.commentsLayout).setOnClickListener {
            Timber.d("onCommentsClicked")
            view?.preventMultipleClick()
            menuController.navigationController.goComments(currentItem())
        }

        // share stuff
        requireView().findViewById<LinearLayout>(R.id.shareLayout).setOnClickListener {
            Timber.d("onShareClicked")
            view?.preventMultipleClick()
            // The share counter increment is requested before sharing starts, whatever the share's
            // outcome.
            presenter.requestIncrementAmountOfShares(currentItem().id)

            val shareMsg = ShareMessageBuilder.createShareGalleryMessage(
                    it.context,
                    menuController.appConfigStorage.appSettings.shareConfig.app)

            // Any file type other than IMAGE or VIDEO is shared as an image.
            val attachmentType = when (items[lastVisiblePosition].type) {
                AlbumFileType.IMAGE -> ServerAttachmentType.IMAGE
                AlbumFileType.VIDEO -> ServerAttachmentType.VIDEO
                else -> ServerAttachmentType.IMAGE
            }

            val shareItem = ServerAttachment(
                    fileName = items[lastVisiblePosition].fileName,
                    attachmentType = attachmentType)
            // Kept in a field so the permission result and onPause cancellation can reach this
            // helper.
            shareHelper = ShareHelper(this, shareMsg, shareItem,
                    menuController.fileRepository, menuController.appConfigStorage.appBrand)
            shareHelper?.share()
        }
    }

// collection stuff
    private fun initRecyclerView(position: Int) {
        requireView().findViewById<RecyclerView>(R.id.recycler).setHasFixedSize(true)

        context?.let {
            layoutManager = ScrollLinearLayoutManager(it, RecyclerView.HORIZONTAL, false)
        }

        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = layoutManager
        // The first callback turns horizontal scrolling off while an image is scaled, so panning a
        // zoomed image does not change the page. The second callback ends the postponed
        // transition.
        adapter = GalleryPagerAdapter(menuController, { isScale ->
            layoutManager.isScrollEnabled = !isScale
        }, {
            startPostponedEnterTransition()
        })
        adapter.addAll(items)
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = adapter

        // Snapping makes each swipe settle on exactly one item, which the idle check below relies
        // on.
        PagerSnapHelper().attachToRecyclerView(requireView().findViewById(R.id.recycler))
        requireView().findViewById<RecyclerView>(R.id.recycler).scrollToPosition(position)

        // update counters for viewing items if user scroll
        requireView().findViewById<RecyclerView>(R.id.recycler).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val currentVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                // Acts only when scrolling has stopped on a fully visible item different from the
                // current one; NO_POSITION appears when no item is fully visible. Example: swiping
                // from 2 to 3 rebinds item 2, shows the counters of item 3, then sets
                // lastVisiblePosition to 3.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && currentVisiblePosition != lastVisiblePosition &&
                        currentVisiblePosition != RecyclerView.NO_POSITION) {
                    // update prev view if visible
                    adapter.notifyItemChanged(lastVisiblePosition)

                    updateCounters(currentVisiblePosition)
                    lastVisiblePosition = currentVisiblePosition
                }
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        Timber.d("onRequestPermissionsResult, requestCode[$requestCode]")
        // The helper is used for one permission result only and then dropped.
        shareHelper?.onRequestPermissionsResult(requestCode, grantResults)
        shareHelper = null
    }

    override fun onResume() {
        super.onResume()

        toolbar?.title = ""
        // Re-renders the counters from the item model each time the screen returns to the
        // foreground.
        updateCounters(lastVisiblePosition)
    }

    override fun onPause() {
        super.onPause()

        Timber.d("onPause")
        // Cancels any share task in progress when the fragment leaves the foreground.
        shareHelper?.attemptCancelTask()
    }

    override fun onStop() {
        super.onStop()

        Timber.d("onStop")
        // With no response yet, the local like change is reverted. The flag is cleared first, so a
        // later error callback does not revert it a second time.
        if (likeToggleReceiving) { // means there is no response for server request
            likeToggleReceiving = false
            toggleLike(likeTogglePosition)
        }
    }

    /**
     * Exposes the presenter created in onViewCreated, so this must not be called before the view
     * exists.
     */
    override fun getPresenter(): BasePresenter = presenter

// controll counters
    internal fun updateCounters(position: Int) {
        Timber.d("updateCounters")

        val item = items[position]
        updateLikeIndicator(item)
        updateCommentsCounter(item)
    }

    private fun updateLikeIndicator(item: AlbumFile) {
        val likeString = menuController.galleryTemplate.getLikeString()?.let {
            // The like count is both the plural quantity and the format argument. When the
            // template gives no string, the bare number is shown, e.g. 7 becomes "7".
            resources.getQuantityString(it, item.amountOfLikes, item.amountOfLikes)
        }

        requireView().findViewById<TextView>(R.id.likesCount).text = likeString
                ?: item.amountOfLikes.toString()

        // The pressed icon marks an item the user has liked.
        val likeButtonDrawable = if (item.isLiked) {
            R.drawable.ic_gallery_like_pressed
        } else {
            R.drawable.ic_gallery_like_normal
        }
        requireView().findViewById<ImageView>(R.id.likeButton).setImageResource(likeButtonDrawable)
    }

    private fun updateCommentsCounter(item: AlbumFile) {
        // Same rule as likes: a plural string from the template if it has one, otherwise the raw
        // comment count.
        val commentsCountStringResource = menuController.galleryTemplate.getCommentsString()?.let { res ->
            resources.getQuantityString(res, item.amountOfComments, item.amountOfComments)
        }

        requireView().findViewById<TextView>(R.id.commentsCount).text = commentsCountStringResource
                ?: item.amountOfComments.toString()
    }

    /**
     * Changes the model of items[position] through the presenter but redraws counters for the page
     * in view. When reverting an item the user has left, only the current page's counters are
     * refreshed.
     */
    private fun toggleLike(position: Int = lastVisiblePosition) {
        presenter.updateLikesInModel(items[position])
        updateCounters(lastVisiblePosition)
    }

    private fun currentItem(): AlbumFile {
        return items[lastVisiblePosition]
    }

    override fun onToggleLikeSuccess() {
        likeToggleReceiving = false
    }

    /**
     * The pending state is read before clearing, so only a request still awaiting a result causes
     * a revert.
     */
    override fun onToggleLikeError(@StringRes errorId: Int?, errorMsg: String?) {
        val pending = likeToggleReceiving
        likeToggleReceiving = false

        context?.let { showErrorToast(it, errorId, errorMsg) }
        // Reverts the optimistic change on the item that was liked, unless onStop already did.
        if (pending) toggleLike(likeTogglePosition)
    }

    override fun startLikeAnimation() {
        requireView().findViewById<ImageView>(R.id.animatedLike).visibility = View.VISIBLE

        // A new listener replaces the previous one on each call; it hides the overlay again when
        // the animation finishes.
        likeAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                requireView().findViewById<ImageView>(R.id.animatedLike).visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationStart(animation: Animation) {}
        })

        requireView().findViewById<ImageView>(R.id.animatedLike).startAnimation(likeAnimation)
    }

    /**
     * The navigation drawer is off on this screen.
     */
    override fun isDrawerEnabled() = false
}
