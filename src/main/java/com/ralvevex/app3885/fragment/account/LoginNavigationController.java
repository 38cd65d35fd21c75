/*
 * Navigation calls between login screens; goSocialLogin takes a brand string.
 */
package com.ralvevex.app3885.fragment.account;

public interface LoginNavigationController {
    void goLogin();
    void goSignIn();
    void goForgetPassword();
    void goSocialLogin(String brand);
}
