/*
 * Runs an edit-profile screen with a collapsing app bar, a cover photo and a profile photo,
 * birthday spinners, gender buttons and an optional change-password section, on top of the shared
 * base fragment. Saving goes through saveChanges, which checks the validators before handing off
 * to the base class. The base then calls onAccountSaved, which either finishes at once or sends a
 * password change first; in that case onPasswordChanged finishes the flow. The birthday spinners
 * treat position 0 as the empty entry, so spinner positions are always the presenter's positions
 * plus one. Birthday selection waits until both the account and the presenter's lists have
 * arrived, whichever comes last.
 */
package com.ralvevex.app3885.fragment.account.editprofile

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.res.ResourcesCompat
import com.ralvevex.app3885.R
import com.ralvevex.app3885.adapter.NothingSelectedSpinnerAdapter
import com.ralvevex.app3885.model.account.acountmodel.Account
import com.ralvevex.app3885.model.account.acountmodel.Gender
import com.ralvevex.app3885.model.account.acountmodel.birthdayDate
import com.ralvevex.app3885.model.account.acountmodel.setBirthday
import com.ralvevex.app3885.util.initCollapsingToolbar
import com.ralvevex.app3885.util.extension.android.colorizeDrawable
import com.ralvevex.app3885.util.extension.android.hideKeyboard
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.showSuccessToast
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.stylefactory.roundCheckbox
import com.ralvevex.app3885.util.validation.AddressContainerValidator
import com.ralvevex.app3885.util.validation.BaseValidator
import com.ralvevex.app3885.util.validation.CellPhoneValidator
import com.ralvevex.app3885.util.validation.ConfirmPasswordValidator
import com.ralvevex.app3885.util.validation.EmptyEditTextValidator
import com.ralvevex.app3885.util.validation.NothingSelectedSpinnerValidator
import com.ralvevex.app3885.util.validation.PasswordValidator
import com.ralvevex.app3885.util.validation.ValidationHelper
import com.ralvevex.app3885.view.cpb.CircularProgressButton
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.textfield.TextInputLayout
import org.joda.time.DateTime
import timber.log.Timber

/**
 * Fills in the base fragment's hooks (toolbar, spinners, photos, request states) with views from
 * its own layout and adds the change-password flow.
 */
class BlueberryEditProfileFragment : BaseEditProfileFragment() {

    companion object {
        /**
         * App bar offsets are zero when the bar is expanded and grow more negative as it
         * collapses. For example, an offset of -150 is below this value, so the photo shrinks
         * away; -80 is not, so the photo shows.
         */
        private const val PROFILE_ANIMATION_OFFSET = -100

        fun newInstance() = BlueberryEditProfileFragment()
    }

    /**
     * Checked only while the change-password box is ticked, both before saving and again once the
     * account has been saved.
     */
    private lateinit var changePasswordValidationHelper: BaseValidator
    /**
     * Remembers the photo's scale state so that each crossing of the offset threshold starts only
     * one animation, not one per offset callback.
     */
    private var isPhotoHidden = false

    private val appBar: AppBarLayout by view(R.id.appbar)
    private val toolbarLayout: CollapsingToolbarLayout by view(R.id.collapse_toolbar)

    private val photoFl: FrameLayout by view(R.id.photo_holder)
    private val photoBtn: ImageView by view(R.id.photo_button)
    private val coverPhotoIv: ImageView by view(R.id.cover_photo)
    private val coverCancelIv: ImageView by view(R.id.cover_cancel)
    private val captureCoverIv: ImageView by view(R.id.capture_cover)

    private val firstNameTi: TextInputLayout by view(R.id.first_name_layout)
    private val lastNameTi: TextInputLayout by view(R.id.last_name_layout)
    private val emailTi: TextInputLayout by view(R.id.email_layout)
    private val phoneTi: TextInputLayout by view(R.id.phone_layout)

    private val monthSpn: AppCompatSpinner by view(R.id.month_spinner)
    private val daySpn: AppCompatSpinner by view(R.id.day_spinner)
    private val yearSpn: AppCompatSpinner by view(R.id.year_spinner)

    private val changePasswordChk: AppCompatCheckBox by view(R.id.change_password_check)

