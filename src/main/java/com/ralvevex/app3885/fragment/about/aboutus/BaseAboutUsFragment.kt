/*
 * Loads an app's details through a presenter and fills an about-us screen with them: description,
 * contact sections, a weekly schedule, social links, a terms-of-use button and a map with one pin
 * per location. Subclasses supply the layout and decide how the title, app name, open status and
 * collapsing header look. onViewCreated registers on the EventBus, builds the presenter and
 * adapters, then requests details. The presenter answers through onRequestAppDetailsSuccess or
 * onRequestAppDetailsError. A non-null success stores appDetails and an AboutUsHelper, which
 * onMapReady, the section click handlers and permission results all read, so those paths work only
 * after such a success.
 */
package com.ralvevex.app3885.fragment.about.aboutus

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.base.BaseContract
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.base.fragment.BaseFragment
import com.ralvevex.app3885.fragment.about.aboutus.shareappdialog.ShareAppDialogFragment
import com.ralvevex.app3885.model.about.appdata.AppDataModel
import com.ralvevex.app3885.model.about.appdata.SectionType
import com.ralvevex.app3885.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app3885.model.about.appdetailsmodel.termsOfUseText
import com.ralvevex.app3885.model.about.shopschedule.ShopSchedule
import com.ralvevex.app3885.model.eventbus.ShareLinkEvent
import com.ralvevex.app3885.model.eventbus.ShareQRCodeEvent
import com.ralvevex.app3885.model.settings.NavigationItem
import com.ralvevex.app3885.recycler.adapter.about.AboutDataAdapter
import com.ralvevex.app3885.recycler.adapter.about.ScheduleRecyclerAdapter
import com.ralvevex.app3885.recycler.adapter.about.SocialLinkRecyclerAdapter
import com.ralvevex.app3885.util.AboutUsHelper
import com.ralvevex.app3885.util.bitmapDescriptorFromVector
import com.ralvevex.app3885.util.showAlertDialog
import com.ralvevex.app3885.util.startSendingEmail
import com.ralvevex.app3885.util.startShareImageIntent
import com.ralvevex.app3885.util.startShareTextIntent
import com.ralvevex.app3885.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.extension.view.destroy
import com.ralvevex.app3885.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app3885.util.permission.OnPermissionGrantedListener
import com.ralvevex.app3885.util.toast.showErrorToast
import com.ralvevex.app3885.view.PlaceholderView
import com.ralvevex.app3885.view.ScrollableMapView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber
import java.util.ArrayList

/**
 * Implements the view side of BaseAboutUsContract. The host Activity must implement
 * MenuController, and SocialLinkRecyclerAdapter also needs it to be a BaseContract.
 */
abstract class BaseAboutUsFragment : BaseFragment(), BaseAboutUsContract.View {

    /**
     * Assigned in onViewCreated, so calling getPresenter before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: BaseAboutUsContract.Presenter

    protected lateinit var menuController: MenuController
    private lateinit var appDetails: AppDetailsModel
    /**
     * Stays 0 when the arguments bundle has no APP_ID_EXTRA key, since Bundle.getInt defaults to
     * 0; requestAppDetails treats 0 as the fallback case.
     */
    private var appId: Int = 0

    private lateinit var scheduleAdapter: ScheduleRecyclerAdapter
    private lateinit var socialLinksAdapter: SocialLinkRecyclerAdapter
    private lateinit var appDataAdapter: AboutDataAdapter

    private lateinit var aboutUsHelper: AboutUsHelper

    /**
     * Null until the first successful load finds the map view, and null again after onDestroyView.
     * That is why lifecycle forwarding uses safe calls.
     */
    private var mapView: ScrollableMapView? = null

