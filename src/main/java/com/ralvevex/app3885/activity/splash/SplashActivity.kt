/*
 * Shows a splash screen while a presenter fetches the app configuration, then moves on to the menu
 * or private login screen. onCreate takes the app id and image names from intent extras and asks
 * the presenter for the config. A pull-to-refresh repeats that request with the same id. The
 * presenter drives the screen back through the view callbacks. Both navigation callbacks keep the
 * splash up for at least one second after the last onResume, and onDestroy cancels any pending
 * delayed navigation. While started, the screen listens on the default event bus for a
 * block-screen event that replaces it.
 */
package com.ralvevex.app3885.activity.splash

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.view.View
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app3885.R
import com.ralvevex.app3885.UserLocationService
import com.ralvevex.app3885.activity.BlockScreenActivity
import com.ralvevex.app3885.activity.base.BaseActivity
import com.ralvevex.app3885.activity.menu.MenuActivity
import com.ralvevex.app3885.model.eventbus.ShowBlockScreenEvent
import com.ralvevex.app3885.model.settings.menu.MenuConfig
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.toast.ToastType
import com.ralvevex.app3885.util.toast.showErrorToast
import com.ralvevex.app3885.util.toast.showToast
import com.github.rahatarmanahmed.cpv.CircularProgressView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import timber.log.Timber

class SplashActivity : BaseActivity(), SplashContract.View {

