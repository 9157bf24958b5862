/*
 * Stand-in for Google Sign-In from Play services: the account service is not rebuilt here. See
 * GoogleSignInApi for how it answers.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {
    private final GoogleSignInAccount account;

    GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }

    @Override
    public String toString() {
        return "GoogleSignInResult{account=" + (account == null ? null : account.getId()) + "}";
    }
}
