package com.ralvevex.app3885.fragment.account.editprofile

import android.net.Uri
import androidx.annotation.StringRes
import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.db.model.feed.REditOwnerModel
import com.ralvevex.app3885.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app3885.model.account.acountmodel.Account
import org.joda.time.DateTime

/**
 * Contract between the edit-profile screens and their presenter: loading and saving the account,
 * uploading the profile and cover photos, changing the password, and the birthday pick lists.
 */
interface BaseEditProfileContract {

    interface View : OnDrawerOptionEnabled {

        fun onAccountReceived(serverAccount: Account)

        /**
         * The account as the server saved it.
         */
        fun onAccountSaved(account: Account)

        fun onProfileImageChanged(imageName: String)

        fun onCoverImageChanged(imageName: String)

        fun onPasswordChanged() {}

        /**
         * Called once, when the birthday lists are first built, before onListsFilledSuccess.
         */
        fun initBirthAdapters(days: List<CharSequence>, months: List<CharSequence>, years: List<CharSequence>) {}

        fun onListsFilledSuccess()

        fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        /**
         * Day numbers 1..31, month names January..December, years from this one back.
         */
        abstract val dayList: List<CharSequence>
        abstract val monthList: List<CharSequence>
        abstract val yearList: List<CharSequence>

        abstract fun requestGetAccount()

        abstract fun requestSaveAccount(account: Account)

        /**
         * Uploads the picked image; the server's name for it comes back through
         * onProfileImageChanged or onCoverImageChanged.
         */
        abstract fun requestChangeImage(isProfileImage: Boolean, imageUri: Uri)

        abstract fun requestChangePassword(currentPassword: String, newPassword: String)

        /**
         * Keeps the new owner name and pictures so the cached feed shows them.
         */
        abstract fun addEditedOwnerModel(model: REditOwnerModel)

        abstract fun isListsFilled(): Boolean

        abstract fun getPositionByDay(date: DateTime): Int
        abstract fun getPositionByMonth(date: DateTime): Int
        abstract fun getPositionByYear(date: DateTime): Int

        abstract fun getDayByPosition(position: Int): Int
        abstract fun getMonthByPosition(position: Int): Int
        abstract fun getYearByPosition(position: Int): Int
    }
}
