/*
 * Shows one feed post or gallery item as a card above a paged list of its comments, with a text
 * box for posting a new comment or saving an edit. onViewCreated reads the arguments to choose a
 * feed or gallery presenter and card view, builds the recycler and swipe refresh, and requests the
 * first page; the CommentsContract.View callbacks below take the results and update the adapter,
 * the view flipper and the post/save buttons. Edit and delete requests arrive over EventBus only
 * between registration in onViewCreated and unregistration in onDestroyView. editingCommentId and
 * commentCountChange carry state across these callbacks, and onDestroyView reports a final comment
 * count to the presenter.
 */
package com.ralvevex.app3885.fragment.comments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.base.fragment.BaseFragment
import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.model.PaginationResponse
import com.ralvevex.app3885.model.comment.EditCommentModel
import com.ralvevex.app3885.model.comment.commentmodel.CommentModel
import com.ralvevex.app3885.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app3885.model.eventbus.feed.CommentEditEvent
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.model.gallery.albumfile.AlbumFile
import com.ralvevex.app3885.recycler.adapter.comment.BaseCommentAdapter
import com.ralvevex.app3885.recycler.holder.feed.VideoViewController
import com.ralvevex.app3885.util.AdjustKeyboardUtil
import com.ralvevex.app3885.util.AnimatedLikeViewProvider
import com.ralvevex.app3885.util.extension.android.castActivity
import com.ralvevex.app3885.util.extension.android.getActivity
import com.ralvevex.app3885.util.extension.android.hideKeyboard
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.showKeyboard
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.toast.showErrorToast
import com.ralvevex.app3885.util.toast.showToast
import com.ralvevex.app3885.util.toast.ToastType
import com.ralvevex.app3885.view.CommentGalleryView
import com.ralvevex.app3885.view.CommentSocialOptionsView
import com.ralvevex.app3885.view.feed.BaseFeedVideoView
import com.ralvevex.app3885.view.feed.BaseFeedView
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * Subclasses supply the layout, the toolbar title handling, the card view for feed posts and the
 * comment adapter; everything else is shared.
 */
abstract class BaseCommentsFragment : BaseFragment(), CommentsContract.View {

    companion object {
        val TAG: String = BaseCommentsFragment::class.java.simpleName
        /**
         * Argument keys; onViewCreated needs one of these two to hold a parcelable, or it throws
         * IllegalArgumentException.
         */
        @JvmStatic
        protected val EXTRA_FEED_MODEL = "EXTRA_FEED_MODEL"
        @JvmStatic
        protected val EXTRA_GALLERY_ITEM = "EXTRA_GALLERY_ITEM"
    }

    /**
     * Assigned in onViewCreated from whichever argument is present, so getPresenter must not be
     * called before the view exists.
     */
    protected lateinit var presenter : CommentsContract.Presenter
    /**
     * Taken from the host activity in onAttach; the presenters, the swipe colour and the video
     * controller all use it.
     */
    protected lateinit var menuController: MenuController

    protected val toolbar by view<Toolbar>(R.id.toolbar)
    protected lateinit var adapter : BaseCommentAdapter
    private val refreshLayout by view<SwipeRefreshLayout>(R.id.swipe_refresh)
    protected val recycler by view<RecyclerView>(R.id.recycler)
    protected val showMore by view<TextView>(R.id.show_more)
    protected val commentEditView by view<EditText>(R.id.commentText)
    protected val postCommentView by view<ImageView>(R.id.post_comment)
    private val viewFlipper by view<ViewFlipper>(R.id.post_comment_view_flipper)
    protected val progressBar by view<ProgressBar>(R.id.post_comment_progress)
    protected val cardContainer by view<ViewGroup>(R.id.main_card_container)
    private val saveButton by view<TextView>(R.id.save)
    private val scrollView by view<NestedScrollView>(R.id.nested_scroll_view)
    private val socialOptionsView by view<CommentSocialOptionsView>(R.id.extra_social_options)

