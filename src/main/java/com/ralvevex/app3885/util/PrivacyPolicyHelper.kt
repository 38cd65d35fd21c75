/*
 * Builds clickable agreement text for a TextView, in which spans open the privacy policy, the
 * terms of use, or an owner's business terms PDF. Link ranges come from the lengths of string
 * resources, so each resource used as an offset must be a prefix of the displayed text. Both entry
 * points follow the same order: they compute offsets into the top-level fields, create a
 * LinkSpannableBuilder, add the links, apply the built text and then drop the builder.
 */
package com.ralvevex.app3885.util

import android.content.res.Resources
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.NavigationController
import com.ralvevex.app3885.fragment.TermsAndConditionsFragment

/**
 * These fields pass the text and span offsets from the init functions to the add functions within
 * one call. A field keeps its value from an earlier call until it is overwritten.
 */
private var termsText: String? = null
private var privacyTextStart: Int = 0
private var privacyTextEnd: Int = 0
private var termsTextStart: Int = 0
private var termsTextEnd: Int = 0
private var businessTermsTextStart: Int = 0
private var businessTermsTextEnd: Int = 0
private val DEFAULT_TEXT_END_POSITION = 0

/**
 * This is non-null only while a setter runs. The add functions reach it through a safe call, so
 * they do nothing once it is null.
 */
private var linkSpannableBuilder: LinkSpannableBuilder? = null

fun setPrivacySpannable(textView: TextView, fragmentManager: FragmentManager, colorBusinessTerms: Int, termsOfUseFileName: String?,
                         termsOfUseText: String, navigationController: NavigationController?) {
    val resources = textView.resources
    initSpannableEndpoints(resources)
    // This has to run after initSpannableEndpoints, because it overrides the privacy range or sets
    // the business end, depending on whether a file name was given.
    initEndpointsWithOwnerTerms(termsOfUseFileName, termsOfUseText, resources)
    linkSpannableBuilder = LinkSpannableBuilder(termsText, colorBusinessTerms)
    addPrivacyLink(fragmentManager)
    addTermsOfUseLink(fragmentManager)
    addBusinessLink(colorBusinessTerms, termsOfUseFileName, navigationController)
    setupTextView(textView)
    linkSpannableBuilder = null
}

fun setTermsAndPrivacySpannable(textView: TextView, fragmentManager: FragmentManager, linkableColor: Int) {
    val resources = textView.resources
    initTermsAndPrivacySpannableEndpoints(resources)
    // The whole checkout sentence is the displayed text, and its length is also the end offset of
    // the privacy link.
    linkSpannableBuilder = LinkSpannableBuilder(resources.getString(R.string.SUBMIT_AGREE_IN_CHECKOUT), linkableColor)

    addTermsOfUseLink(fragmentManager)
    addPrivacyLink(fragmentManager)

    setupTextView(textView)
    linkSpannableBuilder = null
}

/**
 * The JvmName is needed because this extension would otherwise compile to the same JVM signature
 * as the top-level function with the same parameter types.
 */
@JvmName("setTermsAndPrivacySpannableOf")
fun TextView.setTermsAndPrivacySpannable(fragmentManager: FragmentManager, linkableColor: Int) =
        setTermsAndPrivacySpannable(this, fragmentManager, linkableColor)

/**
 * Each range starts at the length of the sentence without the link words and ends at the length of
 * the sentence with them. For example, a 15-character prefix and a 20-character extended string
 * make characters 15 to 20 clickable.
 */
private fun initTermsAndPrivacySpannableEndpoints(res: Resources) {
    termsTextStart = res.getString(R.string.SUBMIT_AGREE_WITHOUT_TERMS_IN_CHECKOUT).length
    termsTextEnd = res.getString(R.string.SUBMIT_AGREE_WITH_TERMS_IN_CHECKOUT).length

    privacyTextStart = res.getString(R.string.SUBMIT_AGREE_WITHOUT_PRIVACY_IN_CHECKOUT).length
    privacyTextEnd = res.getString(R.string.SUBMIT_AGREE_IN_CHECKOUT).length
}

