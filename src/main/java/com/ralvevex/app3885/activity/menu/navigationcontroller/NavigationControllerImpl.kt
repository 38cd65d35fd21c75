/*
 * Routes every screen change for the menu activity. Each go method builds a fragment from the
 * templates on the activity's MenuController and passes it to one of three replace helpers. Those
 * helpers close the side menu, skip a tag that is already visible and commit a replace into
 * fragment_container, usually naming the back stack entry by the fragment tag. Drawer picks that
 * add to the back stack are parked in pendingFragmentRunnable and run only when onMenuClosed
 * fires. Back stack changes call updateMenuState, and onBackPressed consumes back presses in a
 * fixed order: open menu, then current fragment, then back stack. Action bar changes have no
 * effect until initActionBar has been called.
 */
package com.ralvevex.app3885.activity.menu.navigationcontroller

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.transition.Fade
import android.transition.Transition
import android.transition.TransitionInflater
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.FullscreenExoVideoPlayerActivity
import com.ralvevex.app3885.activity.FullscreenImageActivity
import com.ralvevex.app3885.activity.fullscreenimagegallery.BaseFullscreenImageGalleryActivity
import com.ralvevex.app3885.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app3885.activity.menu.MenuActivity
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.activity.menu.NavigationController
import com.ralvevex.app3885.activity.menu.actionbarcontroller.BaseActionBarController
import com.ralvevex.app3885.activity.menu.actionbarcontroller.BaseActionBarController.OnMenuClosedListener
import com.ralvevex.app3885.component.notification.NotificationIds
import com.ralvevex.app3885.component.notification.NotificationIntentConstants
import com.ralvevex.app3885.flow.about.policies.PoliciesActivity
import com.ralvevex.app3885.fragment.about.aboutus.BaseAboutUsFragment
import com.ralvevex.app3885.fragment.account.MyAccountFragment
import com.ralvevex.app3885.fragment.account.editprofile.BaseEditProfileFragment
import com.ralvevex.app3885.fragment.account.mysettings.MySettingsFragment
import com.ralvevex.app3885.fragment.addon.BaseAddonFragment
import com.ralvevex.app3885.fragment.booking.additionalservices.VioletBookingAdditionalServicesFragment
import com.ralvevex.app3885.fragment.booking.calendar.fragment.BaseBookingCalendarFragment
import com.ralvevex.app3885.fragment.booking.category.BaseBookingCategoryFragment
import com.ralvevex.app3885.fragment.booking.confirm.BaseBookingConfirmFragment
import com.ralvevex.app3885.fragment.booking.services.BaseBookingServicesFragment
import com.ralvevex.app3885.fragment.changepassword.SubstanceChangePasswordFragment
import com.ralvevex.app3885.fragment.chat.history.BaseChatHistoryFragment
import com.ralvevex.app3885.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app3885.fragment.chat.search.BaseChatSearchFragment
import com.ralvevex.app3885.fragment.comments.BaseCommentsFragment
import com.ralvevex.app3885.fragment.events.calendar.BaseEventCalendarFragment
import com.ralvevex.app3885.fragment.events.details.BaseEventDetailsFragment
import com.ralvevex.app3885.fragment.events.list.BaseEventsFragment
import com.ralvevex.app3885.fragment.feed.likes.FeedLikesFragment
import com.ralvevex.app3885.fragment.feed.newpost.BaseNewPostFragment
import com.ralvevex.app3885.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app3885.fragment.feed.report.ReportFeedFragment
import com.ralvevex.app3885.fragment.gallery.albums.BaseGalleryAlbumsFragment
import com.ralvevex.app3885.fragment.gallery.items.BaseGalleryFilesFragment
import com.ralvevex.app3885.fragment.gallery.pager.BaseGalleryPagerFragment
import com.ralvevex.app3885.fragment.history.myappointmentinfo.BaseMyAppointmentInfoFragment
import com.ralvevex.app3885.fragment.history.mypurchaseinfo.BaseMyPurchaseInfoFragment
import com.ralvevex.app3885.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app3885.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app3885.fragment.profile.userprofile.BaseUserProfileFragment
import com.ralvevex.app3885.fragment.shop.WebPaymentApprovedFragment
import com.ralvevex.app3885.fragment.shop.WebPaymentFragment
import com.ralvevex.app3885.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app3885.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app3885.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app3885.fragment.shop.productdetails.BlueberryProductDetailsFragment
import com.ralvevex.app3885.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment
import com.ralvevex.app3885.fragment.shop.productlist.BaseProductListFragment
import com.ralvevex.app3885.fragment.shop.subproduct.BlueberryIngredientsListFragment
import com.ralvevex.app3885.model.account.usermodel.User
import com.ralvevex.app3885.model.booking.CalendarItem
import com.ralvevex.app3885.model.booking.bookingservice.BookingService
import com.ralvevex.app3885.model.chat.ChatInitialMessage
import com.ralvevex.app3885.model.chat.chatconversationdata.chatRoomWithAdmin
import com.ralvevex.app3885.model.chat.chatconversationdata.existedChatRoomWithUser
import com.ralvevex.app3885.model.chat.chatconversationdata.initialChatRoomWithUser
import com.ralvevex.app3885.model.chat.chatmessage.ChatMessage
import com.ralvevex.app3885.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app3885.model.chat.search.chatconversation.fromMessage
import com.ralvevex.app3885.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app3885.model.eventbus.chat.UpdateMenuAdapterEvent
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.model.file.geekFile.GeekFile
import com.ralvevex.app3885.model.gallery.Album
import com.ralvevex.app3885.model.gallery.albumfile.AlbumFile
import com.ralvevex.app3885.model.settings.NavigationItem.MenuType
import com.ralvevex.app3885.model.settings.NavigationItem.MenuType.*
import com.ralvevex.app3885.model.shop.ShopCategoryModel
import com.ralvevex.app3885.model.shop.productdetails.Description
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel
import com.ralvevex.app3885.util.clearCookies
import com.ralvevex.app3885.util.compareTag
import com.ralvevex.app3885.util.listener.OnBackPressListener
import com.ralvevex.app3885.view.dialog.RateDialogHelper

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

