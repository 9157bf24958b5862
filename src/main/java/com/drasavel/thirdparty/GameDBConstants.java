/*
 * Holds the table and column names of the account database as string constants. The extra_1 to
 * extra_4 columns are exposed under the names FIELD_BIND_MOBILE, FIELD_BIND_MAIL, FIELD_NICK_NAME
 * and FIELD_EXTRA.
 */
package com.drasavel.thirdparty;

public class GameDBConstants {
    public static final String TABLE_NAME_PLAYER = "PLAYER";
    public static final String TABLE_NAME_LAST = "LAST";
    public static final String FIELD_ACCOUNT_TYPE = "account_type";
    public static final String FIELD_LOGIN_TYPE = "login_type";
    public static final String FIELD_USER_ACCOUNT = "user_account";
    public static final String FIELD_EGLS_ACCOUNT = "egls_account";
    public static final String FIELD_USER_PASSWORD = "user_password";
    public static final String FIELD_EGLS_UID = "egls_uid";
    public static final String FIELD_CHANNEL_UID = "channel_uid";
    public static final String FIELD_EGLS_TOKEN = "egls_token";
    public static final String FIELD_CHANNEL_TOKEN = "channel_token";
    /**
     * GameDBHelper's schema and EGLSMailAccountWrapper's queries spell these names as literals, so
     * changing a value here alone changes neither of them.
     */
    public static final String FIELD_BIND_MOBILE = "extra_1";
    public static final String FIELD_BIND_MAIL = "extra_2";
    public static final String FIELD_NICK_NAME = "extra_3";
    public static final String FIELD_EXTRA = "extra_4";
}
