/*
 * Adds or subtracts doubles by turning each one into a BigDecimal through Double.toString, so 1.1
 * - 1.0 yields 0.1 as written. NaN or infinite inputs make the BigDecimal constructor throw
 * NumberFormatException.
 */
package com.selleto.chezi008.cz_style_lib;

import java.math.BigDecimal;

/**
 * 小数的精确加减（用 BigDecimal，避免 0.1 + 0.2 之类的误差），供 DecimalAmountView 使用。
 */
public class Ariths {

    public static double add(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
    }
}
