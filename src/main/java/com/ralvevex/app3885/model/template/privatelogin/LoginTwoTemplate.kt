/*
 * Opens the second private-login screen by calling LoginTwoActivity's show helper with the
 * caller's context.
 */
package com.ralvevex.app3885.model.template.privatelogin

import android.content.Context

import com.ralvevex.app3885.activity.privateapp.LoginTwoActivity
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractPrivateLoginTemplate

class LoginTwoTemplate : AbstractPrivateLoginTemplate() {

    /**
     * Returns nothing, so the caller gets no handle to the launched screen.
     */
    override fun startPrivateLoginActivity(context: Context) {
        LoginTwoActivity.show(context)
    }

}
