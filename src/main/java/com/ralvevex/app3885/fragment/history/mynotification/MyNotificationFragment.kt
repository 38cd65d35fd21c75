/*
 * Shows the user's notifications in a RecyclerView inside a card. Once the view exists, it builds
 * the list and its adapter, creates MyNotificationPresenter with this fragment and the host
 * activity as MenuController, and asks the presenter for the list. Results come back through
 * onNotificationReceived, which shows or hides the card and fills the adapter. The host activity
 * must implement MenuController, because onAttach casts to it before onViewCreated runs.
 */
package com.ralvevex.app3885.fragment.history.mynotification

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
import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.model.account.mynotoficationmodel.MyNotificationModel
import com.ralvevex.app3885.recycler.adapter.notification.ProfileNotificationAdapter
import com.ralvevex.app3885.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.view
import timber.log.Timber

class MyNotificationFragment : BaseFragment(), MyNotificationContract.View {

    /**
     * Kotlin would compile this property's getter as getPresenter(), which clashes with the
     * override below, so JvmName gives it another JVM name; reading it before onViewCreated throws
     * because mPresenter is lateinit.
     */
    val presenter: MyNotificationContract.Presenter
        @JvmName("notificationPresenter") get() = mPresenter
    override fun getPresenter(): BasePresenter = mPresenter

    private val card by view<CardView>(R.id.card)
    private val recycler by view<RecyclerView>(R.id.recycler)

    private lateinit var menuController: MenuController
    private lateinit var recyclerAdapter: ProfileNotificationAdapter
    private lateinit var mPresenter: MyNotificationContract.Presenter

    companion object {

        fun newInstance(): MyNotificationFragment {
            return MyNotificationFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not a MenuController.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_history_recycler_layout_blueberry, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        val drawable = ContextCompat.getDrawable(recycler.context, R.drawable.recycler_profile_line_divider)
        recycler.addItemDecoration(LineDividerItemDecorator(drawable))
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        // The adapter must exist before the request below, because onNotificationReceived writes
        // into it.
        recyclerAdapter = ProfileNotificationAdapter(menuController)
        recycler.adapter = recyclerAdapter
        mPresenter = MyNotificationPresenter(this, menuController)
        mPresenter.requestMyNotificationList()
    }

    override fun onNotificationReceived(notifications: List<MyNotificationModel>) {
        // An empty list only hides the card; the adapter keeps whatever it held before.
        if (notifications.isNotEmpty()) {
            setVisible(card, true)
            recyclerAdapter.setNotification(notifications)
        } else {
            setVisible(card, false)
        }
    }
}
