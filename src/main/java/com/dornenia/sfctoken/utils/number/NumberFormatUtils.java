/*
 * Formats numbers as text with a fixed count of decimals by truncating toward zero rather than
 * rounding. The String overloads turn null or empty input into "0", parse it as a double and pass
 * it to the double overloads, which both end in formatDecimal.
 */
package com.dornenia.sfctoken.utils.number;

import com.dornenia.framework.utils.LogUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 数字格式化工具类
 * 将数字保留相应的位数，不四舍五入
 */

public class NumberFormatUtils {

    /**
     * 保留小数
     */
    public static String formatDecimal(double d,int max,int min){
        // The format takes the default locale's symbols, so the decimal separator may be a comma.
        DecimalFormat format = new DecimalFormat();
        //最多保留小数位数
        format.setMaximumFractionDigits(max);
        //最少保留小数位数
        format.setMinimumFractionDigits(min);
        //不使用分组分隔符
        format.setGroupingUsed(false);
        // DOWN truncates: 1.239 with max 2 gives "1.23", and 2.5 with min 2 gives "2.50".
        format.setRoundingMode(RoundingMode.DOWN);
        return format.format(d);
    }

    /**
     * 保留两位小数
     * @param number double类型
     */
    public static String formatTwoDecimals(double number) {
        return formatDecimal(number, 2,2);
    }

    /**
     * 保留两位小数
     * @param number String类型
     */
    public static String formatTwoDecimals(String number) {
       try {
           return formatTwoDecimals(Double.parseDouble(orZero(number)));
       }catch (Exception e){
           LogUtil.debugTag("MineNumUtils", e.getMessage());
           return number;
       }
    }

    /**
     * 保留四位小数
     * @param number double类型
     */
    public static String formatFourDecimals(double number) {
        return formatDecimal(number, 4,4);
    }

    /**
     * 保留四位小数
     * @param number String类型
     */
    public static String formatFourDecimals(String number) {
        try {
            return formatFourDecimals(Double.parseDouble(orZero(number)));
        }catch (Exception e){
            LogUtil.debugTag("MineNumUtils", e.getMessage());
            return number;
        }
    }

    /**
     * 把空参数转化成0
     */
    public static String orZero(String str) {
        return str == null || str.length() == 0 ? "0" : str;
    }
}
