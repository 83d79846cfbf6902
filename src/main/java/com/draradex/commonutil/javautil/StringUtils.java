package com.draradex.commonutil.javautil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 字符串与数字工具
 */
public class StringUtils {

    /**
     * 字符串转int，为空或格式错误时返回默认值
     */
    public static int getIntValue(String value, int defValue) {
        if (value == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * 精确乘法（避免 0.1 * 3 = 0.30000000000000004）
     */
    public static double multiply(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /**
     * 精确除法
     */
    public static double divide(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).divide(new BigDecimal(Double.toString(v2)), 10, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 按模式格式化数字，小数点固定为 "."
     */
    public static DecimalFormat getNumberDecimalFormat(String pattern) {
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.ENGLISH));
    }

    /**
     * 保留与比例因数相同的小数位，如 0.1 得 "0.0"，0.01 得 "0.00"
     */
    public static String getNumberDecimalFormat4Keep(double ratio) {
        int scale = Math.max(new BigDecimal(Double.toString(ratio)).stripTrailingZeros().scale(), 0);
        StringBuilder pattern = new StringBuilder("0");
        if (scale > 0) {
            pattern.append('.');
            for (int i = 0; i < scale; i++) {
                pattern.append('0');
            }
        }
        return pattern.toString();
    }
}