    private val currentPasswordTi: TextInputLayout by view(R.id.current_password_layout)
    private val newPasswordTi: TextInputLayout by view(R.id.new_password_layout)
    private val confirmNewPasswordTi: TextInputLayout by view(R.id.confirm_new_password_layout)

    private val changePasswordContainer: View by view(R.id.change_password_container)

    private val currentPasswordEt: EditText by view(R.id.current_password)
    private val newPasswordEt: EditText by view(R.id.new_password)
    private val confirmNewPasswordEt: EditText by view(R.id.confirm_new_password)

    /**
     * Assigned in onViewCreated by casting the base's save button. The request-state methods below
     * depend on it being set first.
     */
    private lateinit var saveAccountCircularButton: CircularProgressButton

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        // Birthday spinners fail here when they still sit on position 0, the empty entry.
        userInfoValidator = ValidationHelper()
                .add(EmptyEditTextValidator(firstNameTi, firstNameEt, R.string.WRONG_FIRST_NAME_VALIDATION))
                .add(EmptyEditTextValidator(lastNameTi, lastNameEt, R.string.WRONG_LAST_NAME_VALIDATION))
                .add(NothingSelectedSpinnerValidator(monthSpn, R.string.WRONG_MONTH_VALIDATION))
                .add(NothingSelectedSpinnerValidator(daySpn, R.string.WRONG_DAY_VALIDATION))
                .add(NothingSelectedSpinnerValidator(yearSpn, R.string.WRONG_YEAR_VALIDATION))
                .add(CellPhoneValidator(phoneTi, phoneNumberEt))
                .add(AddressContainerValidator(addressContainer))

        // Covers all three password fields plus the check that the confirmation matches the new
        // password.
        changePasswordValidationHelper = ValidationHelper()
                .add(PasswordValidator(currentPasswordEt, currentPasswordTi))
                .add(PasswordValidator(newPasswordEt, newPasswordTi))
                .add(PasswordValidator(confirmNewPasswordEt, confirmNewPasswordTi))
                .add(ConfirmPasswordValidator(newPasswordTi, newPasswordEt, confirmNewPasswordEt))

        // Clears both the stored cover name and any picked-but-unsent cover, so neither one is
        // saved afterwards.
        coverCancelIv.setOnClickListener {
            account.coverImageName = null
            pendingCoverPhoto = null
            showCoverPlaceholder()
        }

        captureCoverIv.setOnClickListener {
            attemptMakingPhoto(false)
        }

        changePasswordChk.apply {
            setButtonDrawable(roundCheckbox(context, menuController.brandColor))
            // Ticking or unticking the box only changes visibility; the fields keep their text.
            setOnCheckedChangeListener { _, isChecked -> toggleChangePasswordInputs(isChecked) }
        }

        photoBtn.background.colorizeDrawable(menuController.brandColor)

        // The cast throws if the layout's save button is not a CircularProgressButton.
        saveAccountCircularButton = saveAccountBtn as CircularProgressButton
        saveAccountCircularButton.apply {
            setIndeterminateProgressMode(true)
            setFilledStyle(menuController.brandColor)
        }

        maleBtn.background.colorizeDrawable(menuController.brandColor)
        femaleBtn.background.colorizeDrawable(menuController.brandColor)

