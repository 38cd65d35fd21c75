/*
 * Collects a first name, last name and phone number and hands them to UserNamePhonePresenter. The
 * dialog inflates the layout chosen by the subclass in onCreateDialog and returns that same view
 * from onCreateView, so the view-bound properties resolve against it. An update click reads and
 * validates the fields, advances the ViewFlipper one step and asks the presenter to save. The
 * presenter's callbacks then jump to the last child on success or step back on error. Subclasses
 * supply the layout and decide how each validation error is shown.
 */
package com.ralvevex.app3885.fragment.account.usernamephonesetter

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.account.personalinfosetter.PersonalInfoSetterDialogFragment
import com.ralvevex.app3885.model.account.acountmodel.Account
import com.ralvevex.app3885.util.extension.android.castActivity
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.toast.showErrorToast
import com.ralvevex.app3885.util.validation.isValidCellPhone
import com.ralvevex.app3885.view.AnimatedDialogFragment

abstract class BaseUserDataInputDialog : AnimatedDialogFragment(), UserNamePhoneContract.View {

    companion object {
        @JvmStatic
        val TAG: String = PersonalInfoSetterDialogFragment::class.java.simpleName
    }

    @LayoutRes
    abstract fun getLayoutId(): Int
    /**
     * Only the first failing check is reported; see areNameFieldsValid and isPhoneValid.
     */
    protected abstract fun showFirstNameInvalidError()
    protected abstract fun showSecondNameInvalidError()
    protected abstract fun showPhoneInvalidError()

    /**
     * Set in onAttach from the host activity; subclasses read it in onViewCreated, which runs
     * later.
     */
    protected lateinit var menuController: MenuController
    /**
     * Seeded from the account, then overwritten by each update click.
     */
    private var userName: String? = null
    private var userSecondName: String? = null
    private var userPhone: String? = null

    /**
     * Read once in onAttach; stays null when the account manager returns none.
     */
    private var account: Account? = null
    private lateinit var presenter: UserNamePhonePresenter
    private lateinit var alertDialog: AlertDialog
    protected val updateUserDataBtn by view<Button>(R.id.update_user_data_button)
    protected val userNameEt by view<EditText>(R.id.user_name_et)
    protected val userSecondNameEt by view<EditText>(R.id.user_second_name_et)
    protected val userPhoneEt by view<EditText>(R.id.user_phone_et)
    protected val doneBtn by view<Button>(R.id.doneBtn)
    protected val skipBtn by view<TextView>(R.id.skipButton)
    protected val viewFlipper by view<ViewFlipper>(R.id.user_data_fields_view_flipper)
    protected lateinit var root: View

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity serves as the MenuController.
        menuController = context.castActivity(MenuController::class.java)
        account = menuController.accountManager.restoreAccount()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // root was already inflated by onCreateDialog, which runs before onCreateView, so the
        // lateinit is set here.
        return root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        root = activity!!.layoutInflater.inflate(getLayoutId(), null)
        alertDialog = AlertDialog.Builder(activity!!)
            .setView(root)
            .create()
        // Done right after create(), because the dialog's content is installed only when it is
        // first shown.
        alertDialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)

        return alertDialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = UserNamePhonePresenter(this, menuController)
        initViews()
    }

    private fun initViews() {
        account?.also {
            userName = it.firstName
            userPhone = it.phoneNumber
            userSecondName = it.lastName
        }

        // Skip and done both only close the dialog; neither saves anything.
        for (view in arrayOf(skipBtn, doneBtn)) {
            view.setOnClickListener { dismiss() }
        }
        updateUserDataBtn.setOnClickListener { onUpdateUserDataClicked() }
        setupViewFlipper()
    }

    private fun setupViewFlipper() {
        viewFlipper.inAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
    }

    private fun onUpdateUserDataClicked() {
        // Names are trimmed so whitespace-only input counts as empty; the phone is used as typed.
        userName = userNameEt.text.toString().trim()
        userSecondName = userSecondNameEt.text.toString().trim()
        userPhone = userPhoneEt.text.toString()

        // && short-circuits: if a name is empty the phone is not checked, so one click shows at
        // most one error.
        if (areNameFieldsValid() && isPhoneValid()) {
            updateData()
        }
    }

    private fun updateData() {
        // With three children, this moves from 0 to 1; a later success shows child 2, while an
        // error steps back to 0.
        viewFlipper.displayedChild = viewFlipper.displayedChild + 1
        presenter.attemptSetInfo(userName, userSecondName, userPhone)
    }

    private fun areNameFieldsValid(): Boolean {
        // The first name is checked before the last name.
        return if (userName.isNullOrEmpty()) {
            showFirstNameInvalidError()
            false
        } else if (userSecondName.isNullOrEmpty()) {
            showSecondNameInvalidError()
            false
        } else {
            true
        }
    }

    private fun isPhoneValid(): Boolean {
        return if (userPhone.isValidCellPhone()) {
            true
        } else {
            showPhoneInvalidError()
            false
        }
    }

    override fun onChangeContactInfoSuccess() {
        viewFlipper.displayedChild = viewFlipper.childCount - 1
    }

    override fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?) {
        // Undoes the step from updateData so the form shows again for a retry.
        viewFlipper.displayedChild = viewFlipper.displayedChild - 1
        context!!.showErrorToast(errorId, errorMsg)
    }

    override fun getPresenter(): BasePresenter = presenter
}
