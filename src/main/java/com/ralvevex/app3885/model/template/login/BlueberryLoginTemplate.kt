/*
 * Supplies the Blueberry sign-in fragment by handing the optional login-completed listener
 * straight to the fragment's factory.
 */
package com.ralvevex.app3885.model.template.login

import com.ralvevex.app3885.fragment.account.OnLoginCompletedListener
import com.ralvevex.app3885.fragment.account.login.BlueberrySignInFragment
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractLoginTemplate

class BlueberryLoginTemplate : AbstractLoginTemplate() {

    /**
     * The listener stays nullable all the way through, so a null here reaches the fragment
     * unchanged.
     */
    override fun getSignInFragment(onLoginCompletedListener: OnLoginCompletedListener?): BlueberrySignInFragment {
        return BlueberrySignInFragment.newInstance(onLoginCompletedListener)
    }
}
