/*
 * Stand-in for Google Sign-In from Play services: the account service is not rebuilt here. See
 * GoogleSignInApi for how it answers.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {
    public interface OnConnectionFailedListener {
        void onConnectionFailed(com.google.android.gms.common.ConnectionResult result);
    }

    // Nothing to connect to: sign-in answers come from GoogleSignInApi directly.
    public void connect() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
