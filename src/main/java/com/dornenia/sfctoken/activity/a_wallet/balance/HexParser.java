/*
 * Turns a hex string into a BigInteger by dropping its first two characters, so "0x1a" gives 26;
 * empty input and a bare "0x" both give zero.
 */
package com.dornenia.sfctoken.activity.a_wallet.balance;

import com.dornenia.framework.utils.StringUtils;

import java.math.BigInteger;

public class HexParser {

    public static BigInteger parseHex(String hex) {
        if (StringUtils.isEmpty(hex)) {
            hex = "0";
        } else if (hex.length() == 2 && hex.startsWith("0x")) {
            hex = "0";
        } else {
            hex = hex.substring(2);
        }
        return new BigInteger(hex, 16);
    }
}
