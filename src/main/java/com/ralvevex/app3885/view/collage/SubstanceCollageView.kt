/*
 * Shows server attachments in a horizontal, snapping carousel whose items are each 65% of the
 * screen width, with a pager indicator tied to the same RecyclerView. All wiring happens in init,
 * so setMenuController and setAttachments, which just forward to the adapter, work right after
 * construction. When a scroll comes to rest, the first fully visible position goes to both the
 * adapter and the indicator.
 */
package com.ralvevex.app3885.view.collage

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.model.serverattachment.ServerAttachment
import com.ralvevex.app3885.recycler.adapter.shop.GalleryScrollAdapter
import com.ralvevex.app3885.util.GravityStartSnapHelper
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.view.IndefinitePagerIndicator

class SubstanceCollageView @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), BaseCollageView {

    private val recyclerView by view<RecyclerView>(R.id.files_recycler)
    private val pagerIndicator by view<IndefinitePagerIndicator>(R.id.pager_indicator)

    private var recyclerAdapter: GalleryScrollAdapter

    init {
        inflate(context, R.layout.substance_collage_layout, this)
        val screenWidth = context.resources.displayMetrics.widthPixels
        // Multiplying before dividing keeps integer precision: a 1080 px wide screen gives 1080 *
        // 65 / 100 = 702 px per item.
        val singleItemWidth = screenWidth * 65 / 100
        recyclerAdapter = GalleryScrollAdapter(singleItemWidth)
        recyclerView.run {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = recyclerAdapter
            GravityStartSnapHelper().attachToRecyclerView(this)
            // The cast holds because the layout manager was set to a LinearLayoutManager just
            // above.
            addOnScrollListener(onScrollListener(layoutManager as LinearLayoutManager))
        }
        pagerIndicator.attachToRecyclerView(recyclerView)
    }

    private fun onScrollListener(layoutManager: LinearLayoutManager): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only the idle state is handled, so the position is read once the snap has
                // settled rather than during the fling. If no item is fully visible, the position
                // is RecyclerView.NO_POSITION (-1), and it is passed on unchanged.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateSelectedApp(layoutManager.findFirstCompletelyVisibleItemPosition())
                    pagerIndicator.onScrolledRecyclerStateChanged(layoutManager.findFirstCompletelyVisibleItemPosition())
                }
            }
        }
    }

    private fun updateSelectedApp(position: Int) {
        recyclerAdapter.updateItemByPosition(position)
    }

    override fun setMenuController(menuController: MenuController) {
        recyclerAdapter.setMenuController(menuController)
    }

    override fun setAttachments(attachments: List<ServerAttachment>) {
        // Both resets run before the new list is handed to the adapter.
        pagerIndicator.resetState()
        recyclerAdapter.resetState()
        recyclerAdapter.setAttachments(attachments)
    }
}
