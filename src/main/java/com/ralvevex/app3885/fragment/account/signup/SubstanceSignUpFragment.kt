/*
 * A sign-up screen variant that styles the base layout with the brand gradient and hides the back
 * arrow. It gives its plain Button a gradient background and wires that button itself, because it
 * exposes no CircularProgressButton. The suffix is styled by color rather than by underline.
 */
package com.ralvevex.app3885.fragment.account.signup

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.fragment.account.OnLoginCompletedListener
import com.ralvevex.app3885.util.stylefactory.substanceButtonBg
import com.ralvevex.app3885.view.cpb.CircularProgressButton
import com.ralvevex.app3885.view.substance.SubstanceGradientFrame

class SubstanceSignUpFragment : BaseSignUpFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SubstanceGradientFrame>(R.id.signUpRootLayout).gradient = menuController.brandGradient
        // INVISIBLE hides the arrow but keeps its space in the layout, unlike GONE.
        requireView().findViewById<ImageView>(R.id.ivBack).visibility = View.INVISIBLE

        // The button background is built from the brand gradient, running top-left to
        // bottom-right.
        requireView().findViewById<Button?>(R.id.signUpBtn)?.background =
                substanceButtonBg(resources, menuController.brandGradient, GradientDrawable.Orientation.TL_BR)

        // A tap goes to onMainButtonClicked from the base class.
        requireView().findViewById<Button>(R.id.signUpBtn).setOnClickListener { onMainButtonClicked() }
    }

    override fun initSuffixStyle() {
        // The suffix takes the brand color instead of a paint flag.
        suffixColor = brandColor
    }

    /**
     * Returns null because this variant's button is a plain Button, wired in onViewCreated.
     */
    override fun getSignUpButton(): CircularProgressButton? = null

    override fun layoutRes() = R.layout.fragment_substance_signup

    companion object {
        @JvmStatic
        fun newInstance(listener: OnLoginCompletedListener): SubstanceSignUpFragment {
            return SubstanceSignUpFragment().apply { setOnLoginCompletedListener(listener) }
        }
    }
}
