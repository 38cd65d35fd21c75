/*
 * Shows an addon page screen: it asks a presenter for the page model, swaps a ViewFlipper between
 * error and content states, and fills a view pager with one PageFragment per tab. The hosting
 * context must be a MenuController, which supplies brand colors and is handed to the presenter.
 * The presenter answers through the onAddonRequest and onSharePage callbacks. Section ids checked
 * inside pages arrive as EventBus events between onStart and onStop and build the list sent by
 * email when the share button passes validation. Subclasses supply the layout, toolbar setup and
 * title handling.
 */
package com.ralvevex.app3885.fragment.addon

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ViewFlipper
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.adapter.PagesViewPagerAdapter
import com.ralvevex.app3885.base.fragment.BaseFragment
import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.addon.page.PageFragment
import com.ralvevex.app3885.model.addon.AppPageModel
import com.ralvevex.app3885.model.addon.PageEmailModel
import com.ralvevex.app3885.model.addon.PageType
import com.ralvevex.app3885.model.addon.TabsItem
import com.ralvevex.app3885.model.eventbus.AddSectionToShareListEvent
import com.ralvevex.app3885.util.extension.android.colorizeBackgroundGradientView
import com.ralvevex.app3885.util.extension.android.hideKeyboard
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.toast.ToastType
import com.ralvevex.app3885.util.toast.showErrorToast
import com.ralvevex.app3885.util.toast.showToast
import com.ralvevex.app3885.util.validation.EmailValidator
import com.ralvevex.app3885.view.NonSwipeableViewPager
import com.google.android.material.tabs.TabLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import timber.log.Timber

abstract class BaseAddonFragment : BaseFragment(), AddonContract.View {

    companion object {

        @JvmStatic
        val TAG = BaseAddonFragment::class.java.simpleName

        /**
         * Bundle key under which subclasses' factories store the page id; onViewCreated reads it
         * back.
         */
        @JvmStatic
        var PAGE_ID_EXTRA = "PAGE_ID_EXTRA"
            private set

        /**
         * ViewFlipper child indexes: 1 is shown after a failed request, 2 once the page model
         * arrives.
         */
        private const val NO_ITEMS_CHILD = 1
        private const val CONTENT_AVAILABLE_CHILD = 2
    }

    protected lateinit var presenter: AddonContract.Presenter

    override fun getPresenter(): BasePresenter = presenter
    private lateinit var emailValidator: EmailValidator

    protected lateinit var menuController: MenuController

