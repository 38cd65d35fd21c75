/*
 * Edits a user's profile in this style on top of BaseEditProfileFragment, choosing birthday month,
 * day and year from a bottom panel. Clicking a date field stores which field is active in
 * panelEntity and opens the panel with the presenter's list for it. Picking an item records its
 * position and writes display text to that field. When the account object is updated, the stored
 * positions are mapped back to values through the presenter and merged into the birthday. Request
 * callbacks turn the save button's clickability off and back on.
 */
package com.ralvevex.app3885.fragment.account.editprofile

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.account.acountmodel.Account
import com.ralvevex.app3885.model.account.acountmodel.Gender
import com.ralvevex.app3885.model.account.acountmodel.birthdayDate
import com.ralvevex.app3885.model.account.acountmodel.setBirthday
import com.ralvevex.app3885.util.extension.android.colorizeBackgroundGradientView
import com.ralvevex.app3885.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app3885.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.initSubstanceToolbar
import com.ralvevex.app3885.util.stylefactory.substanceButtonBg
import com.ralvevex.app3885.util.validation.AddressContainerValidator
import com.ralvevex.app3885.util.validation.CellPhoneValidator
import com.ralvevex.app3885.util.validation.EmptyEditTextValidator
import com.ralvevex.app3885.util.validation.ValidationHelper
import com.ralvevex.app3885.view.substance.SubstanceToolbarLayout
import org.joda.time.DateTime
import timber.log.Timber

class SubstanceEditProfileFragment : BaseEditProfileFragment() {

    private val substanceTb by view<SubstanceToolbarLayout>(R.id.substance_toolbar)
    private val emailTv by view<TextView>(R.id.email_label)
    private val monthEt by view<EditText>(R.id.month)
    private val dayEt by view<EditText>(R.id.day)
    private val yearEt by view<EditText>(R.id.year)
    private val maleRadio by view<View>(R.id.male_radio)
    private val femaleRadio by view<View>(R.id.female_radio)
    private val changePasswordTv by view<View>(R.id.change_password_label)

    private lateinit var bottomPanel: SubstanceProfileEditBirthPanel

    /**
     * Panel positions picked during this view's life; null means no pick yet, so
     * updateAccountObject keeps that part of the existing birthday.
     */
    private var lastDayPosition: Int? = null
    private var lastMonthPosition: Int? = null
    private var lastYearPosition: Int? = null

    /**
     * Date field the panel was last opened for; it stays null until a date field is clicked, and
     * picks made while it is null are ignored.
     */
    private var panelEntity: PanelEntity? = null

    private enum class PanelEntity {
        MONTH, DAY, YEAR
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        saveAccountBtn.background = substanceButtonBg(resources, menuController.brandGradient)
        // The three date fields are only checked for non-empty text, because their content comes
        // from the panel or from the saved birthday.
        userInfoValidator = ValidationHelper()
                .add(EmptyEditTextValidator(null, firstNameEt, R.string.WRONG_FIRST_NAME_VALIDATION))
                .add(EmptyEditTextValidator(null, lastNameEt, R.string.WRONG_LAST_NAME_VALIDATION))
                .add(EmptyEditTextValidator(null, monthEt, R.string.WRONG_MONTH_VALIDATION))
                .add(EmptyEditTextValidator(null, dayEt, R.string.WRONG_DAY_VALIDATION))
                .add(EmptyEditTextValidator(null, yearEt, R.string.WRONG_YEAR_VALIDATION))
                .add(CellPhoneValidator(null, phoneNumberEt))
                .add(AddressContainerValidator(addressContainer))

        // A new panel is created on each view creation, and its listener is attached before it can
        // be shown.
        bottomPanel = SubstanceProfileEditBirthPanel.newInstance()
        bottomPanel.setOnPanelItemClickListener { onPanelItemClick(it) }
        changePasswordTv.setOnClickListener { onChangePasswordClicked(it) }
        dayEt.setOnClickListener { onDayEditClicked(it) }
        monthEt.setOnClickListener { onMonthEditClicked(it) }
        yearEt.setOnClickListener { onYearEditClicked(it) }
    }

    private fun onChangePasswordClicked(view: View) {
        Timber.d("onChangePasswordClicked $view")
        menuController.navigationController.goChangePassword()
    }

    private fun onDayEditClicked(view: View) {
        Timber.d("bottomPanel<$this> fragmentManager<$fragmentManager> $view")
        panelEntity = PanelEntity.DAY
        showDialog(presenter.dayList)
    }

    private fun onMonthEditClicked(view: View) {
        Timber.d("bottomPanel<$this> fragmentManager<$fragmentManager> $view")
        panelEntity = PanelEntity.MONTH
        showDialog(presenter.monthList)
    }

    private fun onYearEditClicked(view: View) {
        Timber.d("bottomPanel<$this> fragmentManager<$fragmentManager> $view")
        panelEntity = PanelEntity.YEAR
        showDialog(presenter.yearList)
    }
    
    /**
     * The panel is shown before its data is set. If there is no fragment manager nothing opens,
     * but the caller has already changed panelEntity.
     */
    private fun showDialog(dateList: List<CharSequence>) {
        fragmentManager?.let {
            bottomPanel.show(it, SubstanceProfileEditBirthPanel.TAG)
            bottomPanel.setData(dateList)
        }
    }

