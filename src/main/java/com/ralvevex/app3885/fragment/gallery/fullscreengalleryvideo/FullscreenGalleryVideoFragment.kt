/*
 * Plays one GeekFile's video full screen. newInstance stores the file in the arguments bundle
 * under one key. onCreate reads the file back and casts the host activity to BaseContract.
 * onViewCreated then styles the player through the activity's feed template and starts playback
 * using the file's video name.
 */
package com.ralvevex.app3885.fragment.gallery.fullscreengalleryvideo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.base.BaseContract
import com.ralvevex.app3885.model.file.geekFile.GeekFile
import com.ralvevex.app3885.view.videoplayer.PlayerOwnerPlayerView

import timber.log.Timber

class FullscreenGalleryVideoFragment : Fragment() {

    private lateinit var file: GeekFile
    private lateinit var baseContract: BaseContract

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        // arguments!! throws if the fragment was built without a bundle, so it must be created
        // through newInstance. The cast throws unless the host activity implements BaseContract.
        file = arguments!!.getParcelable(ARTYGEEK_FILE_EXTRA)
        baseContract = activity as BaseContract
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(R.layout.fragment_fullscreen_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.d("onViewCreated")
        val bundle = arguments
        // This local reads the file from arguments a second time and shadows the field. If it is
        // absent, play receives a null video name.
        val file = bundle?.getParcelable<GeekFile>(ARTYGEEK_FILE_EXTRA)

        val playerView = requireView().findViewById<PlayerOwnerPlayerView>(R.id.videoView)
        playerView.setStyle(baseContract.feedTemplate.getVideoViewStyle(baseContract, activity!!))

        playerView.play(file?.videoName)
    }

    protected fun getBundle(file: GeekFile): Bundle {
        val bundle = Bundle()
        bundle.putParcelable(ARTYGEEK_FILE_EXTRA, file)
        return bundle
    }

    companion object {
        private const val ARTYGEEK_FILE_EXTRA = "ARTYGEEK_FILE_EXTRA"

        @JvmStatic
        fun newInstance(geekFile: GeekFile): FullscreenGalleryVideoFragment {
            val fragment = FullscreenGalleryVideoFragment()
            // getBundle is an instance method, so the fragment is constructed first and its
            // arguments are attached afterwards.
            fragment.arguments = fragment.getBundle(geekFile)
            return fragment
        }
    }
}
