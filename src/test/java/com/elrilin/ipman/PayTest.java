/*
 * Exercises XsjSDKMgr.Pay from end to end: the order goes to SdkServer, BDGameSDK answers the
 * payment, and the outcome reaches Lua as "1" or "0". Orders are found on SdkServer by their
 * customInfo, so each test uses a value of its own. NAME_ASCENDING sorts the a_ to d_ prefixes,
 * which keeps a_ ahead of the tests that log in, since BDGameSDK keeps its login in static fields.
 */
package com.elrilin.ipman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;
import com.baidu.gamesdk.BDGameSDK;
import com.elbevel.ipman.xsj.XsjSDKMgr;

import java.lang.reflect.Field;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import standin.SdkServer;

/** XsjSDKMgr.Pay: the order server and the channel's payment; the first test runs before any login. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PayTest extends GameHarness {

    private static String pay(String customInfo, float payAmount, int fn) {
        // The same payAmount goes into two argument places, and fn is the Lua handle whose answer
        // is returned.
        XsjSDKMgr.Pay("p1", "gems60", "60 gems", "a bag of gems", "bag", 6.99f, 1, payAmount, payAmount,
                "r1", "Hero", "7", "2", "s1", "z1", "Guild", "100", customInfo, fn);
        return lua(fn);
    }

    private static JSONObject order(String customInfo) {
        // Gives null when no order with that customInfo reached the server.
        return SdkServer.getOrders().stream().filter(o -> customInfo.equals(o.getString("customInfo")))
                .findFirst().orElse(null);
    }

    /** Switches the payment stand-in's private flag: only test code may make it answer paid. */
    private static void paid(boolean paid) throws ReflectiveOperationException {
        Field flag = BDGameSDK.class.getDeclaredField("sPaid");
        flag.setAccessible(true);
        // The target object is null because sPaid is static.
        flag.setBoolean(null, paid);
    }

    @Test
    public void a_payBeforeLoginGivesZero() {
        assertEquals("0", pay("before-login", 600, 50));
        assertNull(order("before-login"));
    }

    @Test
    public void b_unpaidOrderIsCancelledOnTheServer() {
        login(51, 52);
        assertEquals("0", pay("unpaid", 600, 53));
        // BDGameSDK answers -30 while sPaid is false. The server order is expected to be marked
        // cancelled afterwards and asynchronously, hence the await.
        await("cancelled order", () -> "cancelled".equals(order("unpaid").getString("status")));
        JSONObject order = order("unpaid");
        assertEquals(600, order.getIntValue("payAmount"));
        // The 6.99 unit price is expected to be stored as 7.
        assertEquals(7, order.getIntValue("productUnitPrice"));
        assertEquals("10001", order.getString("appId"));
        assertEquals("baidu", order.getString("channelId"));
    }

    @Test
    public void c_paidOrderGivesOne() throws ReflectiveOperationException {
        login(54, 55);
        paid(true);
        try {
            assertEquals("1", pay("paid", 600, 56));
            assertEquals("created", order("paid").getString("status"));
        } finally {
            // sPaid is static, so it is reset even on failure; otherwise a later pay would be
            // answered as paid.
            paid(false);
        }
    }

    @Test
    public void d_orderTheServerRefusesGivesZero() {
        login(57, 58);
        // With payAmount 0, the server is expected to refuse the order. No order is stored, and an
        // onPayFail record with code 2010 is kept.
        assertEquals("0", pay("refused", 0, 59));
        assertNull(order("refused"));
        record("onPayFail", args -> "refused".equals(args.getJSONObject("payInfo").getString("customInfo"))
                && args.getJSONObject("result").getIntValue("code") == 2010);
    }
}
