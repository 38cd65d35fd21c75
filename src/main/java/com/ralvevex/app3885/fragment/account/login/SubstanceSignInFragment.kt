/*
 * Sign-in screen styled with the brand gradient, built on BaseSignInFragment by supplying its own
 * layout, suffix colour and no progress button. Once base setup finishes, onViewCreated paints the
 * root background, points the back arrow at the sign-in route and styles the plain login button,
 * whose click goes to the base onMainButtonClicked. newInstance creates the fragment and attaches
 * an optional completion listener.
 */
package com.ralvevex.app3885.fragment.account.login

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

class SubstanceSignInFragment :  BaseSignInFragment() {

    override fun initSuffixStyle() {
        suffixColor = brandColor
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_login_substance
    }

    /**
     * No CircularProgressButton is supplied; this layout's login button is a plain Button wired in
     * onViewCreated.
     */
    override fun getLoginBtn(): CircularProgressButton? {
        return null
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        // Base setup runs first, then this layout's views are styled and wired.
        super.onViewCreated(root, savedInstanceState)
        // view!! throws if the fragment has no view; gradientRootView and ivBack are looked up
        // without a null check, so the layout must contain them.
        view!!.findViewById<SubstanceGradientFrame>(R.id.gradientRootView).setGradient(menuController.brandGradient)
        view!!.findViewById<ImageView>(R.id.ivBack).setOnClickListener { loginNavigationController.goSignIn() }
        // The safe call skips styling and the click handler when the layout has no login_btn.
        view!!.findViewById<Button>(R.id.login_btn)?.background = substanceButtonBg(resources, menuController.brandGradient, GradientDrawable.Orientation.TL_BR)
        view!!.findViewById<Button>(R.id.login_btn)?.setOnClickListener { onMainButtonClicked() }
    }

    companion object {

        @JvmStatic
        fun newInstance(onLoginCompletedListener: OnLoginCompletedListener?): SubstanceSignInFragment {
            val fragment = SubstanceSignInFragment()
            // The listener may be null and is assigned on the instance rather than passed in
            // arguments.
            fragment.onLoginCompletedListener = onLoginCompletedListener
            return fragment
        }
    }
}
