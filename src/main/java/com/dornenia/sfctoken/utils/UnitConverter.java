/*
 * Numeric unit constants and a wei-to-ether conversion; weiToEther(1.5e18) returns 1.5.
 */
package com.dornenia.sfctoken.utils;

public class UnitConverter {
    public static double BILLION = 1e9;
    public static double HUNDRED_THOUSAND = 1e5;
    public static double GAS_PRICE_UNIT = BILLION;
    static public double weiToEther(double wei) {
        return wei / Math.pow(10, 18);
    }
}
