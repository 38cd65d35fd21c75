/*
 * Lets the user write a new feed post or edit an existing one, then sends it through the
 * presenter. Whether a FeedModel arrives in the arguments decides which FeedOperationBehavior is
 * used, and that behavior collects the text, Open Graph data and attachments into its own request
 * model. Picked, captured or cropped media become local entries in the attachments list, which is
 * shared with the recycler adapter. On send, makeRequest uploads local attachments one at a time:
 * each onUploadSuccess callback starts the next upload. After the last upload, the behavior
 * receives the server attachment list and issues the post or edit request.
 */
package com.ralvevex.app3885.fragment.feed.newpost

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.ImageCropActivity
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.base.fragment.BaseFragment
import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.account.usernamephonesetter.UserDataPopupHelper
import com.ralvevex.app3885.model.OpenGraph
import com.ralvevex.app3885.model.feed.EditFeedModel
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.model.feed.NewFeedModel
import com.ralvevex.app3885.model.file.FeedAttachment
import com.ralvevex.app3885.model.file.ServerAttachmentType
import com.ralvevex.app3885.model.file.UploadedFileModel
import com.ralvevex.app3885.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app3885.model.file.attachmentmodel.isUploadedFileExists
import com.ralvevex.app3885.model.serverattachment.ServerAttachment
import com.ralvevex.app3885.recycler.adapter.feed.PostAttachmentAdapter
import com.ralvevex.app3885.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app3885.util.AdjustKeyboardUtil
import com.ralvevex.app3885.util.extension.android.hideKeyboard
import com.ralvevex.app3885.util.extension.android.showKeyboard
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.picker.PickerOpenerHelper
import com.ralvevex.app3885.util.picker.ResourceUriListener
import com.ralvevex.app3885.util.toast.ToastType
import com.ralvevex.app3885.util.toast.showErrorToast
import com.ralvevex.app3885.util.toast.showToast
import com.ralvevex.app3885.view.feed.BaseNewPostOgView

import de.hdodenhof.circleimageview.CircleImageView

import rx.Observable

import timber.log.Timber

/**
 * Subclasses supply the layout, the recycler layout manager and how the toolbar title is shown.
 * Everything else is wired here, and the fragment also acts as the text watcher and the adapter
 * callbacks.
 */
abstract class BaseNewPostFragment : BaseFragment(), NewPostContract.View {

    /**
     * Strategy that holds a request model for either a new post or an edit, and sends it through
     * the presenter once the fragment has filled it.
     */
    interface FeedOperationBehavior {

        fun screenTitleId(): Int

        fun setOpenGraphData(openGraph: OpenGraph?)

        fun setText(text: String)

        fun setAttachments(attachments: List<ServerAttachment>)

        fun makeRequest(presenter: NewPostContract.Presenter)
    }

    /**
     * The same list instance is handed to PostAttachmentAdapter, so it must be changed in place
     * and followed by a notify call. It mixes server entries from an edited post with local
     * entries picked on this screen.
     */
    lateinit protected var attachments: ArrayList<FeedAttachment>

    internal lateinit var presenter: NewPostContract.Presenter
    lateinit protected var menuController: MenuController

    private lateinit var attachmentAdapter: RecyclerView.Adapter<*>
    /**
     * The local attachment whose upload was last started. Upload success and error callbacks apply
     * their result to it; it is never reset to null.
     */
    private var uploadingAttachment: AttachmentModel? = null
    /**
     * Mutable copy of the edited post's attachments; entries are removed from it when the user
     * deletes them.
     */
    private var serverAttachments: MutableList<ServerAttachment>? = null
    /**
     * True when the saved state held an attachments list, even an empty one. This stops edit mode
     * from refilling the list with the post's original attachments after recreation.
     */
    private var attachmentsRestored = false

    /**
     * Assigned in initViewsFromArgs during onViewCreated, so onResume and makeRequest depend on
     * that having run first.
     */
    private lateinit var operationBehavior: FeedOperationBehavior

    val toolbar: Toolbar by view(R.id.toolbar)
    val contentRoot: ConstraintLayout by view(R.id.contentRoot)
    val userImage: CircleImageView by view(R.id.userImage)
    private val commentView: EditText by view(R.id.commentText)
    val sendImage: ImageView by view(R.id.sendImage)
    val attachmentsRecycler: RecyclerView by view(R.id.attachmentsRecycler)
    private val ogTagViewContainer: FrameLayout by view(R.id.ogContainer)
    private val takePhoto: View by view(R.id.takePhoto)
    private val pickPhotos: View by view(R.id.pickPhotos)
    private val takeVideo: View by view(R.id.takeVideo)
    private val pickVideos: View by view(R.id.pickVideos)

