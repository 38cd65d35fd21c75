/*
 * Renders another user's profile under a collapsing toolbar. When the profile arrives, it shows
 * the content, sets a fixed header background and stores the profile for the message button. It
 * then fills in the avatar and the full name.
 */
package com.ralvevex.app3885.fragment.profile.userprofile

import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.account.userprofilemodel.UserProfile
import com.ralvevex.app3885.model.account.userprofilemodel.fullName
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.initCollapsingToolbar
import de.hdodenhof.circleimageview.CircleImageView
import timber.log.Timber

class BlueberryUserProfileFragment : BaseUserProfileFragment() {

    private val backgroundView: ImageView by view(R.id.background_image)
    private val photoView: CircleImageView by view(R.id.photo)
    private val userNameView: TextView by view(R.id.user_name)

    override fun getLayoutId(): Int = R.layout.fragment_user_profile_blueberry

    /**
     * Uses the collapsing layout and the toolbar supplied by the base class.
     */
    override fun initToolbar() =
            initCollapsingToolbar(menuController, collapsingToolbarLayout, toolbar)

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onUserProfileReceived(userProfile: UserProfile) {
        Timber.d("onUserProfileReceived")
        displayViewFlipperContentChild()
        backgroundView.setBackgroundResource(R.drawable.background_profile_toolbar)
        // Stores the profile in the base class so the send-message button can open or start a
        // chat.
        getUserModel(userProfile)
        photoView.initUserAvatar(userProfile.getImageName())
        userNameView.text = userProfile.fullName()
    }

    companion object {
        /**
         * The user id goes into the arguments, where getBundleData reads it back.
         */
        fun newInstance(userId: Int) = BlueberryUserProfileFragment().apply {
            arguments = getArgumentsBundle(userId)
        }
    }
}
