/*
 * Builds the gradient-styled forgot-password screen on top of BaseForgotPasswordFragment. After
 * the base setup it takes over the hardware back key, hides the on-screen back icon, and paints
 * the root frame and the submit button with the brand gradient. The button calls makeRequest
 * directly, with no validation or progress state here, and the request result callbacks keep the
 * base behavior.
 */
package com.ralvevex.app3885.fragment.account.forgotpassword

import android.view.KeyEvent
import android.view.View
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.graphics.drawable.GradientDrawable

import com.ralvevex.app3885.R
import com.ralvevex.app3885.util.stylefactory.substanceButtonBg
import com.ralvevex.app3885.view.substance.SubstanceGradientFrame

class SubstanceForgotPasswordFragment : BaseForgotPasswordFragment() {

    companion object {
        fun newInstance(): SubstanceForgotPasswordFragment {
            return SubstanceForgotPasswordFragment()
        }
    }

    override fun layoutRes(): Int = R.layout.fragment_substance_forgot_password

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.isFocusableInTouchMode = true
        view.requestFocus()
        // The back key is consumed on both DOWN and UP, and goLogin runs only on ACTION_UP, so it
        // fires once per press.
        view.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.action == KeyEvent.ACTION_UP) loginNavigationController.goLogin()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }

        val forgotPasswordRoot = requireView().findViewById<SubstanceGradientFrame>(R.id.forgotPasswordRoot)
        forgotPasswordRoot.setGradient(menuController.brandGradient)

        val backBtn = requireView().findViewById<ImageView>(R.id.ivBack)
        // INVISIBLE hides the icon but keeps its layout space, unlike GONE.
        backBtn.visibility = View.INVISIBLE

        val forgotPasswordBtn = requireView().findViewById<Button>(R.id.forgotPasswordBtn)
        // The button background is built from the brand gradient, running diagonally from top-left
        // to bottom-right.
        forgotPasswordBtn.background = substanceButtonBg(
                forgotPasswordBtn.resources, menuController.brandGradient, GradientDrawable.Orientation.TL_BR)
        forgotPasswordBtn.setOnClickListener { makeRequest() }
    }

    override fun initBackToSignInSuffix() {
        // This variant marks the suffix with the brand color instead of an underline.
        suffixColor = brandColor
    }
}
