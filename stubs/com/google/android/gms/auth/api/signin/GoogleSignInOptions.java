/*
 * Stand-in for Google Sign-In from Play services: the account service is not rebuilt here. See
 * GoogleSignInApi for how it answers.
 */
package com.google.android.gms.auth.api.signin;

// Nothing here reads the options: the stand-in's sign-in screen always hands back every field.
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static class Builder {
        public Builder(GoogleSignInOptions base) {
        }

        public Builder requestIdToken(String clientId) {
            return this;
        }

        public Builder requestServerAuthCode(String clientId) {
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
