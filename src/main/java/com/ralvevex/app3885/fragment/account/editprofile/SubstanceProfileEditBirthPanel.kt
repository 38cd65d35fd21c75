/*
 * Shows a bottom sheet with a horizontal list of char sequences and reports the tapped item's
 * index to the caller. The caller passes the list with setData, which stores it in the fragment
 * arguments, and sets a callback with setOnPanelItemClickListener, both before showing the panel.
 * onViewCreated builds the RecyclerView and then hands the stored list to the adapter. A tap
 * invokes the callback with the index and then dismisses the sheet.
 */
package com.ralvevex.app3885.fragment.account.editprofile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.recycler.adapter.profileedit.SubstanceProfileEditBirthAdapter
import com.ralvevex.app3885.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app3885.util.extension.android.view
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SubstanceProfileEditBirthPanel : BottomSheetDialogFragment() {

    private val recyclerData: RecyclerView by view(R.id.recycler_birth_data)
    private lateinit var recyclerAdapter: SubstanceProfileEditBirthAdapter

    /**
     * Only setOnPanelItemClickListener sets this, so a tap before it is called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onPanelItemClickListener: (index: Int) -> Unit
    private lateinit var menuController: MenuController

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement MenuController, or this cast throws ClassCastException.
        this.menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_profile_edit_birth_panel, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()

        // Throws if setData was never called, because arguments is then null.
        val data = arguments!!.getCharSequenceArrayList(EXTRA_LIST_DATA)
        recyclerAdapter.setItems(data)
    }

    private fun initRecyclerView() = recyclerData.apply {
        setHasFixedSize(true)

        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // The callback runs before dismiss, so it still sees the panel attached.
        recyclerAdapter = SubstanceProfileEditBirthAdapter { index ->
            onPanelItemClickListener(index)
            dismiss()
        }
        addItemDecoration(HorizontalSpaceItemDecoration(context))
        adapter = recyclerAdapter
    }

    fun setOnPanelItemClickListener(onPanelItemClickListener: (index: Int) -> Unit) {
        this.onPanelItemClickListener = onPanelItemClickListener
    }

    fun setData(values: List<CharSequence>) {
        val data = Bundle()
        // The cast succeeds only when the list passed in is really an ArrayList; any other List
        // implementation throws ClassCastException.
        data.putCharSequenceArrayList(EXTRA_LIST_DATA, values as ArrayList<CharSequence>)
        arguments = data
    }

    companion object {

        val TAG: String = SubstanceProfileEditBirthPanel::class.java.simpleName

        private const val EXTRA_LIST_DATA = "EXTRA_LIST_DATA"

        fun newInstance(): SubstanceProfileEditBirthPanel {
            return SubstanceProfileEditBirthPanel()
        }
    }

}
