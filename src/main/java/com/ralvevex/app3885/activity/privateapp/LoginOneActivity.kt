/*
 * Provides a login screen with a white button and black text that shows the app name. It pairs
 * each field with its own error label. It supplies only the layout, the colours and a validator,
 * and the whole login flow comes from the base class.
 */
package com.ralvevex.app3885.activity.privateapp

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.validation.BaseValidator
import com.ralvevex.app3885.util.validation.EmailValidator
import com.ralvevex.app3885.util.validation.PasswordValidator
import com.ralvevex.app3885.util.validation.ValidationHelper

class LoginOneActivity : BasePrivateLoginActivity() {

    private val appNameView: TextView by view(R.id.app_name_view)
    private val emailErrorView: TextView by view(R.id.email_error_label)
    private val passwordErrorView: TextView by view(R.id.password_error_label)

    override fun getLayoutRes(): Int = R.layout.activity_login_one

    override fun getLoginButtonFilledColor(): Int = Color.WHITE

    override fun getLoginButtonTextColor(): Int = Color.BLACK

    /**
     * A new ValidationHelper is built on every call, so each button click validates with fresh
     * validators. Each validator gets its field, null, its error label, and a default colour and
     * an error colour from resources.
     */
    override fun getValidationHelper(): BaseValidator =
            ValidationHelper()
                    .add(EmailValidator(emailEt, null, emailErrorView,
                            ContextCompat.getColor(this, R.color.login_one_default_color),
                            ContextCompat.getColor(this, R.color.login_one_error_color)))
                    .add(PasswordValidator(passwordEt, null, passwordErrorView,
                            ContextCompat.getColor(this, R.color.login_one_default_color),
                            ContextCompat.getColor(this, R.color.login_one_error_color)))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs after the base onCreate has set the layout, so appNameView resolves inside it.
        appNameView.text = getString(R.string.app_name)
    }

    companion object {

        /**
         * Opens this screen from any context with an explicit intent that carries no extras.
         */
        fun show(context: Context) {
            val intent = Intent(context, LoginOneActivity::class.java)
            context.startActivity(intent)
        }
    }
}