    /**
     * Each URI the helper returns becomes a local attachment of the matching type through
     * createUriListener.
     */
    private var pickerOpenerHelper: PickerOpenerHelper = PickerOpenerHelper()
            .addImagePicker(createUriListener(ServerAttachmentType.IMAGE))
            .addVideoPicker(createUriListener(ServerAttachmentType.VIDEO))

    /**
     * Lazy because both activity and view must exist first; the first access happens in onStart.
     */
    private val adjustKeyboardUtil: AdjustKeyboardUtil by lazy {
        AdjustKeyboardUtil(activity!!, view!!)
    }

    internal abstract fun getLayoutRes(): Int

    abstract fun createLayoutManager(): RecyclerView.LayoutManager

    internal abstract fun setToolbarTitle(title: String)

    protected override fun getPresenter(): BasePresenter {
        return presenter
    }

    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        Timber.v(TAG, "onAttach")
        // The host activity must implement MenuController; any other host fails here with a
        // ClassCastException.
        menuController = activity as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.v(TAG, "onCreateView")
        // Restores the list after recreation, or starts with an empty one.
        attachments = savedInstanceState?.getParcelableArrayList(PARAM_ATTACHMENTS) ?: ArrayList()
        attachmentsRestored = savedInstanceState?.containsKey(PARAM_ATTACHMENTS) == true
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.v(TAG, "onViewCreated")
        // The presenter must exist before initViewsFromArgs, which may call setOgiExists.
        // initViewsFromArgs also fills attachments before initRecycler hands that list to the
        // adapter.
        presenter = NewPostPresenter(this, menuController)
        initViewsFromArgs()
        initUserImage()
        initRecycler()
        setListeners()
    }

    /**
     * Edit mode applies only when the arguments hold a FeedModel under EDITING_FEED_EXTRA;
     * otherwise it is a new post, with the comment field focused and the keyboard shown.
     */
    private fun initViewsFromArgs() {
        (arguments?.getParcelable<Parcelable?>(EDITING_FEED_EXTRA) as? FeedModel)?.also { feedModelToEdit ->
            operationBehavior = EditPostOperation(feedModelToEdit.id)
            commentView.setText(feedModelToEdit.description)
            with(feedModelToEdit) {
                serverAttachments = attachments?.toMutableList()
                // When the edited post has attachments, they replace the list contents, unless the
                // list was restored from saved state.
                serverAttachments?.takeIf { it.isNotEmpty() && !attachmentsRestored }?.let { attachmentList ->
                    this@BaseNewPostFragment.attachments.clear()
                    this@BaseNewPostFragment.attachments.addAll(attachmentList.map { FeedAttachment.newServerAttachmentInstance(it) })
                }
                // Lets a subclass color the send icon for prefilled text, since no text change has
                // fired yet.
                description?.takeIf { it.isNotEmpty() }?.let { initSendImageColor(it) }
                // An existing Open Graph preview is shown again, and the presenter is told it is
                // already present.
                openGraph?.let {
                    setupOgView(getOgView(), it)
                    presenter.setOgiExists(true)
                }
            }
        } ?: run {
            operationBehavior = NewPostOperation()
            commentView.requestFocus()
            showKeyboard(commentView)
        }
    }

    private fun initUserImage() {
        val restoredUser = menuController.accountManager.restoreAccount()
        // A missing user or a blank image name falls back to the user placeholder.
        restoredUser?.imageName?.takeIf { it.isNotEmpty() }?.let {
            menuController.imageDownloader.downloadArtyGeekImage(userImage, it, R.drawable.image_placeholder)
        } ?: userImage.setImageResource(R.drawable.placeholder_user_image)
    }

    private fun setListeners() {
        listOf(takePhoto, pickPhotos, takeVideo, pickVideos).forEach {
            it.setOnClickListener { onAttachOptionClicked(it) }
        }
        commentView.addTextChangedListener(this)
        sendImage.setOnClickListener {
            // Whitespace-only input such as "   " trims to empty and shows a prompt instead of
            // sending.
            val textTrimmed = commentView.text.toString().trim()
            if (!textTrimmed.isEmpty())
                UserDataPopupHelper.showEnterUserDataPopupIfNecessary(textTrimmed, menuController,
                        fragmentManager!!, this)
            else
                showToast(context!!, R.string.PLEASE_TYPE_A_COMMENT, ToastType.INFO)
        }
    }

    private fun onAttachOptionClicked(view: View) {
        // With 4 attachments already listed, no picker or camera opens; only the limit toast
        // appears.
        if (attachments.size >= ATTACHMENT_LIMIT) {
            val limitToast = getString(R.string.YOU_HAVE_REACHED_MAXIMUM_ATTACHMENTS, ATTACHMENT_LIMIT)
            showToast(context!!, limitToast, ToastType.INFO)
            return
        }
        when (view.id) {
            R.id.pickPhotos -> pickerOpenerHelper.openGalleryPhotoPicker(this)
            R.id.pickVideos -> pickerOpenerHelper.openGalleryVideoPicker(this)
            R.id.takePhoto -> pickerOpenerHelper.openPhotoCamera(this)
            R.id.takeVideo -> pickerOpenerHelper.openVideoCamera(this)
        }
    }

    override fun onStart() {
        super.onStart()
        adjustKeyboardUtil.enable()
    }

    override fun onStop() {
        super.onStop()
        adjustKeyboardUtil.disable()
    }

    private fun initRecycler() {
        with(attachmentsRecycler) {
            setHasFixedSize(true)
            layoutManager = createLayoutManager()
            addItemDecoration(HorizontalSpaceItemDecoration(context))
            attachmentAdapter = PostAttachmentAdapter(attachments, menuController,
                    this@BaseNewPostFragment, this@BaseNewPostFragment)
            adapter = attachmentAdapter
        }
    }

    private fun addLocalAttachment(attachment: AttachmentModel) {
        attachments.add(FeedAttachment.newLocalAttachmentInstance(attachment))
        // A full refresh is used because the adapter reads the shared list directly.
        attachmentAdapter.notifyDataSetChanged()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps picked attachments and the picker helper's pending state across recreation.
        outState.putParcelableArrayList(PARAM_ATTACHMENTS, attachments)
        pickerOpenerHelper.saveState(outState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        savedInstanceState?.let {
            pickerOpenerHelper.restoreState(it)
        }
    }

    override fun afterTextChanged(editable: Editable) {
        // Each edit refreshes the send icon and passes the full text to the presenter, which
        // decides whether to fetch Open Graph data.
        initSendImageColor(editable.toString())
        presenter.executeOgiRequest(editable.toString())
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // empty used for override
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // empty used for override
    }

    override fun onResume() {
        super.onResume()
        Timber.v(TAG, "onResume")
        setToolbarTitle(getString(operationBehavior.screenTitleId()))
    }

    override fun onPause() {
        super.onPause()
        Timber.v(TAG, "onPause")
        activity?.let { hideKeyboard(it) }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.v(TAG, "onRequestPermissionsResult")
        pickerOpenerHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Timber.v(TAG, "onActivityResult")
        when {
            // Only a successful crop is handled here. A cancelled crop and every other request
            // code go to the picker helper.
            requestCode == REQUEST_IMAGE_CROP && resultCode == Activity.RESULT_OK -> getImageCropResult(data!!)
            else -> pickerOpenerHelper.onActivityResult(this, requestCode, resultCode, data)
        }
    }

    /**
     * Replaces the original image with its cropped copy. The first local entry whose URI matches
     * the original is deleted, which also cancels its upload if one is running. The crop is then
     * appended, so [A, B] with A cropped becomes [B, A']. With no match, the crop is only
     * appended.
     */
    private fun getImageCropResult(data: Intent) {
        val cropResult = ImageCropActivity.getResult(data)
        val croppedFileUri = Uri.parse(cropResult.croppedImage)
        val originalFileUri = Uri.parse(cropResult.originalImage)
        Observable.just(attachments)
                .flatMap { Observable.from(it) }
                .takeFirst { it.localAttachment?.fileUri == originalFileUri }
                .subscribe { onAttachmentDeleteClicked(it) }
        addAttachment(croppedFileUri, ServerAttachmentType.IMAGE)
    }

    private fun addAttachment(resourceUri: Uri, attachmentType: ServerAttachmentType) {
        addLocalAttachment(AttachmentModel(resourceUri, attachmentType))
    }

    protected open fun initSendImageColor(desc: String) {
        // empty used for override
    }

    /**
     * Editing is locked while the request runs. It is unlocked only by the error callbacks, or
     * when an attachment that is uploading gets deleted.
     */
    override fun makeRequest(feedMessage: String) {
        operationBehavior.setText(feedMessage)
        disableCommentEdit()
        if (!attachments.isEmpty()) {
            // Attachments go through the upload chain even when all of them are server entries. In
            // that case the chain finds nothing to upload and goes straight to the request.
            uploadAttachments()
        } else {
            operationBehavior.makeRequest(presenter)
        }
    }

    /**
     * Starts at most one upload per call. onUploadSuccess calls this again, so with two local
     * entries and one server entry there are two uploads, then a request carrying three
     * attachments.
     */
    private fun uploadAttachments() {
        val attachmentModel = nextAttachmentToUpload()
        if (attachmentModel != null) {
            uploadingAttachment = attachmentModel
            if (!attachmentModel.isUploading) {
                attachmentModel.isUploading = true
                attachmentAdapter.notifyDataSetChanged()
            }
            // The chain is driven by the presenter's onUploadSuccess and onUploadError callbacks.
            presenter.upload(attachmentModel)
        } else {
            operationBehavior.setAttachments(prepareAttachmentsForServer())
            operationBehavior.makeRequest(presenter)
        }
    }

    /**
     * Keeps the on-screen order of attachments in the list sent to the server.
     */
    private fun prepareAttachmentsForServer() = arrayListOf<ServerAttachment>().also { list ->
        attachments.mapTo(list) {
            it.createAttachmentForServer()
        }
    }

    private fun FeedAttachment.createAttachmentForServer(): ServerAttachment {
        // Local entries are converted from their upload result; server entries are passed through
        // unchanged.
        return this.localAttachment?.run { fromLocalAttachment(this) } ?: serverAttachment
    }

    /**
     * If the local entry has no uploaded file, the result is an empty ServerAttachment, and not
     * even the type is set.
     */
    private fun fromLocalAttachment(localAttachment: AttachmentModel): ServerAttachment {
        return ServerAttachment().apply {
            with(localAttachment.uploadedFile) {
                this?.let {
                    this@apply.fileName = it.fileName
                    this@apply.thumbnail = it.thumbnail
                    this@apply.displayName = it.displayName
                    type = localAttachment.type
                }
            }
        }
    }

    /**
     * Finds the first local entry without an uploaded file; server entries never match. After a
     * failed send, a retry skips files that were already uploaded.
     */
    private fun nextAttachmentToUpload(): AttachmentModel? {
        return attachments.find {
            it.localAttachment?.let { attachmentModel ->
                !attachmentModel.isUploadedFileExists()
            } ?: false
        }?.localAttachment
    }

    private fun enableCommentEdit() {
        sendImage.isEnabled = true
        commentView.isClickable = true
        commentView.isFocusable = true
        commentView.isFocusableInTouchMode = true
        commentView.setTextColor(ContextCompat.getColor(activity!!, android.R.color.black))
    }

    private fun disableCommentEdit() {
        sendImage.isEnabled = false
        commentView.isClickable = false
        commentView.isFocusable = false
        commentView.isFocusableInTouchMode = false
        commentView.setTextColor(ContextCompat.getColor(activity!!, R.color.edit_text_color_disabled))
    }

    override fun isDrawerEnabled() = false

    override fun onFeedPostSuccess() {
        Timber.v(TAG, "onFeedPostSuccess")
        showToast(context!!, R.string.FEED_WAS_POSTED, ToastType.SUCCESS)
        fragmentManager?.popBackStack()
        menuController.navigationController.attemptShowRateDialog()
    }

    override fun onFeedEditSuccess() {
        Timber.v(TAG, "onFeedEditSuccess")
        showToast(context!!, R.string.FEED_WAS_EDITED, ToastType.SUCCESS)
        fragmentManager?.popBackStack()
    }

    /**
     * Editing is re-enabled so the user can send again; uploads that already finished are kept.
     */
    override fun onFeedRequestError(errorId: Int?, errorMsg: String?) {
        Timber.v(TAG, "onFeedRequestError")
        showErrorToast(context!!, errorId, errorMsg)
        enableCommentEdit()
    }

    override fun onUploadSuccess(uploadedFile: UploadedFileModel) {
        Timber.v(TAG, "onUploadSuccess")
        uploadingAttachment?.let {
            // Storing the uploaded file is what makes nextAttachmentToUpload skip this entry on
            // the next pass.
            it.uploadedFile = uploadedFile
            it.isUploading = false
        }
        attachmentAdapter.notifyDataSetChanged()
        uploadAttachments()
    }

    /**
     * The chain stops here without a new upload; the next send resumes at the attachment that
     * failed.
     */
    override fun onUploadError(errorId: Int?, errorMsg: String?) {
        Timber.v(TAG, "onUploadError")
        showErrorToast(context!!, errorId, errorMsg)
        enableCommentEdit()
        uploadingAttachment?.isUploading = false
        attachmentAdapter.notifyDataSetChanged()
    }

    override fun onAttachmentDeleteClicked(attachment: FeedAttachment) {
        attachment.localAttachment?.let {
            // Deleting an entry that is uploading ends the chain, so the upload is cancelled and
            // editing is unlocked again.
            if (it.isUploading) {
                enableCommentEdit()
                presenter.cancelUpload()
            }
        }
        // Also drops the entry from the edited post's copy of its attachments.
        serverAttachments?.remove(attachment.serverAttachment)
        attachments.remove(attachment)
        attachmentAdapter.notifyDataSetChanged()
    }

    /**
     * The behavior holds the preview data only while the view is shown. Dismissing it clears the
     * data, removes the view and tells the presenter no preview exists.
     */
    override fun setupOgView(ogView: BaseNewPostOgView, ogModel: OpenGraph) {
        operationBehavior.setOpenGraphData(ogModel)
        ogTagViewContainer.addView(ogView)
        ogView.bindModel(ogModel)
        ogView.setOnDismissListener {
            operationBehavior.setOpenGraphData(null)
            ogTagViewContainer.removeView(ogView)
            presenter.setOgiExists(false)
        }
    }

    override fun onAttachmentCropClicked(attachment: AttachmentModel) {
        // The result comes back to onActivityResult under REQUEST_IMAGE_CROP.
        ImageCropActivity.startForResult(this, attachment.fileUri, REQUEST_IMAGE_CROP)
    }

    /**
     * Collects fields into one NewFeedModel until makeRequest sends it as a new post.
     */
    private class NewPostOperation : FeedOperationBehavior {

        private val newFeedModel: NewFeedModel = NewFeedModel()

        override fun screenTitleId(): Int = R.string.NEW_POST

        override fun setText(text: String) {
            newFeedModel.description = text
        }

        override fun setAttachments(attachments: List<ServerAttachment>) {
            newFeedModel.attachments = attachments
        }

        override fun setOpenGraphData(openGraph: OpenGraph?) {
            newFeedModel.openGraph = openGraph
        }

        override fun makeRequest(presenter: NewPostContract.Presenter) {
            presenter.postFeed(newFeedModel)
        }

    }

    /**
     * Like NewPostOperation, but the model carries the id of the post being edited and is sent as
     * an edit.
     */
    private class EditPostOperation constructor(feedId: Int) : FeedOperationBehavior {

        private val editFeedModel: EditFeedModel = EditFeedModel()

        init {
            editFeedModel.id = feedId
        }

        override fun screenTitleId(): Int = R.string.EDIT_POST

        override fun setOpenGraphData(openGraph: OpenGraph?) {
            editFeedModel.openGraph = openGraph
        }

        override fun setText(text: String) {
            editFeedModel.description = text
        }

        override fun setAttachments(attachments: List<ServerAttachment>) {
            editFeedModel.attachments = attachments
        }

        override fun makeRequest(presenter: NewPostContract.Presenter) {
            presenter.editFeed(editFeedModel)
        }

    }

    companion object {

        val TAG = BaseNewPostFragment::class.java.simpleName

        /**
         * Bundle key for the saved attachments list.
         */
        private const val PARAM_ATTACHMENTS = "PARAM_ATTACHMENTS"
        /**
         * Must not collide with request codes handled by PickerOpenerHelper, because
         * onActivityResult checks this code first.
         */
        private const val REQUEST_IMAGE_CROP = 10
        /**
         * Maximum number of attachments checked before a picker opens.
         */
        private const val ATTACHMENT_LIMIT = 4

        /**
         * Argument key for the FeedModel that switches the screen into edit mode.
         */
        @JvmStatic
        protected var EDITING_FEED_EXTRA = "EDITING_FEED_EXTRA"
            private set

        /**
         * Declared as an extension of the fragment so the listener can call the private
         * addLocalAttachment. It is created while pickerOpenerHelper is initialized, before any
         * view exists.
         */
        private fun BaseNewPostFragment.createUriListener(attachmentType: ServerAttachmentType) = object : ResourceUriListener {
            override fun onUriReceived(uri: Uri) {
                Timber.v(TAG, "attachmentType $attachmentType received $uri")
                addLocalAttachment(AttachmentModel(uri, attachmentType))
            }
        }

    }

}
