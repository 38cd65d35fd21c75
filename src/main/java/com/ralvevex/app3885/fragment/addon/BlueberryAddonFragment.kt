/*
 * Provides a blueberry-styled addon screen: it fills in the layout, placeholder image and
 * toolbar/status-bar styling that BaseAddonFragment leaves abstract.
 */
package com.ralvevex.app3885.fragment.addon

import android.os.Bundle
import android.view.View
import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app3885.util.extension.android.view

class BlueberryAddonFragment : BaseAddonFragment() {

    private val statusBar: View by view(R.id.addon_blueberry_status_bar)

    companion object {

        @JvmStatic
        fun newInstance(pageId: Int): BlueberryAddonFragment {
            val fragment = BlueberryAddonFragment()
            val args = Bundle()
            args.putInt(PAGE_ID_EXTRA, pageId)
            fragment.arguments = args
            return fragment
        }
    }

    override val layoutRes: Int
        get() = R.layout.fragment_addon_blueberry

    override val defaultImage: Int
        get() = R.drawable.ic_blueberry_placeholder

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun initToolbar() {
        // Styles the toolbar together with this layout's status-bar view, using the host's menu
        // controller.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }
}
