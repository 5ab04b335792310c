package com.jalvazo.logistics.utils;

import java.math.BigDecimal;

/**
 * Money arithmetic in decimal, so 0.1 + 0.2 gives 0.3.
 */
public class PriceUtils {

    public static double sum(double a, double b) {
        return new BigDecimal(Double.toString(a)).add(new BigDecimal(Double.toString(b))).doubleValue();
    }

    /**
     * Both strings must be numbers, or NumberFormatException is thrown.
     */
    public static double sum(String a, String b) {
        return new BigDecimal(a).add(new BigDecimal(b)).doubleValue();
    }

    /**
     * a - b. Both strings must be numbers, or NumberFormatException is thrown.
     */
    public static double sub(String a, String b) {
        return new BigDecimal(a).subtract(new BigDecimal(b)).doubleValue();
    }
}
