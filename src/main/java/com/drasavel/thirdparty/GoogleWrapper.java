/*
 * A stateless static facade: sign-in calls go to the GoogleAuth singleton and billing calls to the
 * GooglePay singleton, and each method fetches the instance and delegates.
 */
package com.drasavel.thirdparty;

import com.drasavel.payment.GooglePay;

public class GoogleWrapper {
    /*
     * 登录
     * */
    public static void onCreate() { GoogleAuth.getInstance();}

    public static void login() {
        GoogleAuth.getInstance().signIn();
    }

    public static void logout() {
        GoogleAuth.getInstance().signOut();
    }

    public static void sendGetUserInfo() {
        GoogleAuth.getInstance().sendGetUserInfo();
    }

    public static String getIdToken() {
        return GoogleAuth.getInstance().getIdToken();
    }

    public static String getUID() {
        return GoogleAuth.getInstance().getUid();
    }

    public static String getName() {
        return GoogleAuth.getInstance().getName();
    }

    public static String getAuthCode() { return GoogleAuth.getInstance().getAuthCode(); }

    public static String getAvatarUrl() { return GoogleAuth.getInstance().getAvatarUrl(); }

    public static int getSex() { return GoogleAuth.getInstance().getSex(); }

    public static String getEmail() { return GoogleAuth.getInstance().getEmail(); }

    public static String getClientId() {
        // getInstance runs first so the singleton exists before its static client-id accessor is
        // read.
        GoogleAuth.getInstance();
        return GoogleAuth.getClientId();
    }

    /*
     * google支付
     * */
    public static boolean pay(String payload){
        // Returns the boolean from GooglePay's doPay for the payload string, unchanged.
        return GooglePay.getInstance().doPay(payload);
    }

    public static void OnInit(){
        GooglePay.getInstance().onInit();
    }

    public static void OnResume(){
        GooglePay.getInstance().onResume();
    }

    public static void onDestroy(){
        GooglePay.getInstance().onDestroy();
    }

    public static void onCompletedIap(String sku) { GooglePay.getInstance().onCompletedIap(sku); }

    public static void queryPurchases() { GooglePay.getInstance().queryPurchases(); }
}
