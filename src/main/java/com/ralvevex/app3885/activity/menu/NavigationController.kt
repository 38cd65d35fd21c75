/*
 * Declares the navigation targets the menu host offers, from chat, profile and feed screens to
 * shop, booking, payment and full-screen media views. Callers such as PaymentCompletionHelper
 * reach it through MenuController.navigationController and chain calls, for example goHomePage
 * followed by attemptShowRateDialog.
 */
package com.ralvevex.app3885.activity.menu

import android.widget.ImageView

import com.ralvevex.app3885.model.account.usermodel.User
import com.ralvevex.app3885.model.booking.CalendarItem
import com.ralvevex.app3885.model.booking.bookingservice.BookingService
import com.ralvevex.app3885.model.chat.ChatInitialMessage
import com.ralvevex.app3885.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app3885.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app3885.model.feed.FeedModel
import com.ralvevex.app3885.model.file.geekFile.GeekFile
import com.ralvevex.app3885.model.gallery.Album
import com.ralvevex.app3885.model.gallery.albumfile.AlbumFile
import com.ralvevex.app3885.model.settings.NavigationItem
import com.ralvevex.app3885.model.shop.ShopCategoryModel
import com.ralvevex.app3885.model.shop.productdetails.Description
import com.ralvevex.app3885.model.shop.productdetails.product.ProductModel

interface NavigationController {
    /**
     * Returns a Runnable instead of navigating at once, so the caller chooses when to run the
     * navigation for the drawer item given by type and itemId.
     */
    fun getDrawerRunnables(type: NavigationItem.MenuType, itemId: Int, addToBackStack: Boolean): Runnable

    fun goAdminChatRoom()

    /**
     * The initial message may be null, so callers need not supply one.
     */
    fun goAdminChatRoom(initialMessage: ChatInitialMessage?)

    fun goInitialChatRoom(user: User)

    /**
     * Overloaded so a chat can be opened from either a User or a NewUserConversationModel;
     * goExistedChatRoom covers conversations that already exist.
     */
    fun goInitialChatRoom(user: NewUserConversationModel)

    fun goExistedChatRoom(conversation: ChatConversationModel)

    fun goHomePage()

    fun goLoginSignIn()

    fun goMySettingsAfterLogin()

    fun goEditProfileAfterLogin()

    fun goMySettings()

    fun goEditProfile()

    fun goFinalize()

    fun goChangePassword()

    fun goLogOut()

    fun goEventsCalendar()

    /**
     * eventId is nullable, so implementations must handle a missing id.
     */
    fun goEventDetails(eventId: Long?)

    fun goNewPost()

    fun goEditPost(feed: FeedModel)

    fun goShopCategory()

    fun goSubProducts(product: ProductModel)

    fun goShopCategory(category: ShopCategoryModel)

    fun goAboutProduct(aboutProductModelList: List<Description>)

    fun goMyCart()

    /**
     * The same fromShop flag appears on goWebPaymentApproved.
     */
    fun goWebPayment(url: String, fromShop: Boolean)

    fun goPurchaseInfo(id: Int)

    fun goWebPaymentApproved(fromShop: Boolean)

    fun attemptShowRateDialog()

    fun goBack()

    fun goBookingCalendar(serviceId: Int, categoryName: String, description: String, additionalServiceIds: List<Int>)

    fun goBookingConfirm(calendarItem: CalendarItem, selectedStaffId: Int)

    fun goAppointmentInfo(id: Int)

    fun goBookingServices(categoryId: Int, categoryName: String)

    fun goProductDetails(id: Int)

    fun goProfile(profileId: Int)

    fun goProfileWithTransition(userPhoto: ImageView, profileId: Int)

    fun goBookingAdditionalServices(bookingService: BookingService)

    fun goChatSearch()

    fun goComments(feedModel: FeedModel)

    fun goComments(galleryItem: AlbumFile)

    fun goFeedLikes(feedId: Int)

    /**
     * sharedImage may be null here, unlike in goGalleryItem, and position indexes into files.
     */
    fun goFullScreenGallery(sharedImage: ImageView?, files: List<GeekFile>, position: Int)

    fun goGalleryAlbum(album: Album)

    fun goGalleryItem(sharedImage: ImageView, items: List<AlbumFile>, position: Int)

    fun goFeedReport(feedId: Int)

    fun goImageFullScreen(sharedImage: ImageView, imageName: String)

    /**
     * Only imageName may be null; sharedImage and videoName are required.
     */
    fun goVideoFullScreen(sharedImage: ImageView, imageName: String?, videoName: String)

    fun goPdfView(pdfFileName: String, title: String)
}
