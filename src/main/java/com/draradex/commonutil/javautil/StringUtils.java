/*
 * A parsing helper that never throws on bad input.
 */
package com.draradex.commonutil.javautil;

/**
 * 字符串工具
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
            // Trimmed first, so " 42 " gives 42, while "", "4.2" and the overflowing "99999999999"
            // give defValue.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
