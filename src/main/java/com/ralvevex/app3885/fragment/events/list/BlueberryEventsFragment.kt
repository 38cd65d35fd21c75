/*
 * Events list screen in the Blueberry style: it fills in the base events fragment's overrides with
 * its own layout, an adapter of type BlueberryEventAdapter and vertical spacing between rows, and
 * styles the toolbar together with a status bar view.
 */
package com.ralvevex.app3885.fragment.events.list

import android.os.Bundle
import android.view.View

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app3885.recycler.adapter.event.list.BlueberryEventAdapter
import com.ralvevex.app3885.recycler.decoration.VerticalSpaceItemDecoration
import com.ralvevex.app3885.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app3885.util.extension.android.view

class BlueberryEventsFragment : BaseEventsFragment() {

    /**
     * Status bar view found by id through the view delegate; its only use here is the toolbar
     * styling call in onViewCreated.
     */
    private val statusBar: View by view(R.id.status_bar_view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Styling runs after the base onViewCreated has finished, so it is applied after the base
        // setup.
        menuController.initEssentialStyleToolbarAndStatusBar(toolbar, statusBar)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.setTitle(title)
    }

    override fun initRecycler() {
        super.initRecycler()
        // Keeps the base recycler setup and only adds a spacing decoration after it.
        recyclerView.addItemDecoration(VerticalSpaceItemDecoration(context))
    }

    override fun getLayoutRes() = R.layout.fragment_events_blueberry

    override fun getRecyclerAdapter(
            menuController: MenuController,
            onEventItemClickListener: BaseEventAdapter.OnEventItemClickListener,
            onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
            onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
            onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener
    ): BlueberryEventAdapter {
        // All four listeners are passed straight through, so clicks reach whatever objects the
        // caller supplied.
        return BlueberryEventAdapter(menuController, onEventItemClickListener, onEventShareItemClickListener,
                onEventAttendItemClickListener, onEventLocationClickListener)
    }

    companion object {
        val TAG = BlueberryEventsFragment::class.java.name

        fun newInstance(): BlueberryEventsFragment {
            val fragment = BlueberryEventsFragment()
            return fragment
        }
    }
}
