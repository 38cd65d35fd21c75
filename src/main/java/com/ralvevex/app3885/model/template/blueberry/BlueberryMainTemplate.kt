/*
 * Supplies the Blueberry look for the screens that callers of AbstractMainTemplate build. Each
 * override does one of four things: returns a Blueberry fragment from its newInstance factory,
 * wraps a Blueberry item layout inflated into the given parent in a view holder, returns a fixed
 * layout or drawable resource id, or styles a view passed in. The styling calls read the brand
 * color from the MenuController or BaseContract they receive. The template declares no fields and
 * keeps nothing between calls, so callers may invoke any override in any order and as often as
 * needed.
 */
package com.ralvevex.app3885.model.template.blueberry

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView

import androidx.cardview.widget.CardView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.base.BaseContract
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.about.aboutus.BlueberryAboutUsFragment
import com.ralvevex.app3885.fragment.account.OnLoginCompletedListener
import com.ralvevex.app3885.fragment.account.editprofile.BlueberryEditProfileFragment
import com.ralvevex.app3885.fragment.account.forgotpassword.BlueberryForgotPasswordFragment
import com.ralvevex.app3885.fragment.account.logindialog.BlueberryLoginDialogFragment
import com.ralvevex.app3885.fragment.account.signup.BlueberrySignUpFragment
import com.ralvevex.app3885.fragment.account.usernamephonesetter.BlueberryUserDataInputDialog
import com.ralvevex.app3885.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.app3885.fragment.addon.BlueberryAddonFragment
import com.ralvevex.app3885.fragment.chat.history.BlueberryChatHistoryFragment
import com.ralvevex.app3885.fragment.chat.room.BlueberryChatRoomFragment
import com.ralvevex.app3885.fragment.chat.search.BlueberryChatSearchFragment
import com.ralvevex.app3885.fragment.events.calendar.BlueberryEventCalendarFragment
import com.ralvevex.app3885.fragment.events.details.BlueberryEventDetailsFragment
import com.ralvevex.app3885.fragment.events.list.BlueberryEventsFragment
import com.ralvevex.app3885.fragment.history.myappointmentinfo.BlueberryMyAppointmentInfoFragment
import com.ralvevex.app3885.fragment.history.mypurchaseinfo.BlueberryMyPurchaseInfoFragment
import com.ralvevex.app3885.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app3885.fragment.profile.myprofile.blueberry.BlueberryMyProfileFragment
import com.ralvevex.app3885.fragment.profile.userprofile.BlueberryUserProfileFragment
import com.ralvevex.app3885.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractMainTemplate
import com.ralvevex.app3885.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app3885.recycler.decoration.VerticalSpaceItemDecoration
import com.ralvevex.app3885.recycler.holder.chat.message.myfile.BlueberryMySingleFileMessageViewHolder
import com.ralvevex.app3885.recycler.holder.chat.message.mylocation.BlueberryMyLocationMessageViewHolder
import com.ralvevex.app3885.recycler.holder.chat.message.mymessage.BlueberryMyMessageViewHolder
import com.ralvevex.app3885.recycler.holder.chat.message.mysingleaudio.BlueberryMySingleAudioMessageViewHolder
import com.ralvevex.app3885.recycler.holder.chat.message.mysingleimage.BlueberryMySingleImageMessageViewHolder
import com.ralvevex.app3885.recycler.holder.chat.message.mysinglevideo.BlueberryMySingleVideoMessageViewHolder
import com.ralvevex.app3885.recycler.holder.chat.message.somebodyfile.BlueberrySomebodySingleFileMessageViewHolder
import com.ralvevex.app3885.recycler.holder.chat.message.somebodylocation.BlueberrySomebodyLocationMessageViewHolder
import com.ralvevex.app3885.recycler.holder.chat.message.somebodysingleaudio.BlueberrySomebodySingleAudioMessageViewHolder
import com.ralvevex.app3885.recycler.holder.chat.message.somebodysingleimage.BlueberrySomebodySingleImageMessageViewHolder
import com.ralvevex.app3885.recycler.holder.chat.message.somebodysinglevideo.BlueberrySomebodySingleVideoMessageViewHolder
import com.ralvevex.app3885.recycler.holder.event.calendar.BlueberryEventCalendarItemViewHolder
import com.ralvevex.app3885.recycler.holder.history.appointment.BlueberryMyAppointmentListViewHolder
import com.ralvevex.app3885.recycler.holder.history.purchase.purchaseinfoproduct.BlueberryMyPurchaseInfoProductViewHolder
import com.ralvevex.app3885.recycler.holder.history.purchase.purchaselist.BlueberryMyPurchaseListViewHolder
import com.ralvevex.app3885.recycler.holder.history.wish.BlueberryMyWishListViewHolder
import com.ralvevex.app3885.recycler.holder.page.itemsingle.BlueberryItemSinglePageViewHolder
import com.ralvevex.app3885.util.colorizeButtons
import com.ralvevex.app3885.util.extension.android.inflate
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app3885.util.stylefactory.roundCheckbox

