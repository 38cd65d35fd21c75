/*
 * Drives the splash screen: it asks for storage and location permissions, fetches the menu config
 * and the app config, checks and stores them, downloads the brand image and watermark when they
 * are missing on disk, and finally opens either the private login screen or the menu. Control runs
 * from attemptRequestAppConfig to requestAppConfig, handleAppConfigResponse and
 * onAppConfigReceived, then to attemptImageDownloading, which may loop through
 * requestImageDownloading before startNextActivity. The two network jobs are kept in fields so
 * onDestroy can cancel them. Permission results must be forwarded through
 * onRequestPermissionsResult to the helper that attemptRequestAppConfig creates.
 */
package com.ralvevex.app3885.activity.splash

import android.Manifest
import android.app.Activity
import com.ralvevex.app3885.AppIdStorage
import com.ralvevex.app3885.component.AccountManager
import com.ralvevex.app3885.component.AppConfigStorage
import com.ralvevex.app3885.component.MenuConfigStorage
import com.ralvevex.app3885.component.network.repository.AppConfigRepository
import com.ralvevex.app3885.component.network.repository.FileRepository
import com.ralvevex.app3885.model.settings.appbrand.localImagePath
import com.ralvevex.app3885.model.settings.appbrand.localWatermark
import com.ralvevex.app3885.model.settings.appconfig.AppConfig
import com.ralvevex.app3885.model.settings.appconfig.isBrandValid
import com.ralvevex.app3885.model.settings.appconfig.isSettingsValid
import com.ralvevex.app3885.model.settings.menu.MenuConfig
import com.ralvevex.app3885.util.writeResponseBodyToDisk
import com.ralvevex.app3885.util.extension.zip
import com.ralvevex.app3885.util.permission.OnPermissionDeniedListener
import com.ralvevex.app3885.util.permission.OnPermissionGrantedListener
import com.ralvevex.app3885.util.permission.PermissionHelper
import kotlinx.coroutines.Job
import okhttp3.ResponseBody
import timber.log.Timber
import java.io.File

class SplashPresenter(val activity: SplashActivity) : SplashContract.Presenter() {

    /**
     * The activity is cast to the contract view, so construction throws if SplashActivity does not
     * implement SplashContract.View.
     */
    private val view = activity as SplashContract.View

    private val fileRepository = activity.fileRepository
    private val appConfigRepository = activity.appConfigRepository

    private val appConfigStorage = activity.appConfigStorage
    private val menuConfigStorage = activity.menuConfigStorage
    private val appIdStorage = activity.appIdStorage
    private val accountManager = activity.accountManager

    /**
     * Holds the latest download so onDestroy can cancel it; each new download replaces it.
     */
    private var imageDownloaderJob: Job? = null
    private var appConfigJob: Job? = null

    /**
     * Built anew on each attemptRequestAppConfig call and null before the first one.
     */
    private var permissionHelper: PermissionHelper? = null

    override fun storeAppId(appId: Int) {
        appIdStorage.store(appId)
    }

    override fun onDestroy() {
        super.onDestroy()

        Timber.d("onDestroy")

        // Cancels any job still running; a null job means that request was never started.
        imageDownloaderJob?.let {
            if (!it.isCancelled) {
                it.cancel()
            }
        }

        appConfigJob?.let {
            if (!it.isCancelled) {
                it.cancel()
            }
        }
    }

