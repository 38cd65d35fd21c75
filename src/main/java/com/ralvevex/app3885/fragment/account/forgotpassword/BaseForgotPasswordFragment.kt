/*
 * Base for forgot-password screens: it checks the email field, sends a reset request through a
 * presenter, and reacts to the result. onAttach takes the MenuController from the activity and
 * onCreate takes the LoginNavigationController from the parent fragment. onViewCreated needs both
 * to build the presenter and the email validator. Success and error callbacks are queued on a
 * PendingUIExecutor, so their toasts and navigation run through runPending and not straight from
 * the callback. Subclasses supply the layout and style the back-to-sign-in suffix.
 */
package com.ralvevex.app3885.fragment.account.forgotpassword

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.account.BaseLoginFragment
import com.ralvevex.app3885.fragment.account.LoginNavigationController
import com.ralvevex.app3885.util.PendingUIExecutor
import com.ralvevex.app3885.util.Utils
import com.ralvevex.app3885.util.showInputsLayoutAsMandatory
import com.ralvevex.app3885.util.extension.android.castActivity
import com.ralvevex.app3885.util.extension.android.hideKeyboard
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.toast.ToastType
import com.ralvevex.app3885.util.toast.showErrorToast
import com.ralvevex.app3885.util.toast.showToast
import com.ralvevex.app3885.util.validation.BaseValidator
import com.ralvevex.app3885.util.validation.EmailValidator
import com.ralvevex.app3885.util.validation.ValidationHelper
import com.google.android.material.textfield.TextInputLayout

import timber.log.Timber

abstract class BaseForgotPasswordFragment : BaseLoginFragment(), ForgotPasswordContract.View {

    /**
     * Set in onCreate; this fragment must be nested in a parent that implements
     * LoginNavigationController, or the cast throws.
     */
    protected lateinit var loginNavigationController: LoginNavigationController

    protected val rootView: View by view(R.id.rootViewCoordinatorLayout)

    protected lateinit var menuController: MenuController

    private val emailLayout: TextInputLayout by view(R.id.emailLayout)
    private val emailEdit: EditText by view(R.id.emailEdit)
    protected lateinit var validationHelper: BaseValidator
    /**
     * Both result callbacks route their UI work through this executor.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    private lateinit var presenter: ForgotPasswordContract.Presenter
    /**
     * The presenter is assigned in onViewCreated, so calling this earlier throws
     * UninitializedPropertyAccessException.
     */
    override fun getPresenter(): BasePresenter {
        return presenter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        loginNavigationController = parentFragment as LoginNavigationController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // A new presenter is built each time the view is created; it uses the menuController from
        // onAttach.
        presenter = ForgotPasswordPresenter(this, menuController)

        brandColor = menuController.brandColor

        // Subclasses can use this only after onViewCreated has run.
        validationHelper = ValidationHelper()
                .add(EmailValidator(emailEdit, emailLayout))

        initBackToSignInLabel()
        this.view!!.findViewById<LinearLayout>(R.id.goToSignInBtn).setOnClickListener { loginNavigationController.goLogin() }
        showInputsLayoutAsMandatory(emailLayout)
        Utils.setInputTextLayoutGrey(emailLayout)
    }

    private fun initBackToSignInLabel() {
        // The subclass hook runs before suffixPaintFlag and suffixColor are read, so the values it
        // sets are the ones applied.
        initBackToSignInSuffix()

        view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix)
                .apply { paintFlags = suffixPaintFlag }
        view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix)
                .setTextColor(suffixColor)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        activity?.hideKeyboard()
    }

    abstract fun initBackToSignInSuffix()

    /**
     * Sends the email text as typed, without running validationHelper.
     */
    protected fun makeRequest() {
        Timber.d("onForgotPasswordClicked")
        val email = emailEdit.text.toString()
        presenter.requestForgotPassword(email)
    }

    /**
     * Overrides must call super, which queues the success toast and the return to login.
     */
    @CallSuper
    override fun onForgotRequestSuccess() {
        Timber.d("onForgotRequestSuccess")
        afterMorphingExecutor.runPending {
            // If the fragment is detached by then, the toast is skipped, but goLogin still runs.
            this.context?.showToast(R.string.WE_SEND_YOU_NEW_PASSWORD, ToastType.SUCCESS)
            loginNavigationController.goLogin()
        }
    }

    @CallSuper
    override fun onForgotRequestError(errorId: Int?, errorMsg: String) {
        Timber.e("onForgotRequestError")
        // The toast receives errorId as given, which may be null, together with errorMsg.
        afterMorphingExecutor.runPending { this.context?.showErrorToast(errorId, errorMsg) }
    }

    @LayoutRes
    abstract fun layoutRes() : Int

    companion object {
        @JvmStatic
        val TAG: String = BaseForgotPasswordFragment::class.java.simpleName
    }

}