    override val layoutRes: Int = R.layout.fragment_edit_profile_substance

    override fun setToolbarTitle(title: String) {
        substanceTb.setTitle(title)
    }

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceTb, toolbar)
    }

    /**
     * Both options are first reset to transparent fill and stroke, so a previous selection leaves
     * no trace. Then the chosen option gets the brand gradient and the other gets a fixed stroke
     * color.
     */
    override fun setGender(gender: Gender) {
        selectedGender = gender
        maleRadio.apply {
            colorizeBackgroundShape(Color.TRANSPARENT)
            colorizeBackgroundStroke(Color.TRANSPARENT)
        }
        femaleRadio.apply {
            colorizeBackgroundStroke(Color.TRANSPARENT)
            colorizeBackgroundShape(Color.TRANSPARENT)
        }
        when (gender) {
            Gender.MALE -> {
                maleRadio.colorizeBackgroundGradientView(menuController.brandGradient)
                femaleRadio.colorizeBackgroundStroke(Color.parseColor("#919db5"))
            }
            Gender.FEMALE -> {
                femaleRadio.colorizeBackgroundGradientView(menuController.brandGradient)
                maleRadio.colorizeBackgroundStroke(Color.parseColor("#919db5"))
            }
        }
    }

    /**
     * After the base placeholder logic runs, the photo view is filled with a plain color resource.
     */
    override fun showPhotoPlaceholder() {
        super.showPhotoPlaceholder()
        photoIv.setImageResource(R.color.image_placeholder)
    }

    /**
     * Hides the email field and its label together.
     */
    override fun hideEmailLayout() {
        emailEt.setVisible(false)
        emailTv.setVisible(false)
    }

    /**
     * Fills the fields from the saved birthday but leaves the positions null, so saving without
     * new picks keeps the saved values. For example, 1990-03-07 shows the locale's short name for
     * March, then 7 and 1990.
     */
    override fun onListsFilledSuccess() {
        account.birthdayDate()?.let {
            monthEt.setText(it.monthOfYear().asShortText)
            dayEt.setText(it.dayOfMonth().asText)
            yearEt.setText(it.year().asText)
        }
    }

    /**
     * Does nothing unless all three fields have text. Without a saved birthday, the current date
     * is the base. Year and month are applied before the day, so the clamp uses the chosen month
     * and year. For example, a saved 2000-01-31 with February and day 30 picked becomes
     * 2000-02-29.
     */
    override fun updateAccountObject() {
        super.updateAccountObject()
        if (!monthEt.text.isEmpty() && !dayEt.text.isEmpty() && !yearEt.text.isEmpty()) {
            var date = account.birthdayDate() ?: DateTime.now()
            lastYearPosition?.let { date = date.withYear(presenter.getYearByPosition(it)) }
            lastMonthPosition?.let { date = date.withMonthOfYear(presenter.getMonthByPosition(it)) }
            lastDayPosition?.let {
                val day = presenter.getDayByPosition(it)
                // Clamp the chosen day to the length of the selected month
                val maxDays = date.dayOfMonth().maximumValue
                date = date.withDayOfMonth(if (day > maxDays) maxDays else day)
            }
            account.setBirthday(date)
        }
    }

    private fun onPanelItemClick(position: Int) {
        when (panelEntity) {
            PanelEntity.MONTH -> {
                lastMonthPosition = position
                presenter.getMonthByPosition(position).let {
                    // Only the month name is used. Setting the month on today's date gives that
                    // name whatever today's day is.
                    monthEt.setText(DateTime.now().withMonthOfYear(it).monthOfYear().asShortText)
                }
            }
            PanelEntity.DAY -> {
                lastDayPosition = position
                presenter.getDayByPosition(position).let {
                    dayEt.setText(it.toString())
                }
            }
            PanelEntity.YEAR -> {
                lastYearPosition = position
                presenter.getYearByPosition(position).let {
                    yearEt.setText(it.toString())
                }
            }
            // Reached when an item is picked before any date field was clicked.
            null -> Unit
        }
    }

    override fun onAccountSaved(account: Account) {
        Timber.d("onAccountSaved")
        onSaveAccountSuccess(account)
    }

    /**
     * Blocks repeated taps while a save request is in flight.
     */
    override fun startRequestAction() {
        saveAccountBtn.apply {
            isClickable = false
        }
    }

    override fun successRequestAction() {
        saveAccountBtn.apply {
            // Clicks are re-enabled 2000 ms after success, through the button's own message queue.
            postDelayed({ isClickable = true }, 2000)
        }
    }

    override fun errorRequestAction() {
        // On error the button can be clicked again at once, so the user can retry.
        saveAccountBtn.apply {
            isClickable = true
        }
    }

    /**
     * Cover bitmaps passed here are discarded.
     */
    override fun setCoverPhoto(bitmap: Bitmap) {
    }

    companion object {
        fun newInstance(): SubstanceEditProfileFragment {
            return SubstanceEditProfileFragment()
        }
    }
}