    protected val toolbar: Toolbar by view(R.id.addon_toolbar)
    protected val viewFlipper: ViewFlipper by view(R.id.addon_view_flipper)
    private val tabLayout: TabLayout by view(R.id.tabs)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.addon_refresh)
    private val pagesViewPager: NonSwipeableViewPager by view(R.id.pages_view_pager)
    private val sharePageContainer: FrameLayout by view(R.id.share_page_container)
    private val sharePageBtn: FrameLayout by view(R.id.share_page_view)
    private val shareEmailEt: EditText by view(R.id.share_email_et)

    /**
     * Section ids currently checked for sharing, in the order they were checked; duplicates are
     * possible if the same id is checked twice.
     */
    private val shareList = ArrayList<Int>()
    /**
     * Stays -1 until onViewCreated reads it from the arguments.
     */
    private var pageId = -1

    abstract val defaultImage: Int
    abstract fun initToolbar()
    abstract fun setToolbarTitle(title: String)

    @get:LayoutRes
    abstract val layoutRes: Int

    private val defaultToolbarTitle: String by lazy { getString(R.string.LABEL_ADDONS) }

    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        Timber.d("onAttach")

        // Casting fails with ClassCastException if the host is not a MenuController; it must
        // succeed here because the presenter, swipe refresh and toolbar setup all use
        // menuController later.
        menuController = activity as MenuController
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so selection events posted while the fragment is
        // stopped never reach shareList.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?) = inflater.inflate(layoutRes, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // arguments!! throws if the fragment was created without a Bundle; a Bundle lacking the
        // key yields 0.
        pageId = arguments!!.getInt(PAGE_ID_EXTRA)

        // The presenter, validator, toolbar and listeners are all set up before requestAppPages,
        // so a presenter callback always finds its views and listeners ready.
        presenter = AddonPresenter(this, menuController, pageId)
        emailValidator = EmailValidator(shareEmailEt)
        initToolbar()
        initSwipeRefresh()
        sharePageBtn.setOnClickListener {
            if (isCanShare()) presenter.sendSharingEmail(PageEmailModel(shareEmailEt.text.toString(), shareList))
        }
        presenter.requestAppPages()
    }

    /**
     * Fails with an info toast when nothing is selected, then defers to the validator for the
     * address; both must pass before an email is sent.
     */
    private fun isCanShare(): Boolean {
        if (shareList.isEmpty()) {
            showToast(context!!, getString(R.string.SELECT_ITEM_TO_SHARE), ToastType.INFO)
            return false
        }
        if (!emailValidator.isValid()) return false

        return true
    }

    private fun initSwipeRefresh() {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // The fragment is its own refresh listener, so a pull calls onRefresh and repeats the page
        // request.
        refreshLayout.setOnRefreshListener(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        var title = presenter.getTitle(pageId)
        // An empty title from the presenter, e.g. "", falls back to the addons label.
        if (title.isEmpty()) title = defaultToolbarTitle

        setToolbarTitle(title)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")

        // Stops any running refresh spinner and its animation when the screen leaves the
        // foreground.
        with(refreshLayout) {
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestAppPages()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onAddonRequestError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = NO_ITEMS_CHILD

        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onAddonRequestSuccess(model: AppPageModel) {
        // Pull-to-refresh is disabled once content loads, so later refreshes only happen after an
        // error.
        refreshLayout.isEnabled = false
        viewFlipper.displayedChild = CONTENT_AVAILABLE_CHILD
        initContent(model)
    }

    private fun initContent(model: AppPageModel) {
        initViewPager(model)
    }

    override fun onSharePageFail(errorId: Int?, errorMsg: String?) {
        showErrorToast(context!!, errorId, getString(R.string.SHARE_FAIL))
    }

    override fun onSharePageSuccess() {
        showToast(context!!, getString(R.string.SHARE_SUCCESS), ToastType.SUCCESS)
        // After a sent email the address and selection are reset and the pager adapter is notified
        // of the change.
        shareEmailEt.text.clear()
        shareList.clear()
        pagesViewPager.adapter?.notifyDataSetChanged()
        shareEmailEt.hideKeyboard()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViewPager(model: AppPageModel) {
        Timber.v(model.toString())

        val adapter = PagesViewPagerAdapter(childFragmentManager)

        // Sharing UI is shown only when the model allows email sharing, and each page receives the
        // same flag.
        if (model.shareByEmail) {
            sharePageContainer.setVisible(true)
            sharePageBtn.colorizeBackgroundGradientView(menuController.brandGradient)
        } else sharePageContainer.setVisible(false)

        // TABS adds one page per tab item, titled by that item; ONE_PAGE hides the tab strip and
        // uses only tabs[0], which throws if the list is empty.
        when (model.viewType) {
            PageType.TABS -> {
                model.tabs.forEach { tabItem: TabsItem ->
                    adapter.addFragment(PageFragment.newInstance(tabItem.id, model.shareByEmail), tabItem)
                }
            }
            PageType.ONE_PAGE -> {
                tabLayout.setVisible(false)
                adapter.addFragment(PageFragment.newInstance(model.tabs[0].id, model.shareByEmail), null)
            }
        }

        pagesViewPager.adapter = adapter
        // Links the tab strip to the pager pages.
        tabLayout.setupWithViewPager(pagesViewPager)
    }

    @Subscribe
    fun onAddSectionToShareListEvent(addSectionToShareListEvent: AddSectionToShareListEvent) {
        // Checking adds the id, unchecking removes its first occurrence; checking id 5 twice then
        // unchecking once leaves one 5.
        if (addSectionToShareListEvent.isChecked) shareList.add(addSectionToShareListEvent.sectionId) else shareList.remove(addSectionToShareListEvent.sectionId)
        Timber.v(shareList.toString())
    }

    override fun isDrawerEnabled() = true
}
