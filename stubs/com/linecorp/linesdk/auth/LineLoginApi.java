/*
 * Stand-in for the LINE SDK: LINE Login is not rebuilt here. The login screen is the intent that
 * getLoginIntent returns, carrying the channel id; the result's data intent carries the profile and
 * access token as extras (EXTRA_*). No data means the person backed out (CANCEL); data without a
 * user id or access token is an error that names what is missing.
 */
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

public class LineLoginApi {
    public static final String ACTION_LOGIN = "com.linecorp.linesdk.LOGIN";
    public static final String EXTRA_CHANNEL_ID = "channelId";
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    public static final String EXTRA_PICTURE_URL = "pictureUrl";
    public static final String EXTRA_ACCESS_TOKEN = "accessToken";

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        return new Intent(ACTION_LOGIN).putExtra(EXTRA_CHANNEL_ID, channelId);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        if (intent == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, null, null);
        }
        String userId = intent.getStringExtra(EXTRA_USER_ID);
        String token = intent.getStringExtra(EXTRA_ACCESS_TOKEN);
        if (userId == null || token == null) {
            String missing = userId == null ? EXTRA_USER_ID : EXTRA_ACCESS_TOKEN;
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, null, new LineApiError("login result has no " + missing));
        }
        LineProfile profile = new LineProfile(userId, intent.getStringExtra(EXTRA_DISPLAY_NAME), intent.getStringExtra(EXTRA_PICTURE_URL));
        return new LineLoginResult(LineApiResponseCode.SUCCESS, new LineCredential(new LineAccessToken(token)), profile, null);
    }
}
