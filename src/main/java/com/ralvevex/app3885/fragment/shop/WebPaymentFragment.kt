/*
 * Loads a payment page in a WebView and watches each URL it navigates to for an outcome marker.
 * The URL and a fromShop flag arrive through the arguments set by newInstance. When a navigated
 * URL contains the success marker, the fragment pops the back stack and asks the MenuController's
 * navigation controller for the approved screen, passing the same flag. Fail and cancel markers
 * are only logged, and the progress spinner is hidden once a page finishes loading.
 */
package com.ralvevex.app3885.fragment.shop

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuActivity
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app3885.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app3885.util.extension.android.hideKeyboard
import com.ralvevex.app3885.util.extension.android.setVisible
import com.github.rahatarmanahmed.cpv.CircularProgressView
import timber.log.Timber

class WebPaymentFragment : Fragment(), OnDrawerOptionEnabled {

    private lateinit var menuController: MenuController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onViewCreated, which reads the brand colour and styling from
        // menuController.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Timber.d("onCreateView")
        return inflater.inflate(R.layout.fragment_web_payment, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)

        val progressView = requireView().findViewById<CircularProgressView>(R.id.progressBar)
        progressView.setColor(menuController.brandColor)

        val webView = requireView().findViewById<WebView>(R.id.webView)
        webView.webViewClient = object : WebViewClient() {
            // Matching uses contains, so a marker followed by a query string or other trailing
            // text still counts. Success is checked first, so a URL holding several markers is
            // treated as success.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Timber.d("shouldOverrideUrlLoading, url <$url>")
                when {
                    url.contains(SUCCESS) -> {
                        Timber.d("shouldOverrideUrlLoading, success")
                        onPaymentSuccess()
                    }
                    // Failure and cancellation leave the page open, and a log line is the only
                    // effect.
                    url.contains(FAIL) || url.contains(CANCEL) -> Timber.d("shouldOverrideUrlLoading, fail or cancel")
                }
                // The base result is returned in every case, so the WebView keeps loading the URL
                // itself even after success navigation has started.
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // After the first finished page the spinner stays hidden, and later pages only
                // hide it again.
                requireView().findViewById<CircularProgressView>(R.id.progressBar)?.setVisible(false)
            }
        }
        // Enabled so the payment page's scripts can run, and the lint warning for this is
        // suppressed on onViewCreated.
        webView.settings.javaScriptEnabled = true
        webView.loadUrl(arguments?.getString(URL_EXTRA))
    }

    private fun onPaymentSuccess() {
        Timber.d("onPaymentSuccess")
        // Pops the top back-stack entry before the approved screen is requested. The fromShop flag
        // is passed through unchanged, so that screen completes the same kind of order.
        fragmentManager!!.popBackStack()

        val navigationController = menuController.navigationController
        val fromShop = arguments?.getBoolean(EXTRA_FROM_SHOP) ?: false
        navigationController.goWebPaymentApproved(fromShop)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.PAYMENT)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")

        // Closes any keyboard the payment form left open when the screen pauses.
        activity?.hideKeyboard()
    }

    override fun isDrawerEnabled(): Boolean = false

    companion object {

        private const val URL_EXTRA = "URL_EXTRA"
        private const val EXTRA_FROM_SHOP = "EXTRA_FROM_SHOP"

        val TAG: String = WebPaymentFragment::class.java.simpleName

        // URL fragments that mark the outcome of the payment page
        private const val SUCCESS = "b61ed4f9-e4aa-4350-9c69-68316e4cc2b9/success"
        /**
         * FAIL and CANCEL are tested only when the URL does not contain SUCCESS.
         */
        private const val FAIL = "b61ed4f9-e4aa-4350-9c69-68316e4cc2b9/fail"
        private const val CANCEL = "b61ed4f9-e4aa-4350-9c69-68316e4cc2b9/cancel"

        /**
         * The URL and flag are kept in the arguments bundle, so they are still there if the system
         * recreates the fragment.
         */
        fun newInstance(url: String, fromShop: Boolean): WebPaymentFragment {
            val fragment = WebPaymentFragment()
            val bundle = Bundle()
            bundle.putString(URL_EXTRA, url)
            bundle.putBoolean(EXTRA_FROM_SHOP, fromShop)
            fragment.arguments = bundle
            return fragment
        }
    }
}