    override fun attemptRequestAppConfig(activity: Activity, appId: Int) {
        Timber.d("attemptRequestAppConfig")

        // Both outcomes go on to the config request, and only a grant also starts the location
        // service; a denial gives up location and, later, any download that needs write access.
        permissionHelper = PermissionHelper(REQUIRED_PERMISSIONS, object : OnPermissionGrantedListener {
            override fun onPermissionGranted() {
                view.startUserLocationService()
                requestAppConfig(appId)
            }
        }, object : OnPermissionDeniedListener {
            override fun onPermissionDenied() {
                requestAppConfig(appId)
            }
        })
        permissionHelper?.attemptRequestPermissions(activity)
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        Timber.d("onRequestPermissionsResult")
        // Until attemptRequestAppConfig has run the helper is null and the result is dropped.
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun requestAppConfig(appId: Int) {
        Timber.d("requestAppConfig")
        // The success callback gets the menu config and the app config for appId as one pair; on
        // error the refresh indicator is cleared and the code and message are shown.
        appConfigJob = zip(coroutineContext, appConfigRepository.getMenuConfig(), appConfigRepository.getAppConfig(appId),
                { response: Pair<MenuConfig, AppConfig> -> handleAppConfigResponse(response) },
                { errorCode: Int?, errorMessage: String? ->
                    view.cancelRefreshing()
                    view.showErrorMessage(errorCode, errorMessage)
                })
    }

    private fun handleAppConfigResponse(response: Pair<MenuConfig, AppConfig?>) {
        val menuConfig = response.first
        Timber.d("handleAppConfigResponse $menuConfig!!")
        // An empty navigation list counts as a broken config: nothing is stored and the flow stops
        // here with the splash still open.
        if (menuConfig.navigationItems.isEmpty()) {
            view.cancelRefreshing()
            view.showToastMessage("Menu config is wrong")
            return
        }
        // Stored before any download, because requestImageDownloading reads the colour back from
        // menuConfigStorage.
        menuConfigStorage.store(menuConfig)

        view.updateColors(menuConfig)

        onAppConfigReceived(response.second)
    }

    private fun onAppConfigReceived(appConfig: AppConfig?) {
        // A null app config closes the screen instead of only stopping the flow.
        if (appConfig == null) {
            view.run {
                showToastMessage("This application doesn't exist")
                closeView()
            }
            return
        }
        view.cancelRefreshing()

        // Brand and then settings are checked; either failure shows a toast and stores nothing, so
        // the next screen never opens.
        if (!appConfig.isBrandValid) {
            view.showToastMessage("The application brand wasn't set up")
            return
        }
        if (!appConfig.isSettingsValid) {
            view.showToastMessage("The application settings is invalid")
            return
        }
        // Must come before attemptImageDownloading, which reads appBrand from this storage.
        appConfigStorage.store(appConfig)

        attemptImageDownloading()
    }

    /**
     * Starts at most one download per call: the brand image first, then the watermark, skipping an
     * item whose name is blank or whose local file exists. For example, with the image already on
     * disk and a watermark name set but no watermark file, only the watermark is fetched; when
     * neither needs fetching, the next screen opens.
     */
    private fun attemptImageDownloading() {
        Timber.d("attemptImageDownloading")
        val appBrand = appConfigStorage.appBrand
        val imageName = appBrand.imageName
        if (!imageName.isNullOrEmpty() && !isLocalImageExist(localImagePath(appBrand, activity))) {
            downloadImage(appBrand.imageName)
        } else {
            val watermark = appBrand.watermark
            if (!watermark.isNullOrEmpty() && !isLocalImageExist(localWatermark(appBrand, activity))) {
                downloadImage(appBrand.watermark)
            } else {
                startNextActivity()
            }
        }
    }

    private fun startNextActivity() {
        // A private app with no stored account goes to login; every other case goes to the menu.
        if (appConfigStorage.isPrivateApp && !accountManager.isAccountExist()) {
            view.startPrivateLoginActivity()
        } else {
            view.startMenuActivity()
        }
    }

    private fun isLocalImageExist(localPath: String?): Boolean {
        // A null or empty path counts as missing, so the caller tries the download.
        return !localPath.isNullOrEmpty() && File(localPath).exists()
    }

    private fun downloadImage(imageName: String?) {
        Timber.d("downloadImage <$imageName>")
        // Without write access the download is skipped and the flow moves on rather than waiting
        // on storage permission.
        when (PermissionHelper.isPermissionGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            true -> requestImageDownloading(imageName)
            false -> startNextActivity()
        }
    }

    private fun requestImageDownloading(imageName: String?) {
        Timber.d("requestImageDownloading")
        // The progress indicator takes the menu colour stored in handleAppConfigResponse.
        val color = menuConfigStorage.menuConfig.parsedColor()
        view.showProgress(color)

        // imageName is non-null here because attemptImageDownloading only passes a non-empty name.
        // A successful write loops back to check the next file, while a failed write or a network
        // error still opens the next screen.
        imageDownloaderJob = fileRepository.downloadImage(imageName!!, coroutineContext, { response: ResponseBody ->
            view.cancelRefreshing()
            if (writeResponseBodyToDisk(activity, imageName, response)) {
                attemptImageDownloading()
            } else {
                startNextActivity()
            }
        }, { errorCode: Int?, errorMessage: String? ->
            view.cancelRefreshing()
            view.showErrorMessage(errorCode, errorMessage)
            startNextActivity()
        })
    }

    companion object {

        /**
         * Passed to PermissionHelper as one set; write access is checked again before each
         * download.
         */
        private val REQUIRED_PERMISSIONS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    }
}
