/*
 * Opens the first private-login screen by calling LoginOneActivity's show helper with the caller's
 * context.
 */
package com.ralvevex.app3885.model.template.privatelogin

import android.content.Context

import com.ralvevex.app3885.activity.privateapp.LoginOneActivity
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractPrivateLoginTemplate

class LoginOneTemplate : AbstractPrivateLoginTemplate() {

    /**
     * Returns nothing, so the caller gets no handle to the launched screen.
     */
    override fun startPrivateLoginActivity(context: Context) {
        LoginOneActivity.show(context)
    }

}
