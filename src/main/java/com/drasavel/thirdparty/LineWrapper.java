/*
 * Runs LINE login as an activity round trip. login reads the channel id from the app's manifest
 * metadata and starts the SDK login screen with the profile scope. handleActivityResult parses the
 * returned intent, stores the token and profile fields in public statics, and reports success,
 * cancel or failure as GameEvent codes. The getters return those statics, which hold empty strings
 * until a successful login fills them.
 */
package com.drasavel.thirdparty;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.drasavel.game.GameEvent;
import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.util.Arrays;

import org.cocos2dx.javascript.AppActivity;

public class LineWrapper {

    /**
     * Tags the login intent so that handleActivityResult can tell its own result from other
     * activity results.
     */
    private static final int REQUEST_CODE = 1;

    public static String TOKEN = "";
    public static String NAME = "";
    public static String HEAD_URL = "";
    public static String UID = "";

    public static String CHANNEL_ID = ""; //用于待会创建 loginIntent

    public static void login() {
        try {
            PackageManager packageManager = AppActivity.activity.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(AppActivity.activity.getPackageName(), PackageManager.GET_META_DATA);
            // The metadata value is read as an int and turned into a string. Bundle.getInt returns
            // 0 for a missing key, while a null metaData throws and lands in the catch.
            CHANNEL_ID = String.valueOf(applicationInfo.metaData.getInt("line_channel_id"));
            Intent loginIntent = LineLoginApi.getLoginIntent(AppActivity.activity, CHANNEL_ID,
                    new LineAuthenticationParams.Builder().scopes(Arrays.asList(Scope.PROFILE)).build());
            AppActivity.activity.startActivityForResult(loginIntent, REQUEST_CODE);
        }catch (Exception e){
            // Any failure to read the metadata or start the login screen is reported as a cancel,
            // not as a failure.
            GameEvent.send(GameEvent.SNS_LOGIN_CANCEL);
            Log.e("ERROR", e.toString());
        }
    }

    public static void logout() {
    }

    /**
     * Returns false only for a foreign request code. Every LINE result, whatever its outcome,
     * returns true.
     */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            Log.e("ERROR", "Unsupported Request");
            return false;
        }
        LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
        switch (result.getResponseCode()) {
            case SUCCESS:
                // 登录成功，获得登录后的相关Token信息
                LineAccessToken accessToken = result.getLineCredential().getAccessToken();
                LineProfile profile = result.getLineProfile();
                TOKEN= accessToken.getTokenString();
                NAME = profile.getDisplayName();
                UID = profile.getUserId();
                // HEAD_URL keeps its previous value when the profile has no picture.
                if (profile.getPictureUrl() != null) {
                    HEAD_URL = profile.getPictureUrl().toString();
                }
                GameEvent.send(GameEvent.SNS_LOGIN_OK);
                break;
            case CANCEL:
                Log.e("ERROR", "LINE Login Canceled by user.");
                GameEvent.send(GameEvent.SNS_LOGIN_CANCEL);
                break;
            default:
                Log.e("ERROR", "Login FAILED!");
                Log.e("ERROR", result.getErrorData().toString());
                GameEvent.send(GameEvent.SNS_LOGIN_FAILED);
                break;
        }
        return true;
    }

    /**
     * No network request is made here: the profile fields were already stored at login, so this
     * only posts a success event through the activity handler.
     */
    public static void sendGetUserInfo() {
        AppActivity.activity.getHandler().post(new Runnable() {
            public void run() {
                GameEvent.send(GameEvent.SNS_REQUEST_SUCCESS);
            }
        });
    }

    public static String getToken() { return TOKEN;  }

    public static  String getChannelId() { return CHANNEL_ID;}

    public static String getName() { return NAME; }

    public static String getHeadUrl() {
        return HEAD_URL;
    }

    public static String getUID() {
        return UID;
    }
}
