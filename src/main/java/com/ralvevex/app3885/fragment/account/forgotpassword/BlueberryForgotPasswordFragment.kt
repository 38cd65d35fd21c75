/*
 * Builds the Blueberry variant of the forgot-password screen on top of BaseForgotPasswordFragment.
 * After the base setup it colors the root with the brand color, intercepts the hardware back key
 * and styles a CircularProgressButton. A click runs validationHelper and, only if the input is
 * valid, starts the button's spinner and calls makeRequest. The result callbacks set the button to
 * its success or error state before handing over to the base class handling.
 */
package com.ralvevex.app3885.fragment.account.forgotpassword

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.view.cpb.CircularProgressButton

import timber.log.Timber

class BlueberryForgotPasswordFragment : BaseForgotPasswordFragment() {

    companion object {
        /**
         * Returns a fresh instance with no arguments bundle.
         */
        fun newInstance(): BlueberryForgotPasswordFragment {
            return BlueberryForgotPasswordFragment()
        }
    }

    override fun layoutRes(): Int = R.layout.fragment_blueberry_forgot_password

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The root takes menuController.brandColor, while the button text below uses the base
        // class brandColor.
        rootView.setBackgroundColor(menuController.brandColor)
        // The root must be focusable in touch mode and hold focus to receive key events, which the
        // back-key listener depends on.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.action == KeyEvent.ACTION_UP) loginNavigationController.goLogin()
                return@setOnKeyListener true
            }
            // Any other key returns false and keeps normal dispatch.
            return@setOnKeyListener false
        }

        // The on-screen back icon goes to goSignIn, while the hardware back key goes to goLogin.
        requireView().findViewById<ImageView>(R.id.backBtn).setOnClickListener {
            loginNavigationController.goSignIn()
        }

        val forgotPasswordBtn = requireView().findViewById<CircularProgressButton>(R.id.forgotPasswordButton)
        // Indeterminate mode makes the button spin with no percentage until setProgressSuccess or
        // setProgressError is called.
        forgotPasswordBtn.setIndeterminateProgressMode(true)
        forgotPasswordBtn.setFilledStyle(Color.WHITE)
        forgotPasswordBtn.setTextColor(brandColor)
        forgotPasswordBtn.setOnClickListener { onForgotPasswordClicked() }
    }

    private fun onForgotPasswordClicked() {
        Timber.d("onForgotPasswordClicked")
        // When isValid returns false no request is made and the button stays idle.
        if (validationHelper.isValid()) {
            val forgotPasswordBtn: CircularProgressButton = requireView().findViewById(R.id.forgotPasswordButton)
            forgotPasswordBtn.setProgressStart()
            makeRequest()
        }
    }

    /**
     * The button state changes before super runs, so the success state is set first.
     */
    override fun onForgotRequestSuccess() {
        val forgotPasswordBtn: CircularProgressButton = requireView().findViewById(R.id.forgotPasswordButton)
        forgotPasswordBtn.setProgressSuccess()
        super.onForgotRequestSuccess()
    }

    override fun onForgotRequestError(errorId: Int?, errorMsg: String) {
        val forgotPasswordBtn: CircularProgressButton = requireView().findViewById(R.id.forgotPasswordButton)
        forgotPasswordBtn.setProgressError()
        super.onForgotRequestError(errorId, errorMsg)
    }

    /**
     * OR-ing UNDERLINE_TEXT_FLAG into the current paint flags keeps every existing flag, and the
     * result is stored in suffixPaintFlag rather than applied to the view here.
     */
    override fun initBackToSignInSuffix() {
        val suffixTv: TextView = requireView().findViewById(R.id.goToSignInBtnSuffix)
        suffixPaintFlag = suffixTv.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }
}
