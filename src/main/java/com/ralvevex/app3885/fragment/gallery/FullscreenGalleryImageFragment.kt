/*
 * Shows one gallery image full-screen. `newInstance` puts the link into the arguments bundle, and
 * `onCreate` reads it back. `onAttach` takes the `BaseContract` from the host activity.
 * `onViewCreated` then passes the inflated `touchImage` view and the link to that contract's image
 * downloader, with a black placeholder. Because `onAttach` and `onCreate` both run before
 * `onViewCreated`, both lateinit fields are set by the time they are read.
 */
package com.ralvevex.app3885.fragment.gallery

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.base.BaseContract
import com.ralvevex.app3885.util.extension.android.castActivity
import kotlinx.android.synthetic.main.fullscreen_image_item.view.touchImage
import kotlin.jvm.JvmStatic
import timber.log.Timber

class FullscreenGalleryImageFragment : Fragment() {

    private lateinit var baseContract: BaseContract
    private lateinit var imageLink: String

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        baseContract = context.castActivity(BaseContract::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments or the key are missing, the link falls back to an empty string, so the
        // lateinit `imageLink` is always initialized before `onViewCreated` reads it.
        imageLink = arguments?.getString(IMAGE_LINK_EXTRA) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fullscreen_image_item, container, false)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Timber.d("setUserVisibleHint, isVisibleToUser " + isVisibleToUser + ", touchImage " + view?.touchImage)
        // Only the transition to hidden matters: resetting the zoom then means the image appears
        // unzoomed the next time this page is shown.
        if (!isVisibleToUser) {
            // We need null-safety here, because this method could be called even if
            // [onCreateView] wasn't called yet (and id est [view] will be null).
            view?.touchImage?.resetZoom()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // `requireView()` is the same view passed in here, which now holds the `touchImage` from
        // the inflated layout.
        baseContract.imageDownloader.downloadArtyGeekImage(requireView().touchImage, imageLink, R.drawable.image_placeholder_black)
    }

    companion object {

        private const val IMAGE_LINK_EXTRA = "IMAGE_LINK_EXTRA"

        @JvmStatic
        fun newInstance(imageLink: String): FullscreenGalleryImageFragment {
            return FullscreenGalleryImageFragment().apply {
                arguments = Bundle().apply {
                    putString(IMAGE_LINK_EXTRA, imageLink)
                }
            }
        }
    }
}