/**
 * Implements NavigationController for MenuActivity and also listens to back stack changes and
 * menu-closed events. createActionBarController is a factory, so the action bar controller can be
 * built later, once a Toolbar exists, with this object passed in as its OnMenuClosedListener.
 */
class NavigationControllerImpl(private val activity: MenuActivity, private val sideMenu: SideMenu,
                               private val createActionBarController: (Toolbar, OnMenuClosedListener) -> BaseActionBarController) :
        NavigationController, FragmentManager.OnBackStackChangedListener, OnMenuClosedListener {

    /**
     * The activity is cast to MenuController, so a MenuActivity that does not implement it fails
     * with ClassCastException during construction. Every template, storage and service used below
     * is read through this reference.
     */
    private val menuController = activity as MenuController
    private val fragmentManager = activity.supportFragmentManager

    /**
     * Stays null until initActionBar runs. Every use goes through a safe call, so menu state
     * updates made before then leave the action bar unchanged.
     */
    private var actionBarController: BaseActionBarController? = null
    /**
     * Holds at most one deferred drawer navigation. A second drawer pick made before the menu
     * closes overwrites the first, and onMenuClosed clears the runnable after running it.
     */
    private var pendingFragmentRunnable: Runnable? = null

    /**
     * Both transitions are inflated once in init and shared by every transition-based replacement.
     * fragmentBackTransition is used only by the gallery variant.
     */
    private val fragmentTransition: Transition
    private val fragmentBackTransition: Transition

    init {
        // Registering here means updateMenuState runs after every back stack change for as long as
        // this controller is registered.
        fragmentManager.addOnBackStackChangedListener(this)
        fragmentTransition = TransitionInflater.from(activity).inflateTransition(R.transition.image_shared_element_transition)
        fragmentBackTransition = TransitionInflater.from(activity).inflateTransition(R.transition.image_shared_element_back_transition)

        // Hands the stored popup configuration to the popup service before any drawer runnable can
        // call runPopupIfNeed.
        menuController.popupService.updatePopups(menuController.appConfigStorage.appPopups)
    }

    fun initActionBar(toolbar: Toolbar) {
        // The new controller receives this object as its menu-closed listener, which is how
        // onMenuClosed gets to run the deferred drawer navigation.
        actionBarController = createActionBarController(toolbar, this)
    }

    fun getActivity() = activity

    fun onChatMessageReceived() {
        // Posts the menu refresh only when none of the three chat screens is in the container.
        // When one of them is shown, nothing is posted here.
        val fragment = fragmentManager.findFragmentById(R.id.fragment_container)
        if (fragment !is BaseChatHistoryFragment && fragment !is BaseChatSearchFragment
                && fragment !is BaseChatRoomFragment) {
            EventBus.getDefault().post(UpdateMenuAdapterEvent())
        }
    }

    fun onChatRoomOpened(conversationId: String?) {
        // Acts only when the chat room is the fragment in the container. A null conversationId
        // still posts the refresh but removes no unread entry.
        if (fragmentManager.findFragmentById(R.id.fragment_container) is BaseChatRoomFragment) {
            conversationId?.let { (menuController.unreadMessagesConfig.removeUnreadChat(it)) }
            EventBus.getDefault().post(UpdateMenuAdapterEvent())
        }
    }

    /**
     * Fires after each back stack change, including the pops queued by goHomePage,
     * onUnauthorizedReceived and onBackPressed.
     */
    override fun onBackStackChanged() {
        Timber.d("onBackStackChanged")
        updateMenuState()
    }

    /**
     * Only fragments implementing OnDrawerOptionEnabled change the drawer state. For any other
     * fragment the action bar keeps its current state and the options menu is not invalidated.
     */
    fun updateMenuState() {
        val fragment = fragmentManager.findFragmentById(R.id.fragment_container)
        if (fragment is OnDrawerOptionEnabled) {
            Timber.d("updateMenuState, instanceof OnDrawerOptionEnabled")
            if (fragment.isDrawerEnabled()) {
                actionBarController?.turnOn()
            } else {
                actionBarController?.turnOff()
            }
            activity.invalidateOptionsMenu()
        }
    }

    /**
     * Builds the navigation for a drawer item but does not run it. Each runnable opens the item's
     * root fragment through openDrawerFragment and then asks the popup service to show a popup for
     * that menu type. With addToBackStack true, the popup call happens at once, while the fragment
     * swap waits until the menu closes.
     */
    override fun getDrawerRunnables(type: MenuType, itemId: Int, addToBackStack: Boolean): Runnable {
        return when (type) {
            FEED -> object : Runnable {
                override fun run() = openDrawerFragment(menuController.feedTemplate.createFeedFragment(),
                        addToBackStack, BaseNewsFeedFragment.TAG).also { menuController.popupService.runPopupIfNeed(type) }
            }
            SHOP -> object : Runnable {
                override fun run() = openDrawerFragment(menuController.shopTemplate.createCategoriesFragment(),
                        addToBackStack, BaseShopCategoriesFragment.TAG).also { menuController.popupService.runPopupIfNeed(type) }
            }
            MY_ACCOUNT -> object : Runnable {
                override fun run() = openDrawerFragment(menuController.mainTemplate.createMyProfileFragment(),
                        addToBackStack, BaseMyProfileFragment.TAG).also { menuController.popupService.runPopupIfNeed(type) }
            }
            ABOUT -> object : Runnable {
                override fun run() = openDrawerFragment(menuController.mainTemplate.createAboutUsFragment(menuController.appId),
                        addToBackStack, BaseAboutUsFragment.TAG).also { menuController.popupService.runPopupIfNeed(type) }
            }
            // Opens the albums list when the app settings limit the gallery to albums, otherwise
            // the files screen with a null album. The popup call follows either branch.
            GALLERY -> object : Runnable {
                override fun run() {
                    if (menuController.appConfigStorage.appSettings.isAlbumsOnlyShown) {
                        openDrawerFragment(menuController.galleryTemplate.createGalleryAlbumsFragment(),
                                addToBackStack, BaseGalleryAlbumsFragment.TAG)
                    } else {
                        openDrawerFragment(menuController.galleryTemplate.createGalleryFilesFragment(null),
                                addToBackStack, BaseGalleryFilesFragment.TAG)
                    }
                    menuController.popupService.runPopupIfNeed(type)
                }
            }
            CHAT -> object : Runnable {
                override fun run() = openDrawerFragment(menuController.mainTemplate.createChatHistoryFragment(),
                        addToBackStack, BaseChatHistoryFragment.TAG).also { menuController.popupService.runPopupIfNeed(type) }
            }
            MY_SETTINGS -> object : Runnable {
                // Settings is the only drawer item built directly from its own newInstance rather
                // than through a template.
                override fun run() = openDrawerFragment(MySettingsFragment.newInstance(),
                        addToBackStack, MySettingsFragment.TAG).also { menuController.popupService.runPopupIfNeed(type) }
            }
            BOOKING -> object : Runnable {
                override fun run() = openDrawerFragment(menuController.bookingTemplate.createCategoryFragment(),
                        addToBackStack, BaseBookingCategoryFragment.TAG).also { menuController.popupService.runPopupIfNeed(type) }
            }
            EVENTS -> object : Runnable {
                override fun run() = openDrawerFragment(menuController.mainTemplate.createEventsFragment(),
                        addToBackStack, BaseEventsFragment.TAG).also { menuController.popupService.runPopupIfNeed(type) }
            }
            // itemId is used only here, to choose which addon to create. Addon fragments are also
            // exempt from the visible-tag check in isFragmentExist, so picking an addon again
            // replaces the one on screen.
            ADDONS -> object : Runnable {
                override fun run() = openDrawerFragment(menuController.mainTemplate.createAddonFragment(itemId),
                        addToBackStack, BaseAddonFragment.TAG).also { menuController.popupService.runPopupIfNeed(type) }
            }
            // TOURS throws as soon as its runnable is requested, not when the runnable is run.
            MenuType.TOURS -> throw IllegalArgumentException("Unexpected type TOURS")
        }
    }

    /**
     * With addToBackStack, the replacement is stored and the menu is closed, so the swap happens
     * later in onMenuClosed. Without it, the fragment replaces the current one at once, with no
     * back stack entry and no visible-tag check. Example: picking FEED with addToBackStack true
     * closes the menu, and onMenuClosed then commits the feed fragment under
     * BaseNewsFeedFragment.TAG.
     */
    private fun openDrawerFragment(fragment: Fragment, addToBackStack: Boolean, tag: String) {
        if (addToBackStack) {
            pendingFragmentRunnable = object : Runnable {
                override fun run() = replaceFragment(fragment, true, tag, addToBackStack)
            }
            sideMenu.isMenuOpen = false
        } else {
            replaceFragment(fragment, false, tag, addToBackStack)
        }
    }

    /**
     * Used for feed notifications. Unlike the drawer runnable, it replaces the fragment
     * immediately and always adds a back stack entry.
     */
    private fun goFeed() {
        Timber.d("goFeed()")
        replaceFragment(menuController.feedTemplate.createFeedFragment(), true, BaseNewsFeedFragment.TAG, true)
        menuController.popupService.runPopupIfNeed(FEED)
    }

    /**
     * Opens the profile screen with an argument of 1. goMyBookings differs only in passing 2.
     */
    private fun goMyPurchases() {
        Timber.d("goMyPurchases")
        replaceFragment(menuController.mainTemplate.createMyProfileFragment(1), true, BaseMyProfileFragment.TAG, true)
    }

    private fun goMyBookings() {
        Timber.d("goMyBookings")
        replaceFragment(menuController.mainTemplate.createMyProfileFragment(2), true, BaseMyProfileFragment.TAG, true)
    }

    override fun goMyCart() {
        Timber.d("goMyCart")
        replaceFragment(menuController.shopTemplate.createCartFragment(), true, BaseCartFragment.TAG, true)
    }

    /**
     * Reads the notification type, with -1 as the default, so an intent without the type extra
     * falls through to action-based handling. Purchase status types open purchases, booking types
     * open bookings and the admin feed type opens the feed. Any other type does nothing, and a
     * null intent or one with no extras is ignored.
     */
    fun handleNotificationIntent(intent: Intent?) {
        intent?.extras?.let {
            val type = it.getInt(NOTIFICATION_TYPE_EXTRA, NOTIFICATION_TYPE_DEFAULT_VALUE)
            Timber.d("handleNotificationIntent, type=$type, data=${it.getString(NOTIFICATION_DATA)}, " +
                    "id=${it.getString(NOTIFICATION_ID)}")
            when (type) {
                NOTIFICATION_TYPE_DEFAULT_VALUE -> handleNotificationDefaultType(intent)
                NotificationIds.CHANGE_PURCHASE_STATUS_TO_RETURNED_ONLY_BY_CREDIT_CART,
                NotificationIds.CHANGE_PURCHASE_STATUS_TO_IN_PROGRESS,
                NotificationIds.CHANGE_PURCHASE_STATUS_TO_DELIVERED,
                NotificationIds.CHANGE_PURCHASE_STATUS_TO_RETURNED -> goMyPurchases()
                NotificationIds.REMINDER_FOR_BOOKING, NotificationIds.CANCEL_BOOKING,
                NotificationIds.COMPLETED_BOOKING, NotificationIds.NEW_BOOKING_BY_ADMIN -> goMyBookings()
                NotificationIds.NEW_FEED_BY_ADMIN_OR_SUPER -> goFeed()
            }
        }
    }

    /**
     * Only the chat-opened action is handled: the ChatMessage parcel is converted into a
     * conversation model and the existing chat room is opened. The cast throws if the extra is
     * missing or is not a ChatMessage.
     */
    private fun handleNotificationDefaultType(intent: Intent) {
        when (intent.action) {
            NotificationIntentConstants.ACTION_CHAT_NOTIFICATION_OPENED -> {
                Timber.v("ACTION_CHAT_NOTIFICATION_OPENED")
                val chatMessage = intent.getParcelableExtra<Parcelable>(NotificationIntentConstants.CHAT_MESSAGE_EXTRA) as ChatMessage
                goExistedChatRoom(fromMessage(chatMessage))
            }
            else -> Timber.v("handleNotificationIntent, action ${intent.action}")
        }
    }

    /**
     * If compareTag matches the visible fragment's tag against the listed screens, one back stack
     * entry is popped before login is shown. A fragment without a tag is compared as an empty
     * string. The login navigation happens in every case.
     */
    fun onUnauthorizedReceived() {
        Timber.d("onUnauthorizedReceived")
        fragmentManager.findFragmentById(R.id.fragment_container)?.let {
            if (compareTag(it.tag ?: "", MyAccountFragment.TAG, BaseMyProfileFragment.TAG, BaseUserProfileFragment.TAG,
                            BaseChatHistoryFragment.TAG, BaseChatRoomFragment.TAG, BaseBookingCategoryFragment.TAG,
                            BaseBookingCalendarFragment.TAG, BaseEventCalendarFragment.TAG)) {
                fragmentManager.popBackStack()
            }
        }
        goLoginSignIn()
    }

    override fun goHomePage() {
        Timber.d("goHomePage")
        // Does nothing once the activity is below STARTED, leaving the back stack as it is.
        if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        activity.invalidateOptionsMenu()
        // The count is read once and one pop is queued per entry. Because popBackStack is
        // asynchronous, three entries mean three queued pops, and the stack ends empty with the
        // root fragment showing.
        val backStackCount = fragmentManager.backStackEntryCount
        for (i in 0 until backStackCount) {
            fragmentManager.popBackStack()
        }
    }

    override fun goPdfView(pdfFileName: String, title: String) {
        Timber.d("goPdfView, pdfFileName $pdfFileName")
        PoliciesActivity.start(activity, pdfFileName, title)
    }

    override fun goProfile(profileId: Int) {
        val myId = menuController.loggedUserId
        Timber.d("goProfile, profileId $profileId, myId $myId")
        // Compares against the logged user id. With loggedUserId 42, profileId 42 opens the
        // own-profile screen and 43 opens the other user's profile. A null logged id always takes
        // the other-user branch.
        if (myId != null && profileId == myId) {
            replaceFragment(menuController.mainTemplate.createMyProfileFragment(), true, BaseMyProfileFragment.TAG, true)
        } else {
            replaceFragment(menuController.mainTemplate.createUserProfileFragment(profileId), true, BaseUserProfileFragment.TAG, true)
        }
    }

    override fun goProfileWithTransition(userPhoto: ImageView, profileId: Int) {
        val myId = menuController.loggedUserId
        Timber.d("goProfileWithTransition, profileId $profileId, myId $myId")
        // Makes the same choice as goProfile, but uses a shared-element transition from userPhoto.
        // The visible-tag check is always applied.
        if (myId != null && profileId == myId) {
            replaceFragmentWithTransition(menuController.mainTemplate.createMyProfileFragment(),
                    BaseMyProfileFragment.TAG, userPhoto)
        } else {
            replaceFragmentWithTransition(menuController.mainTemplate.createUserProfileFragment(profileId),
                    BaseUserProfileFragment.TAG, userPhoto)
        }
    }

    override fun goEditProfile() {
        Timber.d("goEditProfile")
        replaceFragment(menuController.mainTemplate.createEditProfileFragment(), true, BaseEditProfileFragment.TAG, true)
    }

    override fun goChangePassword() {
        Timber.d("goChangePassword")
        replaceFragment(SubstanceChangePasswordFragment.newInstance(), true, SubstanceChangePasswordFragment.TAG, true)
    }

    override fun goEditProfileAfterLogin() {
        Timber.d("goEditProfileAfterLogin")
        replaceFragment(MyAccountFragment.newEditProfileInstance(), true, MyAccountFragment.TAG, true)
    }

    override fun goMySettings() {
        Timber.d("goMySettings")
        replaceFragment(MySettingsFragment.newInstance(), true, MySettingsFragment.TAG, true)
    }

    override fun goMySettingsAfterLogin() {
        Timber.d("goMySettingsAfterLogin")
        replaceFragment(MyAccountFragment.newMySettingsInstance(), true, MyAccountFragment.TAG, true)
    }

    override fun goLoginSignIn() {
        Timber.d("goLoginSignIn")
        // With a token present, the user is logged out first and the login variant of the account
        // screen is shown. Without a token, the sign-in variant is shown. Both variants use
        // MyAccountFragment.TAG, so the replace is skipped if that screen is already visible,
        // although the logout still runs.
        if (menuController.accountManager.isTokenExist) {
            LoggedUserSessionHelper.logOutUser(menuController.accountManager)
            replaceFragment(MyAccountFragment.newLoginInstance(), true, MyAccountFragment.TAG, true)
        }else {
            replaceFragment(MyAccountFragment.newSignInInstance(), true, MyAccountFragment.TAG, true)
        }
    }

    override fun goLogOut() {
        Timber.d("goLogOut")
        // Clears cookies and asks the controller to unregister the device token. No screen change
        // is made here.
        clearCookies(activity)
        menuController.onUnregisterDeviceToken()
    }

    override fun goNewPost() {
        Timber.d("goNewPost")
        replaceFragment(menuController.feedTemplate.createNewPostFragment(), true, BaseNewPostFragment.TAG, true)
    }

    override fun goEditPost(feed: FeedModel) {
        Timber.d("goEditPost, feed $feed")
        replaceFragment(menuController.feedTemplate.createEditPostFragment(feed), true, BaseNewPostFragment.TAG, true)
    }

    override fun goComments(feedModel: FeedModel) {
        Timber.d("goComments, feedModel $feedModel")
        replaceFragment(menuController.feedTemplate.createCommentsFragment(feedModel), true, BaseCommentsFragment.TAG, true)
    }

    override fun goComments(galleryItem: AlbumFile) {
        Timber.d("goComments, galleryItem $galleryItem")
        replaceFragment(menuController.galleryTemplate.createCommentsFragment(galleryItem), true, BaseCommentsFragment.TAG, true)
    }

    override fun goFeedReport(feedId: Int) {
        Timber.d("goFeedReport, $feedId")
        replaceFragment(ReportFeedFragment.newInstance(feedId), true, ReportFeedFragment.TAG, true)
    }

    override fun goFeedLikes(feedId: Int) {
        Timber.d("goFeedLikes, feedId $feedId")
        replaceFragment(FeedLikesFragment.newInstance(feedId), true, FeedLikesFragment.TAG, true)
    }

    override fun goImageFullScreen(sharedImage: ImageView, imageName: String) {
        Timber.d("goImageFullScreen, imageName $imageName")
        menuController.imageDownloader.prefetchArtyGeekImage(imageName)
        FullscreenImageActivity.start(activity, sharedImage, imageName)
    }

    override fun goVideoFullScreen(sharedImage: ImageView, imageName: String?, videoName: String) {
        Timber.d("goVideoFullScreen, imageName $imageName, videoName $videoName")
        // imageName may be null and is passed on unchanged to both the prefetch and the player
        // activity.
        menuController.imageDownloader.prefetchArtyGeekImage(imageName)
        FullscreenExoVideoPlayerActivity.start(activity, sharedImage, imageName, videoName)
    }

    override fun goShopCategory(category: ShopCategoryModel) {
        Timber.d("goShopCategory, $category")
        // A category with subcategories opens another category level whose tag ends in the
        // category id. For example, id 7 gives the categories tag followed by 7, so each level
        // gets its own back stack entry and the visible check skips only the same category. A leaf
        // category opens the product list under one shared tag.
        if (category.isAnySubCategory) {
            replaceFragment(menuController.shopTemplate.createCategoriesFragment(category), true,
                    "${BaseShopCategoriesFragment.TAG}${category.id}", true)
            return
        }
        replaceFragment(menuController.shopTemplate.createProductListFragment(category), true, BaseProductListFragment.TAG, true)
    }

    override fun goShopCategory() {
        replaceFragment(menuController.shopTemplate.createCategoriesFragment(), true, BaseShopCategoriesFragment.TAG, true)
    }

    override fun goAboutProduct(aboutProductModelList: List<Description>) {
        // toMutableList passes a new list, so the fragment never holds the caller's list.
        replaceFragment(menuController.shopTemplate.createAboutProductFragment(aboutProductModelList.toMutableList()),
                true, BaseAboutProductFragment.TAG, true)
    }

    override fun goFullScreenGallery(sharedImage: ImageView?, files: List<GeekFile>, position: Int) {
        Timber.d("goFullScreenGallery, $files, position $position")
        // With a shared image, the gallery activity starts with options built from that view. With
        // null, it starts without options.
        val intent = menuController.shopTemplate.createFullscreenImageGalleryIntent(activity, files.toMutableList(), position)
        if (sharedImage != null) {
            activity.startActivity(intent, BaseFullscreenImageGalleryActivity.createActivityOptions(sharedImage))
        } else {
            activity.startActivity(intent)
        }
    }

    override fun goProductDetails(id: Int) {
        // The visible-tag check is off here, so opening product details while details are already
        // shown still replaces them and adds another back stack entry.
        replaceFragment(menuController.shopTemplate.createProductDetailsFragment(id), true, BlueberryProductDetailsFragment.TAG, false)
    }

    override fun goSubProducts(product: ProductModel) {
        Timber.d("goSubProducts(product, subProducts)")
        replaceFragment(menuController.shopTemplate.createIngredientsListFragment(product), true, BlueberryIngredientsListFragment.TAG, true)
    }

    override fun goFinalize() {
        Timber.d("goFinalize")
        // The cart is read at call time and handed to the finalize screen as it is at that moment.
        val cart = menuController.productCartManager.cart()
        replaceFragment(menuController.shopTemplate.createFinalizePurchaseFragment(cart),
                true, BaseFinalizePurchaseFragment.TAG, true)
    }

    override fun goWebPayment(url: String, fromShop: Boolean) {
        Timber.d("goWebPayment $url")
        replaceFragment(WebPaymentFragment.newInstance(url, fromShop), true, WebPaymentFragment.TAG, true)
    }

    override fun goWebPaymentApproved(fromShop: Boolean) {
        Timber.d("goWebPaymentApproved")
        replaceFragment(WebPaymentApprovedFragment.newInstance(fromShop), true, WebPaymentApprovedFragment.TAG, true)
    }

    override fun goGalleryAlbum(album: Album) {
        Timber.d("goGalleryAlbum, $album")
        replaceFragment(menuController.galleryTemplate.createGalleryFilesFragment(album), true, BaseGalleryFilesFragment.TAG, true)
    }

    override fun goGalleryItem(sharedImage: ImageView, items: List<AlbumFile>, position: Int) {
        Timber.d("goGalleryItem, position $position")
        replaceFragmentWithTransitionForGallery(menuController.galleryTemplate.createGalleryPagerFragment(items, position),
                BaseGalleryPagerFragment.TAG, sharedImage)
    }

    override fun goAdminChatRoom() {
        Timber.d("goAdminChatRoom")
        // Delegates with no initial message.
        goAdminChatRoom(null)
    }

    override fun goAdminChatRoom(initialMessage: ChatInitialMessage?) {
        Timber.d("goAdminChatRoom <$initialMessage>")
        // The room title comes from the SUPPORT string resource.
        val data = chatRoomWithAdmin(activity.getString(R.string.SUPPORT), initialMessage)
        replaceFragment(menuController.mainTemplate.createChatRoomFragment(data), true, BaseChatRoomFragment.TAG, true)
    }

    override fun goChatSearch() {
        Timber.d("goChatSearch")
        replaceFragment(menuController.mainTemplate.createChatSearchFragment(), true, BaseChatSearchFragment.TAG, true)
    }

    override fun goInitialChatRoom(user: NewUserConversationModel) {
        Timber.d("goInitialChatRoom, $user")
        val data = initialChatRoomWithUser(user)
        replaceFragment(menuController.mainTemplate.createChatRoomFragment(data), true, BaseChatRoomFragment.TAG, true)
    }

    override fun goInitialChatRoom(user: User) {
        Timber.d("goInitialChatRoom, $user")
        val data = initialChatRoomWithUser(user)
        replaceFragment(menuController.mainTemplate.createChatRoomFragment(data), true, BaseChatRoomFragment.TAG, true)
    }

    override fun goExistedChatRoom(conversation: ChatConversationModel) {
        Timber.d("goExistedChatRoom, $conversation")
        val data = existedChatRoomWithUser(conversation, "Support")
        replaceFragment(menuController.mainTemplate.createChatRoomFragment(data), true, BaseChatRoomFragment.TAG, true)
    }

    override fun goAppointmentInfo(id: Int) {
        Timber.d("goAppointmentInfo, $id")
        replaceFragment(menuController.mainTemplate.createMyAppointmentInfoFragment(id), true, BaseMyAppointmentInfoFragment.TAG, true)
    }

    override fun goPurchaseInfo(id: Int) {
        Timber.d("goPurchaseInfo, $id")
        replaceFragment(menuController.mainTemplate.createMyPurchaseInfoFragment(id), true, BaseMyPurchaseInfoFragment.TAG, true)
    }

    override fun goEventDetails(eventId: Long?) {
        // eventId is forced non-null inside the log message, so a null id throws
        // NullPointerException before any fragment is created.
        Timber.d("goEventDetails, eventId = ${eventId!!}")
        replaceFragment(menuController.mainTemplate.createEventDetailsFragment(eventId), true, BaseEventDetailsFragment.TAG, true)
    }

    override fun goEventsCalendar() {
        Timber.d("goEventsCalendar")
        replaceFragment(menuController.mainTemplate.createEventCalendarFragment(), true, BaseEventCalendarFragment.TAG, true)
    }

    override fun attemptShowRateDialog() {
        Timber.d("attemptShowRateDialog")
        val config = menuController.marketingPopupConfig
        // The counter is incremented on every call, rated or not. The dialog shows only while the
        // app is unrated and the counter has reached its threshold.
        config.incrementTillRateCounter()
        if (!config.isRated && config.isCounterForRateReached) {
            RateDialogHelper(activity, config, menuController.brandColor).show()
        }
    }

    override fun goBookingServices(categoryId: Int, categoryName: String) {
        Timber.d("goBookingServices, categoryId = $categoryId")
        replaceFragment(menuController.bookingTemplate.createServicesFragment(categoryId, categoryName), true, BaseBookingServicesFragment.TAG, true)
    }

    override fun goBookingAdditionalServices(bookingService: BookingService) {
        Timber.d("goBookingAdditionalServices, bookingService = $bookingService")
        replaceFragment(VioletBookingAdditionalServicesFragment.newInstance(bookingService), true, VioletBookingAdditionalServicesFragment.TAG, true)
    }

    override fun goBookingCalendar(serviceId: Int, categoryName: String, description: String, additionalServiceIds: List<Int>) {
        Timber.d("goBookingCalendar, serviceId = $serviceId, additionalServiceIds = $additionalServiceIds")
        replaceFragment(menuController.bookingTemplate.createCalendarFragment(serviceId, categoryName, description, additionalServiceIds),
                true, BaseBookingCalendarFragment.TAG, true)
    }

    override fun goBookingConfirm(calendarItem: CalendarItem, selectedStaffId: Int) {
        Timber.d("goBookingConfirm")
        replaceFragment(menuController.bookingTemplate.createConfirmationFragment(calendarItem, selectedStaffId), true, BaseBookingConfirmFragment.TAG, true)
    }

    override fun goBack() {
        Timber.d("goBack")
        // Runs the same handling as a hardware back press and ignores whether the press was
        // handled.
        onBackPressed()
    }

    override fun onMenuClosed() {
        Timber.d("onDrawerClosed")
        // Runs and then clears the deferred drawer navigation, and a menu close with nothing
        // pending does nothing. Inside the scope block, run() resolves to Runnable.run, not to the
        // run scope function.
        pendingFragmentRunnable?.run {
            run()
            pendingFragmentRunnable = null
        }
    }

    /**
     * Always closes the side menu, even when the replacement is then skipped. The tag serves both
     * as the back stack entry name and as the fragment tag, and isFragmentExist looks fragments up
     * by that tag. commitAllowingStateLoss lets the transaction go through after the activity state
     * has been saved.
     */
    private fun replaceFragment(fragment: Fragment, addToBackStack: Boolean, tag: String, checkIfExist: Boolean) {
        sideMenu.isMenuOpen = false

        // The check runs before any transaction is started, so a skipped call leaves the back
        // stack untouched but the menu still closed.
        if (checkIfExist && isFragmentExist(tag)) return

        val transaction = fragmentManager.beginTransaction()
        if (addToBackStack) {
            // The entry is named by the same tag that is given to replace, so the back stack name
            // and the fragment tag always match.
            transaction.addToBackStack(tag)
        }
        transaction.replace(R.id.fragment_container, fragment, tag)
                .commitAllowingStateLoss()
    }

    private fun replaceFragmentWithTransition(fragment: Fragment, tag: String, sharedView: View) {
        sideMenu.isMenuOpen = false

        if (isFragmentExist(tag)) return

        // Shared elements use the same inflated transition in both directions, while the rest of
        // the content fades.
        fragment.sharedElementEnterTransition = fragmentTransition
        fragment.enterTransition = Fade()
        fragment.exitTransition = Fade()
        fragment.sharedElementReturnTransition = fragmentTransition

        // Reordering must be allowed for fragment shared-element transitions to run. The shared
        // view's transitionName is used as the target name, so the matching view in the new
        // fragment needs that same name.
        fragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .addSharedElement(sharedView, sharedView.transitionName)
                .replace(R.id.fragment_container, fragment, tag).addToBackStack(tag)
                .commitAllowingStateLoss()
    }

    /**
     * Unlike replaceFragmentWithTransition, this also sets transitions on the fragment being
     * replaced, so the outgoing list and the incoming pager animate together.
     */
    private fun replaceFragmentWithTransitionForGallery(fragment: Fragment, tag: String, sharedView: View) {
        sideMenu.isMenuOpen = false

        if (isFragmentExist(tag)) return

        // The back transitions are applied to the fragment currently shown in the container,
        // which is the one leaving the screen.
        fragmentManager.findFragmentById(R.id.fragment_container)?.let {
            it.sharedElementReturnTransition = fragmentTransition
            it.exitTransition = fragmentBackTransition
        }

        // The incoming pager enters and returns with the back transition, while its shared element
        // enters with fragmentTransition.
        fragment.sharedElementEnterTransition = fragmentTransition
        fragment.enterTransition = fragmentBackTransition
        fragment.sharedElementReturnTransition = fragmentBackTransition

        fragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .addSharedElement(sharedView, sharedView.transitionName)
                .replace(R.id.fragment_container, fragment, tag).addToBackStack(tag)
                .commitAllowingStateLoss()
    }

    private fun isFragmentExist(tag: String): Boolean {
        // Looks the tag up through the activity's support manager, the same one held in
        // fragmentManager. A fragment with the tag that exists but is not visible does not block a
        // replacement.
        val fragment = activity.supportFragmentManager.findFragmentByTag(tag)
        // addon fragments are never treated as already shown
        if (fragment != null && fragment !is BaseAddonFragment && fragment.isVisible) {
            Timber.d("replaceFragment, skip $tag is currently on the screen")
            return true
        }
        return false
    }

    fun onBackPressed(): Boolean {
        // An open side menu consumes the back press by closing, before the fragment is consulted.
        if (sideMenu.isMenuOpen) {
            sideMenu.isMenuOpen = false
            return true
        }

        var isHandled = false
        val frag = fragmentManager.findFragmentById(R.id.fragment_container)
        if (frag is OnBackPressListener) {
            // A fragment implementing OnBackPressListener can consume the press. Only if it
            // returns false does the back stack get popped.
            isHandled = frag.onBackPressed()
        }

        if (!isHandled) {
            // With an empty back stack, false is returned, which leaves the press to the caller.
            if (fragmentManager.backStackEntryCount != 0) {
                fragmentManager.popBackStack()
                isHandled = true
            }
        }
        return isHandled
    }

    companion object {
        private val TAG = NavigationControllerImpl::class.java.simpleName

        /**
         * These keys are written by createNotificationExtras and read by handleNotificationIntent.
         * The data and id values are only logged.
         */
        private val NOTIFICATION_DATA = "NOTIFICATION_DATA"
        private val NOTIFICATION_ID = "NOTIFICATION_ID"
        private val NOTIFICATION_TYPE_EXTRA = "NOTIFICATION_TYPE_EXTRA"
        /**
         * Marks an intent that has no type extra; handleNotificationIntent then routes by intent
         * action instead.
         */
        private val NOTIFICATION_TYPE_DEFAULT_VALUE = -1

        /**
         * Builds the extras bundle in the layout handleNotificationIntent reads. A null data or id
         * is stored as null under its key.
         */
        fun createNotificationExtras(type: Int, data: String?, id: String?): Bundle {
            val bundle = Bundle()
            bundle.putInt(NOTIFICATION_TYPE_EXTRA, type)
            bundle.putString(NOTIFICATION_DATA, data)
            bundle.putString(NOTIFICATION_ID, id)
            return bundle
        }
    }

}
