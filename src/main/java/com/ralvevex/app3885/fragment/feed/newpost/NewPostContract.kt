/*
 * Defines the view–presenter contract for writing or editing a feed post. The view watches text
 * input, handles attachment delete and crop clicks, and receives results for uploads, open graph
 * previews and post or edit requests. The presenter takes uploads and their cancellation, open
 * graph lookups for text, and the final edit or post call.
 */
package com.ralvevex.app3885.fragment.feed.newpost

import android.text.TextWatcher

import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.account.usernamephonesetter.MakeRequestCallback
import com.ralvevex.app3885.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app3885.model.OpenGraph
import com.ralvevex.app3885.model.feed.EditFeedModel
import com.ralvevex.app3885.model.feed.NewFeedModel
import com.ralvevex.app3885.model.file.UploadedFileModel
import com.ralvevex.app3885.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app3885.recycler.adapter.feed.PostAttachmentAdapter
import com.ralvevex.app3885.view.feed.BaseNewPostOgView

interface NewPostContract {

    interface View : OnDrawerOptionEnabled, PostAttachmentAdapter.OnAttachmentDeleteClickedListener,
        MakeRequestCallback, TextWatcher, PostAttachmentAdapter.OnAttachmentCropClickedListener {

        fun getOgView(): BaseNewPostOgView

        fun setupOgView(ogView: BaseNewPostOgView, ogModel: OpenGraph)

        /**
         * Both the error id and the message may be null, so handlers must cope with either
         * missing.
         */
        fun onFeedRequestError(errorId: Int?, errorMsg: String?)

        fun onUploadError(errorId: Int?, errorMsg: String?)

        fun onUploadSuccess(uploadedFile: UploadedFileModel)

        fun onFeedEditSuccess()

        fun onFeedPostSuccess()

    }

    abstract class Presenter : BasePresenter() {

        abstract fun upload(attachment: AttachmentModel)

        abstract fun cancelUpload()

        /**
         * Asks for open graph data for the given text; the view's setupOgView receives the result.
         */
        abstract fun executeOgiRequest(text: String)

        /**
         * Tracks whether an og preview is currently shown.
         */
        abstract fun setOgiExists(exists: Boolean)

        abstract fun editFeed(feed: EditFeedModel)

        abstract fun postFeed(feed: NewFeedModel)

    }

}