    companion object {
        private const val APP_ID_EXTRA = "APP_ID_EXTRA"

        /**
         * Keys for the image names read in initSplash; a non-empty splash name wins over the logo
         * name.
         */
        private const val LOGO_NAME_EXTRA = "LOGO_NAME_EXTRA"
        private const val SPLASH_NAME_EXTRA = "SPLASH_NAME_EXTRA"

        /**
         * Minimum time in milliseconds the splash stays visible after onResume before it navigates
         * away.
         */
        private const val SPLASH_DURATION_MIN_MS = 1000

        /**
         * Passes no extras, so initAppId uses the default id and initSplash shows the bundled
         * splash drawable.
         */
        fun start(context: Context) {
            val intent = Intent(context, SplashActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Passing an app id also makes initAppId store it through the presenter.
         */
        fun start(context: Context, appId: Int, splashImageName: String, logoImageName: String) {
            val intent = Intent(context, SplashActivity::class.java)
            intent.putExtra(APP_ID_EXTRA, appId)
            intent.putExtra(SPLASH_NAME_EXTRA, splashImageName)
            intent.putExtra(LOGO_NAME_EXTRA, logoImageName)
            context.startActivity(intent)
        }
    }

    private lateinit var presenter: SplashContract.Presenter

    /**
     * Time of the last onResume; the navigation callbacks measure the elapsed time from it.
     */
    private var viewShownTime: Long = 0
    /**
     * Bound to the looper of the thread that builds the activity; it holds the delayed navigation
     * posts so onDestroy can drop them.
     */
    private val menuHandler = Handler()
    private var localAppId: Int = 0

    @SuppressLint("ObsoleteSdkInt")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")

        // Below KitKat the screen finishes and kills its own process.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            finish()
            Process.killProcess(Process.myPid())
        }

        setContentView(R.layout.activity_splash)
        // The presenter must exist before initAppId runs, because that method may call storeAppId
        // on it.
        presenter = SplashPresenter(this)
        val intent = intent
        initAppId(intent)
        initSplash(intent)

        // The config is requested once per creation; later attempts go through onRefresh.
        presenter.attemptRequestAppConfig(this, localAppId)

        // The activity is its own refresh listener, so a pull calls onRefresh.
        val swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout) as SwipeRefreshLayout?
        swipeRefreshLayout?.setOnRefreshListener(this)
    }

    // Falls back to this build's own app id when none is passed in
    private fun initAppId(intent: Intent) {
        // Only an id that came in the intent is stored through the presenter; the default is used
        // just for this run.
        if (!intent.hasExtra(APP_ID_EXTRA)) {
            localAppId = 3885
        } else {
            localAppId = intent.getIntExtra(APP_ID_EXTRA, 3885)
            presenter.storeAppId(localAppId)
        }
    }

    private fun initSplash(intent: Intent) {
        val logoName = intent.getStringExtra(LOGO_NAME_EXTRA)
        val splashName = intent.getStringExtra(SPLASH_NAME_EXTRA)
        // The splash name is checked first, then the logo name, then the bundled drawable is used.
        // For example, splash "" and logo "a" reveals the logo view and downloads into it.
        if (!splashName.isNullOrEmpty()) {
            imageDownloader.downloadArtyGeekImage(findViewById(R.id.splashImageView) as ImageView, splashName, R.drawable.image_placeholder_transparent)
        } else if (!logoName.isNullOrEmpty()) {
            (findViewById(R.id.logoImageView) as ImageView).visibility = View.VISIBLE
            imageDownloader.downloadArtyGeekImage(findViewById(R.id.logoImageView) as ImageView, logoName, R.drawable.image_placeholder_transparent)
        } else {
            (findViewById(R.id.splashImageView) as ImageView).setImageResource(R.drawable.splash)
        }
    }

    override fun onStart() {
        super.onStart()
        Timber.d("onStart")
        // Registered in onStart and unregistered in onStop, so block-screen events reach the
        // screen only while it is started.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Reset on every resume, so coming back from the background restarts the one-second
        // minimum.
        viewShownTime = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        val swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout) as SwipeRefreshLayout
        // Stops the refresh spinner when the screen leaves the foreground.
        swipeRefreshLayout.isRefreshing = false
        swipeRefreshLayout.destroyDrawingCache()
        swipeRefreshLayout.clearAnimation()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.d("onRequestPermissionsResult")
        // Only the request code and grant results are passed on; the permission names are dropped.
        presenter.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onStop() {
        super.onStop()
        Timber.d("onStop")
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
        // Cancels any pending delayed navigation, so it cannot start a screen and finish after
        // this one is destroyed.
        menuHandler.removeCallbacksAndMessages(null)
        presenter.onDestroy()
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.attemptRequestAppConfig(this, localAppId)
    }

    @Subscribe
    fun onShowBlockScreenReceived(event: ShowBlockScreenEvent) {
        Timber.d("onShowBlockScreenReceived")
        // Finishing first means the block screen replaces the splash instead of stacking on it.
        finish()
        BlockScreenActivity.start(this)
    }

    override fun showProgress(progressColor: Int) {
        Timber.d("showProgress")
        val progressBar = findViewById(R.id.progressBar) as CircularProgressView
        progressBar.setVisible(true)
        progressBar.setColor(progressColor)
    }

    override fun showToastMessage(message: String) {
        Timber.d("showToastMessage, $message")
        showToast(this, message, ToastType.SIMPLE)
    }

    override fun showErrorMessage(@StringRes serverErrorId: Int?, serverErrorMsg: String?) {
        Timber.d("showErrorMessage")
        showErrorToast(this, serverErrorId, serverErrorMsg)
    }

    override fun cancelRefreshing() {
        Timber.d("cancelRefreshing")
        val swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout) as SwipeRefreshLayout
        swipeRefreshLayout.isRefreshing = false
    }

    override fun closeView() {
        Timber.d("closeView")
        finish()
    }

    override fun updateColors(menuConfig: MenuConfig) {
        val swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout) as SwipeRefreshLayout
        // Tints the refresh spinner with brandColor from the base activity.
        swipeRefreshLayout.setColorSchemeColors(brandColor)
    }

    override fun startUserLocationService() {
        Timber.d("startUserLocationService")
        startService(Intent(this, UserLocationService::class.java))
    }

    override fun startMenuActivity() {
        Timber.d("startMenuActivity")
        // Example: resumed 300 ms ago, the navigation is posted with a 700 ms delay; resumed 1200
        // ms ago, it starts and finishes at once.
        val timeAfterViewShowing = System.currentTimeMillis() - viewShownTime
        if (timeAfterViewShowing < SPLASH_DURATION_MIN_MS) {
            menuHandler.postDelayed({
                MenuActivity.start(this)
                finish()
            }, SPLASH_DURATION_MIN_MS - timeAfterViewShowing)
        } else {
            MenuActivity.start(this)
            finish()
        }
    }

    override fun startPrivateLoginActivity() {
        Timber.d("startPrivateLoginActivity")
        // This follows the same one-second rule as startMenuActivity but opens the private login
        // screen through privateLoginTemplate.
        val timeAfterViewShowing = System.currentTimeMillis() - viewShownTime
        if (timeAfterViewShowing < SPLASH_DURATION_MIN_MS) {
            menuHandler.postDelayed({
                privateLoginTemplate.startPrivateLoginActivity(this)
                finish()
            }, SPLASH_DURATION_MIN_MS - timeAfterViewShowing)
        } else {
            privateLoginTemplate.startPrivateLoginActivity(this)
            finish()
        }
    }
}
