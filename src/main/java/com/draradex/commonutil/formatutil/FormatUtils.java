package com.draradex.commonutil.formatutil;

import java.text.DecimalFormat;

public class FormatUtils {

    /**
     * Formats a number string by a DecimalFormat pattern, e.g. ("2.5", "0.00") gives "2.50". The
     * separators follow the default locale; a string that is no number throws NumberFormatException.
     */
    public static String format(String number, String pattern) {
        return new DecimalFormat(pattern).format(Double.parseDouble(number));
    }
}
