/*
 * Shared base for sign-up screens: subclasses supply the layout, the sign-up button and the suffix
 * styling, and this class wires up the email and password fields, validation, the terms text and
 * navigation to login. The lifecycle order matters: the activity and MenuController are captured
 * in onAttach, the parent's LoginNavigationController in onCreate, and the presenter, validators,
 * styling and listeners in onViewCreated. A sign-up click validates the fields, then passes email,
 * password and device id to the presenter. The result arrives through onRegisterSuccess or
 * onRegisterError, which defer their follow-up work through one PendingUIExecutor.
 */
package com.ralvevex.app3885.fragment.account.signup

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.menu.MenuController
import com.ralvevex.app3885.base.fragment.BasePresenter
import com.ralvevex.app3885.fragment.account.BaseLoginFragment
import com.ralvevex.app3885.fragment.account.LoginNavigationController
import com.ralvevex.app3885.fragment.account.OnLoginCompletedListener
import com.ralvevex.app3885.util.PendingUIExecutor
import com.ralvevex.app3885.util.getDeviceId
import com.ralvevex.app3885.util.extension.android.castActivity
import com.ralvevex.app3885.util.extension.android.castFragment
import com.ralvevex.app3885.util.extension.android.hideKeyboard
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.setPrivacySpannable
import com.ralvevex.app3885.util.showInputsLayoutAsMandatory
import com.ralvevex.app3885.util.toast.showErrorToast
import com.ralvevex.app3885.util.validation.BaseValidator
import com.ralvevex.app3885.util.validation.ConfirmPasswordValidator
import com.ralvevex.app3885.util.validation.EmailValidator
import com.ralvevex.app3885.util.validation.PasswordValidator
import com.ralvevex.app3885.util.validation.ValidationHelper
import com.ralvevex.app3885.view.cpb.CircularProgressButton
import com.google.android.material.textfield.TextInputLayout
import timber.log.Timber

abstract class BaseSignUpFragment : BaseLoginFragment(), SignUpContract.View {

