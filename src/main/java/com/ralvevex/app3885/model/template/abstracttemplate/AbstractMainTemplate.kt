/*
 * Declares the largest template contract. A concrete subclass supplies the chat room's icons,
 * layouts, bubble drawables and message view holders, and the chat search and conversation list
 * layouts. It also supplies the account, profile, history, event, addon and about fragments, plus
 * helpers that style buttons, backgrounds and list decorations. Every member is abstract, so a
 * subclass must override all of them before it can be instantiated, and adding a member forces
 * every subclass to change. Callers depend only on Base types, raw resource ids and methods that
 * style views in place; the concrete classes are chosen by the subclass alone.
 */
package com.ralvevex.app3885.model.template.abstracttemplate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.activity.base.BaseContract
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.about.aboutus.BaseAboutUsFragment
import com.ralvevex.app3885.fragment.account.OnLoginCompletedListener
import com.ralvevex.app3885.fragment.account.editprofile.BaseEditProfileFragment
import com.ralvevex.app3885.fragment.account.forgotpassword.BaseForgotPasswordFragment
import com.ralvevex.app3885.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app3885.fragment.account.signup.BaseSignUpFragment
import com.ralvevex.app3885.fragment.account.usernamephonesetter.BaseUserDataInputDialog
import com.ralvevex.app3885.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.app3885.fragment.addon.BaseAddonFragment
import com.ralvevex.app3885.fragment.chat.history.BaseChatHistoryFragment
import com.ralvevex.app3885.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app3885.fragment.chat.search.BaseChatSearchFragment
import com.ralvevex.app3885.fragment.events.calendar.BaseEventCalendarFragment
import com.ralvevex.app3885.fragment.events.details.BaseEventDetailsFragment
import com.ralvevex.app3885.fragment.events.list.BaseEventsFragment
import com.ralvevex.app3885.fragment.history.myappointmentinfo.BaseMyAppointmentInfoFragment
import com.ralvevex.app3885.fragment.history.mypurchaseinfo.BaseMyPurchaseInfoFragment
import com.ralvevex.app3885.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app3885.fragment.profile.userprofile.BaseUserProfileFragment
import com.ralvevex.app3885.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app3885.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app3885.recycler.holder.chat.message.myfile.BaseMySingleFileMessageViewHolder
import com.ralvevex.app3885.recycler.holder.chat.message.mylocation.BaseMyLocationMessageViewHolder
import com.ralvevex.app3885.recycler.holder.chat.message.mymessage.BaseMyMessageViewHolder
import com.ralvevex.app3885.recycler.holder.chat.message.mysingleaudio.BaseMySingleAudioMessageViewHolder
import com.ralvevex.app3885.recycler.holder.chat.message.mysingleimage.BaseMySingleImageMessageViewHolder
import com.ralvevex.app3885.recycler.holder.chat.message.mysinglevideo.BaseMySingleVideoMessageViewHolder
import com.ralvevex.app3885.recycler.holder.chat.message.somebodyfile.BaseSomebodySingleFileMessageViewHolder
import com.ralvevex.app3885.recycler.holder.chat.message.somebodylocation.BaseSomebodyLocationMessageViewHolder
import com.ralvevex.app3885.recycler.holder.chat.message.somebodysingleaudio.BaseSomebodySingleAudioMessageViewHolder
import com.ralvevex.app3885.recycler.holder.chat.message.somebodysingleimage.BaseSomebodySingleImageMessageViewHolder
import com.ralvevex.app3885.recycler.holder.chat.message.somebodysinglevideo.BaseSomebodySingleVideoMessageViewHolder
import com.ralvevex.app3885.recycler.holder.event.calendar.BaseEventCalendarItemViewHolder
import com.ralvevex.app3885.recycler.holder.history.appointment.BaseMyAppointmentListViewHolder
import com.ralvevex.app3885.recycler.holder.history.purchase.purchaseinfoproduct.BaseMyPurchaseInfoProductViewHolder
import com.ralvevex.app3885.recycler.holder.history.purchase.purchaselist.BaseMyPurchaseListViewHolder
import com.ralvevex.app3885.recycler.holder.history.wish.BaseMyWishListViewHolder
import com.ralvevex.app3885.recycler.holder.page.itemsingle.BaseItemSinglePageViewHolder

abstract class AbstractMainTemplate {

    @DrawableRes
    abstract fun getChatRoomAttachmentIcon(): Int

    @DrawableRes
    abstract fun getChatRoomMicroIcon(): Int

    @DrawableRes
    abstract fun getChatRoomMessageEditTextBackground(): Int

    @LayoutRes
    abstract fun getChatRoomDateLayoutId(): Int

    @LayoutRes
    abstract fun getChatRoomSomebodyMessageLayoutId(): Int