    /**
     * Assigned only inside the arguments block of onViewCreated; its id keys every presenter
     * request in this class.
     */
    private lateinit var likableViewModel: LikableAndSharableViewModel

    /**
     * Latest page response; its isLast flag decides in onDestroyView whether the adapter's item
     * count is the full count. Reset to null when a page request fails.
     */
    private var commentPaginationInfo: PaginationResponse<CommentModel>? = null
    // Comments posted here less those deleted here
    private var commentCountChange = 0
    /**
     * Non-null while the user edits an existing comment; makePostRequest then sends an edit
     * instead of a new post. As a fragment field it outlives the view, so it is reapplied to a
     * recreated adapter.
     */
    private var editingCommentId: Int? = null

    /**
     * Lazy, so the string is read on first use in onResume, when the fragment is attached.
     */
    private val toolbarTitle: String by lazy { getString(R.string.COMMENTS) }

    /**
     * Created in onViewCreated for each view because it needs both the activity and the inflated
     * view; its first use is in onStart, after onViewCreated.
     */
    private lateinit var adjustKeyboardUtil: AdjustKeyboardUtil

    @LayoutRes
    abstract fun getLayoutRes() : Int

    abstract fun setToolbarTitle(title: String)

    abstract fun getBaseFeedView(feedModel: FeedModel): BaseFeedView

    abstract fun getCommentAdapter() : BaseCommentAdapter

