/*
 * Checks the analytics wrappers through their log lines. AppsFlyer purchases carry the user id and
 * currency code set beforehand. TalkingData account logins and events are built from JSON the
 * script passes, and malformed or wrongly typed JSON sends nothing.
 */
package com.drasavel.thirdparty;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drasavel.GameTest;

import java.util.List;

import org.junit.Test;

public class AnalyticsTest extends GameTest {
    /**
     * Builds the profile text TalkingData logs; the JSON level and server appear as property1 and
     * property2.
     */
    private static String profile(String type, String gender, int age, String level, String server) {
        return "{name=Ann, type=" + type + ", gender=" + gender + ", age=" + age
                + ", property1=" + level + ", property2=" + server + "}";
    }

    @Test
    public void purchaseReachesAppsFlyerForTheUserWithRevenueAndCurrency() {
        AppsFlyerWrapper.setCustomerUserId("u1");
        AppsFlyerWrapper.setCurrencyCode("JPY");
        // af_currency is taken from the first argument.
        AppsFlyerWrapper.PurchaseEvent("USD", "4.99");
        List<String> sent = log("AppsFlyer");
        assertEquals(1, sent.size());
        String line = sent.get(0);
        // JPY, set earlier, goes into the event header, while af_currency inside values is the USD
        // passed as the first argument.
        assertTrue(line, line.startsWith("event af_purchase user=u1 currency=JPY values={"));
        assertTrue(line, line.contains("af_revenue=4.99"));
        assertTrue(line, line.contains("af_currency=USD"));
    }

    @Test
    public void setAccountLogsInWithTheFullProfile() {
        TalkingDataWrapper.setAccount("acc",
                "{\"name\":\"Ann\",\"type\":1,\"level\":5,\"sex\":2,\"age\":20,\"server\":\"s1\"}");
        assertEquals(asList("login acc " + profile("REGISTERED", "FEMALE", 20, "5", "s1")),
                log("TalkingData"));
    }

    @Test
    public void onEventSendsItsParamsAndNothingForTextThatIsNotAnObject() {
        TalkingDataWrapper.onEvent("e1", "{\"k\":\"v\",\"n\":3}");
        List<String> sent = log("TalkingData");
        assertEquals(1, sent.size());
        String line = sent.get(0);
        // No value is passed, so it logs 0.0.
        assertTrue(line, line.startsWith("event e1 value=0.0 params={"));
        assertTrue(line, line.contains("k=v") && line.contains("n=3"));

        TalkingDataWrapper.onEvent("e2", "[1]");
        TalkingDataWrapper.onEvent("e3", "not json");
        // A JSON array and plain text are not objects, so neither logs anything and the count
        // stays at 1.
        assertEquals(1, log("TalkingData").size());
    }

    @Test
    public void deviceIdIsTheSameOnEveryCall() {
        String id = TalkingDataWrapper.getDeviceId();
        assertFalse(id.isEmpty());
        assertEquals(id, TalkingDataWrapper.getDeviceId());
    }

    @Test
    public void setAccountMapsTypeAndSexAndRefusesBadJson() {
        TalkingDataWrapper.setAccount("bad", "{\"name\":");
        // level given as a string is refused, as truncated JSON is.
        TalkingDataWrapper.setAccount("bad", "{\"name\":\"Ann\",\"level\":\"high\"}");
        assertEquals(emptyList(), log("TalkingData"));

        String p = "\"name\":\"Ann\",\"level\":1,\"age\":9,\"server\":\"s\"";
        TalkingDataWrapper.setAccount("a0", "{" + p + ",\"type\":0,\"sex\":1}");
        TalkingDataWrapper.setAccount("a11", "{" + p + ",\"type\":11,\"sex\":0}");
        TalkingDataWrapper.setAccount("a7", "{" + p + ",\"type\":7,\"sex\":2}");
        // type 0 maps to ANONYMOUS, 1 to REGISTERED, 11 to TYPE1 and 7 to null; sex 1 is MALE, 2
        // FEMALE and 0 UNKNOWN.
        assertEquals(asList(
                "login a0 " + profile("ANONYMOUS", "MALE", 9, "1", "s"),
                "login a11 " + profile("TYPE1", "UNKNOWN", 9, "1", "s"),
                "login a7 " + profile("null", "FEMALE", 9, "1", "s")), log("TalkingData"));
    }
}
