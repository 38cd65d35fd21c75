/*
 * Runs Google sign-in for a fragment and reports the account or an ApiException through callbacks
 * the caller supplies. startSignInActivityForResult first reuses the last signed-in account, then
 * tries silent sign-in, and only then opens the interactive sign-in activity. The host fragment
 * must pass its onActivityResult calls here so the activity's result reaches handleSignInResult.
 */
package com.ralvevex.app3885.fragment.account.websociallogin

import android.content.Intent

import androidx.fragment.app.Fragment

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task

class GooglePlusSignInDelegate {

    /**
     * Both listeners are assigned before any asynchronous sign-in starts, and handleSignInResult
     * needs them already set.
     */
    private lateinit var onSignInSuccessListener: (account: GoogleSignInAccount) -> Unit
    private lateinit var onSignInFailedListener: (exception: ApiException) -> Unit

    fun startSignInActivityForResult(fragment: Fragment,
                                     onSuccess: (account: GoogleSignInAccount) -> Unit,
                                     onFailed: (exception: ApiException) -> Unit) {
        val context = fragment.context!!
        val lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(context)
        // A cached account is returned at once, and the stored listeners are left unchanged.
        if (lastSignedInAccount != null) {
            onSuccess(lastSignedInAccount)
        } else {
            onSignInSuccessListener = onSuccess
            onSignInFailedListener = onFailed
            val signInSettings = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken("default_web_client_id")
                    .requestEmail().build()
            val googleSignInClient = GoogleSignIn.getClient(context, signInSettings)
            val silentSignInTask = googleSignInClient.silentSignIn()
            silentSignInTask.addOnCompleteListener {
                if (it.isSuccessful) {
                    handleSignInResult(it)
                } else {
                    // Silent sign-in failed, so the user picks an account; the result comes back
                    // through onActivityResult with SIGN_IN_REQUEST_CODE.
                    fragment.startActivityForResult(googleSignInClient.signInIntent, SIGN_IN_REQUEST_CODE)
                }
            }
        }
    }

    fun onActivityResult(requestCode: Int, data: Intent?) {
        // Other request codes are ignored, so the fragment can pass every result here.
        if (requestCode == SIGN_IN_REQUEST_CODE) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        }
    }

    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult rethrows a failed task's error as ApiException, which goes to the failure
            // listener instead of the success one.
            val account = completedTask.getResult(ApiException::class.java)
            onSignInSuccessListener(account!!)
        } catch (exception: ApiException) {
            onSignInFailedListener(exception)
        }
    }

    companion object {
        private const val SIGN_IN_REQUEST_CODE = 1000
    }
}