    override fun getPresenter(): BasePresenter = presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, 
                              savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutRes(), container, false)!!
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.d("onViewCreated")
        // Paired with the unregister in onDestroyView, so the @Subscribe handlers only run while
        // the views they touch exist.
        EventBus.getDefault().register(this)
        adjustKeyboardUtil = AdjustKeyboardUtil(activity!!, view)
        var cardView : View? = null

        arguments?.run {
            val feedModel = getParcelable<FeedModel>(EXTRA_FEED_MODEL)
            val galleryItem = getParcelable<AlbumFile>(EXTRA_GALLERY_ITEM)
            // If both arguments are present, the feed branch wins because it is tested first.
            when {
                feedModel != null -> {
                    presenter = FeedCommentsPresenter(this@BaseCommentsFragment, menuController)
                    // The card is bound before it goes into the container at index 0, which places
                    // it ahead of the container's other children.
                    cardView = getBaseFeedView(feedModel).apply { bindModel(feedModel) }
                    cardView?.run {
                        // The card's like animation is handed to the social options view so a like
                        // there animates on the card.
                        if (this is AnimatedLikeViewProvider) {
                            socialOptionsView.setAnimatedLikeView(this.animatedLikeView)
                        }
                        if (this is BaseFeedVideoView) {
                            initVideo(this, feedModel)
                        }
                    }
                }
                galleryItem != null -> {
                    presenter = GalleryCommentsPresenter(this@BaseCommentsFragment, menuController)
                    cardView = CommentGalleryView(context!!).apply {
                        setMenuController(menuController)
                        bindModel(galleryItem)
                        socialOptionsView.setAnimatedLikeView(this.getAnimatedLikeView())
                    }
                }
                else -> throw IllegalArgumentException("Comments object not supported")
            }
            cardContainer.addView(cardView, 0)
            // One of feedModel and galleryItem is null here; the model is built from whichever is
            // set.
            likableViewModel = LikableAndSharableViewModel(feedModel, galleryItem,
                    presenter, this@BaseCommentsFragment)
        }

        initRecyclerView()
        initSwipeRefresh()
        // A null cursor with isPagination false asks for the first page, which replaces the
        // adapter list on success.
        presenter.requestCommentsPaginationInfo(likableViewModel.id, null, null, false)

        // Re-marks the comment being edited when the view is recreated mid-edit.
        editingCommentId?.let { adapter.updateEditingComment(it) }
        setListeners()

        socialOptionsView.bindEntity(likableViewModel)
    }
    
    /**
     * Builds a player that does not start on load, then hands it and a data source factory to a
     * VideoViewController bound to the card's video view.
     */
    private fun initVideo(videoView: BaseFeedVideoView, feedModel: FeedModel) {
        // 1. Create a default TrackSelector
        val trackSelector = DefaultTrackSelector()
        // 2. Create the player
        val player = ExoPlayerFactory.newSimpleInstance(context, trackSelector)
        // Don't play it on load
        player.playWhenReady = false

        // Produces DataSource instances through which media data is loaded.
        val userAgent = Util.getUserAgent(context!!, context!!.applicationInfo.name)
        val dataSourceFactory = DefaultDataSourceFactory(context!!, userAgent)
        val videoViewController = VideoViewController(menuController, videoView)
        videoViewController.setModel(feedModel)
        // The callback passed here throws IllegalStateException if it is ever invoked.
        videoViewController.setExoPlayer(player, dataSourceFactory) {
            throw IllegalStateException("Shouldn't be possible to click button")
        }
    }

    /**
     * The post icon and the save button both go through createOnEditFeed; whether an edit or a new
     * post is sent depends on editingCommentId, not on which button was tapped.
     */
    fun setListeners() {
        postCommentView.setOnClickListener { createOnEditFeed() }

        saveButton.setOnClickListener { createOnEditFeed() }

        // The adapter's last comment id is the cursor, and true makes the success callback append
        // the page instead of replacing the list.
        showMore.setOnClickListener { presenter.requestCommentsPaginationInfo(likableViewModel.id,
                adapter.lastCommentId, null, true) }
    }

    private fun initRecyclerView() = recycler.apply {
        setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(getActivity())
        // With reverseLayout, adapter position 0 is drawn at the bottom, next to the input box.
        layoutManager.reverseLayout = true
        this.layoutManager = layoutManager
        this@BaseCommentsFragment.adapter = getCommentAdapter()
        this.adapter = this@BaseCommentsFragment.adapter
    }

    private fun initSwipeRefresh() = refreshLayout.apply {
        setColorSchemeColors(menuController.brandColor)
        // This fragment is the OnRefreshListener; a swipe calls onRefresh below.
        setOnRefreshListener(this@BaseCommentsFragment)
    }

    override fun onStart() {
        super.onStart()
        // enable here and disable in onStop keep keyboard adjustment active only while the
        // fragment is started.
        adjustKeyboardUtil.enable()

        editingCommentId?.let { adapter.updateEditingComment(it) }
    }

    override fun onStop() {
        super.onStop()
        adjustKeyboardUtil.disable()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        setToolbarTitle(toolbarTitle)
    }

    private fun showSaveButton() {
        postCommentView.visibility = View.GONE
        saveButton.visibility = View.VISIBLE
    }

    private fun showPostButton() {
        postCommentView.visibility = View.VISIBLE
        saveButton.visibility = View.GONE
    }

    override fun isDrawerEnabled(): Boolean = false

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the spinner on pause so it is not still showing when the fragment returns.
        refreshLayout.run {
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
        activity?.hideKeyboard()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView")
        // Stores the comment count for this entity before the view goes away. The adapter holds
        // every comment only once the last page has arrived; before that the count is the post's
        // own count plus the comments posted and deleted here.
        val count = if (commentPaginationInfo?.isLast == true) adapter.itemCount
                else (arguments?.getParcelable<FeedModel>(EXTRA_FEED_MODEL)?.commentsCount ?: 0) + commentCountChange
        presenter.saveCommentCount(likableViewModel.id, count)
        EventBus.getDefault().unregister(this)
    }

    private fun createOnEditFeed() {
        // Whitespace-only input is trimmed to empty and only shows a hint toast.
        commentEditView.text.toString().trim().run {
            if (isNotEmpty()) {
                makePostRequest(this)
            } else {
                showToast(context!!, R.string.PLEASE_TYPE_A_COMMENT, ToastType.INFO)
            }
        }
    }

    private fun makePostRequest(comment: String) {
        // Swaps the send icon for the progress bar; the success and request-error callbacks call
        // showPrevious to swap it back.
        viewFlipper.showNext()
        editingCommentId?.let { presenter.editComment(editingCommentId!!, comment) }
            ?: presenter.postComment(likableViewModel.id, comment)
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        // Reloads from the first page with isPagination false, so the list is replaced rather than
        // extended.
        refreshLayout.isRefreshing = true
        presenter.requestCommentsPaginationInfo(likableViewModel.id, null, null, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentDeleteReceived(event: CommentDeleteEvent) {
        Timber.d("onCommentDeleteReceived")
        // The count is only decremented in onCommentDeleteSuccess, after the presenter reports
        // success.
        presenter.deleteComment(event.comment)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentEditReceived(event: CommentEditEvent) {
        Timber.d("onCommentEditReceived")
        showSaveButton()
        val comment = event.comment
        // Storing the id switches the next send to an edit; the adapter is told so it can mark
        // that comment.
        editingCommentId = comment.getId()
        adapter.updateEditingComment(editingCommentId!!)

        commentEditView.run {
            setText(comment.getText())
            requestFocus()
            // Places the cursor after the existing text so typing continues at the end.
            setSelection(text.length)

            showKeyboard()
        }
    }

    override fun onCommentsPaginationInfoRequestSuccess(response: PaginationResponse<CommentModel>, isPagination: Boolean) {
        Timber.d("onCommentsPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        // Show more stays visible until a page reports isLast.
        setMoreButtonVisibility(response.isLast)
        commentPaginationInfo = response
        // A null or empty page leaves the adapter unchanged, so a refresh that returns no comments
        // keeps the old list on screen.
        response.data.takeIf { it!= null && it.isNotEmpty() }?.let {
            if (isPagination) {
                adapter.addLast(it)
            } else {
                adapter.updateList(it)
            }
        }
    }

    private fun setMoreButtonVisibility(isLast: Boolean) {
        showMore.setVisible(!isLast)
    }

    override fun onCommentsPaginationInfoRequestError(errorId: Int?, errorMsg: String?) {
        Timber.d("onCommentsPaginationInfoRequestError")
        refreshLayout.isRefreshing = false
        showErrorToast(context!!, errorId, errorMsg)
        // With no pagination info, onDestroyView falls back to the derived count.
        commentPaginationInfo = null
    }

    override fun onCommentPostSuccess(newComment: CommentModel) {
        Timber.d("onCommentPostSuccess")
        viewFlipper.showPrevious()
        showToast(context!!, R.string.COMMENT_WAS_POSTED, ToastType.SUCCESS)
        commentEditView.text.clear()
        adapter.addFirst(newComment)
        // Feeds the count computed in onDestroyView.
        commentCountChange++
        activity?.hideKeyboard()
        // New comments sit at the bottom of the reversed list, so the scroll view moves down to
        // show it.
        scrollView.fullScroll(View.FOCUS_DOWN)
    }

    override fun onCommentEditSuccess(editComment: EditCommentModel) {
        Timber.d("onCommentEditSuccess")
        viewFlipper.showPrevious()
        showToast(context!!, R.string.COMMENT_WAS_EDITED, ToastType.SUCCESS)
        commentEditView.text.clear()
        adapter.edit(editComment.getId(), editComment.getText())
        // Leaves edit mode so the next send posts a new comment.
        editingCommentId = null
        showPostButton()
        activity?.hideKeyboard()
    }

    override fun onCommentDeleteSuccess(comment: CommentModel) {
        Timber.d("onCommentDeleteSuccess")
        showToast(context!!, R.string.COMMENT_WAS_DELETED, ToastType.SUCCESS)
        adapter.delete(comment)
        commentCountChange--
    }

    override fun onCommentRequestError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.e("onCommentRequestError")
        showErrorToast(context!!, errorId, errorMsg)
        // Brings back the send icon after a failed request and shows the post button instead of
        // save.
        viewFlipper.showPrevious()
        showPostButton()
    }

    override fun onToggleLikeError(errorId: Int?, errorMsg: String?) {
        Timber.d("onToggleLikeError")
        // Only reports the failure; no like state is changed here.
        showErrorToast(context!!, errorId, errorMsg)
    }
}
