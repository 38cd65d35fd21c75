/*
 * Shows a link to a video hosting service full-screen inside a web view. `newInstance` stores the
 * URL and its `ServerAttachmentType` in the arguments. `onViewCreated` reads both back and passes
 * them to `setupWebView` on the layout's `videoHostingView`. With no arguments, the layout is
 * inflated but never set up.
 */
package com.ralvevex.app3885.fragment.gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.file.ServerAttachmentType
import kotlinx.android.synthetic.main.fragment_fullscreen_web_view.view.videoHostingView
import kotlin.jvm.JvmStatic

class FullscreenGalleryVideoHostingFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_fullscreen_web_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // `run` on null arguments skips the whole block, leaving the web view unconfigured.
        arguments?.run {
            val videoHostingLink = getString(VIDEO_HOSTING_URL_EXTRA)
            // The cast is non-null, so the arguments must carry the type under this key;
            // `newInstance` always puts it there.
            val videoHostingType = getSerializable(VIDEO_HOSTING_TYPE_EXTRA) as ServerAttachmentType
            requireView().videoHostingView.setupWebView(videoHostingLink, videoHostingType)
        }
    }

    companion object {
        private const val VIDEO_HOSTING_URL_EXTRA = "VIDEO_HOSTING_LINK_EXTRA"
        private const val VIDEO_HOSTING_TYPE_EXTRA = "VIDEO_HOSTING_TYPE_EXTRA"

        @JvmStatic
        fun newInstance(youtubeLink: String, hostingType: ServerAttachmentType): FullscreenGalleryVideoHostingFragment {
            return FullscreenGalleryVideoHostingFragment().apply {
                arguments = Bundle().apply {
                    putString(VIDEO_HOSTING_URL_EXTRA, youtubeLink)
                    putSerializable(VIDEO_HOSTING_TYPE_EXTRA, hostingType)
                }
            }
        }
    }
}
