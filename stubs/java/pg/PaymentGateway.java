package pg;

/*
 * Stand-in for the PG (card / mobile-phone payment gateway) that the old version's PaymentTask
 * handed its payments to; that SDK is not in the tree. Nothing can be paid here: the request is
 * recorded on stubs/server (api/payment) and every payment answers unpaid ({"paid": false}).
 */

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import stubserver.StubServer;

public final class PaymentGateway {

    private PaymentGateway() {
    }

    /**
     * Asks for a payment (blocking: call it off the main thread). The reply carries "paid" (always
     * false here) and the gateway's "pay_no"; null when the server can't be reached.
     */
    public static JSONObject pay(Context context, int userNo, String appCode, String productName,
                                 String amount, String totalPoint, String payMethod) {
        try {
            JSONObject body = new JSONObject();
            body.put("user_no", userNo);
            body.put("app_code", appCode);
            body.put("product_name", productName);
            body.put("amount", amount);
            body.put("total_point", totalPoint);
            body.put("pay_method", payMethod);
            JSONObject reply = StubServer.post(context, "api/payment", body);
            // Overwrites any "paid" from the server, so no reply reports a payment as made.
            reply.put("paid", false);
            return reply;
        } catch (IOException | JSONException e) {
            // Both a failed request and a JSON error give null.
            return null;
        }
    }
}
