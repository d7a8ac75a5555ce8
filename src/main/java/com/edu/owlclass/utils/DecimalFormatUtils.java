/*
 * Formats a price with two decimals and drops the fraction only when it is exactly ".00".
 */
package com.edu.owlclass.utils;

/**
 * 用于格式化数字，比如：13.00格式化为13
 *
 */

public class DecimalFormatUtils {

    /**
     * 13.00格式化为13，13.01格式化为13.01，13.10格式化为13.10
     */
    public static String formatPrice(double price) {
        String priceStr = String.format("%.2f", price);
        // Example: 13.004 formats as "13.00" and becomes "13", while 13.10 stays "13.10".
        if (priceStr.endsWith(".00")) {
            priceStr = priceStr.substring(0, priceStr.indexOf(".00"));
        }
        return priceStr;
    }
}
