/*
 * Ties a presenter's lifetime to the activity, calling the presenter's onDestroy after the
 * activity's own teardown.
 */
package com.ralvevex.app3885.activity.base

import com.ralvevex.app3885.base.fragment.BasePresenter

abstract class BasePresenterActivity : BaseActivity() {

    override fun onDestroy() {
        super.onDestroy()
        getPresenter().onDestroy()
    }

    protected abstract fun getPresenter(): BasePresenter
}
