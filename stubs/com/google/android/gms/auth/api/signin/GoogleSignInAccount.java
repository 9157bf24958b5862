/*
 * Stand-in for Google Sign-In from Play services: the account service is not rebuilt here. See
 * GoogleSignInApi for how it answers.
 */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/**
 * Unlike Google's account object, this one is not filled by Play services: each getter returns the
 * string it was constructed with.
 */
public class GoogleSignInAccount {
    private final String id;
    private final String displayName;
    private final String email;
    private final String idToken;
    private final String serverAuthCode;
    private final String photoUrl;

    GoogleSignInAccount(String id, String displayName, String email, String idToken, String serverAuthCode, String photoUrl) {
        this.id = id;
        this.displayName = displayName;
        this.email = email;
        this.idToken = idToken;
        this.serverAuthCode = serverAuthCode;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }
}
