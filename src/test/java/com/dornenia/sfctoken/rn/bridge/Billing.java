package com.dornenia.sfctoken.rn.bridge;

/** A test's own call into the payment stand-in: later payments answer paid or unpaid. */
public final class Billing {

    private Billing() {
    }

    public static void answerPaid(boolean paid) {
        AlipayBridgeModule.setPaidForTest(paid);
    }
}
