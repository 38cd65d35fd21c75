/*
 * Supplies the Substance look for the screens driven by AbstractMainTemplate: each override
 * returns a layout or drawable resource id, builds a view holder, creates a fragment, or styles a
 * view. It keeps no state of its own, so calls may come in any order. Brand colours come from the
 * MenuController or BaseContract passed in. View holders are built by inflating a Substance layout
 * into the caller's parent and passing the MenuController along. Fragments are obtained from each
 * fragment class's newInstance factory, with any id, listener or conversation argument forwarded
 * unchanged.
 */
package com.ralvevex.app3885.model.template.substance

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.base.BaseContract
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.about.aboutus.SubstanceAboutUsFragment
import com.ralvevex.app3885.fragment.account.OnLoginCompletedListener
import com.ralvevex.app3885.fragment.account.editprofile.SubstanceEditProfileFragment
import com.ralvevex.app3885.fragment.account.forgotpassword.SubstanceForgotPasswordFragment
import com.ralvevex.app3885.fragment.account.logindialog.SubstanceLoginDialogFragment
import com.ralvevex.app3885.fragment.account.signup.SubstanceSignUpFragment
import com.ralvevex.app3885.fragment.account.usernamephonesetter.SubstanceUserDataInputDialog
import com.ralvevex.app3885.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.app3885.fragment.addon.SubstanceAddonFragment
import com.ralvevex.app3885.fragment.chat.history.SubstanceChatHistoryFragment
import com.ralvevex.app3885.fragment.chat.room.SubstanceChatRoomFragment
import com.ralvevex.app3885.fragment.chat.search.SubstanceChatSearchFragment
import com.ralvevex.app3885.fragment.events.calendar.SubstanceEventCalendarFragment
import com.ralvevex.app3885.fragment.events.details.SubstanceEventDetailsFragment
import com.ralvevex.app3885.fragment.events.list.SubstanceEventsFragment
import com.ralvevex.app3885.fragment.history.myappointmentinfo.SubstanceMyAppointmentInfoFragment
import com.ralvevex.app3885.fragment.history.mypurchaseinfo.SubstanceMyPurchaseInfoFragment
import com.ralvevex.app3885.fragment.profile.myprofile.substance.SubstanceMyProfileFragment
import com.ralvevex.app3885.fragment.profile.userprofile.SubstanceUserProfileFragment
import com.ralvevex.app3885.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app3885.model.template.abstracttemplate.AbstractMainTemplate
import com.ralvevex.app3885.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app3885.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app3885.recycler.holder.chat.message.myfile.SubstanceMySingleFileMessageViewHolder
import com.ralvevex.app3885.recycler.holder.chat.message.mylocation.SubstanceMyLocationMessageViewHolder
import com.ralvevex.app3885.recycler.holder.chat.message.mymessage.SubstanceMyMessageViewHolder
import com.ralvevex.app3885.recycler.holder.chat.message.mysingleaudio.SubstanceMySingleAudioMessageViewHolder
import com.ralvevex.app3885.recycler.holder.chat.message.mysingleimage.SubstanceMySingleImageMessageViewHolder
import com.ralvevex.app3885.recycler.holder.chat.message.mysinglevideo.SubstanceMySingleVideoMessageViewHolder
import com.ralvevex.app3885.recycler.holder.chat.message.somebodyfile.SubstanceSomebodySingleFileMessageViewHolder
import com.ralvevex.app3885.recycler.holder.chat.message.somebodylocation.SubstanceSomebodyLocationMessageViewHolder
import com.ralvevex.app3885.recycler.holder.chat.message.somebodysingleaudio.SubstanceSomebodySingleAudioMessageViewHolder
import com.ralvevex.app3885.recycler.holder.chat.message.somebodysingleimage.SubstanceSomebodySingleImageMessageViewHolder
import com.ralvevex.app3885.recycler.holder.chat.message.somebodysinglevideo.SubstanceSomebodySingleVideoMessageViewHolder
import com.ralvevex.app3885.recycler.holder.event.calendar.SubstanceEventCalendarItemViewHolder
import com.ralvevex.app3885.recycler.holder.history.appointment.SubstanceMyAppointmentListViewHolder
import com.ralvevex.app3885.recycler.holder.history.purchase.purchaseinfoproduct.SubstanceMyPurchaseInfoProductViewHolder
import com.ralvevex.app3885.recycler.holder.history.purchase.purchaselist.SubstanceMyPurchaseListViewHolder
import com.ralvevex.app3885.recycler.holder.history.wish.SubstanceMyWishListViewHolder
import com.ralvevex.app3885.recycler.holder.page.itemsingle.SubstanceItemSinglePageViewHolder
import com.ralvevex.app3885.util.extension.android.inflate
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.stylefactory.substanceButtonBg
import com.ralvevex.app3885.util.stylefactory.substanceButtonStrokeBg

