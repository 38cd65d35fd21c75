/*
 * Events list screen in the Substance style: it fills in the base events fragment's overrides with
 * its own layout, an adapter of type SubstanceEventAdapter and divider lines between rows. Its
 * title goes to a SubstanceToolbarLayout, which is set up together with the regular toolbar.
 */
package com.ralvevex.app3885.fragment.events.list

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app3885.recycler.adapter.event.list.SubstanceEventAdapter
import com.ralvevex.app3885.util.initSubstanceToolbar
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.view.substance.SubstanceToolbarLayout

class SubstanceEventsFragment : BaseEventsFragment() {

    /**
     * Custom toolbar layout found by id. The title text is set on this layout, not on the plain
     * toolbar.
     */
    val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both toolbars go to the setup helper after the base onViewCreated has finished.
        menuController.initSubstanceToolbar(substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        // Titles go to the custom layout. The plain toolbar is only used by the setup call in
        // onViewCreated.
        substanceToolbar.setTitle(title)
    }

    override fun initRecycler() {
        super.initRecycler()
        // Adds a vertical divider after the base recycler setup, using the fragment's current
        // context.
        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
    }

    override fun getLayoutRes() = R.layout.fragment_events_substance

    override fun getRecyclerAdapter(
            menuController: MenuController,
            onEventItemClickListener: BaseEventAdapter.OnEventItemClickListener,
            onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
            onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
            onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener
    ): SubstanceEventAdapter {
        return SubstanceEventAdapter(menuController, onEventItemClickListener, onEventShareItemClickListener,
                onEventAttendItemClickListener, onEventLocationClickListener)
    }

    companion object {
        val TAG = SubstanceEventsFragment::class.java.name

        /**
         * Takes no arguments and sets none, so each call returns a new fragment with no extra
         * state.
         */
        fun newInstance(): SubstanceEventsFragment {
            val fragment = SubstanceEventsFragment()
            return fragment
        }
    }
}
