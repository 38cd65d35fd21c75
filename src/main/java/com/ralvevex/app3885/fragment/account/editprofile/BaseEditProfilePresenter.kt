/*
 * Presenter behind the edit-profile screens. Each request goes through a repository taken from the
 * MenuController and runs in the presenter's coroutineContext. It reports back through one success
 * callback or through showErrorToast. The birthday lists are fixed when the presenter is built.
 * The position methods map dates to list indexes and back, so both directions depend on the list
 * order.
 */
package com.ralvevex.app3885.fragment.account.editprofile

import android.net.Uri
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.db.model.feed.REditOwnerModel
import com.ralvevex.app3885.db.repository.feed.EditOwnerRepository
import com.ralvevex.app3885.model.account.acountmodel.Account
import org.joda.time.DateTime
import timber.log.Timber

/**
 * Loads and saves the signed-in account, uploads its pictures and changes its password. The
 * birthday lists are built once, after the first account has reached the view.
 */
class BaseEditProfilePresenter(private val view: BaseEditProfileContract.View,
                               menuController: MenuController) : BaseEditProfileContract.Presenter() {

    companion object {
        private const val YEARS_BACK = 100
    }

    private val myAccountRepository = menuController.myAccountRepository
    private val fileRepository = menuController.fileRepository
    private val accountManager = menuController.accountManager

    /**
     * Read once at construction, so the year list and the year position methods use the same base
     * even if the calendar year turns over while the presenter lives.
     */
    private val firstYear = DateTime.now().year
    /**
     * Always 31 entries, whatever the month, so position p stands for day p + 1.
     */
    override val dayList: List<CharSequence> = ArrayList<CharSequence>((1..31).map { it.toString() })
    /**
     * asText gives each month's name in the default locale, in order from month 1 to month 12.
     */
    override val monthList: List<CharSequence> =
            ArrayList<CharSequence>((1..12).map { DateTime.now().withDayOfMonth(1).withMonthOfYear(it).monthOfYear().asText })
    /**
     * Newest year first, with 101 entries: position 0 is firstYear and position 100 is firstYear -
     * 100.
     */
    override val yearList: List<CharSequence> =
            ArrayList<CharSequence>((firstYear downTo firstYear - YEARS_BACK).map { it.toString() })

    private var listsFilled = false

    override fun requestGetAccount() {
        Timber.d("requestGetAccount")
        myAccountRepository.getAccount(coroutineContext, {
            view.onAccountReceived(it)
            // Runs after every successful account load, but fillLists returns early on every call
            // after the first.
            fillLists()
        }, view::showErrorToast)
    }

    private fun fillLists() {
        if (listsFilled) {
            return
        }
        view.initBirthAdapters(dayList, monthList, yearList)
        listsFilled = true
        view.onListsFilledSuccess()
    }

    override fun requestSaveAccount(account: Account) {
        Timber.d("requestSaveAccount")
        myAccountRepository.saveAccount(account, coroutineContext, {
            // The stored session follows the saved profile, so the drawer and later screens show it.
            accountManager.storeAccount(it)
            view.onAccountSaved(it)
        }, view::showErrorToast)
    }

    override fun requestChangeImage(isProfileImage: Boolean, imageUri: Uri) {
        Timber.d("requestChangeImage, isProfileImage $isProfileImage")
        fileRepository.uploadImage(imageUri, coroutineContext, { files ->
            val imageName = files.firstOrNull()?.fileName
            when {
                imageName == null -> view.showErrorToast(null, null)
                isProfileImage -> view.onProfileImageChanged(imageName)
                else -> view.onCoverImageChanged(imageName)
            }
        }, view::showErrorToast)
    }

    override fun requestChangePassword(currentPassword: String, newPassword: String) {
        Timber.d("requestChangePassword")
        myAccountRepository.changePassword(currentPassword, newPassword, coroutineContext,
                view::onPasswordChanged, view::showErrorToast)
    }

    override fun addEditedOwnerModel(model: REditOwnerModel) {
        // The repository is opened for this one write and closed in finally, even when add throws.
        val repository = EditOwnerRepository()
        try {
            repository.add(model)
        } finally {
            repository.close()
        }
    }

    override fun isListsFilled(): Boolean = listsFilled

    /**
     * Example: the 15th gives position 14, and getDayByPosition(14) gives 15 back.
     */
    override fun getPositionByDay(date: DateTime): Int = date.dayOfMonth - 1

    override fun getPositionByMonth(date: DateTime): Int = date.monthOfYear - 1

    /**
     * Example: a date 30 years before firstYear gives position 30, and getYearByPosition(30)
     * returns firstYear - 30. A year after firstYear gives a negative position.
     */
    override fun getPositionByYear(date: DateTime): Int = firstYear - date.year

    override fun getDayByPosition(position: Int): Int = position + 1

    override fun getMonthByPosition(position: Int): Int = position + 1

    override fun getYearByPosition(position: Int): Int = firstYear - position
}
