/*
 * Runs the pay targets as a guest: setup starts the game, sends requestSDKInit, logs a guest in
 * and keeps its open id, which every order is built with. Purchases answer through the
 * requestBuyProductResult event, so the answer helper scans the messages a send returns and
 * settles the console up to twenty more times before it fails. The store and server switches
 * PlayStore.setPaid and Pay.setVisitorPay are put back to false and true in finally blocks, so
 * later tests see them unchanged. The tests also cover product listing, store prices, pay limits
 * per country and a pre-registration reward that can be claimed once.
 */
package com.bytedance.ttgame.gbridge.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.PlayStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import standin.console.GameConsole;
import standin.console.GameRunner;
import standin.server.Pay;

/** The pay jobs of PayModule, as the game calls them through the bridge, logged in as a guest. */
@RunWith(GameRunner.class)
public class PayModuleTest {

    /**
     * Set in setup after the guest login, and used by order so that each order belongs to this
     * guest.
     */
    private String openId;

    @Before
    public void startGame() throws Exception {
        GameConsole.startGame();
        GameConsole.send("{\"target\":\"requestSDKInit\",\"callbackId\":\"init\"}");
        // The login waits for the guestLoginInterface target itself through answer instead of
        // going through call.
        assertEquals(0, answer("{\"target\":\"guestLoginInterface\",\"params\":{},\"callbackId\":\"guest\"}", "guestLoginInterface").getInt("code"));
        openId = LoginModuleTest.call("getLoginResult", "{}", "result").getString("sdkOpenId");
    }

    /** The data of the message with that target (an answer or an event) that the call sent to the game. */
    private static JSONObject answer(String line, String target) throws Exception {
        List<String> messages = GameConsole.send(line);
        // Round 0 reads the messages of the send itself and rounds 1 to 20 read what each settle
        // brings, so the target gets 21 chances before the AssertionError.
        for (int i = 0; ; i++) {
            for (String message : messages) {
                JSONObject json = new JSONObject(message);
                if (target.equals(json.optString("target"))) {
                    // Only the first message with the target counts, and later ones in the same
                    // batch are ignored.
                    return json.getJSONObject("data");
                }
            }
            if (i == 20) {
                throw new AssertionError("no " + target);
            }
            messages = GameConsole.settle();
        }
    }

    /**
     * Does the same lookup as answer; the name only marks that the target waited for is an event.
     */
    private static JSONObject event(String line, String event) throws Exception {
        return answer(line, event);
    }

    /**
     * Builds an order for role r1 on server 1 in USD, and tests alter it by text replace, which
     * relies on the closing "}}" and the open id each appearing exactly once.
     */
    private String order(String productId) {
        return "{\"data\":{\"sdkOpenId\":\"" + openId + "\",\"productId\":\"" + productId
                + "\",\"currency\":\"USD\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"3\",\"serverId\":\"1\"}}";
    }

    private JSONObject pay(String productId) throws Exception {
        return event("{\"target\":\"requestPay\",\"params\":" + order(productId) + "}", "requestBuyProductResult");
    }

    @Test
    public void requestProductListsTheGoodsOfTheRole() throws Exception {
        JSONObject goods = LoginModuleTest.call("requestProduct",
                "{\"data\":{\"sdkOpenId\":\"" + openId + "\",\"gameServerId\":\"1\",\"roleId\":\"r1\"}}", "goods");
        // Without gameServerId and roleId the request answers 400.
        JSONObject missing = LoginModuleTest.call("requestProduct", "{\"data\":{\"sdkOpenId\":\"" + openId + "\"}}", "missing");

        assertEquals(0, goods.getInt("code"));
        JSONArray products = goods.getJSONObject("product").getJSONArray("products");
        assertEquals("gems_60", products.getJSONObject(0).getString("productId"));
        assertEquals(1, products.getJSONObject(0).getJSONArray("activities").length());
        assertEquals(400, missing.getInt("code"));
    }

    @Test
    public void requestQueryProductsAnswersTheStoresPricesAndRefusesAnUnknownProduct() throws Exception {
        JSONObject known = LoginModuleTest.call("requestQueryProducts", "{\"productIds\":[\"gems_330\"]}", "known");
        JSONObject unknown = LoginModuleTest.call("requestQueryProducts", "{\"productIds\":[\"gems_60\",\"gems_9999\"]}", "unknown");

        JSONObject info = known.getJSONArray("productInfos").getJSONObject(0);
        assertEquals("$4.99", info.getString("price"));
        // priceAmount 499 goes with a price of "$4.99", a count in hundredths of the currency
        // unit.
        assertEquals(499, info.getLong("priceAmount"));
        // One unknown id, gems_9999, makes the whole query answer 404 even though gems_60 is
        // known.
        assertEquals(404, unknown.getInt("code"));
    }

    @Test
    public void requestPayMakesAnOrderThatTheUnpaidStoreLeavesUnpaid() throws Exception {
        JSONObject first = pay("gems_60");
        // goodsType 3 is added inside data by replacing the closing "}}" of the order, which gives
        // a second order for another product.
        JSONObject second = event("{\"target\":\"requestPay\",\"params\":" + order("monthly_card").replace("}}", ",\"goodsType\":3}}") + "}",
                "requestBuyProductResult");
        JSONObject unknown = pay("gems_9999");

        // With the store not paying, each order answers code 1 but still gets its own order id,
        // and an unknown product answers -404.
        assertEquals(1, first.getInt("code"));
        assertFalse(first.getString("orderId").equals(second.getString("orderId")));
        assertEquals(1, second.getInt("code"));
        assertEquals(-404, unknown.getInt("code"));
    }

