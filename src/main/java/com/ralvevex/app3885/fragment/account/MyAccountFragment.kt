/*
 * Hosts the login flow as a child UserLoginFragment and decides what happens once the user is
 * signed in. The screen to show is an integer argument fixed by one of four factory methods. After
 * login, the fragment either pops itself off the activity back stack or hands off to edit profile
 * or settings, and then registers the device token. It also pops itself on every resume if an
 * account already exists. Popping is allowed only between onResume and onSaveInstanceState. The
 * back key is kept on screen for private apps on the login or sign-in screens.
 */
package com.ralvevex.app3885.fragment.account

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app3885.util.extension.android.castActivity
import com.ralvevex.app3885.util.listener.OnBackPressListener

import timber.log.Timber

class MyAccountFragment : Fragment(), OnDrawerOptionEnabled, OnLoginCompletedListener, OnBackPressListener {

    /**
     * Both references are set in onAttach; the non-null assertions elsewhere assume the fragment
     * is attached.
     */
    private var mMenuController: MenuController? = null
    private var mActivity: AppCompatActivity? = null

    /**
     * After onSaveInstanceState pops off this fragment is disallowed cause Activity already saved its state
     */
    private var mIsAbleToPopFragment: Boolean = false
    private var mRoot: View? = null
    private var mScreenToShow: Int = 0

    /**
     * True only when the app is private and the screen is SHOW_LOGIN or SHOW_SIGN_IN; for edit
     * profile or settings it is false even in a private app.
     */
    private val isPrivateAppAndLoginScreen: Boolean
        get() = mMenuController!!.appConfigStorage.isPrivateApp &&
                (mScreenToShow == SHOW_LOGIN || mScreenToShow == SHOW_SIGN_IN)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        mActivity = activity as AppCompatActivity?
        mMenuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        mRoot = inflater.inflate(R.layout.fragment_my_account, container, false)
        // The root stays GONE until onStart has installed the child login fragment.
        manageRootVisibility(false)
        return mRoot
    }

    private fun manageRootVisibility(visible: Boolean) {
        if (mRoot != null) {
            mRoot!!.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        Timber.d("onStart")
        // Read on every start. A missing value falls back to SHOW_MY_SETTINGS.
        mScreenToShow = arguments!!.getInt(SCREEN_TO_SHOW_EXTRA, SHOW_MY_SETTINGS)
        // The child fragment is replaced on each start, and commitNowAllowingStateLoss installs it
        // synchronously, so it is in place before the root is made visible on the next line.
        showUserLogin()
        manageRootVisibility(true)
    }

    override fun onResume() {
        super.onResume()
        // Set before the account check so that the pop below is not skipped by the guard in
        // popFragment.
        mIsAbleToPopFragment = true
        if (mMenuController!!.accountManager.isAccountExist) {
            popFragment()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mIsAbleToPopFragment = false
    }

    private fun showMySettings() {
        Timber.d("showMySettings")
        // Pops this fragment before navigating, so the settings screen does not sit on top of the
        // account screen.
        popFragment()
        mMenuController!!.navigationController.goMySettings()
    }

    private fun showEditProfile() {
        Timber.d("showEditProfile")
        popFragment()
        mMenuController!!.navigationController.goEditProfile()
    }

    private fun showUserLogin() {
        Timber.d("showUserLogin")

        val userLoginFragment = UserLoginFragment.newInstance(mScreenToShow, this)
        childFragmentManager.beginTransaction()
                .replace(R.id.account_fragment_container, userLoginFragment, UserLoginFragment.TAG)
                .commitNowAllowingStateLoss()
    }

    override fun onLoginCompleted() {
        Timber.d("onLoginCompleted")
        when (mScreenToShow) {
            // Unknown screen values are handled like login and sign-in, by just popping.
            SHOW_LOGIN, SHOW_SIGN_IN -> popFragment()
            SHOW_EDIT_PROFILE -> showEditProfile()
            SHOW_MY_SETTINGS -> showMySettings()
            else -> popFragment()
        }
        // Runs after every branch, whether the fragment popped or navigated.
        mMenuController!!.onRegisterDeviceToken()
    }

    private fun popFragment() {
        Timber.d("popFragment")
        // When state has already been saved the pop is dropped, not deferred, and the fragment
        // stays on the stack.
        if (!mIsAbleToPopFragment) {
            return
        }
        // Removes the back-stack entry named TAG and everything above it. This assumes the
        // fragment was added with TAG as its back-stack name; if no such entry exists, nothing is
        // popped.
        mActivity?.supportFragmentManager?.popBackStack(TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun onBackPressed(): Boolean {
        return if (isPrivateAppAndLoginScreen) {
            /**
             * Stay on screen if user didn't login on private app
             */
            false
        } else {
            // Any other case leaves for the home page and reports the back press as handled.
            mMenuController?.navigationController?.goHomePage()
            true
        }
    }

    override fun isDrawerEnabled(): Boolean {
        // The navigation drawer is disabled for every account screen.
        return false
    }

    companion object {

        val TAG: String = MyAccountFragment::class.java.simpleName
        private const val SCREEN_TO_SHOW_EXTRA = "SCREEN_TO_SHOW_EXTRA"
        /**
         * These values are matched in onLoginCompleted and isPrivateAppAndLoginScreen.
         */
        const val SHOW_LOGIN = 0
        const val SHOW_SIGN_IN = 1
        const val SHOW_EDIT_PROFILE = 2
        const val SHOW_MY_SETTINGS = 3

        fun newLoginInstance(): MyAccountFragment {
            return newInstance(SHOW_LOGIN)
        }

        fun newSignInInstance(): MyAccountFragment {
            return newInstance(SHOW_SIGN_IN)
        }

        fun newEditProfileInstance(): MyAccountFragment {
            return newInstance(SHOW_EDIT_PROFILE)
        }

        fun newMySettingsInstance(): MyAccountFragment {
            return newInstance(SHOW_MY_SETTINGS)
        }

        /**
         * Kept private, so the screen argument can only be one of the four constants set by the
         * public factories.
         */
        private fun newInstance(screenToShow: Int): MyAccountFragment {
            val fragment = MyAccountFragment()
            val args = Bundle()
            args.putInt(SCREEN_TO_SHOW_EXTRA, screenToShow)
            fragment.arguments = args
            return fragment
        }
    }
}
