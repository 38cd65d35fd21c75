/*
 * Callback that receives a phone number and makes a request with it.
 */
package com.ralvevex.app3885.fragment.account.usernamephonesetter;

public interface MakeRequestCallback {
    void makeRequest(String phoneNumber);
}
