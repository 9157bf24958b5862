/*
 * Tests reading saved mail accounts from the sign-in database. init opens or creates the database
 * once the activity exists, and getAllMailAccount lists every player row decoded.
 * getLastMailAccount returns the row whose account matches the one stored in the last table, and
 * destory closes the database. It also pins DESUtil to fixed hex output and to passing back text
 * it cannot decode.
 */
package com.drasavel.thirdparty;

import static com.drasavel.thirdparty.GameDBConstants.*;
import static org.junit.Assert.*;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.drasavel.GameTest;

import java.lang.reflect.Field;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;
import org.junit.Test;

public class MailAccountTest extends GameTest {
    // Saves an account as the sign-in does, each field encoded, in its own connection.
    private void save(boolean last, String... fields) {
        // Six columns but five values: the last two columns both take fields[4], so the account
        // and the uid share it.
        String[] names = {FIELD_ACCOUNT_TYPE, FIELD_LOGIN_TYPE, FIELD_USER_ACCOUNT, FIELD_USER_PASSWORD,
                FIELD_EGLS_ACCOUNT, FIELD_EGLS_UID};
        ContentValues row = new ContentValues();
        for (int i = 0; i < names.length; i++) {
            row.put(names[i], DESUtil.enCode(fields[Math.min(i, 4)]));
        }
        SQLiteDatabase db = new GameDBHelper(activity).getWritableDatabase();
        db.insertOrThrow(TABLE_NAME_PLAYER, null, row);
        // Only when last is set is the account also written to the last table, marking this row as
        // the last one used.
        if (last) {
            row.clear();
            row.put(FIELD_EGLS_ACCOUNT, DESUtil.enCode(fields[4]));
            db.insertOrThrow(TABLE_NAME_LAST, null, row);
        }
        db.close();
    }

    private static String account(String... fields) throws Exception {
        return new JSONObject().put("accountType", fields[0]).put("loginType", fields[1])
                .put("userAccount", fields[2]).put("userPassword", fields[3]).toString();
    }

    @Test
    public void initIsFalseBeforeTheActivityAndMakesTheTablesAfter() throws Exception {
        Field context = Cocos2dxActivity.class.getDeclaredField("sContext");
        context.setAccessible(true);
        // Clearing sContext makes init fail as it would before the activity exists; restoring it
        // lets init succeed.
        context.set(null, null);
        assertFalse(EGLSMailAccountWrapper.init());
        context.set(null, activity);
        assertTrue(EGLSMailAccountWrapper.init());

        SQLiteDatabase db = activity.openOrCreateDatabase("egls_account.db", 0, null);
        // Version 10, with both tables created and empty.
        assertEquals(10, db.getVersion());
        assertEquals(0, DatabaseUtils.queryNumEntries(db, TABLE_NAME_PLAYER));
        assertEquals(0, DatabaseUtils.queryNumEntries(db, TABLE_NAME_LAST));
        db.close();
    }

    @Test
    public void getAllMailAccountListsEverySavedAccountDecoded() throws Exception {
        assertTrue(EGLSMailAccountWrapper.init());
        // An empty table gives an empty JSON array.
        assertEquals("[]", EGLSMailAccountWrapper.getAllMailAccount());

        save(false, "mail", "1", "ann@example.com", "secret1", "egls-ann");
        save(true, "guest", "", "bob", "secret2", "egls-bob");
        // Rows come back in insertion order with only the four account fields; the egls columns
        // are left out.
        assertEquals("[" + account("mail", "1", "ann@example.com", "secret1") + ","
                + account("guest", "", "bob", "secret2") + "]", EGLSMailAccountWrapper.getAllMailAccount());
    }

    @Test
    public void getLastMailAccountGivesTheAccountThatLastNames() throws Exception {
        assertTrue(EGLSMailAccountWrapper.init());
        save(false, "mail", "1", "ann@example.com", "secret1", "egls-ann");
        // With no row in the last table, the result is an empty object.
        assertEquals("{}", EGLSMailAccountWrapper.getLastMailAccount());

        save(true, "mail", "2", "bob@example.com", "secret2", "egls-bob");
        save(false, "mail", "3", "cat@example.com", "secret3", "egls-cat");
        // bob is the one named in the last table; cat is saved later but not as last, so bob is
        // returned.
        assertEquals(account("mail", "2", "bob@example.com", "secret2"),
                EGLSMailAccountWrapper.getLastMailAccount());
    }

    @Test
    public void destoryClosesTheDatabase() {
        assertTrue(EGLSMailAccountWrapper.init());
        EGLSMailAccountWrapper.destory();
        // After destory, reading throws IllegalStateException.
        assertThrows(IllegalStateException.class, EGLSMailAccountWrapper::getAllMailAccount);
    }

    @Test
    public void desRoundTripsThroughUpperCaseHexWithTheSignInKey() {
        // DES/CBC/PKCS5 with key "eglsgame" and IV "12345678", as openssl computes it.
        assertEquals("688C82FB0FD871B0", DESUtil.enCode("abc"));
        assertEquals("abc", DESUtil.deCode("688C82FB0FD871B0"));
    }

    @Test
    public void desPassesNullEmptyAndForeignTextThrough() {
        assertNull(DESUtil.enCode(null));
        // The text null encodes to null, as a null reference does.
        assertNull(DESUtil.enCode("null"));
        assertEquals("", DESUtil.enCode(""));
        assertNull(DESUtil.deCode(null));
        assertEquals("", DESUtil.deCode(""));
        // Text that isn't its hex comes back as it is: odd length, not hex, not whole blocks.
        assertEquals("abc", DESUtil.deCode("abc"));
        assertEquals("null", DESUtil.deCode("null"));
        assertEquals("00FF", DESUtil.deCode("00FF"));
    }
}