/**
 * Has a no-argument constructor, so it can be created directly. Any hook of AbstractMainTemplate
 * that is not overridden here keeps the base class behaviour.
 */
class BlueberryMainTemplate : AbstractMainTemplate() {

    /**
     * Gives a filled button the round background and then passes it to colorizeButtons with the
     * menu's brand color. setBackgroundResource replaces whatever background the button had, so
     * the colorizing call comes second and sees the button with the round drawable already set.
     */
    override fun initButton(button: Button, menuController: MenuController) {
        button.setBackgroundResource(R.drawable.background_round_btn)
        colorizeButtons(menuController.brandColor, button)
    }

    override fun initStrokeButton(button: Button, menuController: MenuController) {
        // Stroke buttons keep their default look in this template.
    }

    /**
     * Event screens: the list, the details for one event id, and the calendar, each from the
     * matching Blueberry fragment factory. The event id is passed through unchanged.
     */
    override fun createEventsFragment() = BlueberryEventsFragment.newInstance()

    override fun createEventDetailsFragment(eventId: Long) = BlueberryEventDetailsFragment.newInstance(
            eventId)

    override fun createEventCalendarFragment() = BlueberryEventCalendarFragment.newInstance()

    /**
     * Inflates the Blueberry calendar row into parent and hands the holder the same MenuController
     * the caller supplied.
     */
    override fun createCalendarRecyclerViewHolder(menuController: MenuController, parent: ViewGroup) =
            BlueberryEventCalendarItemViewHolder(parent.inflate(R.layout.item_event_calendar_blueberry), menuController)

    override fun createEditProfileFragment() = BlueberryEditProfileFragment.newInstance()

    /**
     * Chat screens: history, search, and a room built from the given ChatConversationData, which
     * is forwarded as is.
     */
    override fun createChatHistoryFragment() = BlueberryChatHistoryFragment.newInstance()

    override fun createChatSearchFragment() = BlueberryChatSearchFragment.newInstance()

    override fun createChatRoomFragment(conversationData: ChatConversationData) =
            BlueberryChatRoomFragment.newInstance(conversationData)

    /**
     * Shows the photo card only when isMineMsg is true and hides it otherwise. If the card is
     * null, the safe call skips it, so no visibility change is made.
     */
    override fun setUserPhotoVisibility(isMineMsg: Boolean, userPhoto: CardView?) {
        userPhoto?.setVisible(isMineMsg)
    }

    /**
     * The conversation row and the search conversation row return the same layout, so editing
     * item_blueberry_search_conversation changes both lists.
     */
    override fun getConversationItemLayoutId() = R.layout.item_blueberry_search_conversation

    override fun getChatSearchUserItemLayoutId() = R.layout.item_search_user_blueberry

    override fun getChatSearchDelimiterLayoutId() = R.layout.item_chat_search_delimeter_blueberry

    override fun getChatSearchConversationItemLayoutId() = R.layout.item_blueberry_search_conversation

    /**
     * Returns 0 instead of a drawable id; Android never assigns 0 to a resource, so this template
     * supplies no drawable for the message input background.
     */
    override fun getChatRoomMessageEditTextBackground() = 0

    override fun getChatRoomDateLayoutId() = R.layout.item_chat_date_blueberry

    /**
     * Incoming message bubbles are plain white. The menuController argument is not read, so the
     * brand color never affects them.
     */
    override fun getChatRoomSomebodyMessageBackgroundColor(menuController: MenuController) = Color.WHITE

    override fun getChatRoomSomebodyMessageLayoutId() = R.layout.item_somebody_message_blueberry

