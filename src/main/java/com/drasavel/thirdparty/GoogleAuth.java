/*
 * Handles Google sign-in through one shared instance and reports each outcome as a GameEvent
 * message. The constructor reads the client ID from the app's manifest meta-data and builds
 * sign-in options that ask for an ID token, a server auth code and the email. It also registers
 * itself with AppActivity so that activity results reach onActivityResult. Sign-in runs either
 * silently in onStart or interactively through signIn, and both paths end in handleSignInResult,
 * which stores the account's token, id, name, photo URL and email for the getters.
 */
package com.drasavel.thirdparty;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.drasavel.game.GameEvent;

import org.cocos2dx.javascript.AppActivity;

public class GoogleAuth implements AppActivity.IntentRequestHandler, GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = "GoogleAuth";
    private static GoogleAuth instance = null;
    /**
     * Static and filled in by the constructor, so getClientId returns an empty string until
     * getInstance has run once.
     */
    private static String ClientID = "";
    private static int RC_SIGN_IN = 1001;
    private final int RC_GET_AUTH_CODE = 9003;
    private GoogleSignInClient mGoogleSignInClient;
    private GoogleApiClient mGoogleApiClient;
    private String idToken = "";
    private String uid = "";
    private String name = "";
    private int sex = 0;
    private String avatarUrl = "";
    private String email = "";
    private String authCode = "";

    /**
     * AppActivity.activity and AppActivity.context are both dereferenced here, so they must be set
     * before the first getInstance. If the package lookup fails, the exception is printed and the
     * options are built with the empty ID.
     */
    private GoogleAuth() {
        try {
            ApplicationInfo appInfo = AppActivity.activity.getPackageManager().getApplicationInfo(AppActivity.activity.getPackageName(), PackageManager.GET_META_DATA);
            ClientID = appInfo.metaData.getString("google_client_id");
            Log.d("ApiKey", "API Key: " + ClientID);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(ClientID).requestServerAuthCode(ClientID).requestEmail().build();
        this.mGoogleApiClient = new GoogleApiClient.Builder(AppActivity.context).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
        AppActivity.addIntentRequestHandler(this);
    }

    public String getIdToken() {
        return this.idToken;
    }

    public String getUid() {
        return this.uid;
    }

    public String getName() {
        return this.name;
    }

    public int getSex() {
        return this.sex;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public String getEmail() {
        return this.email;
    }

    public String getAuthCode() {
        return this.authCode;
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards; the check is not
     * synchronized.
     */
    public static GoogleAuth getInstance() {
        if (instance == null) {
            instance = new GoogleAuth();
        }

        return instance;
    }

    public static String getClientId() {
        return ClientID;
    }

    /**
     * connect starts connecting in the background. If silentSignIn already holds a result, it is
     * handled at once; otherwise the callback handles it when it arrives.
     */
    public void onStart() {
        if (this.mGoogleApiClient != null) {
            this.mGoogleApiClient.connect();
            OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(this.mGoogleApiClient);
            if (opr.isDone()) {
                this.handleSignInResult(opr.get());
            } else {
                opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                    public void onResult(GoogleSignInResult googleSignInResult) {
                        GoogleAuth.this.handleSignInResult(googleSignInResult);
                    }
                });
            }
        }

    }

    public void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(this.mGoogleApiClient);
        // Launched with RC_GET_AUTH_CODE, the only request code that onActivityResult acts on.
        AppActivity.activity.startActivityForResult(signInIntent, RC_GET_AUTH_CODE);
    }

    public void signOut() {
        Auth.GoogleSignInApi.signOut(this.mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
            public void onResult(Status status) {
            }
        });
    }

    public void sendGetUserInfo() {
        // Posts the event to the activity's handler instead of sending it on the calling thread,
        // and reports success without reading any account data.
        AppActivity.activity.getHandler().post(new Runnable() {
            public void run() {
                GameEvent.send(GameEvent.SNS_REQUEST_SUCCESS);
            }
        });
    }

    /**
     * Results with other request codes are ignored. A null account sends SNS_LOGIN_FAILED, while a
     * present one gets SNS_LOGIN_OK from handleSignInResult, so each result of this request
     * produces exactly one of the two events.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_GET_AUTH_CODE) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            this.handleSignInResult(result);
            if (result.getSignInAccount() == null) {
                GameEvent.send(GameEvent.SNS_LOGIN_FAILED);
            }
        }

    }

    /**
     * Unlike handleSignInResult, this clears authCode instead of reading the server auth code.
     */
    private void updateAccount(GoogleSignInAccount account) {
        this.idToken = account.getIdToken();
        this.uid = account.getId();
        this.name = account.getDisplayName();
        this.authCode = "";
        this.sex = 0;
        Uri photoUrl = account.getPhotoUrl();
        if (photoUrl != null) {
            this.avatarUrl = photoUrl.toString();
        }

        this.email = account.getEmail();
    }

    public void onConnectionFailed(ConnectionResult connectionResult) {
        GameEvent.send(GameEvent.SNS_LOGIN_FAILED);
    }

    /**
     * A result without an account changes nothing and sends no event. SNS_LOGIN_OK is sent before
     * the fields are filled, sex is always reset to 0, and avatarUrl keeps its previous value when
     * the account has no photo.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        System.out.println(result);
        GoogleSignInAccount acct = result.getSignInAccount();
        if (acct != null) {
            GameEvent.send(GameEvent.SNS_LOGIN_OK);
            this.idToken = acct.getIdToken();
            this.uid = acct.getId();
            this.name = acct.getDisplayName();
            this.authCode = acct.getServerAuthCode();
            this.sex = 0;
            Uri photoUrl = acct.getPhotoUrl();
            if (photoUrl != null) {
                this.avatarUrl = photoUrl.toString();
            }

            this.email = acct.getEmail();
        }

    }
}
