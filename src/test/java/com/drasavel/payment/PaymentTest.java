/*
 * Tests the Google Play billing glue as the game script sees it. Connecting triggers a checkList
 * call, and pay either starts a purchase or reports failure events. Completed purchases are handed
 * over through addList followed by checkList, and the payment picker dialog reports the chosen
 * method. Assertions compare the exact script lines logged under the JSBridge tag.
 */
package com.drasavel.payment;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.drasavel.GameTest;
import com.drasavel.thirdparty.GoogleWrapper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class PaymentTest extends GameTest {
    /**
     * A request with both fields pay requires; without sku it fails with PAYMENT_ERROR_COMMON, and
     * order-1 is the value the purchase tests expect back as orderId.
     */
    private static final String PAY = "{\"payload\":\"order-1\",\"sku\":\"gem_100\"}";
    private static final String CHECK = "GooglePlayIAP.ins().checkList();";
    /**
     * Prefix of the line that hands one purchase to the script; the JSON argument follows it, and
     * added cuts it back out.
     */
    private static final String ADD = "GooglePlayIAP.ins().addList(";

    /**
     * Initialises billing and drains the looper so the connection is ready, then clears the log so
     * its checkList line stays out of the test's assertions.
     */
    private static void connect() {
        GoogleWrapper.OnInit();
        idle();
        ShadowLog.clear();
    }

    /**
     * Feeds purchases straight into the listener with an OK result, as if the store had just
     * reported them.
     */
    private static void purchased(Purchase... purchases) {
        GooglePay.getInstance().onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(), asList(purchases));
    }

    private static JSONObject added(String line) throws Exception {
        assertTrue(line, line.startsWith(ADD) && line.endsWith(");"));
        // Strips the prefix and the trailing two characters ");" so only the JSON object is left,
        // e.g. addList({...}); becomes {...}.
        return new JSONObject(line.substring(ADD.length(), line.length() - 2));
    }

    @Test
    public void onInitConnectsAndChecksTheOwnedList() {
        GoogleWrapper.OnInit();
        assertEquals(asList(CHECK), js());
    }

    @Test
    public void payEndsUnpaidAsACancel() {
        connect();
        // pay returns true because the flow started; the billing answer comes back without a
        // purchase, and the script sees that as a cancel.
        assertTrue(GoogleWrapper.pay(PAY));
        assertEquals(asList(event("EVT_PAYMENT_CANCELLED")), js());
    }

    @Test
    public void paidPurchaseIsAddedThenChecked() throws Exception {
        String order = "{\"orderId\":\"GPA.1\",\"purchaseToken\":\"tok-1\",\"purchaseState\":1,"
                + "\"obfuscatedAccountId\":\"order-1\"}";
        // No connect is needed here: the listener handles the update directly, and state 1 counts
        // as paid.
        purchased(new Purchase(order, "sig-1"));
        // Two lines: the addList hand-off, then one checkList.
        assertEquals(2, js().size());
        JSONObject added = added(js().get(0));
        assertEquals("tok-1", added.getString("token"));
        assertEquals("order-1", added.getString("orderId"));
        JSONObject receipt = new JSONObject(added.getString("receipt"));
        // The receipt wraps the purchase's original JSON as data and its signature as sign.
        assertEquals(order, receipt.getString("data"));
        assertEquals("sig-1", receipt.getString("sign"));
        assertEquals(CHECK, js().get(1));
    }

    @Test
    public void completedIapIsFinishedEvenWhenConsumeFails() {
        connect();
        // The stand-in answers ITEM_NOT_OWNED, so this is the failed-consume branch.
        GoogleWrapper.onCompletedIap("tok-1");
        assertEquals(asList("GooglePlayIAP.ins().onFinishedIap(\"tok-1\");"), js());
    }

    @Test
    public void selectPayShowsAPickerOnTheUiThreadAndReportsThePick() throws Exception {
        int[] shown = new int[1];
        // Runs on a separate thread, as a script call would; selectPay returns 1 at once and
        // leaves the dialog to the UI thread, so nothing shows until idle drains the looper.
        Thread script = new Thread(() -> shown[0] = Payment.selectPay(
                "[{\"display\":\"Card\",\"name\":\"card\"},{\"display\":\"Google\",\"name\":\"google\"}]", "Pay"));
        script.start();
        script.join();
        assertEquals(1, shown[0]);
        idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(picker.isShowing());
        // Not cancelable, so the player has to pick an entry.
        assertFalse(shadowOf(picker).isCancelable());
        assertEquals("Pay", shadowOf(picker).getTitle().toString());
        assertArrayEquals(new CharSequence[] {"Card", "Google"}, shadowOf(picker).getItems());

        // Clicking index 1 picks the second entry; its name, not its display text, is kept, and
        // the selected event is sent.
        shadowOf(picker).clickOnItem(1);
        assertEquals("google", Payment.getLastSelectPay());
        assertEquals(asList(event("EVT_PAYMENT_SELECTED")), js());
    }

    @Test
    public void selectPayRefusesMalformedJson() {
        // Unterminated JSON and an entry without display both return 0, show no dialog and send
        // nothing.
        assertEquals(0, Payment.selectPay("{\"display\":\"Card\"", "Pay"));
        assertEquals(0, Payment.selectPay("[{\"name\":\"card\"}]", "Pay"));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(asList(), js());
    }

    @Test
    public void payGuardsRefuseBadJsonAndKeepTheRunningPayment() {
        connect();
        GooglePay pay = GooglePay.getInstance();
        // Empty and null requests fail with INVALID_PRODUCT, and JSON without sku fails with
        // COMMON; none of them sets curProductInfo.
        assertFalse(GoogleWrapper.pay(""));
        assertFalse(GoogleWrapper.pay(null));
        assertEquals(Payment.PAYMENT_ERROR_INVALID_PRODUCT, (int) pay.lastError);
        assertFalse(GoogleWrapper.pay("{\"payload\":\"order-1\"}"));
        assertEquals(Payment.PAYMENT_ERROR_COMMON, (int) pay.lastError);
        assertNull(pay.curProductInfo);

        // While one payment runs, a second is refused with PROCESSING and the first request stays
        // current.
        assertTrue(GoogleWrapper.pay(PAY));
        assertFalse(GoogleWrapper.pay("{\"payload\":\"order-2\",\"sku\":\"gem_500\"}"));
        assertEquals(Payment.PAYMENT_ERROR_PROCESSING, (int) pay.lastError);
        assertEquals(PAY, pay.curProductInfo);
        String failure = event("EVT_PAYMENT_FAILURE");
        // Each of the four refusals sends a failure event; the running pay then ends as a cancel,
        // which clears curProductInfo.
        assertEquals(asList(failure, failure, failure, failure, event("EVT_PAYMENT_CANCELLED")), js());
        assertNull(pay.curProductInfo);
    }

    @Test
    public void payBeforeTheConnectionIsSetUpFailsAndReconnects() {
        GoogleWrapper.OnInit();
        // Called before the looper has run, so the connection is not ready yet and pay is refused.
        assertFalse(GoogleWrapper.pay(PAY));
        // The second checkList comes from the connection that the refused pay started.
        assertEquals(asList(event("EVT_PAYMENT_FAILURE"), CHECK, CHECK), js());
        // js() has drained the looper by now, so the reconnect has finished and pay goes through.
        assertTrue(GoogleWrapper.pay(PAY));
    }

    @Test
    public void purchaseWithoutAccountIdIsAddedWithEmptyOrderIdAndPendingIsACancel() throws Exception {
        purchased(new Purchase("{\"purchaseToken\":\"tok-2\",\"purchaseState\":1}", "sig-2"),
                new Purchase("{\"purchaseToken\":\"tok-3\",\"purchaseState\":2}", "sig-3"));
        // One addList, one cancel and one checkList: checkList is sent once per update, not once
        // per purchase.
        assertEquals(3, js().size());
        JSONObject added = added(js().get(0));
        assertEquals("tok-2", added.getString("token"));
        assertEquals("", added.getString("orderId"));
        assertEquals(asList(event("EVT_PAYMENT_CANCELLED"), CHECK), js().subList(1, 3));
    }
}
