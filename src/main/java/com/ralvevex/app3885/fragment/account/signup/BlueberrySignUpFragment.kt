/*
 * A sign-up screen variant that gives BaseSignUpFragment its layout and its
 * CircularProgressButton, then paints rootLayout with menuController.brandColor once the base view
 * setup has run.
 */
package com.ralvevex.app3885.fragment.account.signup

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.fragment.account.OnLoginCompletedListener
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.view.cpb.CircularProgressButton

class BlueberrySignUpFragment : BaseSignUpFragment() {

    private val signUpBtn: CircularProgressButton by view(R.id.sign_up_btn)

    override fun getSignUpButton(): CircularProgressButton? = signUpBtn

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootLayout.setBackgroundColor(menuController.brandColor)
    }

    override fun initSuffixStyle() {
        // The suffix TextView's current paint flags are kept and the underline flag is ORed in.
        // The result is only stored in suffixPaintFlag here, not applied to a view. requireView()
        // throws if this runs before the fragment has a view.
        suffixPaintFlag = requireView().findViewById<TextView>(R.id.goToSignInBtnSuffix).paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    override fun layoutRes() = R.layout.fragment_blueberry_signup

    companion object {
        @JvmStatic
        fun newInstance(listener: OnLoginCompletedListener): BlueberrySignUpFragment {
            // The listener is attached before the fragment is handed back to the caller.
            return BlueberrySignUpFragment().apply { setOnLoginCompletedListener(listener) }
        }
    }
}