    /**
     * Assigned in onAttach and later used to hide the keyboard and to get the support fragment
     * manager, so it must not be read before attach.
     */
    private lateinit var activity: AppCompatActivity
    protected lateinit var menuController: MenuController
    private lateinit var loginNavigationController: LoginNavigationController
    /**
     * Only set through setOnLoginCompletedListener; a subclass must call it before a registration
     * succeeds, or the deferred block in onRegisterSuccess throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onLoginCompletedListener: OnLoginCompletedListener
    private lateinit var presenter: SignUpContract.Presenter
    private lateinit var validationHelper: BaseValidator
    private val signUpEmailLayout: TextInputLayout by view(R.id.sign_up_email_layout)
    private val signUpEmailEdit: EditText by view(R.id.sign_up_email_edit)
    private val signUpPasswordLayout: TextInputLayout by view(R.id.sign_up_password_layout)
    private val signUpPasswordEdit: EditText by view(R.id.sign_up_password_edit)
    private val confirmPasswordLayout: TextInputLayout by view(R.id.confirm_password_layout)
    private val confirmPasswordEt: EditText by view(R.id.confirm_password_edit)
    private val termsTv: TextView by view(R.id.terms_tv)
    protected val rootLayout: LinearLayout by view(R.id.sign_up_root_layout)

    /**
     * One executor is shared by the success and error callbacks.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    @LayoutRes
    internal abstract fun layoutRes(): Int
    abstract fun getSignUpButton(): CircularProgressButton?
    abstract fun initSuffixStyle()

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        Timber.d("onAttach")
        // Throws ClassCastException if the host activity is not an AppCompatActivity.
        this.activity = activity as AppCompatActivity
        menuController = castActivity(this.activity, MenuController::class.java)
    }

    override fun onCreate( savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        // The !! requires this fragment to be nested in a parent fragment; a top-level instance
        // throws NullPointerException here.
        loginNavigationController = castFragment(parentFragment!!, LoginNavigationController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Built here rather than in onCreate because the validators below take the inflated field
        // views.
        presenter = SignUpPresenter(this, context!!, menuController)
        // validationHelper.isValid, checked in onMainButtonClicked, consults this chain before any
        // registration request is sent.
        validationHelper = ValidationHelper()
                .add(EmailValidator(signUpEmailEdit, signUpEmailLayout))
                .add(PasswordValidator(signUpPasswordEdit, signUpPasswordLayout))
                .add(ConfirmPasswordValidator(signUpPasswordLayout, signUpPasswordEdit, confirmPasswordEt))

        // brandColor comes from BaseLoginFragment and must be set before the button styling below,
        // which uses it as the text color.
        brandColor = menuController.brandColor
        initSignInLoginButtons()
        getSignUpButton()?.apply {
            setIndeterminateProgressMode(true)
            setFilledStyle(Color.WHITE)
            setTextColor(brandColor)
        }
        showInputsLayoutAsMandatory(signUpEmailLayout, confirmPasswordLayout, signUpPasswordLayout)
        val termsOfUse = menuController.appConfigStorage.termsOfUse
        // termsOfUse.fileName is read directly, while a null text falls back to an empty string.
        setPrivacySpannable(termsTv, activity.supportFragmentManager, ContextCompat.getColor(context!!, R.color.text_business_terms),
                termsOfUse.fileName, termsOfUse?.text ?: "", menuController.navigationController)
        initClickListeners()
        // The same filter instance is shared by both password fields.
        signUpPasswordEdit.filters = arrayOf(filter)
        confirmPasswordEt.filters = arrayOf(filter)
    }

    private fun initClickListeners() {
        getSignUpButton()?.setOnClickListener { onMainButtonClicked() }
        // Safe to use view!! only because this runs from onViewCreated, after the view exists.
        view!!.findViewById<LinearLayout>(R.id.goToSignInBtn).setOnClickListener { onAdditionalButtonClicked() }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        hideKeyboard(activity)
    }

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    private fun initSignInLoginButtons() {
        view!!.findViewById<TextView>(R.id.goToSignInBtnPrefix).text = getString(R.string.HAVE_ACCOUNT_SIMPLE_PREFIX)
        view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix).text = getString(R.string.HAVE_ACCOUNT_SIMPLE_SUFFIX)

        // The paint flags and color applied below are read after this hook returns, so a subclass
        // can set them here.
        initSuffixStyle()

        view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix).paintFlags = suffixPaintFlag
        view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix).setTextColor(suffixColor)
    }

    protected fun onMainButtonClicked() {
        Timber.d("onMainButtonClicked")
        // If validation fails, nothing is sent and the button keeps its state.
        if (validationHelper.isValid) {
            registerUser()
        }
    }

    private fun onAdditionalButtonClicked() {
        Timber.d("onAdditionalButtonClicked")
        loginNavigationController.goLogin()
    }

    /**
     * The keyboard is hidden and the field values are read first, then the button enters progress
     * mode before the presenter call starts.
     */
    private fun registerUser() {
        hideKeyboard(activity)

        val email = signUpEmailEdit.text.toString()
        val password = signUpPasswordEdit.text.toString()
        // context!! assumes the fragment is still attached when the click is handled.
        val deviceId = getDeviceId(context!!)
        getSignUpButton()?.setProgressStart()

        presenter.registerUser(email, password, deviceId)
    }

    override fun onRegisterSuccess() {
        Timber.d("onRegisterSuccess")
        // The button shows success immediately, but the completion listener is only called later
        // through the executor.
        getSignUpButton()?.setProgressSuccess()

        afterMorphingExecutor.runPending { onLoginCompletedListener.onLoginCompleted() }
    }

    override fun onRegisterError(errorId: Int?, errorMsg: String) {
        Timber.e("onRegisterError")
        // Both the error state and the toast are deferred. If the fragment is detached by the time
        // the block runs, the block does nothing.
        afterMorphingExecutor.runPending {
            val ctx = context ?: return@runPending
            getSignUpButton()?.setProgressError()
            showErrorToast(ctx, errorId, errorMsg)
        }
    }

    /**
     * Subclasses call this to set the listener that onRegisterSuccess notifies.
     */
    protected fun setOnLoginCompletedListener(listener: OnLoginCompletedListener) {
        this.onLoginCompletedListener = listener
    }

    /**
     * Returning "" drops the whole inserted chunk if any character in it is whitespace, and
     * returning null keeps the input as typed. For example, pasting "ab c" inserts nothing, while
     * typing "a" is kept; deletions have an empty range, so they always pass.
     */
    var filter: InputFilter = InputFilter { source, start, end, dest, dstart, dend ->
        // source - добавленное(удаленное) значение
        // dest - оригинальная строка
        // start - начальная позиция добавленного(удаленного) значения
        // end - конечная позиция добавленного(удаленного) значения
        // dstart - начальная позиция изменения
        // dend - конечная позиция изменения

        for (i in start until end) {
            if (Character.isWhitespace(source[i])) {
                return@InputFilter ""// запрещаем пробел
            }
        }
        null
    }

    companion object {

        @JvmStatic
        val TAG: String = BaseSignUpFragment::class.java.simpleName
    }
}
