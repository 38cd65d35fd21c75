/*
 * Provides a login screen that colours the button with brandColor and shows a horizontal row of
 * social links. It gives the base flow its layout, colours and a validator built from the fields
 * alone, with no error labels. In onCreate it makes the window pan for the keyboard and fills the
 * link row from appConfigStorage.
 */
package com.ralvevex.app3885.activity.privateapp

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.recycler.adapter.about.SocialLinkRecyclerAdapter
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.validation.BaseValidator
import com.ralvevex.app3885.util.validation.EmailValidator
import com.ralvevex.app3885.util.validation.PasswordValidator
import com.ralvevex.app3885.util.validation.ValidationHelper

class LoginTwoActivity : BasePrivateLoginActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_login_two

    /**
     * The base onCreate asks for this colour while it styles the button.
     */
    override fun getLoginButtonFilledColor(): Int = brandColor

    override fun getLoginButtonTextColor(): Int = Color.WHITE

    override fun getValidationHelper(): BaseValidator =
            ValidationHelper()
                    .add(EmailValidator(emailEt))
                    .add(PasswordValidator(passwordEt))

    private val socialLinksRv: RecyclerView by view(R.id.social_links_recycler)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With pan mode, the window shifts so the focused field stays visible above the keyboard,
        // instead of the layout being resized.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        socialLinksRv.setHasFixedSize(true)
        // The layout is horizontal and not reversed, so the links run from the start edge.
        socialLinksRv.layoutManager = LinearLayoutManager(socialLinksRv.context, LinearLayoutManager.HORIZONTAL, false)
        socialLinksRv.isNestedScrollingEnabled = false
        SocialLinkRecyclerAdapter(this).apply {
            // Links with an empty url are dropped; if none remain, the row is simply left empty.
            val socialLinks = appConfigStorage.socialLinks.filter { it.url.isNotEmpty() }
            addAll(socialLinks)
            socialLinksRv.adapter = this
        }
    }

    companion object {

        fun show(context: Context) {
            val intent = Intent(context, LoginTwoActivity::class.java)
            context.startActivity(intent)
        }
    }
}