/**
 * Most methods here return a resource id or a new object, so changing the look of a screen usually
 * means changing the resource named in the matching override. Several pairs of overrides share one
 * resource, so editing that resource changes every screen that uses it.
 */
class SubstanceMainTemplate : AbstractMainTemplate() {

    /**
     * Replaces any existing background with the drawable built by substanceButtonBg from the
     * button's resources and the controller's brandGradient. The text colour is left as it is,
     * unlike the stroke variant below.
     */
    override fun initButton(button: Button, menuController: MenuController) {
        button.background = substanceButtonBg(resources = button.resources, brandGradient = menuController.brandGradient)
    }

    /**
     * Builds the outlined background from the same brandGradient as the filled button, so both
     * button styles follow the brand colours.
     */
    override fun initStrokeButton(button: Button, menuController: MenuController) {
        button.background = substanceButtonStrokeBg(resources = button.resources, brandGradient = menuController.brandGradient)

        // The colour is resolved against the button's own context, so the theme of the hosting
        // screen decides the final value. This call is separate from the background, so the
        // background can change without changing the text colour.
        button.setTextColor(ContextCompat.getColor(button.context, R.color.text_color_primary_substance))
    }

    /**
     * Tabs in this template use a single layout for every category. Icons come from getTabIcon,
     * not from this layout id.
     */
    override fun getTabLayoutId(): Int {
        return R.layout.item_my_tab_category_substance
    }

    override fun createAddonFragment(itemId: Int): SubstanceAddonFragment {
        return SubstanceAddonFragment.newInstance(itemId)
    }

    /**
     * Inflates the single-page section layout into parent and passes the controller through as a
     * named argument. Each call builds a new holder.
     */
    override fun getItemSinglePageViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceItemSinglePageViewHolder {
        return SubstanceItemSinglePageViewHolder(itemView = parent.inflate(R.layout.item_single_page_section_substance),
                menuController = menuController)
    }

