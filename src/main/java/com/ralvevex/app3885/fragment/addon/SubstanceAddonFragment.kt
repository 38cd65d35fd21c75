/*
 * Addon screen variant with a substance-styled toolbar: it gives the base addon fragment its own
 * layout and placeholder drawable, wires the substance toolbar during toolbar setup and sends
 * title changes to that view.
 */
package com.ralvevex.app3885.fragment.addon

import android.os.Bundle
import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.initSubstanceToolbar
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.view.substance.SubstanceToolbarLayout

class SubstanceAddonFragment : BaseAddonFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override val defaultImage: Int = R.drawable.ic_substance_placeholder

    override val layoutRes = R.layout.fragment_addon_substance

    companion object {
        /**
         * The page id goes into the arguments bundle under PAGE_ID_EXTRA, so it is still there
         * when the system recreates the fragment.
         */
        @JvmStatic
        fun newInstance(pageId: Int): SubstanceAddonFragment =
            SubstanceAddonFragment().apply {
                arguments = Bundle().apply { putInt(PAGE_ID_EXTRA, pageId) }
            }
    }
}
