/*
 * Renders another user's profile with the custom toolbar and title header. Unlike the own-profile
 * screen, it fills only the name and the avatar, with no location, list or pager.
 */
package com.ralvevex.app3885.fragment.profile.userprofile

import android.widget.ImageView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.account.userprofilemodel.UserProfile
import com.ralvevex.app3885.model.account.userprofilemodel.fullName
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.initSubstanceToolbar
import com.ralvevex.app3885.view.substance.SubstanceTitleLayout
import com.ralvevex.app3885.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceUserProfileFragment : BaseUserProfileFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val substanceTitleLayout: SubstanceTitleLayout by view(R.id.substance_title_layout)

    override fun getLayoutId(): Int = R.layout.fragment_user_profile_substance

    override fun initToolbar() = initSubstanceToolbar(menuController, substanceToolbar, toolbar)

    override fun setToolbarTitle(title: String) = substanceToolbar.setTitle(title)

    override fun onUserProfileReceived(userProfile: UserProfile) {
        Timber.d("onUserProfileReceived")
        // The profile is stored before any view work, so the send-message handler has it as soon
        // as the content shows.
        getUserModel(userProfile)
        displayViewFlipperContentChild()
        substanceTitleLayout.apply {
            setTitle(userProfile.fullName())
            imageView.initUserAvatar(userProfile.getImageName())
        }
    }

    companion object {
        /**
         * The user id goes into the arguments, where getBundleData reads it back.
         */
        fun newInstance(userId: Int) = SubstanceUserProfileFragment().apply {
            arguments = getArgumentsBundle(userId)
        }
    }
}