    @Test
    public void requestPayAsAGuestIsRefusedWhereTheChannelForbidsIt() throws Exception {
        Pay.setVisitorPay(false);
        try {
            assertEquals(-2019, pay("gems_60").getInt("code"));
        } finally {
            // Restored in finally so that a failed assertion does not leave guest pay switched off
            // for later tests.
            Pay.setVisitorPay(true);
        }
    }

    @Test
    public void requestPayOfAnotherPlayersOrderIsBlocked() throws Exception {
        // Replacing the open id makes the order name another player, which answers -4001.
        JSONObject result = event("{\"target\":\"requestPay\",\"params\":" + order("gems_60").replace(openId, "someone-else") + "}",
                "requestBuyProductResult");

        assertEquals(-4001, result.getInt("code"));
    }

    @Test
    public void requestPayPaidInTheStoreSucceeds() throws Exception {
        PlayStore.setPaid(true);
        try {
            JSONObject result = pay("gems_60");

            assertEquals(0, result.getInt("code"));
            assertEquals("gems_60", result.getString("productId"));
        } finally {
            // Reset in finally so that the store does not keep paying for later tests after a
            // failure.
            PlayStore.setPaid(false);
        }
    }

    @Test
    public void anOrderPaidLaterReachesTheGameAsAnExtraPurchase() throws Exception {
        JSONObject unpaid = pay("gems_330");

        // Pays the earlier order's id afterwards, and the next settle must deliver
        // requestExtraBuyProductResult with that id. If none arrives, extra stays null and the
        // test fails on its first read.
        PlayStore.payLater("gems_330", unpaid.getString("orderId"));
        JSONObject extra = null;
        for (String message : GameConsole.settle()) {
            JSONObject json = new JSONObject(message);
            // If several extra results arrive in the batch, the last one wins.
            if ("requestExtraBuyProductResult".equals(json.optString("target"))) {
                extra = json.getJSONObject("data");
            }
        }

        assertEquals(0, extra.getInt("code"));
        assertEquals(unpaid.getString("orderId"), extra.getString("orderId"));
    }

    @Test
    public void requestSetPayLimitIsTheLimitFetchedAndRefusesOneOutOfRange() throws Exception {
        JSONObject set = LoginModuleTest.call("requestSetPayLimit",
                "{\"country\":\"JP\",\"serverId\":\"1\",\"content\":{\"limit\":5000}}", "set");
        // A negative limit is out of range and answers 400, and the fetch that follows still
        // returns 5000, so the refused set left the stored limit unchanged.
        JSONObject wrong = LoginModuleTest.call("requestSetPayLimit",
                "{\"country\":\"JP\",\"serverId\":\"1\",\"content\":{\"limit\":-1}}", "wrong");
        JSONObject fetched = LoginModuleTest.call("requestFetchPayLimit", "{\"country\":\"JP\",\"serverId\":\"1\"}", "fetch");

        assertEquals(0, set.getInt("code"));
        assertEquals(400, wrong.getInt("code"));
        // result is a JSON string that is parsed again to read limit.
        assertEquals(5000, new JSONObject(fetched.getString("result")).getInt("limit"));
    }

    @Test
    public void requestSetPayLimitV2IsTheLimitFetchedV2AndRefusesOneOutOfRange() throws Exception {
        JSONObject set = LoginModuleTest.call("requestSetPayLimitV2", "{\"country\":\"KR\",\"content\":{\"limit\":70000}}", "set");
        // 2000000 is refused with 400 while 70000 is accepted for KR, and FR, which was never set,
        // answers without a result key.
        JSONObject wrong = LoginModuleTest.call("requestSetPayLimitV2", "{\"country\":\"KR\",\"content\":{\"limit\":2000000}}", "wrong");
        JSONObject fetched = LoginModuleTest.call("requestFetchPayLimitV2", "{\"country\":\"KR\"}", "fetch");
        JSONObject none = LoginModuleTest.call("requestFetchPayLimitV2", "{\"country\":\"FR\"}", "none");

        assertEquals(0, set.getInt("code"));
        assertEquals(400, wrong.getInt("code"));
        assertEquals(70000, new JSONObject(fetched.getString("result")).getInt("limit"));
        assertFalse(none.has("result"));
    }

    @Test
    public void requestReceiveRewardsGivesThePreRegistrationRewardOnce() throws Exception {
        // The line is built once and sent twice, so both sends carry the same product and open id.
        String line = "{\"target\":\"requestReceiveRewards\",\"params\":" + order("preregister_gift") + "}";

        JSONObject first = event(line, "requestReceiveRewardsResult");
        JSONObject again = event(line, "requestReceiveRewardsResult");
        JSONObject notAReward = event("{\"target\":\"requestReceiveRewards\",\"params\":" + order("gems_60") + "}",
                "requestReceiveRewardsResult");

        assertEquals(0, first.getInt("code"));
        // The first claim gets an order id starting with "order-", while the repeat and gems_60,
        // which is not a reward product, both answer -1001.
        assertTrue(first.getString("orderId").startsWith("order-"));
        assertEquals(-1001, again.getInt("code"));
        assertEquals(-1001, notAReward.getInt("code"));
    }
}
