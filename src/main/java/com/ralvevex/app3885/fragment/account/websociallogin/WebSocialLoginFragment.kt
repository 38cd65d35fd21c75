/*
 * The provider name arrives through loadSocialLogin or the saved arguments, and onViewCreated
 * starts the login once a view exists. Either the Google delegate or the WebView then yields a
 * token for presenter.externalLogin. The presenter answers with onTokensReceived, which stores the
 * tokens and asks for the account; onLoginSuccess then sets up the session and informs the
 * listener. Every failure goes through onLoginError. The view fields are nulled in onDestroyView,
 * so every use of them is null-checked.
 */
package com.ralvevex.app3885.fragment.account.websociallogin

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.ralvevex.app3885.Configuration
import com.ralvevex.app3885.activity.base.BaseContract
import com.ralvevex.app3885.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app3885.base.fragment.BaseFragment
import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.account.OnLoginCompletedListener
import com.ralvevex.app3885.model.account.acountmodel.Account
import com.ralvevex.app3885.util.extension.android.castActivity
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.toast.showErrorToast
import timber.log.Timber

/**
 * Signs in through a provider from Config/Login. Google goes through Google Sign-In
 * (GooglePlusSignInDelegate); every other provider opens the backend's external login page in a
 * WebView, which ends by redirecting to REDIRECT_PATH with the provider's access token. That token
 * is traded for the app's tokens, and the account is then loaded and kept as the session.
 */
class WebSocialLoginFragment : BaseFragment(), WebSocialLoginContract.View {

    companion object {
        val TAG: String = WebSocialLoginFragment::class.java.simpleName

        private const val PROVIDER_EXTRA = "PROVIDER_EXTRA"
        private const val GOOGLE_PROVIDER = "Google"
        private const val ACCESS_TOKEN_PARAMETER = "access_token"
        /**
         * The redirect_uri sent by loadWebLogin and the checks in accessTokenFromRedirect and
         * onPageAddress all put SERVER_API_URL before this path, so they must stay the same.
         */
        private const val REDIRECT_PATH = "Account/ExternalLoginCallback"

        /**
         * The listener is held only in a field, not in the arguments, so only a fragment made
         * through here has one.
         */
        fun newInstance(onLoginCompletedListener: OnLoginCompletedListener): WebSocialLoginFragment {
            val fragment = WebSocialLoginFragment()
            fragment.onLoginCompletedListener = onLoginCompletedListener
            return fragment
        }

        /**
         * The backend page that signs in with the provider and redirects to redirectUrl.
         */
        fun externalLoginUrl(provider: String, redirectUrl: String): String =
                Uri.parse(Configuration.SERVER_API_URL + "Account/ExternalLogin").buildUpon()
                        .appendQueryParameter("provider", provider)
                        .appendQueryParameter("response_type", "token")
                        .appendQueryParameter("redirect_uri", redirectUrl)
                        .build().toString()

        /**
         * The access token carried by a redirect to the callback, in its fragment or its query, or
         * null for any other address.
         */
        fun accessTokenFromRedirect(url: String): String? {
            // Only a prefix match is needed, so the callback still matches when it carries a query
            // or a fragment.
            if (!url.startsWith(Configuration.SERVER_API_URL + REDIRECT_PATH)) {
                return null
            }
            val uri = Uri.parse(url)
            // The fragment is parsed again as a query so that getQueryParameter can read it.
            // Example: #access_token=abc&token_type=bearer gives abc. The real query is read only
            // when the fragment holds no token.
            val fragmentParameters = uri.fragment?.let { Uri.parse("?$it") }
            return fragmentParameters?.getQueryParameter(ACCESS_TOKEN_PARAMETER)
                    ?: uri.getQueryParameter(ACCESS_TOKEN_PARAMETER)
        }
    }

    private var onLoginCompletedListener: OnLoginCompletedListener? = null
    private lateinit var baseContract: BaseContract
    private lateinit var presenter: WebSocialLoginContract.Presenter
    private val googleSignInDelegate = GooglePlusSignInDelegate()
    private var webView: WebView? = null
    private var progressBar: ProgressBar? = null
    private var provider: String? = null
    /**
     * The callback can be reported both before and while it loads; only the first report counts.
     */
    private var isTokenReceived = false

