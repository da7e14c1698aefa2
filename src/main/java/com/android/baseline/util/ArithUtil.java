/*
 * Adds, subtracts and multiplies doubles through BigDecimal values built from their shortest
 * decimal strings, then converts the result back to double.
 */
package com.android.baseline.util;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic for money amounts.
 */
public class ArithUtil {

    public static double add(double v1, double v2) {
        // Double.toString keeps the decimal as written, so add(0.1, 0.2) gives 0.3, not
        // 0.30000000000000004.
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }
}
