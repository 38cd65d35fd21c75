/*
 * Supplies the Blueberry look for the sign-in screen built by BaseSignInFragment. It provides the
 * layout, hands a CircularProgressButton to the base class through getLoginBtn, colors the root
 * with the brand color, and underlines the sign-up suffix.
 */
package com.ralvevex.app3885.fragment.account.login

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.fragment.account.OnLoginCompletedListener
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.view.cpb.CircularProgressButton

import kotlin.jvm.JvmStatic

class BlueberrySignInFragment : BaseSignInFragment() {

    /**
     * Bound to R.id.loginButton through the view delegate, so it refers to the button in this
     * fragment's layout.
     */
    private val loginButton: CircularProgressButton by view(R.id.loginButton)

    override fun getLoginBtn(): CircularProgressButton? = loginButton

    companion object {

        @JvmStatic
        fun newInstance(onLoginCompletedListener: OnLoginCompletedListener?): BlueberrySignInFragment {
            val fragment = BlueberrySignInFragment()
            fragment.onLoginCompletedListener = onLoginCompletedListener
            return fragment
        }
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        rootViewLl.setBackgroundColor(menuController.brandColor)
    }

    override fun getLayoutRes(): Int = R.layout.fragment_login_blueberry

    /**
     * OR-ing in UNDERLINE_TEXT_FLAG keeps the TextView's existing paint flags, and the result is
     * stored in suffixPaintFlag.
     */
    override fun initSuffixStyle() {
        val suffixTv: TextView = requireView().findViewById(R.id.goToSignUpBtnSuffix)
        suffixPaintFlag = suffixTv.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }
}
