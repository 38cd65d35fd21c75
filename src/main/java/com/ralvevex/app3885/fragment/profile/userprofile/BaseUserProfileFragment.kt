/*
 * Base fragment for another user's profile, shared by the themed subclasses. It reads the user id
 * from its arguments, builds a presenter backed by the account repository and asks it for that
 * profile. Subclasses render the result and pass it to getUserModel so the send-message button can
 * use it.
 */
package com.ralvevex.app3885.fragment.profile.userprofile

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.ralvevex.app3885.R
import com.ralvevex.app3885.fragment.profile.BaseProfileFragment
import com.ralvevex.app3885.model.account.usermodel.fromUserProfile
import com.ralvevex.app3885.model.account.userprofilemodel.UserProfile
import com.ralvevex.app3885.util.extension.android.view
import timber.log.Timber

abstract class BaseUserProfileFragment : BaseProfileFragment(), BaseUserProfileContract.View {

    private val sendMessageBtn: Button by view(R.id.send_message_button)

    private lateinit var presenter: BaseUserProfileContract.Presenter

    private var userId: Int = 0
    private lateinit var userProfile: UserProfile

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        sendMessageBtn.apply {
            menuController.mainTemplate.initButton(this, menuController)
            setOnClickListener {
                with (menuController.navigationController) {
                    // Opens the existing conversation when the profile carries one; otherwise it
                    // starts a new chat room from a user model built from the profile.
                    // getUserModel must have run before a tap, because reading the unset lateinit
                    // userProfile throws.
                    userProfile.conversation?.let { goExistedChatRoom(it) }
                            ?: goInitialChatRoom(fromUserProfile(userProfile))
                }
            }
        }
    }

    override fun getBundleData() {
        // Arguments must be set, as newInstance does through getArgumentsBundle, or the !! throws.
        // A missing key gives 0.
        userId = arguments!!.getInt(USER_ID_EXTRA)
    }

    override fun initPresenter() {
        presenter = BaseUserProfilePresenter(this, menuController.myAccountRepository)
    }

    override fun requestProfileData() = presenter.requestUserProfile(userId)

    override fun getTitle() { title = getString(R.string.USER_ACCOUNT) }

    /**
     * Only stores the profile for the send-message click handler and returns nothing.
     */
    protected fun getUserModel(userProfile: UserProfile) {
        this.userProfile = userProfile
    }

    override fun getPresenter(): BaseUserProfileContract.Presenter = presenter

    override fun isDrawerEnabled(): Boolean = true

    companion object {
        private const val USER_ID_EXTRA = "USER_ID_EXTRA"
        val TAG = BaseUserProfileFragment::class.java.simpleName
        /**
         * Packs the user id under the key that getBundleData reads back.
         */
        fun getArgumentsBundle(userId: Int) = Bundle().apply { putInt(USER_ID_EXTRA, userId) }
    }
}