        initPasswordsFields()
    }

    override fun onStart() {
        super.onStart()
        // Resets the flag each time the fragment starts, so the offset listener treats the photo
        // as shown.
        isPhotoHidden = false
    }

    private fun toggleChangePasswordInputs(isVisible: Boolean) {
        Timber.d("toggleChangePasswordInputs $isVisible")
        // Closes the keyboard first, so it does not stay open over fields that are about to be
        // hidden.
        activity?.hideKeyboard()
        changePasswordContainer.setVisible(isVisible)
    }

    private fun initPasswordsFields() {
        // Without a context the font is null, and all six views then get a null typeface.
        val font = context?.let { ResourcesCompat.getFont(it, R.font.montserrat_regular) }
        currentPasswordEt.typeface = font
        newPasswordEt.typeface = font
        confirmNewPasswordEt.typeface = font

        currentPasswordTi.typeface = font
        newPasswordTi.typeface = font
        confirmNewPasswordTi.typeface = font
    }

    private fun requestChangePassword() {
        Timber.d("requestChangePassword")
        // Only the current and new passwords are sent; the confirmation field is used only by the
        // validator.
        val currentPassword = currentPasswordEt.text.toString()
        val newPassword = newPasswordEt.text.toString()
        presenter.requestChangePassword(currentPassword, newPassword)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun initToolbar() {
        initCollapsingToolbar(menuController, toolbarLayout, toolbar)
        initAppBarListener()
    }

    private fun initAppBarListener() {
        // Pull-to-refresh works only when the bar is fully expanded (offset 0). Going from -90 to
        // -110 hides the photo once, and going back to -90 shows it again.
        appBar.addOnOffsetChangedListener { _, offset ->
            refreshLayout.isEnabled = offset == 0
            if (offset < PROFILE_ANIMATION_OFFSET && !isPhotoHidden) {
                photoFl.animate().scaleX(0f).scaleY(0f).start()
                isPhotoHidden = true
            } else if (offset >= PROFILE_ANIMATION_OFFSET && isPhotoHidden) {
                photoFl.animate().scaleX(1f).scaleY(1f).start()
                isPhotoHidden = false
            }
        }
    }

    override fun initBirthAdapters(days: List<CharSequence>, months: List<CharSequence>, years: List<CharSequence>) {
        Timber.d("initBirthAdapters $days $months $years")
        daySpn.adapter = createSpinnerAdapter(days, R.string.DAY)
        monthSpn.adapter = createSpinnerAdapter(months, R.string.MONTH)
        yearSpn.adapter = createSpinnerAdapter(years, R.string.YEAR)
    }

    /**
     * Returns null when the fragment has no context. Otherwise it wraps a plain ArrayAdapter so
     * the spinner can show the given prompt string while nothing is picked.
     */
    private fun createSpinnerAdapter(data: List<CharSequence>, nothingItemStringId: Int) = context?.let {
        ArrayAdapter(it, android.R.layout.simple_list_item_1, data).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }.run {
            NothingSelectedSpinnerAdapter(this, R.layout.country_spinner_item, it, getString(nothingItemStringId))
        }
    }

    /**
     * Either server callback may arrive first. If the presenter's lists are not ready yet,
     * onListsFilledSuccess selects the spinners later.
     */
    override fun onAccountReceived(serverAccount: Account) {
        super.onAccountReceived(serverAccount)
        val coverImageName = serverAccount.coverImageName
        if (!coverImageName.isNullOrEmpty()) {
            menuController.imageDownloader.downloadArtyGeekImage(coverPhotoIv, coverImageName, R.drawable.image_placeholder)
            showCoverPhoto()
        } else {
            showCoverPlaceholder()
        }
        // if lists are ready, then select spinners, otherwise wait for it
        if (presenter.isListsFilled() && serverAccount.birthday != null) {
            selectSpinnerItems(serverAccount)
        }
    }

    /**
     * Adds 1 to skip the empty entry. For example, presenter month position 0 becomes spinner
     * position 1. Nothing happens when the account has no parsable birthday.
     */
    private fun selectSpinnerItems(account: Account) {
        account.birthdayDate()?.let {
            monthSpn.setSelection(presenter.getPositionByMonth(it) + 1)
            daySpn.setSelection(presenter.getPositionByDay(it) + 1)
            yearSpn.setSelection(presenter.getPositionByYear(it) + 1)
        }
    }

    /**
     * Uses the fragment's current account rather than a server copy, since the account has already
     * been received by this point.
     */
    override fun onListsFilledSuccess() {
        if (account.birthday != null) {
            selectSpinnerItems(account)
        }
    }

    override fun hideEmailLayout() {
        emailTi.setVisible(false)
    }

    private fun showCoverPlaceholder() {
        coverPhotoIv.setImageResource(R.drawable.background_profile_toolbar)
        captureCoverIv.setVisible(true)
        coverCancelIv.setVisible(false)
    }

    private fun showCoverPhoto() {
        captureCoverIv.setVisible(false)
        coverCancelIv.setVisible(true)
    }

    override fun updateAccountObject() {
        super.updateAccountObject()
        // Changes the birthday only when all three spinners have a real choice; otherwise the
        // value left by the base class stays.
        if (monthSpn.selectedItemPosition != 0 && daySpn.selectedItemPosition != 0 && yearSpn.selectedItemPosition != 0) {
            // Only the year, month and day are replaced, so the time of day comes from the current
            // moment.
            val dateTime = DateTime.now()

            val year = presenter.getYearByPosition(yearSpn.selectedItemPosition - 1)
            val month = presenter.getMonthByPosition(monthSpn.selectedItemPosition - 1)
            val day = presenter.getDayByPosition(daySpn.selectedItemPosition - 1)

            // day is by default max value, e.g. january have 31. if you select
            // february and day was 31 - it wont show such day.
            // so we select max day value instead.
            var dt = dateTime.withYear(year).withMonthOfYear(month)
            // For example, with year 2021, month 2 and day 31, the maximum day is 28, so the day
            // becomes 28; a day of 15 stays 15.
            dt = dt.withDayOfMonth(if (day > dt.dayOfMonth().maximumValue) dt.dayOfMonth().maximumValue else day)

            account.setBirthday(dt)
        }
    }

    /**
     * Gender values other than MALE and FEMALE are stored but leave both button alphas unchanged.
     */
    override fun setGender(gender: Gender) {
        selectedGender = gender
        when (gender) {
            Gender.MALE -> {
                maleBtn.alpha = 1f
                femaleBtn.alpha = 0.5f
            }
            Gender.FEMALE -> {
                maleBtn.alpha = 0.5f
                femaleBtn.alpha = 1f
            }
            else -> Unit
        }
    }

    private fun shouldChangePassword() = changePasswordChk.isChecked

    override fun showProfilePhoto() {
        super.showProfilePhoto()
        // The add-photo button shows only while the placeholder is displayed.
        photoBtn.setVisible(false)
    }

    override fun showPhotoPlaceholder() {
        super.showPhotoPlaceholder()
        photoBtn.setVisible(true)
        photoIv.setImageResource(R.drawable.placeholder_user_image)
    }

    override fun setCoverPhoto(bitmap: Bitmap) {
        coverPhotoIv.setImageBitmap(bitmap)
        showCoverPhoto()
    }

    /**
     * The next three methods map request start, success and error onto the save button's progress
     * states.
     */
    override fun startRequestAction() {
        saveAccountCircularButton.setProgressStart()
    }

    override fun successRequestAction() {
        saveAccountCircularButton.setProgressSuccess()
    }

    override fun errorRequestAction() {
        saveAccountCircularButton.setProgressError()
    }

    override fun saveChanges() {
        // Because of the short-circuit order, the password fields are checked only when the user
        // info passes and the box is ticked. Any failure stops the save before the base class is
        // reached.
        if (!userInfoValidator.isValid || (shouldChangePassword() && !changePasswordValidationHelper.isValid)) {
            return
        }
        super.saveChanges()
    }

    override fun onPasswordChanged() {
        Timber.d("onPasswordChanged")
        showSuccessToast(R.string.YOUR_PASSWORD_WAS_CHANGED)
        // Clears the fields and unticks the box, which also hides the container through the
        // checkbox listener. The success path then receives null instead of an account.
        currentPasswordEt.text.clear()
        newPasswordEt.text.clear()
        confirmNewPasswordEt.text.clear()
        changePasswordChk.isChecked = false
        onSaveAccountSuccess(null)
    }

    override fun onAccountSaved(account: Account) {
        Timber.d("onAccountSaved")
        // Checks the password validators again, so a password change is sent only if the fields
        // are still valid after the account save. Otherwise the save is reported as finished with
        // the returned account.
        if (shouldChangePassword() && changePasswordValidationHelper.isValid) {
            requestChangePassword()
        } else {
            onSaveAccountSuccess(account)
        }
    }

    /**
     * The base fragment inflates this layout, and all the view bindings above look up their ids in
     * it.
     */
    override val layoutRes: Int = R.layout.fragment_edit_profile_blueberry

}
