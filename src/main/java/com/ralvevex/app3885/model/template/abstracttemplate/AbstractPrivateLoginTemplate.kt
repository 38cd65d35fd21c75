/*
 * Contract for templates that start their private-login screen from a Context.
 */
package com.ralvevex.app3885.model.template.abstracttemplate

import android.content.Context

abstract class AbstractPrivateLoginTemplate {

    abstract fun startPrivateLoginActivity(context: Context)

}
