package com.ralvevex.app3885.base.fragment

import androidx.fragment.app.Fragment

/**
 * Destroys the subclass's presenter each time the fragment's view is destroyed.
 */
abstract class BaseFragment : Fragment() {

    protected abstract fun getPresenter() : BasePresenter

    override fun onDestroyView() {
        super.onDestroyView()
        getPresenter().onDestroy()
    }
}
