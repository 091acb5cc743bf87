/*
 * Turns each double into a BigDecimal through its decimal string, computes there and returns a
 * double, so 0.3 minus 0.1 comes back as 0.2 without binary rounding noise.
 */
package com.valsazo.anbei.parent.util;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic on doubles.
 */
public class Arith {

    public static double sub(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /**
     * v1 / v2 rounded half up to scale decimal places.
     */
    public static double div(double v1, double v2, int scale) {
        // div(1, 3, 2) gives 0.33; a zero divisor throws ArithmeticException.
        return new BigDecimal(Double.toString(v1)).divide(new BigDecimal(Double.toString(v2)), scale,
                BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