    /**
     * Computed on the first onResume and cached for the fragment's lifetime. A configured title
     * that is null or empty falls back to the ABOUT_US string.
     */
    private val title: String by lazy {
        menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.ABOUT).takeIfNotNullNorEmpty()
                ?: getString(R.string.ABOUT_US)
    }

    /**
     * Reads appDetails, so the first access must come after a successful load;
     * initTermsOfUseButton is that first reader. The value is cached, so later refreshes keep the
     * first terms text.
     */
    private val businessTermsTitle: String by lazy {
        appDetails.termsOfUseText()?.takeIfNotNullNorEmpty() ?: getString(R.string.BUSINESS_TERMS_OF_USE)
    }

    private val webClient by lazy {
        object : WebViewClient() {}
    }

    private val placeHolderView: PlaceholderView by view(R.id.placeholder)
    protected val swipeRefreshView: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val toolbarLayout: CollapsingToolbarLayout by view(R.id.collapse_toolbar)
    private val appDescriptionTv: TextView by view(R.id.app_description_tv)
    protected val businessTermsTv: TextView by view(R.id.business_terms_tv)
    protected val statusTv: TextView by view(R.id.status_tv)
    private val appDataRv: RecyclerView by view(R.id.app_data_recycler_view)
    private val scheduleRv: RecyclerView by view(R.id.time_table_recycler)
    private val socialLinksRv: RecyclerView by view(R.id.social_links_recycler)
    private val scrollView: NestedScrollView by view(R.id.about_us_scroll)
    private val mapContainerFl: FrameLayout by view(R.id.map_container)

    /**
     * Hooks each concrete about-us screen implements; all except getLayoutResId and onViewInflated
     * run only from the success path or onResume.
     */
    @LayoutRes
    protected abstract fun getLayoutResId(): Int
    protected abstract fun onViewInflated(root: View)
    protected abstract fun setTitle(title: String)
    protected abstract fun initAppName(name: String)
    protected abstract fun onAppDetailsReceived(appDetails: AppDetailsModel)
    protected abstract fun initStatusView(shopSchedule: ShopSchedule)
    protected abstract fun hideBusinessTerms()

    companion object {
        val TAG: String = BaseAboutUsFragment::class.java.simpleName
        const val APP_ID_EXTRA = "APP_ID_EXTRA"
        // Used both for the map camera in onMapReady and for the zoom handed to AboutUsHelper when
        // a location is tapped.
        const val DEFAULT_ZOOM_LEVEL = 17F
        const val ABOUT_BLANK_URL = "about:blank"

        // Builds the arguments that onViewCreated reads. A fragment created without any arguments
        // bundle fails at arguments!! there.
        fun getArgumentsBundle(appId: Int): Bundle {
            return Bundle().apply {
                putInt(APP_ID_EXTRA, appId)
            }
        }
    }

    override fun getPresenter(): BaseAboutUsContract.Presenter = presenter

    override fun isDrawerEnabled(): Boolean = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement MenuController; every later
        // menuController use relies on this cast.
        menuController = context as MenuController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the framework never calls onCreateOptionsMenu or onPrepareOptionsMenu for
        // this fragment.
        setHasOptionsMenu(true)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        Timber.d("onPrepareOptionsMenu")
        // Hides the items in group_menu_activity while this fragment is shown, leaving the items
        // inflated from menu_fragment_about_us.
        menu.setGroupVisible(R.id.group_menu_activity, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater.inflate(R.menu.menu_fragment_about_us, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Timber.d("onOptionsItemSelected")
        when (item.itemId) {
            R.id.menu_item_share -> {
                // The dialog receives the configured shared URL; sharing itself runs later in the
                // EventBus handlers at the end of this class.
                val sharedUrl = menuController.appConfigStorage.appSettings.sharedUrl
                ShareAppDialogFragment.newInstance(sharedUrl).show(childFragmentManager, ShareAppDialogFragment.TAG)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutResId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Paired with unregister in onDestroyView, so share events are received only while the
        // view exists.
        EventBus.getDefault().register(this)
        onViewInflated(view)
        appId = arguments!!.getInt(APP_ID_EXTRA)
        // Must be created before the requestAppDetails call at the end of this method, because
        // that call goes through the presenter.
        presenter = BaseAboutUsPresenter(this,
                menuController.appConfigRepository,
                menuController.marketingPopupConfig)

        swipeRefreshView.setColorSchemeColors(menuController.brandColor)
        swipeRefreshView.setOnRefreshListener {
            // The spinner is cleared again by both the success and the error callback.
            swipeRefreshView.isRefreshing = true
            requestAppDetails()
        }
        businessTermsTv.setOnClickListener {
            // orEmpty passes an empty name when no terms file is configured; initTermsOfUseButton
            // hides the button in that case.
            menuController.navigationController.goPdfView(menuController.appConfigStorage.termsOfUse.fileName.orEmpty(), businessTermsTitle)
        }

        socialLinksAdapter = SocialLinkRecyclerAdapter(menuController as BaseContract)
        initRecycler(socialLinksRv, socialLinksAdapter, LinearLayoutManager.HORIZONTAL)

        scheduleAdapter = ScheduleRecyclerAdapter(menuController)
        initRecycler(scheduleRv, scheduleAdapter)

        appDataAdapter = AboutDataAdapter(menuController, sectionClickHandler())
        initRecycler(appDataRv, appDataAdapter)

        requestAppDetails()
    }

    /**
     * Turning off nested scrolling leaves scrolling to the enclosing NestedScrollView, so every
     * list lays out fully inside it. Each list uses a non-reversed LinearLayoutManager, vertical
     * unless a different orientation is passed in.
     */
    private fun initRecycler(recycler: RecyclerView, recyclerAdapter: RecyclerView.Adapter<*>, orientation: Int = LinearLayoutManager.VERTICAL) {
        with(recycler) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, orientation, false)
            adapter = recyclerAdapter
            isNestedScrollingEnabled = false
        }
    }

    private fun requestAppDetails() {
        // Without an explicit app id the current app's details are requested
        var appId = this.appId
        if (appId == 0) {
            appId = menuController.appId
        }
        presenter.requestAppDetails(appId)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        setTitle(title)
        mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        mapView?.onPause()
        // Runs on every pause, after the map has been paused.
        swipeRefreshView.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView")
        mapView?.onDestroy()
        mapView = null
        EventBus.getDefault().unregister(this)
    }

    override fun onRequestPermissionsResult(requestCode:Int, permissions:Array<String>, grantResults:IntArray) {
        // Reads aboutUsHelper, which exists only after a successful load. The call-phone
        // permission request comes from phoneNumberClickHandler, which itself needs that load.
        aboutUsHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    abstract override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int)

    /**
     * Centers on the first location at zoom 17, then clears the map before adding markers, so a
     * refresh does not stack duplicates. For two locations, the camera moves to the first and two
     * pins are drawn. Null or empty locations leave the map untouched.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        val locations = appDetails.locations

        if (locations != null && locations.isNotEmpty()) {
            val firstLocationLatitude = locations[0].coordinates.latitude
            val firstLocationLongitude = locations[0].coordinates.longitude
            val cameraPosition = CameraUpdateFactory.newLatLngZoom(LatLng(firstLocationLatitude,
                    firstLocationLongitude), DEFAULT_ZOOM_LEVEL)
            googleMap.animateCamera(cameraPosition)

            googleMap.clear()
            locations.forEach { location ->
                val locationLatLng = LatLng(location.coordinates.latitude, location.coordinates.longitude)
                googleMap.addMarker(MarkerOptions()
                        .position(locationLatLng)
                        .icon(context!!.bitmapDescriptorFromVector(R.drawable.ic_about_us_map_pin)))
            }
        }
    }

    override fun onRequestAppDetailsSuccess(appDetails: AppDetailsModel?) {
        Timber.d("onRequestAppDetailsSuccess")
        // A null result shows the placeholder and hides the content. Any earlier appDetails and
        // helper are kept.
        if (appDetails == null) {
            swipeRefreshView.isRefreshing = false
            placeHolderView.setVisible(true)
            scrollView.setVisible(false)
        } else {
            with(scrollView) { setVisible(true) }
            placeHolderView.setVisible(false)
            swipeRefreshView.isRefreshing = false
            // Stored before the hooks and init methods below, because all of them read appDetails
            // or aboutUsHelper.
            this.appDetails = appDetails
            aboutUsHelper = AboutUsHelper(appDetails)

            onAppDetailsReceived(appDetails)
            with(appDetails) {
                initAppName(name.orEmpty())
                initAppDetailsList()
                initSchedule()
                initTermsOfUseButton()
                appDescriptionTv.text = description
                appDescriptionTv.makeTextViewWithHyperlink()

                socialLinksAdapter.addAll(socialLinks)
            }
            // Runs after every successful load, including pull-to-refresh.
            initGoogleMap()
        }
    }

    private fun initGoogleMap() {
        Timber.d("initGoogleMap")
        // view is null once the view has been destroyed, so a late callback skips the map.
        view?.let { root ->
            val mapView = root.findViewById<ScrollableMapView>(R.id.map)
            this.mapView = mapView
            with(mapView) {
                // The fragment's arguments are passed to MapView.onCreate as its state bundle.
                // onResume is forwarded here because the fragment's own onResume only forwards to
                // a map that already exists.
                onCreate(arguments)
                onResume()
                getMapAsync(this@BaseAboutUsFragment)
            }
        }
    }

    /**
     * Adds sections in a fixed order: location, then phone, then email. A section is added only
     * when the helper returns a non-null, non-empty value. For example, no phones plus one email
     * gives two rows, location and email.
     */
    private fun initAppDetailsList() {
        val appDetailsList: MutableList<AppDataModel> = ArrayList()

        aboutUsHelper.getSimpleLocations()?.let { simpleLocations ->
            if (simpleLocations.isNotEmpty()) {
                appDetailsList.add(AppDataModel(R.string.LOCATION, R.drawable.ic_map_pin, simpleLocations, SectionType.LOCATION))
            }
        }

        aboutUsHelper.getSimplePhones()?.let { simplePhones ->
            if (simplePhones.isNotEmpty()) {
                appDetailsList.add(AppDataModel(R.string.PHONE, R.drawable.ic_about_app_phone, simplePhones, SectionType.PHONE))
            }
        }

        aboutUsHelper.getEmail()?.let { email ->
            if (email.isNotEmpty()) {
                appDetailsList.add(AppDataModel(R.string.EMAIL, R.drawable.ic_about_email, email, SectionType.EMAIL))
            }
        }

        appDataAdapter.addAll(appDetailsList)
    }

    private fun isFirstLocationAvailable() = appDetails.locations.first().coordinates != null

    /**
     * The same ShopSchedule feeds both the day list and the subclass's status view, so both use
     * one time offset.
     */
    private fun initSchedule() {
        val shopSchedule = ShopSchedule(appDetails.timeOffsetInHours, appDetails.dailySchedules)
        scheduleAdapter.addAll(shopSchedule.dailySchedules)
        initStatusView(shopSchedule)
    }

    private fun initTermsOfUseButton() {
        businessTermsTv.text = businessTermsTitle

        // An empty or missing terms file name hides the button through the subclass hook; its text
        // is still set first.
        if (menuController.appConfigStorage.termsOfUse.fileName.isNullOrEmpty()) {
            hideBusinessTerms()
        }
    }

    override fun onRequestAppDetailsError(errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestAppDetailsError")
        swipeRefreshView.isRefreshing = false
        // context!! throws if this callback arrives after the fragment has detached.
        context!!.showErrorToast(errorId, errorMsg)
    }

    /**
     * With more than one entry, a picker dialog of the helper's simplified strings opens and the
     * chosen string goes to the matching handler. With exactly one entry, index 0 is handled
     * directly. For example, a single phone number is dialed without a dialog.
     */
    private fun sectionClickHandler(): (SectionType) -> Unit = { sectionType ->
        when (sectionType) {
            SectionType.LOCATION -> {
                val locations = appDetails.locations
                if (locations.size > 1) {
                    showAlertDialog(context!!, aboutUsHelper.getSimpleLocations(), locationClickHandler())
                } else {
                    locationClickHandler()(locations[0].address.orEmpty())
                }
            }
            SectionType.PHONE -> {
                val phoneNumbers = appDetails.phoneNumbers
                if (phoneNumbers.size > 1) {
                    showAlertDialog(context!!, aboutUsHelper.getSimplePhones(), phoneNumberClickHandler())
                } else {
                    phoneNumberClickHandler()(phoneNumbers[0].phoneNumber)
                }
            }
            SectionType.EMAIL -> {
                val email = appDetails.email
                startSendingEmail(email)
            }
        }
    }

    /**
     * Delegates the tapped address to AboutUsHelper along with the default zoom and this fragment.
     */
    private fun locationClickHandler(): (String) -> Unit = {
        aboutUsHelper.handleLocationClick(it, DEFAULT_ZOOM_LEVEL, this)
    }

    /**
     * ACTION_CALL dials directly and needs the CALL_PHONE permission. The intent starts only from
     * the listener passed to requestCallPhonePermission. Uri.fromParts builds a tel: URI from the
     * raw number.
     */
    private fun phoneNumberClickHandler(): (String) -> Unit = { phoneNumber ->
        aboutUsHelper.requestCallPhonePermission(context!!, this, OnPermissionGrantedListener {
            startActivity(Intent(Intent.ACTION_CALL, Uri.fromParts("tel", phoneNumber, null)))
        })
    }

    /**
     * Delivered on the main thread. The presenter is told the app was shared before the text share
     * intent starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareLinkEventReceived(event: ShareLinkEvent) {
        presenter.setAppSharedTrue()
        val app = menuController.appConfigStorage.appSettings.shareConfig.app
        context!!.startShareTextIntent(app)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareQrCodeEventReceived(event: ShareQRCodeEvent) {
        presenter.setAppSharedTrue()
        context!!.startShareImageIntent(event.sharedBitmapUri)
    }
}
