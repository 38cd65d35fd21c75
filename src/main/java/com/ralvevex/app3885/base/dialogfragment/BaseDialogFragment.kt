/*
 * Ties a dialog fragment's presenter to its view, tearing the presenter down whenever the view is
 * destroyed.
 */
package com.ralvevex.app3885.base.dialogfragment

import androidx.fragment.app.DialogFragment

import com.ralvevex.app3885.base.fragment.BasePresenter

abstract class BaseDialogFragment : DialogFragment() {

    protected abstract fun getPresenter() : BasePresenter

    override fun onDestroyView() {
        super.onDestroyView()
        getPresenter().onDestroy()
    }
}