    override fun getPresenter(): BasePresenter = presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        baseContract = context.castActivity(BaseContract::class.java)
        presenter = WebSocialLoginPresenter(this, baseContract)
        // A provider already set through loadSocialLogin before attach wins over the one kept in
        // the arguments.
        provider = provider ?: arguments?.getString(PROVIDER_EXTRA)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = FrameLayout(context)
        webView = WebView(context).also { root.addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)) }
        progressBar = ProgressBar(context).also { root.addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER)) }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs for every new view, so a view that is created again starts the login again.
        provider?.let { startLogin(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the widgets are not held past their view; loadSocialLogin then falls back to
        // the arguments.
        webView = null
        progressBar = null
    }

    /**
     * May come before the fragment is shown; the login then starts once its view exists.
     */
    fun loadSocialLogin(provider: String) {
        Timber.d("loadSocialLogin $provider")
        this.provider = provider
        // With a view, the login starts now. Without one, the provider goes into the arguments so
        // that a recreated fragment still has it. That only happens before state is saved, because
        // setting arguments afterwards throws.
        if (webView != null) {
            startLogin(provider)
        } else if (!isStateSaved) {
            arguments = (arguments ?: Bundle()).apply { putString(PROVIDER_EXTRA, provider) }
        }
    }

    private fun startLogin(provider: String) {
        if (provider.equals(GOOGLE_PROVIDER, ignoreCase = true)) {
            // The Google account's id token is what goes to externalLogin; an account without one
            // becomes an error with no message.
            googleSignInDelegate.startSignInActivityForResult(this,
                    { account -> account.idToken?.let { presenter.externalLogin(it, provider) } ?: onLoginError(null, null) },
                    { exception -> onLoginError(null, exception.message) })
        } else {
            loadWebLogin(provider)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadWebLogin(provider: String) {
        val webView = webView ?: return
        val redirectUrl = Configuration.SERVER_API_URL + REDIRECT_PATH
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            @Suppress("OverridingDeprecatedMember")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = onPageAddress(url, provider)

            // This catches callback loads that shouldOverrideUrlLoading does not see. stopLoading
            // keeps the callback page from showing, and isTokenReceived keeps the two hooks from
            // sending the token twice.
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                if (onPageAddress(url, provider)) {
                    view.stopLoading()
                }
            }

            override fun onPageFinished(view: WebView, url: String) {
                progressBar?.setVisible(false)
            }
        }
        progressBar?.setVisible(true)
        webView.loadUrl(externalLoginUrl(provider, redirectUrl))
    }

    /**
     * True when the address is the callback, which the WebView then does not load.
     */
    private fun onPageAddress(url: String, provider: String): Boolean {
        if (!url.startsWith(Configuration.SERVER_API_URL + REDIRECT_PATH)) {
            return false
        }
        if (isTokenReceived) {
            return true
        }
        val accessToken = accessTokenFromRedirect(url)
        // Set before the presenter call, so a second report of the same callback returns early. A
        // missing or empty token leaves it false and shows an error.
        isTokenReceived = !accessToken.isNullOrEmpty()
        if (accessToken.isNullOrEmpty()) {
            onLoginError(null, null)
        } else {
            progressBar?.setVisible(true)
            presenter.externalLogin(accessToken, provider)
        }
        // True even after an error, so the WebView never goes on to load the callback page.
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        googleSignInDelegate.onActivityResult(requestCode, data)
    }

    override fun onTokensReceived(accessToken: String, refreshToken: String) {
        Timber.d("onTokensReceived")
        // The tokens are stored first, so they are already in place when the account request goes
        // out.
        baseContract.accountManager.storeToken(accessToken, refreshToken)
        presenter.getAccount()
    }

    override fun onLoginSuccess(account: Account) {
        Timber.d("onLoginSuccess")
        progressBar?.setVisible(false)
        LoggedUserSessionHelper.logInUser(baseContract.accountManager, account)
        onLoginCompletedListener?.onLoginCompleted()
    }

    override fun onLoginError(errorId: Int?, errorMsg: String?) {
        Timber.e("onLoginError $errorMsg")
        // Reset so that a later callback, after a retry in the WebView, is read as a new one.
        isTokenReceived = false
        progressBar?.setVisible(false)
        context?.showErrorToast(errorId, errorMsg)
    }
}
