/*
 * Supplies the Substance sign-in fragment by handing the optional login-completed listener
 * straight to the fragment's factory.
 */
package com.ralvevex.app3885.model.template.login

import com.ralvevex.app3885.fragment.account.OnLoginCompletedListener
import com.ralvevex.app3885.fragment.account.login.SubstanceSignInFragment
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractLoginTemplate

class SubstanceLoginTemplate : AbstractLoginTemplate() {

    /**
     * The listener is not checked or wrapped, so a null argument reaches SubstanceSignInFragment
     * as null.
     */
    override fun getSignInFragment(onLoginCompletedListener: OnLoginCompletedListener?): SubstanceSignInFragment {
        return SubstanceSignInFragment.newInstance(onLoginCompletedListener)
    }
}
