/*
 * Tests Google and LINE sign-in end to end under Robolectric. login starts the provider's screen
 * for a result, and answer plays that screen back through AppActivity's result handling. The
 * wrappers then send login events to the script and expose the account fields. Google remembers
 * its account, so a fresh activity signs in silently until logout, and a failed or cancelled
 * attempt keeps the previous account.
 */
package com.drasavel.thirdparty;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.drasavel.GameTest;
import com.drasavel.game.GameEvent;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.linecorp.linesdk.auth.LineLoginApi;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

public class SignInTest extends GameTest {
    private static final String OK = GameEvent.SNS_LOGIN_OK;

    /**
     * Runs after GameTest.startGame and drains and discards what starting the activity logged.
     */
    @Before
    public void dropStartLines() {
        idle();
        ShadowLog.clear();
    }

    // Plays the sign-in screen: checks the request and answers it through the activity.
    private static Intent answer(AppActivity a, int requestCode, int resultCode, Intent data) {
        // Takes the next activity started for a result, so each login has to be answered once, in
        // order.
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        // The result goes through AppActivity.onActivityResult, which reaches LineWrapper and the
        // registered handlers.
        shadowOf(a).receiveResult(started.intent, resultCode, data);
        return started.intent;
    }

    /**
     * Builds the result data the Google sign-in screen returns; photo may be null.
     */
    private static Intent google(String id, String photo) {
        return new Intent().putExtra(GoogleSignInApi.EXTRA_ID, id)
                .putExtra(GoogleSignInApi.EXTRA_DISPLAY_NAME, "Ann")
                .putExtra(GoogleSignInApi.EXTRA_EMAIL, "ann@mail")
                .putExtra(GoogleSignInApi.EXTRA_ID_TOKEN, "id-tok")
                .putExtra(GoogleSignInApi.EXTRA_SERVER_AUTH_CODE, "auth-code")
                .putExtra(GoogleSignInApi.EXTRA_PHOTO_URL, photo);
    }

    private static Intent line(String id, String token, String picture) {
        return new Intent().putExtra(LineLoginApi.EXTRA_USER_ID, id)
                .putExtra(LineLoginApi.EXTRA_DISPLAY_NAME, "Bo")
                .putExtra(LineLoginApi.EXTRA_ACCESS_TOKEN, token)
                .putExtra(LineLoginApi.EXTRA_PICTURE_URL, picture);
    }

    /**
     * The latest script line, for checks where earlier lines do not matter.
     */
    private static String last() {
        List<String> lines = js();
        return lines.get(lines.size() - 1);
    }

    @Test
    public void googleSignInSendsLoginOkAndGivesTheAccountBack() {
        GoogleWrapper.onCreate();
        GoogleWrapper.login();
        // 9003 is the request code the Google login is expected to use.
        answer(activity, 9003, RESULT_OK, google("g1", "https://p/g1.png"));
        assertEquals(asList(event(OK)), js());
        assertEquals("g1", GoogleWrapper.getUID());
        assertEquals("Ann", GoogleWrapper.getName());
        assertEquals("ann@mail", GoogleWrapper.getEmail());
        assertEquals("id-tok", GoogleWrapper.getIdToken());
        assertEquals("auth-code", GoogleWrapper.getAuthCode());
        assertEquals("https://p/g1.png", GoogleWrapper.getAvatarUrl());
        // The result carries no sex, so it reads as 0.
        assertEquals(0, GoogleWrapper.getSex());
        assertEquals("000000000000-placeholder.apps.googleusercontent.com", GoogleWrapper.getClientId());
        GoogleWrapper.sendGetUserInfo();
        // sendGetUserInfo ends by sending the request-success event.
        assertEquals(event(GameEvent.SNS_REQUEST_SUCCESS), last());
    }

    @Test
    public void nextStartSignsInSilentlyUntilLogout() {
        GoogleWrapper.onCreate();
        GoogleWrapper.login();
        answer(activity, 9003, RESULT_OK, google("g2", null));
        ShadowLog.clear();
        // A new activity's onStart calls GoogleAuth.onStart, which signs in from the remembered
        // account and sends login OK.
        Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals(asList(event(OK)), js());

        GoogleWrapper.logout();
        ShadowLog.clear();
        // After logout, a new activity sends nothing.
        Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals(emptyList(), js());
    }

    @Test
    public void googleResultWithoutAccountSendsLoginFailedAndKeepsTheAccount() {
        GoogleWrapper.onCreate();
        GoogleWrapper.login();
        answer(activity, 9003, RESULT_OK, google("g3", null));
        ShadowLog.clear();
        GoogleWrapper.login();
        // A cancelled result carries no account, so the script gets login failed and the UID stays
        // g3.
        answer(activity, 9003, RESULT_CANCELED, null);
        assertEquals(asList(event(GameEvent.SNS_LOGIN_FAILED)), js());
        assertEquals("g3", GoogleWrapper.getUID());
    }

    @Test
    public void lineLoginSendsLoginOkAndFillsTheProfile() {
        LineWrapper.login();
        // LINE uses request code 1 and passes its channel id in the started intent.
        Intent started = answer(activity, 1, RESULT_OK, line("u1", "tok1", "https://p/u1.png"));
        assertEquals("1234567890", started.getStringExtra(LineLoginApi.EXTRA_CHANNEL_ID));
        assertEquals(asList(event(OK)), js());
        assertEquals("tok1", LineWrapper.getToken());
        assertEquals("Bo", LineWrapper.getName());
        assertEquals("u1", LineWrapper.getUID());
        assertEquals("https://p/u1.png", LineWrapper.getHeadUrl());
        assertEquals("1234567890", LineWrapper.getChannelId());
        LineWrapper.sendGetUserInfo();
        assertEquals(event(GameEvent.SNS_REQUEST_SUCCESS), last());
    }

    @Test
    public void lineCancelFailureAndProfileWithoutPicture() {
        // Seeds an earlier profile so the test can show that a cancel and a failure leave it
        // untouched.
        LineWrapper.TOKEN = "tok0";
        LineWrapper.UID = "u0";
        LineWrapper.HEAD_URL = "https://p/u0.png";
        LineWrapper.login();
        answer(activity, 1, RESULT_CANCELED, null);
        LineWrapper.login();
        // An OK result without an access token counts as failed, not cancelled.
        answer(activity, 1, RESULT_OK, line("u2", null, null));
        assertEquals(asList(event(GameEvent.SNS_LOGIN_CANCEL), event(GameEvent.SNS_LOGIN_FAILED)), js());
        assertEquals("tok0", LineWrapper.getToken());
        assertEquals("u0", LineWrapper.getUID());

        LineWrapper.login();
        answer(activity, 1, RESULT_OK, line("u2", "tok2", null));
        assertEquals(event(OK), last());
        assertEquals("u2", LineWrapper.getUID());
        // A profile without a picture keeps the earlier head URL while the UID updates.
        assertEquals("https://p/u0.png", LineWrapper.getHeadUrl());
    }
}