private fun setupTextView(textView: TextView) {
    textView.setText(linkSpannableBuilder!!.build())
    // LinkMovementMethod is what delivers taps to the ClickableSpans, and the transparent
    // highlight keeps a pressed link from being shaded.
    textView.movementMethod = LinkMovementMethod.getInstance()
    textView.setHighlightColor(Color.TRANSPARENT)
}

private fun initSpannableEndpoints(res: Resources) {
    privacyTextStart = res.getString(R.string.SUBMIT_AGREE_WITHOUT_PRIVACY_SHORT).length
    privacyTextEnd = res.getString(R.string.SUBMIT_AGREE_SHORT).length

    termsTextStart = res.getString(R.string.SUBMIT_AGREE_WITHOUT_TERMS).length
    termsTextEnd = res.getString(R.string.SUBMIT_AGREE_WITH_TERMS).length

    businessTermsTextStart = res.getString(R.string.SUBMIT_AGREE_SHORT).length
    // Zero is only a placeholder until initEndpointsWithOwnerTerms sets the real end for a given
    // file name.
    businessTermsTextEnd = DEFAULT_TEXT_END_POSITION
}

private fun initEndpointsWithOwnerTerms(termsOfUseFileName: String?, termsOfUseText: String, res: Resources) {
    val shortTerms = res.getString(R.string.SUBMIT_AGREE_SHORT)
    val longTerms = res.getString(R.string.SUBMIT_AGREE_LONG)
    // With no owner file, the long sentence is shown and the privacy link runs from the long
    // prefix to the end of the text. With a file, the owner's terms text is appended to the short
    // sentence, and the business link ends at the new full length.
    if (termsOfUseFileName.isNullOrEmpty()) {
        termsText = longTerms
        privacyTextStart = res.getString(R.string.SUBMIT_AGREE_WITHOUT_PRIVACY_LONG).length
        privacyTextEnd = termsText!!.length
    } else {
        termsText = shortTerms + termsOfUseText
        businessTermsTextEnd = termsText!!.length
    }
}

private fun addPrivacyLink(fragmentManager: FragmentManager) {
    linkSpannableBuilder?.addLink(privacyTextStart, privacyTextEnd, object : ClickableSpan() {
        override fun onClick(widget: View) {
            showTermsAndConditions(fragmentManager, true)
        }
    })
}

private fun addTermsOfUseLink(fragmentManager: FragmentManager) {
    linkSpannableBuilder?.addLink(termsTextStart, termsTextEnd, object : ClickableSpan() {
        override fun onClick(widget: View) {
            showTermsAndConditions(fragmentManager, false)
        }
    })
}

private fun showTermsAndConditions(fragmentManager: FragmentManager, isPrivacyPolicy: Boolean) {
    // True opens the privacy policy and false opens the terms of use.
    val termsAndConditionsDialog = TermsAndConditionsFragment.newInstance(isPrivacyPolicy)
    termsAndConditionsDialog.show(fragmentManager, TermsAndConditionsFragment.TAG)
}

private fun addBusinessLink(colorBusinessTerms: Int, termsOfUseFileName: String?, navigationController: NavigationController?) {
    if(termsOfUseFileName != null) {
        linkSpannableBuilder?.addLink(businessTermsTextStart, businessTermsTextEnd, object : ClickableSpan() {
            override fun onClick(widget: View) {
                val termsOfUseTitle = widget.resources.getString(R.string.BUSINESS_TERMS_OF_USE)
                showBusinessTermsOfUse(termsOfUseFileName, termsOfUseTitle, navigationController)
            }
        }, colorBusinessTerms)
    }
}

private fun showBusinessTermsOfUse(termsOfUseFileName: String, termsOfUseTitle: String, navigationController: NavigationController?) {
    // Without a navigation controller, a click on the business link has no effect.
    navigationController?.goPdfView(termsOfUseFileName, termsOfUseTitle)
}
