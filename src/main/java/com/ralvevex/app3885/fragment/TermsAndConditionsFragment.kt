/*
 * Shows either the privacy policy or the terms and conditions text in a titleless alert dialog
 * with one cancel button. The choice comes from a boolean argument set in newInstance. onStart
 * recolors that button once the dialog has been shown.
 */
package com.ralvevex.app3885.fragment

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.ralvevex.app3885.R
import timber.log.Timber

class TermsAndConditionsFragment : DialogFragment() {

    companion object {

        private const val IS_POLICY_EXTRA = "IS_POLICY_EXTRA"
        /**
         * Tag callers can pass when showing the dialog.
         */
        val TAG: String = TermsAndConditionsFragment::class.java.simpleName

        fun newInstance(isPrivacyPolicy: Boolean): TermsAndConditionsFragment {
            return TermsAndConditionsFragment()
                    .apply {
                        arguments = Bundle().apply {
                            putBoolean(IS_POLICY_EXTRA, isPrivacyPolicy)
                        }
                    }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Timber.d("onCreateDialog")
        val builder = AlertDialog.Builder(activity!!)

        builder.setNegativeButton(R.string.CANCEL) { dialogInterface, _ -> dialogInterface.dismiss() }
        // Inflated with a null parent because the dialog supplies the container; termsText is null
        // if inflation yields nothing.
        val view = activity?.layoutInflater?.inflate(R.layout.fragment_terms_and_conditions, null)
        val termsText = view?.findViewById<TextView>(R.id.terms_text)
        // Missing arguments, or a missing flag (getBoolean returns false), both fall back to the
        // terms and conditions text.
        arguments?.let {
            val isPolicies = it.getBoolean(IS_POLICY_EXTRA)
            termsText?.setText(if (isPolicies) R.string.PRIVACY_POLICY_TEXT else R.string.TERMS_AND_CONDITIONS_TEXT)
        } ?: run {
            termsText?.setText(R.string.TERMS_AND_CONDITIONS_TEXT)
        }
        builder.setView(view)
        val dialog = builder.create()
        // requestFeature has to run before the dialog's content is installed, which happens when
        // it is first shown, so it is done here before returning.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onStart() {
        // super.onStart shows the dialog, which builds its buttons. getButton returns them only
        // after that, so the recoloring must follow this call.
        super.onStart()
        Timber.d("onStart")
        (dialog as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#999999"))
    }
}
