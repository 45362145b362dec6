package com.dornenia.sfctoken.rn.bridge;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.VisibleForTesting;
import android.support.v4.content.LocalBroadcastManager;

import com.dornenia.framework.utils.StringUtils;

/**
 * Stands in for the Alipay payment bridge. No billing service is reachable from the app, so a
 * payment is never taken: pay() answers "fail" (unpaid). The answer comes back the way the real
 * bridge reports it, as a local "IM_EVENT" broadcast with EVENT_TYPE "MaterialAlipayCallback" and
 * the extra "result", which MyBaseActivity hands to onEventReceived. Only a test may switch the
 * answer to "success" through setPaidForTest; even then the screens still ask the server whether
 * the item was bought (isHasBuy) before they unlock anything.
 */
public class AlipayBridgeModule {

    public static final String EVENT_ACTION = "IM_EVENT";
    public static final String EVENT_TYPE = "MaterialAlipayCallback";
    public static final String RESULT_SUCCESS = "success";
    public static final String RESULT_FAIL = "fail";

    /** false in the app; only a test's own call sets it. */
    private static boolean paidForTest = false;

    private final Activity activity;

    public AlipayBridgeModule(Activity activity) {
        this.activity = activity;
    }

    /**
     * Asks for the payment of one item and posts the result broadcast.
     *
     * @param type     what is bought (1 is a material, see MaterialDetailActivity)
     * @param itemId   id of the course, teacher or material; an empty id always fails
     * @param amount   the amount to pay
     * @param couponId -1 for no coupon
     */
    public void pay(int type, String itemId, double amount, int couponId) {
        boolean paid = paidForTest && StringUtils.isNotEmpty(itemId);
        Intent intent = new Intent(EVENT_ACTION);
        intent.putExtra("EVENT_TYPE", EVENT_TYPE);
        intent.putExtra("result", paid ? RESULT_SUCCESS : RESULT_FAIL);
        intent.putExtra("type", type);
        intent.putExtra("itemId", itemId);
        intent.putExtra("amount", amount);
        intent.putExtra("couponId", couponId);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    /**
     * Makes later payments answer "success" (true) or "fail" (false). For tests only.
     */
    @VisibleForTesting
    static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }
}