    /**
     * The holder for the user's own text message wraps item_my_message_blueberry and also receives
     * the MessagesActionCallback. The "somebody" holders for other senders are built from the
     * layout and MenuController only.
     */
    override fun getChatRoomMyMessageViewHolder(
            menuController: MenuController,
            parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BlueberryMyMessageViewHolder =
            BlueberryMyMessageViewHolder(parent.inflate(R.layout.item_my_message_blueberry),
                    menuController, onMessageItemClicked)

    /**
     * Resources.getDimension returns the dimension already converted to pixels for the current
     * display metrics, as a Float. Callers therefore get a pixel value for the image corner
     * radius, not a dp count.
     */
    override fun getChatRoomImgCornerRadiusDp(context: Context) =
            context.resources.getDimension(R.dimen.chat_room_message_corner_radius_blueberry)

    /**
     * Image messages follow the same split as text: the own-message holder takes the action
     * callback and the other sender's holder does not.
     */
    override fun getChatRoomMySingleImageViewHolder(menuController: MenuController, parent: ViewGroup,
            onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BlueberryMySingleImageMessageViewHolder =
            BlueberryMySingleImageMessageViewHolder(parent.inflate(R.layout.item_my_single_image_message_blueberry),
                    menuController, onMessageItemClicked)

    override fun getChatRoomSomebodySingleImageViewHolder(menuController: MenuController,
            parent: ViewGroup): BlueberrySomebodySingleImageMessageViewHolder =
            BlueberrySomebodySingleImageMessageViewHolder(
                    parent.inflate(R.layout.item_somebody_single_image_message_blueberry), menuController)

    override fun getChatRoomMicroIcon() = R.drawable.ic_record_mic

    override fun getChatRoomAttachmentIcon() = R.drawable.ic_plus_circle

    /**
     * Audio holders: the other sender's version gets only the MenuController, while the user's own
     * version, below it, also gets the action callback.
     */
    override fun getChatRoomSomebodySingleAudioViewHolder(menuController: MenuController,
            parent: ViewGroup): BlueberrySomebodySingleAudioMessageViewHolder =
            BlueberrySomebodySingleAudioMessageViewHolder(
                    parent.inflate(R.layout.item_somebody_single_audio_message_blueberry), menuController)

    override fun getChatRoomMySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup,
            onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BlueberryMySingleAudioMessageViewHolder =
            BlueberryMySingleAudioMessageViewHolder(parent.inflate(R.layout.item_my_single_audio_message_blueberry),
                    menuController, onMessageItemClicked)

    /**
     * Location, video and file holders repeat the same pattern, each inflating its own item_my_*
     * or item_somebody_* Blueberry layout into parent.
     */
    override fun getChatRoomMyLocationViewHolder(menuController: MenuController, parent: ViewGroup,
            onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BlueberryMyLocationMessageViewHolder =
            BlueberryMyLocationMessageViewHolder(parent.inflate(R.layout.item_my_location_message_blueberry),
                    menuController, onMessageItemClicked)

    override fun getChatRoomSomebodyLocationViewHolder(menuController: MenuController,
            parent: ViewGroup): BlueberrySomebodyLocationMessageViewHolder =
            BlueberrySomebodyLocationMessageViewHolder(parent.inflate(R.layout.item_somebody_location_message_blueberry),
                    menuController)

    override fun getChatRoomMyVideoViewHolder(menuController: MenuController, parent: ViewGroup,
            onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BlueberryMySingleVideoMessageViewHolder =
            BlueberryMySingleVideoMessageViewHolder(parent.inflate(R.layout.item_my_single_video_message_blueberry),
                    menuController, onMessageItemClicked)

    override fun getChatRoomSomebodyVideoViewHolder(menuController: MenuController,
            parent: ViewGroup): BlueberrySomebodySingleVideoMessageViewHolder =
            BlueberrySomebodySingleVideoMessageViewHolder(parent.inflate(
                    R.layout.item_somebody_single_video_message_blueberry), menuController)

    override fun getChatRoomMySingleFileViewHolder(menuController: MenuController, parent: ViewGroup,
            onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BlueberryMySingleFileMessageViewHolder =
            BlueberryMySingleFileMessageViewHolder(parent.inflate(R.layout.item_my_single_file_message_blueberry),
                    menuController, onMessageItemClicked)

    override fun getChatRoomSomebodySingleFileViewHolder(menuController: MenuController,
            parent: ViewGroup): BlueberrySomebodySingleFileMessageViewHolder =
            BlueberrySomebodySingleFileMessageViewHolder(parent.inflate(
                    R.layout.item_somebody_single_file_message_blueberry), menuController)

    /**
     * Bubble backgrounds, one fixed drawable id per getter, keyed by the sender named in the
     * getter (Other or Mine) and the position it names (Top, Middle, Bottom or Single).
     */
    override fun getChatRoomOtherBottomBgDrawable() = R.drawable.chat_other_bottom_msg_bg

    override fun getChatRoomOtherMiddleBgDrawable() = R.drawable.chat_other_middle_msg_bg

    override fun getChatRoomOtherSingleBgDrawable() = R.drawable.chat_mine_single_msg_bg

    override fun getChatRoomOtherTopBgDrawable() = R.drawable.chat_other_top_msg_bg

    override fun getChatRoomMineBottomBgDrawable() = R.drawable.chat_mine_bottom_msg_bg

    override fun getChatRoomMineMiddleBgDrawable() = R.drawable.chat_mine_middle_msg_bg

    override fun getChatRoomMineSingleBgDrawable() = R.drawable.chat_mine_single_msg_bg

    override fun getChatRoomMineTopBgDrawable() = R.drawable.chat_mine_top_msg_bg

    /**
     * The about-us and add-on screens take the app id and item id straight through to their
     * Blueberry fragments.
     */
    override fun createAboutUsFragment(appId: Int) = BlueberryAboutUsFragment.newInstance(appId)

    override fun createAddonFragment(itemId: Int) = BlueberryAddonFragment.newInstance(itemId)

    /**
     * Layout ids for page section items: text links, multi-selection blocks, schedules and app
     * data. The caller does the inflating.
     */
    override fun getItemTextLinkLayoutId() = R.layout.item_section_text_link_blueberry

    override fun getItemMultiSelectionLayoutId() = R.layout.item_multi_section_layout_blueberry

    override fun getScheduleLayoutId() = R.layout.item_blueberry_schedule

    override fun getAppDataLayoutId() = R.layout.item_blueberry_about_data

    /**
     * Unlike the plain layout getters above, this one inflates item_single_page_section_blueberry
     * itself and wraps it, together with the MenuController, in its holder.
     */
    override fun getItemSinglePageViewHolder(menuController: MenuController,
            parent: ViewGroup) = BlueberryItemSinglePageViewHolder(
            parent.inflate(R.layout.item_single_page_section_blueberry), menuController)

    override fun getPlaceholderImage() = R.drawable.ic_blueberry_placeholder

    /**
     * Puts the round brand-colored checkbox drawable on the end side of the text at its intrinsic
     * size; end means right in left-to-right layouts and left in right-to-left ones. Passing null
     * for the other three sides clears any start, top or bottom compound drawable already on the
     * view.
     */
    override fun initAddonSendByEmailCheckBox(checkedTextView: CheckedTextView,
            menuController: MenuController) {
        // The drawable is built from the view's own context rather than an outside one.
        val context = checkedTextView.context
        checkedTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                context.roundCheckbox(menuController.brandColor), null)
    }

    /**
     * Account flows: the user data input dialog, sign-up, password reset, web social login and the
     * login dialog.
     */
    override fun createUserNamePhonePopup() = BlueberryUserDataInputDialog.newInstance()

    /**
     * Sign-up and web social login both receive the caller's OnLoginCompletedListener unchanged.
     * The other account factories take no arguments.
     */
    override fun getSignUpFragment(
            onLoginCompletedListener: OnLoginCompletedListener) = BlueberrySignUpFragment.newInstance(onLoginCompletedListener)

    override fun getForgotPasswordFragment() = BlueberryForgotPasswordFragment.newInstance()

    /**
     * WebSocialLoginFragment is the only account screen here that does not come from a
     * Blueberry-prefixed class.
     */
    override fun getWebSocialLoginFragment(
            onLoginCompletedListener: OnLoginCompletedListener) = WebSocialLoginFragment.newInstance(
            onLoginCompletedListener)

    override fun createLoginPopupFragment() = BlueberryLoginDialogFragment.newInstance()

    /**
     * Tints the view's background shape with the brand color taken from BaseContract, not from a
     * MenuController. Any caller that holds a BaseContract can therefore use it.
     */
    override fun loadViewBackground(view: View, baseContract: BaseContract) {
        view.colorizeBackgroundShape(baseContract.brandColor)
    }

    /**
     * focusTab is forwarded unchanged to the profile fragment factory. getTabIcon below works with
     * the TAB_ constants from BaseMyProfileFragment.
     */
    override fun createMyProfileFragment(focusTab: Int) = BlueberryMyProfileFragment.newInstance(focusTab)

    /**
     * Maps a profile tab constant to its icon; for example, TAB_PURCHASES gives
     * ic_profile_purchases. Only the four constants listed are accepted, and any other value
     * throws IllegalArgumentException. A tab added to the profile screen therefore needs a
     * matching branch here before its icon can be looked up.
     */
    override fun getTabIcon(categoryType: Int): Int {
        return when (categoryType) {
            BaseMyProfileFragment.TAB_FEEDS -> R.drawable.ic_profile_my_posts
            BaseMyProfileFragment.TAB_PURCHASES -> R.drawable.ic_profile_purchases
            BaseMyProfileFragment.TAB_APPOINTMENTS -> R.drawable.ic_profile_appointments
            BaseMyProfileFragment.TAB_WISHES -> R.drawable.ic_profile_wishes
            else -> throw IllegalArgumentException("CategoryType is not supported")
        }
    }

    override fun getTabLayoutId() = R.layout.item_my_tab_category_blueberry

    override fun createUserProfileFragment(userId: Int) = BlueberryUserProfileFragment.newInstance(userId)

    /**
     * Feeds and wishes share the swipable layout, and purchases and appointments share the history
     * recycler layout, so a change to either file affects both lists that use it.
     */
    override fun getMyFeedListFragmentLayoutId() = R.layout.fragment_swipable_layout_blueberry

    override fun getMyPurchaseListFragmentLayoutId() = R.layout.fragment_history_recycler_layout_blueberry

    override fun getMyAppointmentsListFragmentLayoutId() = R.layout.fragment_history_recycler_layout_blueberry

    override fun getMyWishListFragmentLayoutId() = R.layout.fragment_swipable_layout_blueberry

    /**
     * Only the feed list gets a VerticalSpaceItemDecoration built from the given context. The wish
     * list returns null, so no decoration is supplied for it.
     */
    override fun createMyFeedListItemDecoration(context: Context) = VerticalSpaceItemDecoration(context)

    override fun getMyWishListItemDecoration(context: Context) = null

    /**
     * The purchase list holder is the only history holder here built without a MenuController; the
     * product, appointment and wish holders all receive one.
     */
    override fun createPurchaseListAdapterViewHolder(parent: ViewGroup) = BlueberryMyPurchaseListViewHolder(
            parent.inflate(R.layout.item_purchase_history_blueberry))

    /**
     * The purchase and appointment detail screens take the selected record's id, passed through
     * unchanged.
     */
    override fun createMyPurchaseInfoFragment(purchaseId: Int) = BlueberryMyPurchaseInfoFragment.newInstance(
            purchaseId)

    override fun createMyPurchaseInfoProductAdapterViewHolder(parent: ViewGroup,
            menuController: MenuController) = BlueberryMyPurchaseInfoProductViewHolder(
            parent.inflate(R.layout.item_purchase_info_product_blueberry), menuController)

    /**
     * Layout id for the ingredient rows shown under a purchased product.
     */
    override fun getPurchaseInfoProductIngredientLayoutId() = R.layout.item_purchase_info_ingredient_blueberry

    /**
     * Appointment and wish list holders each inflate their own Blueberry row layout into parent
     * and keep the MenuController.
     */
    override fun createMyAppointmentListAdapterViewHolder(parent: ViewGroup,
            menuController: MenuController) = BlueberryMyAppointmentListViewHolder(
            parent.inflate(R.layout.item_my_appointment_blueberry), menuController)

    override fun createMyAppointmentInfoFragment(appointmentId: Int) =
            BlueberryMyAppointmentInfoFragment.newInstance(appointmentId)

    override fun createMyWishListAdapterViewHolder(parent: ViewGroup,
            menuController: MenuController) = BlueberryMyWishListViewHolder(
            parent.inflate(R.layout.item_my_wish_blueberry), menuController)

    /**
     * Layout ids for the service rows and staff rows of the appointment detail screen.
     */
    override fun getMyAppointmentInfoServiceItemLayoutId() = R.layout.item_my_appointment_info_service_blueberry

    override fun getMyAppointmentInfoStaffItemLayoutId() = R.layout.item_my_appointment_info_staff_blueberry
}
