/*
 * Shows the change-password screen and checks the three password fields locally before sending
 * anything. onAttach stores the host as the menu controller. onViewCreated then uses that
 * controller to build the toolbar, the presenter, the button background and the validator chain,
 * so the order of these lifecycle calls matters. An update click that passes validation sends the
 * current and new passwords to the presenter. The presenter answers through onPasswordChanged,
 * which shows a toast and navigates back, or onRequestError, which shows an error toast.
 */
package com.ralvevex.app3885.fragment.changepassword

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.base.fragment.BaseFragment
import com.ralvevex.app3885.util.initSubstanceToolbar
import com.ralvevex.app3885.util.extension.android.showSuccessToast
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.listener.OnBackPressListener
import com.ralvevex.app3885.util.stylefactory.substanceButtonBg
import com.ralvevex.app3885.util.toast.showErrorToast
import com.ralvevex.app3885.util.validation.BaseValidator
import com.ralvevex.app3885.util.validation.ConfirmPasswordValidator
import com.ralvevex.app3885.util.validation.PasswordValidator
import com.ralvevex.app3885.util.validation.ValidationHelper
import com.ralvevex.app3885.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceChangePasswordFragment : BaseFragment(), ChangePasswordContract.View, OnBackPressListener {

    companion object {
        val TAG: String = SubstanceChangePasswordFragment::class.java.simpleName

        fun newInstance(): SubstanceChangePasswordFragment = SubstanceChangePasswordFragment()
    }

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val toolbar: Toolbar by view(R.id.toolbar)
    private val currentPasswordEt: EditText by view(R.id.current_password)
    private val newPasswordEt: EditText by view(R.id.new_password)
    private val newPasswordConfirmEt: EditText by view(R.id.confirm_new_password)
    private val updateBtn: Button by view(R.id.update_account)

    /**
     * These are set in onAttach and onViewCreated; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var menuController: MenuController
    private lateinit var presenter: ChangePasswordContract.Presenter
    private lateinit var changePasswordValidator: BaseValidator

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host context does not implement
        // MenuController.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_change_password_substance, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        presenter = ChangePasswordPresenter(this, menuController)

        updateBtn.background = substanceButtonBg(resources, menuController.brandGradient)

        // Each of the three fields gets its own PasswordValidator. ConfirmPasswordValidator also
        // checks the new password against its confirmation.
        changePasswordValidator = ValidationHelper()
                .add(PasswordValidator(currentPasswordEt))
                .add(PasswordValidator(newPasswordEt))
                .add(PasswordValidator(newPasswordConfirmEt))
                .add(ConfirmPasswordValidator(null, newPasswordEt, newPasswordConfirmEt))

        initPasswordsFields()
        initListeners()
    }

    override fun onResume() {
        super.onResume()
        // Setting the title here reapplies it each time the screen comes back to the foreground.
        val title = getString(R.string.CHANGE_PASSWORD)
        substanceToolbar.setTitle(title)
    }

    private fun initPasswordsFields() {
        // If the fragment has no context, the fields keep their default typeface.
        context?.let {
            val avenirTypeface: Typeface? = ResourcesCompat.getFont(it, R.font.avenir_roman)
            currentPasswordEt.typeface = avenirTypeface
            newPasswordEt.typeface = avenirTypeface
            newPasswordConfirmEt.typeface = avenirTypeface
        }
    }

    private fun initListeners() {
        updateBtn.setOnClickListener {
            Timber.d("onUpdateButtonClicked")
            // Only input that passes every validator in the chain reaches the presenter.
            if (changePasswordValidator.isValid()) {
                requestChangePassword()
            }
        }
    }

    private fun requestChangePassword() {
        Timber.d("requestChangePassword")
        // The confirmation field is never sent; it only feeds the validator.
        val currentPassword: String = currentPasswordEt.text.toString()
        val newPassword: String = newPasswordEt.text.toString()
        presenter.requestChangePassword(currentPassword, newPassword)
    }

    /**
     * Exposes the presenter created in onViewCreated to BaseFragment.
     */
    override fun getPresenter(): ChangePasswordContract.Presenter = presenter

    override fun onPasswordChanged() {
        Timber.d("onPasswordChanged")
        showSuccessToast(R.string.YOUR_PASSWORD_WAS_CHANGED)
        // Leaves this screen once the change succeeds.
        menuController.navigationController.goBack()
    }

    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestError")
        // context!! throws if the fragment is detached when the error callback runs.
        showErrorToast(context!!, errorId, errorMsg)
    }

    /**
     * The navigation drawer is turned off while this screen is shown.
     */
    override fun isDrawerEnabled(): Boolean = false
}
