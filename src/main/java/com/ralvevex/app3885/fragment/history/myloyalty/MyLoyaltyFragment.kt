/*
 * Shows the user's loyalty entries in a card holding a vertical list with dividers. In
 * onViewCreated the adapter is attached before a presenter is created and asked for the list. The
 * answer arrives in onLoyaltyReceived, which shows the card with the entries or hides it when none
 * come.
 */
package com.ralvevex.app3885.fragment.history.myloyalty

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.base.fragment.BaseFragment
import com.ralvevex.app3885.model.account.MyLoyaltyModel
import com.ralvevex.app3885.recycler.adapter.loyalty.ProfileLoyaltyAdapter
import com.ralvevex.app3885.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.view

import timber.log.Timber

class MyLoyaltyFragment : BaseFragment(), MyLoyaltyContract.View {

    companion object {
        fun newInstance(): MyLoyaltyFragment {
            return MyLoyaltyFragment()
        }
    }

    private lateinit var menuController: MenuController
    private lateinit var presenter: MyLoyaltyContract.Presenter

    private val card: CardView by view(R.id.card)
    private val recycler: RecyclerView by view(R.id.recycler_view)
    private lateinit var recyclerAdapter: ProfileLoyaltyAdapter

    /**
     * The presenter is assigned only in onViewCreated, so a call before then throws for an
     * uninitialized lateinit property.
     */
    override fun getPresenter(): MyLoyaltyContract.Presenter = presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement MenuController, and any other host fails here with a
        // ClassCastException.
        this.menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_history_recycler_layout_blueberry, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        val divider = ContextCompat.getDrawable(recycler.context, R.drawable.recycler_profile_line_divider)
        recycler.addItemDecoration(LineDividerItemDecorator(divider))

        recycler.layoutManager = LinearLayoutManager(activity)
        // The adapter must exist before the presenter's request, because onLoyaltyReceived writes
        // to it.
        recyclerAdapter = ProfileLoyaltyAdapter(menuController)
        recycler.adapter = recyclerAdapter

        presenter = MyLoyaltyPresenter(this, menuController)
        presenter.requestMyLoyaltyList()
    }

    override fun onLoyaltyReceived(loyalties: List<MyLoyaltyModel>) {
        // For an empty list the adapter keeps its previous entries, and only the card is hidden.
        loyalties.takeIf { it.isNotEmpty() }?.let {
            card.setVisible(true)
            recyclerAdapter.setLoyalties(loyalties)
        } ?: run {
            card.setVisible(false)
        }
    }
}
