/*
 * Drives an email-and-password sign-in screen that subclasses customize by supplying a layout, an
 * optional login button and the style of the sign-up suffix. onViewCreated wires the views,
 * creates a LoginPresenter and asks it for login types, and the presenter replies through the
 * LoginContract.View callbacks at the bottom. A valid form submission starts the button's progress
 * animation and passes the credentials to the presenter. The success or error result is shown
 * after the morph delay. Social providers returned by the presenter fill a horizontal list, and
 * tapping an active one opens a terms dialog that leads to social login through the navigation
 * controller.
 */
package com.ralvevex.app3885.fragment.account.login

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.fragment.account.BaseLoginFragment
import com.ralvevex.app3885.fragment.account.LoginNavigationController
import com.ralvevex.app3885.fragment.account.OnLoginCompletedListener
import com.ralvevex.app3885.model.about.TermsOfUse
import com.ralvevex.app3885.model.network.LoginTypeModel
import com.ralvevex.app3885.recycler.adapter.login.LoginTypesAdapter
import com.ralvevex.app3885.util.PendingUIExecutor
import com.ralvevex.app3885.util.checkConfiguration
import com.ralvevex.app3885.util.dp2px
import com.ralvevex.app3885.util.extension.android.hideKeyboard
import com.ralvevex.app3885.util.extension.android.setVisible
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.setPrivacySpannable
import com.ralvevex.app3885.util.showInputsLayoutAsMandatory
import com.ralvevex.app3885.util.toast.ToastType
import com.ralvevex.app3885.util.toast.showErrorToast
import com.ralvevex.app3885.util.toast.showToast
import com.ralvevex.app3885.util.validation.BaseValidator
import com.ralvevex.app3885.util.validation.EmailValidator
import com.ralvevex.app3885.util.validation.PasswordValidator
import com.ralvevex.app3885.util.validation.ValidationHelper
import com.ralvevex.app3885.view.cpb.CircularProgressButton
import com.google.android.material.textfield.TextInputLayout

import timber.log.Timber

/**
 * Subclasses must implement getLayoutRes, getLoginBtn and initSuffixStyle; a null login button
 * skips every step that styles, wires or animates it.
 */
abstract class BaseSignInFragment : BaseLoginFragment(), LoginContract.View {

    companion object {
        @JvmStatic
        val TAG: String = BaseSignInFragment::class.java.simpleName
    }

    protected lateinit var loginNavigationController: LoginNavigationController
    protected lateinit var menuController: MenuController
    protected var onLoginCompletedListener: OnLoginCompletedListener? = null
    @LayoutRes
    abstract fun getLayoutRes(): Int
    abstract fun getLoginBtn(): CircularProgressButton?

    private lateinit var validationHelper: BaseValidator
    private lateinit var loginPresenter: LoginContract.Presenter
    private var privacyDialog: AlertDialog? = null

    private val emailTi: TextInputLayout by view(R.id.email_layout)
    private val emailEt: EditText by view(R.id.email_edit)
    private val passwordEt: EditText by view(R.id.password_edit)
    private val passwordTi: TextInputLayout by view(R.id.password_layout)
    private val forgotPasswordTv: TextView by view(R.id.forgot_password_tv)
    private val orLoginViaTv: TextView by view(R.id.login_or_text)
    private val goToSignUpBtn: LinearLayout by view(R.id.goToSignUpBtn)
    private val socialLoginRv: RecyclerView by view(R.id.rv_login_types)

    protected val rootViewLl: LinearLayout by view(R.id.sign_in_root_layout)

