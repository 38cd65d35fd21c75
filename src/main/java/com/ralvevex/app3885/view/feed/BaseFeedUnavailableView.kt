/*
 * Feed view for an unavailable post that adds a login button leading to sign-in and lets
 * subclasses adjust that button on each bind.
 */
package com.ralvevex.app3885.view.feed

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.feed.FeedModel

abstract class BaseFeedUnavailableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        BaseFeedView(context, attrs, defStyleAttr) {

    private lateinit var loginButton: TextView

    override fun init() {
        super.init()
        loginButton = findViewById(R.id.login_button)
        // menuController is read when the button is tapped, not here, so it only needs to be set
        // before the first click.
        loginButton.setOnClickListener { menuController.navigationController.goLoginSignIn() }
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        initLoginButton(loginButton)
    }

    /**
     * This is an empty hook by default. Overrides run after the base bind on every bindModel call.
     */
    protected open fun initLoginButton(loginButton: TextView) {}
}