    /**
     * Arguments are left, top, right, bottom resource ids, and 0 means no drawable. Only the
     * right-hand share selector is set, and any left, top or bottom drawable is cleared.
     */
    override fun initAddonSendByEmailCheckBox(checkedTextView: CheckedTextView, menuController: MenuController) {
        checkedTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_share_button, 0)
    }

    override fun createEventsFragment(): SubstanceEventsFragment {
        return SubstanceEventsFragment.newInstance()
    }

    override fun createEventDetailsFragment(eventId: Long): SubstanceEventDetailsFragment {
        return SubstanceEventDetailsFragment.newInstance(eventId)
    }

    override fun createEventCalendarFragment(): SubstanceEventCalendarFragment {
        return SubstanceEventCalendarFragment.newInstance()
    }

    /**
     * Each calendar cell gets a freshly inflated Substance calendar layout and the same controller
     * the caller passes in.
     */
    override fun createCalendarRecyclerViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceEventCalendarItemViewHolder {
        return SubstanceEventCalendarItemViewHolder(parent.inflate(R.layout.item_event_calendar_substance), menuController)
    }

    override fun getPlaceholderImage(): Int {
        return R.drawable.ic_substance_placeholder
    }

    /**
     * Returns -1 for every categoryType, because the argument is not read. Callers get the same
     * value whatever category they ask about.
     */
    override fun getTabIcon(categoryType: Int): Int {
        return -1
    }

    override fun createEditProfileFragment(): SubstanceEditProfileFragment {
        return SubstanceEditProfileFragment.newInstance()
    }

    override fun createChatHistoryFragment(): SubstanceChatHistoryFragment {
        return SubstanceChatHistoryFragment.newInstance()
    }

    override fun getChatSearchUserItemLayoutId(): Int {
        return R.layout.item_search_user_substance
    }

    /**
     * Returns the same layout as getChatSearchConversationItemLayoutId, so search results and
     * conversation rows render alike.
     */
    override fun getConversationItemLayoutId(): Int {
        return R.layout.item_substance_search_conversation
    }

    override fun createChatSearchFragment(): SubstanceChatSearchFragment {
        return SubstanceChatSearchFragment.newInstance()
    }

    /**
     * Passes the conversation data unchanged to the chat room fragment's factory.
     */
    override fun createChatRoomFragment(conversationData: ChatConversationData): SubstanceChatRoomFragment {
        return SubstanceChatRoomFragment.newInstance(conversationData)
    }

    override fun getChatRoomSomebodyMessageLayoutId(): Int {
        return R.layout.item_somebody_message_substance
    }

    override fun getChatRoomAttachmentIcon(): Int {
        return R.drawable.ic_attachment_subsance
    }

    /**
     * Unlike the neighbouring getters, this returns a colour value taken from the controller's
     * brandColor, not a resource id. Incoming message bubbles therefore follow the brand colour.
     */
    override fun getChatRoomSomebodyMessageBackgroundColor(menuController: MenuController): Int {
        return menuController.brandColor
    }

    override fun getChatSearchDelimiterLayoutId(): Int {
        return R.layout.item_chat_search_delimeter_substance
    }

    override fun getChatRoomMessageEditTextBackground(): Int {
        return R.drawable.background_profile_edit_edittext_substance
    }

    override fun getChatRoomMicroIcon(): Int {
        return R.drawable.ic_microphone_substance
    }

    /**
     * isMineMsg is not checked, so the photo is shown for both own and other users' messages. A
     * null userPhoto makes the safe call do nothing.
     */
    override fun setUserPhotoVisibility(isMineMsg: Boolean, userPhoto: CardView?) {
        userPhoto?.setVisible(true)
    }

    override fun getChatRoomDateLayoutId(): Int {
        return R.layout.item_chat_date_substance
    }

    /**
     * Own-message holders receive the MessagesActionCallback, while the matching somebody holders
     * below are built without one. Only the user's own messages get the callback passed through
     * from here.
     */
    override fun getChatRoomMyMessageViewHolder(menuController: MenuController, parent: ViewGroup,
                                                onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMyMessageViewHolder {
        return SubstanceMyMessageViewHolder(parent.inflate(R.layout.item_my_message_substance), menuController, onMessageItemClicked)
    }

    /**
     * The top, middle, bottom and single getters for own messages all return this one drawable. A
     * bubble therefore looks the same wherever it sits in a run of consecutive messages.
     */
    override fun getChatRoomMineTopBgDrawable(): Int {
        return R.drawable.chat_mine_msg_bg_substance
    }

    override fun getChatRoomMineMiddleBgDrawable(): Int {
        return R.drawable.chat_mine_msg_bg_substance
    }

    override fun getChatRoomMineBottomBgDrawable(): Int {
        return R.drawable.chat_mine_msg_bg_substance
    }

    override fun getChatRoomMineSingleBgDrawable(): Int {
        return R.drawable.chat_mine_msg_bg_substance
    }

    /**
     * All four getters for other users' messages return this drawable, just as the own-message
     * getters share theirs.
     */
    override fun getChatRoomOtherTopBgDrawable(): Int {
        return R.drawable.chat_other_msg_bg_substance
    }

    override fun getChatRoomOtherMiddleBgDrawable(): Int {
        return R.drawable.chat_other_msg_bg_substance
    }

    override fun getChatRoomOtherBottomBgDrawable(): Int {
        return R.drawable.chat_other_msg_bg_substance
    }

    override fun getChatRoomOtherSingleBgDrawable(): Int {
        return R.drawable.chat_other_msg_bg_substance
    }

    /**
     * Resources.getDimension returns the dimension scaled to the current display metrics as a
     * float in pixels. For example, a value of 8dp on a density-2.0 screen comes back as 16f.
     */
    override fun getChatRoomImgCornerRadiusDp(context: Context): Float {
        return context.resources.getDimension(R.dimen.chat_room_message_corner_radius_substance)
    }

    /**
     * Like the text holder, the own image holder receives the action callback and inflates its own
     * Substance layout into parent.
     */
    override fun getChatRoomMySingleImageViewHolder(menuController: MenuController, parent: ViewGroup,
            onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMySingleImageMessageViewHolder {
        return SubstanceMySingleImageMessageViewHolder(parent.inflate(R.layout.item_my_single_image_message_substance), menuController,
                onMessageItemClicked)
    }

    /**
     * The somebody image holder takes only the inflated view and the controller, with no action
     * callback.
     */
    override fun getChatRoomSomebodySingleImageViewHolder(menuController: MenuController,
            parent: ViewGroup): SubstanceSomebodySingleImageMessageViewHolder {
        return SubstanceSomebodySingleImageMessageViewHolder(parent.inflate(R.layout.item_somebody_single_image_message_substance),
                menuController)
    }

    /**
     * Own audio messages follow the same pattern: the Substance layout is inflated and the
     * callback is passed on.
     */
    override fun getChatRoomMySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup,
            onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMySingleAudioMessageViewHolder {
        return SubstanceMySingleAudioMessageViewHolder(parent.inflate(R.layout.item_my_single_audio_message_substance), menuController,
                onMessageItemClicked)
    }

    override fun getChatRoomSomebodySingleAudioViewHolder(menuController: MenuController,
            parent: ViewGroup): SubstanceSomebodySingleAudioMessageViewHolder {
        return SubstanceSomebodySingleAudioMessageViewHolder(parent.inflate(R.layout.item_somebody_single_audio_message_substance), menuController)
    }

    /**
     * Own location messages also receive the action callback, while the somebody variant below
     * does not.
     */
    override fun getChatRoomMyLocationViewHolder(menuController: MenuController, parent: ViewGroup,
            onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMyLocationMessageViewHolder {
        return SubstanceMyLocationMessageViewHolder(parent.inflate(R.layout.item_my_location_message_substance), menuController,
                onMessageItemClicked)
    }

    override fun getChatRoomSomebodyLocationViewHolder(menuController: MenuController,
                                                       parent: ViewGroup): SubstanceSomebodyLocationMessageViewHolder {
        return SubstanceSomebodyLocationMessageViewHolder(parent.inflate(R.layout.item_somebody_location_message_substance), menuController)
    }

    /**
     * Own video holders get the callback as well. Together with text, image, audio, location and
     * file, each own-message holder type built here receives one.
     */
    override fun getChatRoomMyVideoViewHolder(menuController: MenuController, parent: ViewGroup,
            onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMySingleVideoMessageViewHolder {
        return SubstanceMySingleVideoMessageViewHolder(parent.inflate(R.layout.item_my_single_video_message_substance), menuController,
                onMessageItemClicked)
    }

    override fun getChatRoomSomebodyVideoViewHolder(menuController: MenuController,
            parent: ViewGroup): SubstanceSomebodySingleVideoMessageViewHolder {
        return SubstanceSomebodySingleVideoMessageViewHolder(parent.inflate(R.layout.item_somebody_single_video_message_substance), menuController)
    }

    override fun getChatRoomMySingleFileViewHolder(menuController: MenuController, parent: ViewGroup,
            onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMySingleFileMessageViewHolder {
        return SubstanceMySingleFileMessageViewHolder(parent.inflate(R.layout.item_my_single_file_message_substance), menuController,
                onMessageItemClicked)
    }

    /**
     * The last somebody holder, for files, follows the same two-argument pattern as the other
     * somebody holders.
     */
    override fun getChatRoomSomebodySingleFileViewHolder(menuController: MenuController,
            parent: ViewGroup): SubstanceSomebodySingleFileMessageViewHolder {
        return SubstanceSomebodySingleFileMessageViewHolder(parent.inflate(R.layout.item_somebody_single_file_message_substance), menuController)
    }

    override fun createAboutUsFragment(appId: Int): SubstanceAboutUsFragment {
        return SubstanceAboutUsFragment.newInstance(appId)
    }

    /**
     * The dialog factory takes no arguments, so any user data it needs is not supplied from here.
     */
    override fun createUserNamePhonePopup(): SubstanceUserDataInputDialog {
        return SubstanceUserDataInputDialog.newInstance()
    }

    override fun getAppDataLayoutId(): Int {
        return R.layout.item_substance_about_data
    }

    /**
     * The login listener is forwarded to the sign-up fragment so it can report a completed login
     * back to the caller.
     */
    override fun getSignUpFragment(onLoginCompletedListener: OnLoginCompletedListener): SubstanceSignUpFragment {
        return SubstanceSignUpFragment.newInstance(onLoginCompletedListener)
    }

    override fun getForgotPasswordFragment(): SubstanceForgotPasswordFragment {
        return SubstanceForgotPasswordFragment.newInstance()
    }

    override fun getScheduleLayoutId(): Int {
        return R.layout.item_substance_schedule
    }

    /**
     * Unlike the other fragment factories here, this returns WebSocialLoginFragment, not a
     * Substance-prefixed class. The listener is passed through in the same way as for sign-up.
     */
    override fun getWebSocialLoginFragment(onLoginCompletedListener: OnLoginCompletedListener): WebSocialLoginFragment {
        return WebSocialLoginFragment.newInstance(onLoginCompletedListener)
    }

    override fun createLoginPopupFragment(): SubstanceLoginDialogFragment {
        return SubstanceLoginDialogFragment.newInstance()
    }

    /**
     * Uses the same substanceButtonBg builder as initButton but adds a top-left to bottom-right
     * gradient orientation and a base drawable. The gradient comes from BaseContract, so this
     * works on screens that have no MenuController.
     */
    override fun loadViewBackground(view: View, baseContract: BaseContract) {
        view.background = substanceButtonBg(view.resources, baseContract.brandGradient, GradientDrawable.Orientation.TL_BR,
                R.drawable.background_social_login)
    }

    override fun createMyProfileFragment(focusTab: Int): SubstanceMyProfileFragment {
        return SubstanceMyProfileFragment.newInstance(focusTab)
    }

    override fun createUserProfileFragment(userId: Int): SubstanceUserProfileFragment {
        return SubstanceUserProfileFragment.newInstance(userId)
    }

    override fun getMyFeedListFragmentLayoutId(): Int {
        return R.layout.fragment_profile_feed_layout_substance
    }

    /**
     * ContextCompat.getDrawable resolves the feed divider against the given context. This is a
     * different divider drawable from the one used for the wish list.
     */
    override fun createMyFeedListItemDecoration(context: Context): LineDividerItemDecorator {
        return LineDividerItemDecorator(ContextCompat.getDrawable(context,
                R.drawable.recycler_substance_feed_line_divider))
    }

    /**
     * The purchase and appointment history lists share this fragment layout, so a change to it
     * affects both screens.
     */
    override fun getMyPurchaseListFragmentLayoutId(): Int {
        return R.layout.fragment_history_recycler_layout_substance
    }

    /**
     * Purchase list holders are built from the inflated view alone, with no controller, unlike the
     * purchase info product holders below.
     */
    override fun createPurchaseListAdapterViewHolder(parent: ViewGroup): SubstanceMyPurchaseListViewHolder {
        return SubstanceMyPurchaseListViewHolder(root = parent.inflate(R.layout.item_purchase_history_substance))
    }

    override fun createMyPurchaseInfoFragment(purchaseId: Int): SubstanceMyPurchaseInfoFragment {
        return SubstanceMyPurchaseInfoFragment.newInstance(purchaseId)
    }

    override fun createMyPurchaseInfoProductAdapterViewHolder(parent: ViewGroup,
            menuController: MenuController): SubstanceMyPurchaseInfoProductViewHolder {
        return SubstanceMyPurchaseInfoProductViewHolder(root = parent.inflate(R.layout.item_purchase_info_product_substance),
                menuController = menuController)
    }

    override fun getPurchaseInfoProductIngredientLayoutId(): Int {
        return R.layout.item_purchase_info_ingredient_substance
    }

    override fun getMyAppointmentsListFragmentLayoutId(): Int {
        return R.layout.fragment_history_recycler_layout_substance
    }

    /**
     * The appointment list holder receives the controller together with its inflated Substance row
     * layout.
     */
    override fun createMyAppointmentListAdapterViewHolder(parent: ViewGroup,
            menuController: MenuController): SubstanceMyAppointmentListViewHolder {
        return SubstanceMyAppointmentListViewHolder(parent.inflate(R.layout.item_my_appointment_substance), menuController)
    }

    override fun createMyAppointmentInfoFragment(appointmentId: Int): SubstanceMyAppointmentInfoFragment {
        return SubstanceMyAppointmentInfoFragment.newInstance(appointmentId)
    }

    override fun getMyAppointmentInfoServiceItemLayoutId(): Int {
        return R.layout.item_my_appointment_info_service_substance
    }

    override fun getMyAppointmentInfoStaffItemLayoutId(): Int {
        return R.layout.item_my_appointment_info_staff_substance
    }

    override fun getMyWishListFragmentLayoutId(): Int {
        return R.layout.fragment_my_wish_substance
    }

    /**
     * The declared return type is nullable, but this implementation always constructs a decorator.
     */
    override fun getMyWishListItemDecoration(context: Context): RecyclerView.ItemDecoration? {
        return LineDividerItemDecorator(ContextCompat.getDrawable(context, R.drawable.recycler_profile_line_divider))
    }

    /**
     * The wish list holder is built from its inflated row, with the controller passed as a named
     * argument.
     */
    override fun createMyWishListAdapterViewHolder(parent: ViewGroup, menuController: MenuController): SubstanceMyWishListViewHolder {
        return SubstanceMyWishListViewHolder(parent.inflate(R.layout.item_my_wish_substance), menuController = menuController)
    }

    override fun getChatSearchConversationItemLayoutId(): Int {
        return R.layout.item_substance_search_conversation
    }

    override fun getItemTextLinkLayoutId(): Int {
        return R.layout.item_section_text_link_substance
    }

    /**
     * The multi-selection section uses its own Substance layout, separate from the text-link
     * section above.
     */
    override fun getItemMultiSelectionLayoutId(): Int {
        return R.layout.item_multi_section_layout_substance
    }
}
