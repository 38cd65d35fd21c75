package com.ralvevex.app3885.fragment.account

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.util.extension.android.castActivity
import timber.log.Timber

/**
 * Hosts the account forms in turn: sign in (goLogin), sign up (goSignIn), forgot password and the
 * social web login. SHOW_SIGN_IN opens on sign up, every other screen code on sign in. A finished
 * login or sign-up is passed on to the listener given at creation, or else to the parent fragment.
 */
class UserLoginFragment : Fragment(), LoginNavigationController, OnLoginCompletedListener {

    companion object {
        val TAG: String = UserLoginFragment::class.java.simpleName

        private const val SCREEN_TO_SHOW_EXTRA = "SCREEN_TO_SHOW_EXTRA"

        fun newInstance(screenToShow: Int, onLoginCompletedListener: OnLoginCompletedListener?): UserLoginFragment {
            val fragment = UserLoginFragment()
            fragment.onLoginCompletedListener = onLoginCompletedListener
            fragment.arguments = Bundle().apply { putInt(SCREEN_TO_SHOW_EXTRA, screenToShow) }
            return fragment
        }
    }

    private var onLoginCompletedListener: OnLoginCompletedListener? = null
    private lateinit var menuController: MenuController

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FrameLayout(inflater.context).apply { id = R.id.user_login_container }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A recreated fragment keeps the form its child fragment manager restored.
        if (savedInstanceState == null) {
            when (arguments?.getInt(SCREEN_TO_SHOW_EXTRA, MyAccountFragment.SHOW_LOGIN)) {
                MyAccountFragment.SHOW_SIGN_IN -> goSignIn()
                else -> goLogin()
            }
        }
    }

    private fun show(fragment: Fragment, tag: String) {
        Timber.d("show $tag")
        childFragmentManager.beginTransaction()
                .replace(R.id.user_login_container, fragment, tag)
                .commitAllowingStateLoss()
    }

    override fun goLogin() {
        show(menuController.loginTemplate.getSignInFragment(this), "SignIn")
    }

    override fun goSignIn() {
        show(menuController.mainTemplate.getSignUpFragment(this), "SignUp")
    }

    override fun goForgetPassword() {
        show(menuController.mainTemplate.getForgotPasswordFragment(), "ForgotPassword")
    }

    override fun goSocialLogin(brand: String) {
        val fragment = menuController.mainTemplate.getWebSocialLoginFragment(this)
        fragment.loadSocialLogin(brand)
        show(fragment, "SocialLogin")
    }

    override fun onLoginCompleted() {
        (onLoginCompletedListener ?: parentFragment as? OnLoginCompletedListener)?.onLoginCompleted()
    }
}