    // Delays UI callbacks until the login button morphing has finished
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    /**
     * Both casts throw if the host context is not a MenuController, or if the parent fragment is
     * missing or is not a LoginNavigationController, so this fragment must be nested in such a
     * parent inside such an activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        menuController = context as MenuController
        loginNavigationController = parentFragment as LoginNavigationController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    /**
     * The order matters: brandColor is set before initLoginBtn reads it, the validator exists
     * before the click listeners can call onMainButtonClicked, and initRecycler creates the
     * lateinit adapter before requestLoginTypes, whose success callback adds to it.
     */
    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        loginPresenter = LoginPresenter(this, context!!, menuController)
        brandColor = menuController.brandColor
        showInputsLayoutAsMandatory(emailTi, passwordTi)
        initValidator()
        initGoToSignInUpBtn()
        initLoginBtn()
        initConfigurationData()
        initClickListeners()
        initRecycler()
        loginPresenter.requestLoginTypes()
    }

    private fun initValidator() {
        validationHelper = ValidationHelper().
            add(EmailValidator(emailEt, emailTi)).
            add(PasswordValidator(passwordEt, passwordTi))
    }

    /**
     * Every lookup goes through view!!, so this only works while the fragment's view exists.
     */
    private fun initGoToSignInUpBtn() {
        view!!.findViewById<TextView>(R.id.goToSignUpBtnPrefix).text = getString(R.string.DONT_HAVE_ACCOUNT_PREFIX)
        view!!.findViewById<TextView>(R.id.goToSignUpBtnSuffix).text = getString(R.string.DONT_HAVE_ACCOUNT_SUFFIX)
        // The subclass hook runs before suffixPaintFlag and suffixColor are read, so whatever it
        // sets there is what the suffix label shows.
        initSuffixStyle()
        val suffixTv: TextView = view!!.findViewById<TextView>(R.id.goToSignUpBtnSuffix)
        suffixTv.paintFlags = suffixPaintFlag
        view!!.findViewById<TextView>(R.id.goToSignUpBtnSuffix).setTextColor(suffixColor)
    }

    abstract fun initSuffixStyle()

    private fun initLoginBtn() {
        getLoginBtn()?.let {
            it.setIndeterminateProgressMode(true)
            it.setFilledStyle(Color.WHITE)
            it.setTextColor(brandColor)
            it.setIdleText(getString(R.string.SIGN_IN))
        }
    }

    private fun initConfigurationData() {
        // The demo-fill lambda is handed to checkConfiguration, which decides from its arguments
        // whether and when it runs.
        checkConfiguration(false, onUseMockedDataPerformer)
    }

    // Fills the form with demo credentials when mocked data is in use
    @SuppressLint("SetTextI18n")
    private val onUseMockedDataPerformer = {
        emailEt.setText("demo.user@mail.example")
        passwordEt.setText("PASSWORD_PLACEHOLDER")
    }

    private fun initClickListeners() {
        getLoginBtn()?.setOnClickListener { onMainButtonClicked() }
        goToSignUpBtn.setOnClickListener { onAdditionalButtonClicked() }
        forgotPasswordTv.setOnClickListener { onForgetPasswordClicked() }
    }

    /**
     * An invalid form stops here and no request is sent; the checks are the email and password
     * validators bound in initValidator.
     */
    protected fun onMainButtonClicked() {
        Timber.d("onMainButtonClicked")
        if (validationHelper.isValid()) {
            login()
        }
    }

    private fun login() {
        Timber.d("login")
        activity?.hideKeyboard()
        val email: String = emailEt.text.toString()
        val password: String = passwordEt.text.toString()
        // Progress starts before the request so the button is already spinning when the presenter
        // answers through onLoginSuccess or onLoginError.
        getLoginBtn()?.setProgressStart()
        loginPresenter.requestLogin(email, password)
    }

    private fun onForgetPasswordClicked() {
        Timber.d("onForgetPasswordClicked")
        loginNavigationController.goForgetPassword()
    }

    private fun onAdditionalButtonClicked() {
        Timber.d("onAdditionalButtonClicked")
        loginNavigationController.goSignIn()
    }

    private fun initRecycler() {
        loginTypesAdapter = LoginTypesAdapter(menuController, socialClickHandler())
        with(socialLoginRv) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = loginTypesAdapter
            isNestedScrollingEnabled = false
        }
    }

    private fun socialClickHandler(): (item: LoginTypeModel) -> Unit {
        return {
            // Inactive providers only get a coming-soon toast, while active ones must first pass
            // the terms dialog.
            if (it.isActive) {
                initRedirectDialog(it.provider)
            } else {
                showToast(context!!, R.string.COMING_SOON, ToastType.INFO)
            }
        }
    }

    private fun initRedirectDialog(provider: String) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity!!)
        val bodyTv: TextView = TextView(context)
        // 20 dp is converted to pixels for the screen density, for example 60 px at a density of
        // 3.
        val dp20: Int = dp2px(resources, 20F)
        bodyTv.setPadding(dp20, dp20, dp20, dp20)
        builder.setView(bodyTv)
        // Social login starts only when the user agrees; no negative button is set, so closing the
        // dialog any other way does nothing further.
        builder.setPositiveButton(getString(R.string.AGREE)) { _, _ ->
            loginNavigationController.goSocialLogin(provider)
        }
        // The dialog is kept in a field so onPause can dismiss it.
        privacyDialog = builder.create()
        val termsOfUse: TermsOfUse = menuController.appConfigStorage.termsOfUse
        // A null terms text becomes an empty string, and the spannable fills bodyTv, which is the
        // dialog's only content view.
        setPrivacySpannable(bodyTv, (activity as FragmentActivity).supportFragmentManager, ContextCompat.getColor(context!!, R.color.text_business_terms), termsOfUse.fileName, termsOfUse.text ?: "", menuController.navigationController)
        privacyDialog!!.show()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        activity?.hideKeyboard()
        // Closing the dialog here keeps it from staying up after the fragment leaves the
        // foreground.
        if (privacyDialog != null && privacyDialog!!.isShowing) {
            privacyDialog!!.dismiss()
        }
    }

    // LoginContract.View

    override fun getPresenter(): LoginContract.Presenter {
        return loginPresenter
    }

    override fun onLoginSuccess() {
        Timber.d("onLoginSuccess")
        // The success state shows at once, while the completion listener waits on the executor so
        // the morph can finish first; a null listener makes the deferred call a no-op.
        getLoginBtn()?.setProgressSuccess()
        afterMorphingExecutor.runPending {
            onLoginCompletedListener?.onLoginCompleted()
        }
    }

    override fun onLoginError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.e("onLoginError")
        afterMorphingExecutor.runPending {
            getLoginBtn()?.setProgressError()
            // If the fragment has lost its context by the time the pending block runs, the toast
            // is skipped.
            showErrorToast(context ?: return@runPending, errorId, errorMsg)
        }
    }

    private lateinit var loginTypesAdapter: LoginTypesAdapter
    // Social login
    override fun onGetLoginTypesSuccess(loginTypes: List<LoginTypeModel>) {
        Timber.d(": LoginTypes = %s", loginTypes)
        orLoginViaTv.setVisible(true)
        // The adapter must already exist, which onViewCreated ensures by calling initRecycler
        // before requesting login types.
        loginTypesAdapter.addAll(loginTypes)
    }

    override fun onGetLoginTypesError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.e("onGetLoginTypesError %s", errorMsg)
        // Hiding the label leaves no heading above an empty provider list.
        orLoginViaTv.setVisible(false)
        afterMorphingExecutor.runPending {
            showErrorToast(context ?: return@runPending, errorId, errorMsg)
        }
    }
}