    /**
     * Unlike the drawable getters, this one receives the MenuController, so the returned Int can
     * be computed at runtime rather than fixed per subclass.
     */
    abstract fun getChatRoomSomebodyMessageBackgroundColor(menuController: MenuController): Int

    /**
     * Bubble drawables come in single, top, middle and bottom forms for both the Mine and Other
     * sets, eight getters in all.
     */
    @DrawableRes
    abstract fun getChatRoomMineSingleBgDrawable(): Int

    @DrawableRes
    abstract fun getChatRoomMineTopBgDrawable(): Int

    @DrawableRes
    abstract fun getChatRoomMineMiddleBgDrawable(): Int

    @DrawableRes
    abstract fun getChatRoomMineBottomBgDrawable(): Int

    @DrawableRes
    abstract fun getChatRoomOtherSingleBgDrawable(): Int

    @DrawableRes
    abstract fun getChatRoomOtherTopBgDrawable(): Int

    @DrawableRes
    abstract fun getChatRoomOtherMiddleBgDrawable(): Int

    @DrawableRes
    abstract fun getChatRoomOtherBottomBgDrawable(): Int

    /**
     * Receives a Context, which an implementation can use to read display metrics; the result is a
     * Float, not a resource id.
     */
    abstract fun getChatRoomImgCornerRadiusDp(context: Context): Float

