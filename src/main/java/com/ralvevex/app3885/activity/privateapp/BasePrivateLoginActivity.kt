/*
 * Runs the shared email and password login screen flow. Subclasses supply the layout, the button
 * colours and a validator. This class wires the progress button, validates on click and hands the
 * credentials to a LoginPresenter. The presenter answers through onLoginSuccess or onLoginError,
 * and both results go through one pending executor before the screen navigates or shows an error
 * toast. Login-type callbacks are accepted but do nothing.
 */
package com.ralvevex.app3885.activity.privateapp

import android.os.Bundle
import android.widget.EditText
import androidx.annotation.CallSuper
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.base.BaseActivity
import com.ralvevex.app3885.activity.menu.MenuActivity
import com.ralvevex.app3885.fragment.account.login.LoginContract
import com.ralvevex.app3885.fragment.account.login.LoginPresenter
import com.ralvevex.app3885.model.network.LoginTypeModel
import com.ralvevex.app3885.util.PendingUIExecutor
import com.ralvevex.app3885.util.extension.android.hideKeyboard
import com.ralvevex.app3885.util.extension.android.view
import com.ralvevex.app3885.util.toast.showErrorToast
import com.ralvevex.app3885.util.validation.BaseValidator
import com.ralvevex.app3885.view.cpb.CircularProgressButton
import timber.log.Timber

abstract class BasePrivateLoginActivity : BaseActivity(), LoginContract.View {

    protected lateinit var presenter: LoginContract.Presenter

    protected val emailEt: EditText by view(R.id.email_edit)
    protected val passwordEt: EditText by view(R.id.password_edit)
    protected val loginBtn: CircularProgressButton by view(R.id.login_btn)

    /**
     * One executor is shared by both login result callbacks, which queue their follow-up work
     * through runPending.
     */
    protected val afterMorphingExecutor = PendingUIExecutor(1100)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")

        // This must come before any view property is read, because the fields and button below are
        // looked up in this layout.
        setContentView(getLayoutRes())

        presenter = LoginPresenter(this, this, this)

        // Indeterminate mode lets the button spin for as long as the request runs, with no known
        // progress value.
        loginBtn.setIndeterminateProgressMode(true)
        loginBtn.setFilledStyle(getLoginButtonFilledColor())
        loginBtn.setTextColor(getLoginButtonTextColor())
        loginBtn.setOnClickListener { onMainButtonClicked() }
    }

    @CallSuper
    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        hideKeyboard(this)
    }

    @LayoutRes
    abstract fun getLayoutRes(): Int

    @ColorInt
    abstract fun getLoginButtonFilledColor(): Int

    @ColorInt
    abstract fun getLoginButtonTextColor(): Int

    abstract fun getValidationHelper(): BaseValidator

    private fun login() {
        Timber.d("login")
        hideKeyboard(this)
        val email = emailEt.text.toString()
        val password = passwordEt.text.toString()
        // The spinner starts before the request, so the success or error callback can later switch
        // the button to a final state.
        loginBtn.setProgressStart()
        presenter.requestLogin(email, password)
    }

    private fun onMainButtonClicked() {
        Timber.d("onMainButtonClicked")
        // If validation fails, no request is sent and the button stays in its idle state.
        if (getValidationHelper().isValid) {
            login()
        }
    }

    override fun onGetLoginTypesSuccess(loginTypes: List<LoginTypeModel>) {}

    override fun onGetLoginTypesError(errorId: Int?, errorMsg: String?) {}

    override fun onLoginSuccess() {
        Timber.d("onLoginSuccess")
        // The success state is set at once, and only navigation waits on the executor;
        // MenuActivity is started and then this screen is finished.
        loginBtn.setProgressSuccess()
        afterMorphingExecutor.runPending {
            MenuActivity.start(this)
            finish()
        }
    }

    override fun onLoginError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.e("onLoginError")
        // Unlike success, the error state and the toast are both applied inside the deferred
        // block.
        afterMorphingExecutor.runPending {
            loginBtn.setProgressError()
            showErrorToast(this, errorId, errorMsg)
        }
    }
}
