/*
 * Declares the single sign-in fragment factory a login template supplies.
 */
package com.ralvevex.app3885.model.template.abstracttemplate

import com.ralvevex.app3885.fragment.account.OnLoginCompletedListener
import com.ralvevex.app3885.fragment.account.login.BaseSignInFragment

abstract class AbstractLoginTemplate {

    /**
     * The listener is nullable, so callers may omit completion handling.
     */
    abstract fun getSignInFragment(onLoginCompletedListener: OnLoginCompletedListener?): BaseSignInFragment

}