    /**
     * Only the My factories receive a MessagesActionCallback; the Somebody factories take just the
     * MenuController and parent. All chat holder factories take menuController before parent, the
     * reverse of the history holder factories below, so arguments must follow each signature.
     */
    abstract fun getChatRoomMyMessageViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMyMessageViewHolder
    abstract fun getChatRoomSomebodyVideoViewHolder(menuController: MenuController, parent: ViewGroup): BaseSomebodySingleVideoMessageViewHolder
    abstract fun getChatRoomMyVideoViewHolder(menuController: MenuController, parent: ViewGroup,
                                                     onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMySingleVideoMessageViewHolder
    abstract fun getChatRoomSomebodySingleImageViewHolder(menuController: MenuController, parent: ViewGroup): BaseSomebodySingleImageMessageViewHolder
    abstract fun getChatRoomMySingleImageViewHolder(menuController: MenuController, parent: ViewGroup,
                                                    onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMySingleImageMessageViewHolder
    abstract fun getChatRoomSomebodyLocationViewHolder(menuController: MenuController, parent: ViewGroup): BaseSomebodyLocationMessageViewHolder
    abstract fun getChatRoomMyLocationViewHolder(menuController: MenuController, parent: ViewGroup,
                                                     onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMyLocationMessageViewHolder
    abstract fun getChatRoomSomebodySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup): BaseSomebodySingleAudioMessageViewHolder
    abstract fun getChatRoomMySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup,
                                                    onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMySingleAudioMessageViewHolder
    abstract fun getChatRoomSomebodySingleFileViewHolder(menuController: MenuController, parent: ViewGroup): BaseSomebodySingleFileMessageViewHolder
    abstract fun getChatRoomMySingleFileViewHolder(menuController: MenuController, parent: ViewGroup,
                                                    onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMySingleFileMessageViewHolder
    @LayoutRes
    abstract fun getConversationItemLayoutId(): Int
    abstract fun getChatSearchConversationItemLayoutId(): Int
    abstract fun getChatSearchUserItemLayoutId(): Int
    abstract fun getChatSearchDelimiterLayoutId(): Int
    @LayoutRes
    abstract fun getItemMultiSelectionLayoutId(): Int
    @LayoutRes
    abstract fun getItemTextLinkLayoutId(): Int
    @DrawableRes
    abstract fun getPlaceholderImage(): Int
    /**
     * Web social login and sign up require a non-null OnLoginCompletedListener, unlike the sign-in
     * factory on the login template, which accepts null.
     */
    abstract fun getWebSocialLoginFragment(onLoginCompletedListener: OnLoginCompletedListener): WebSocialLoginFragment
    abstract fun getSignUpFragment(onLoginCompletedListener: OnLoginCompletedListener): BaseSignUpFragment
    /**
     * The forgot password, login popup, edit profile, chat history and chat search factories take
     * no arguments, so the caller passes no data into those fragments.
     */
    abstract fun getForgotPasswordFragment(): BaseForgotPasswordFragment
    abstract fun createAddonFragment(itemId: Int): BaseAddonFragment
    abstract fun createLoginPopupFragment(): BaseLoginDialogFragment
    abstract fun createEditProfileFragment(): BaseEditProfileFragment
    /**
     * Takes an Int user id; the appointment, purchase, addon and about factories below likewise
     * take Int ids.
     */
    abstract fun createUserProfileFragment(userId: Int): BaseUserProfileFragment
    abstract fun createChatHistoryFragment(): BaseChatHistoryFragment
    abstract fun createChatSearchFragment(): BaseChatSearchFragment
    /**
     * The chat room fragment is built from a whole ChatConversationData rather than from an id.
     */
    abstract fun createChatRoomFragment(conversationData: ChatConversationData): BaseChatRoomFragment

    @LayoutRes
    abstract fun getScheduleLayoutId(): Int

    @LayoutRes
    abstract fun getAppDataLayoutId(): Int

    /**
     * focusTab defaults to 0, so callers may omit it. Kotlin forbids an override from restating a
     * default value, so every implementation inherits this 0 when the argument is left out.
     */
    abstract fun createMyProfileFragment(focusTab: Int = 0): BaseMyProfileFragment
    abstract fun createUserNamePhonePopup(): BaseUserDataInputDialog
    /**
     * The history holder factories take parent first and then MenuController; the purchase list
     * factory takes only the parent.
     */
    abstract fun createMyWishListAdapterViewHolder(parent: ViewGroup, menuController: MenuController): BaseMyWishListViewHolder
    abstract fun createMyAppointmentListAdapterViewHolder(parent: ViewGroup, menuController: MenuController): BaseMyAppointmentListViewHolder
    abstract fun createMyPurchaseInfoProductAdapterViewHolder(parent: ViewGroup, menuController: MenuController): BaseMyPurchaseInfoProductViewHolder
    abstract fun createPurchaseListAdapterViewHolder(parent: ViewGroup): BaseMyPurchaseListViewHolder

    @LayoutRes
    abstract fun getMyAppointmentInfoServiceItemLayoutId(): Int
    abstract fun createMyAppointmentInfoFragment(appointmentId: Int): BaseMyAppointmentInfoFragment
    abstract fun createMyPurchaseInfoFragment(purchaseId: Int): BaseMyPurchaseInfoFragment
    abstract fun createEventsFragment(): BaseEventsFragment
    /**
     * eventId is a Long while the other detail factories take Int ids, so a caller holding an Int
     * must widen it.
     */
    abstract fun createEventDetailsFragment(eventId: Long): BaseEventDetailsFragment
    abstract fun createEventCalendarFragment(): BaseEventCalendarFragment
    /**
     * Same order as the chat holders: MenuController first, then parent.
     */
    abstract fun createCalendarRecyclerViewHolder(menuController: MenuController, parent: ViewGroup): BaseEventCalendarItemViewHolder
    /**
     * The feed list decoration is non-null, while the wish list decoration below may be null.
     */
    abstract fun createMyFeedListItemDecoration(context: Context): RecyclerView.ItemDecoration
    abstract fun createAboutUsFragment(appId: Int): BaseAboutUsFragment
    /**
     * Applies a background to the given view using the BaseContract; it returns nothing, so its
     * only effect is on the passed view.
     */
    abstract fun loadViewBackground(view: View, baseContract: BaseContract)
    /**
     * initButton and initStrokeButton style an existing Button in place using the MenuController;
     * the caller passes a button it has already created.
     */
    abstract fun initButton(button: Button, menuController: MenuController)
    abstract fun initStrokeButton(button: Button, menuController: MenuController)
    /**
     * Styles the addon send-by-email CheckedTextView in place and does not return it.
     */
    abstract fun initAddonSendByEmailCheckBox(checkedTextView: CheckedTextView, menuController: MenuController)

    /**
     * These layout getters return ids only; inflating the layouts is up to the caller.
     */
    @LayoutRes
    abstract fun getMyFeedListFragmentLayoutId(): Int

    @LayoutRes
    abstract fun getMyAppointmentInfoStaffItemLayoutId(): Int

    @LayoutRes
    abstract fun getPurchaseInfoProductIngredientLayoutId(): Int

    /**
     * Follows the chat order, MenuController before parent.
     */
    abstract fun getItemSinglePageViewHolder(menuController: MenuController, parent: ViewGroup): BaseItemSinglePageViewHolder
    /**
     * userPhoto is nullable, so implementations must accept a call without a photo card; isMineMsg
     * separates My messages from the others.
     */
    abstract fun setUserPhotoVisibility(isMineMsg: Boolean, userPhoto: CardView?)

    @LayoutRes
    abstract fun getMyWishListFragmentLayoutId(): Int
    /**
     * A null return means no decoration. RecyclerView.addItemDecoration takes a non-null
     * decoration, so callers must skip that call when this returns null.
     */
    abstract fun getMyWishListItemDecoration(context: Context): RecyclerView.ItemDecoration?

    @LayoutRes
    abstract fun getMyAppointmentsListFragmentLayoutId(): Int

    @LayoutRes
    abstract fun getMyPurchaseListFragmentLayoutId(): Int

    /**
     * Maps a category type Int to an icon Int; which type values are valid, and what an unknown
     * one yields, is left to each subclass.
     */
    abstract fun getTabIcon(categoryType: Int): Int

    @LayoutRes
    abstract fun getTabLayoutId(): Int

}
