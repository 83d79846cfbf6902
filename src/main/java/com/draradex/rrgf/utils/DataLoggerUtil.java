package com.draradex.rrgf.utils;

/**
 * Reads a collector (data logger) serial from a scanned or typed code. A serial is digits that fit
 * the unsigned 32-bit serial carried in the logger's frames; a code may carry the serial followed by
 * a password, split by a space, comma, semicolon, '|' or '&'.
 */
public class DataLoggerUtil {

    private static final long MAX_SN = 0xFFFFFFFFL;

    /**
     * @return the serial, or null when the code holds none
     */
    public static String getDataLoggerSnFromScanResult(String result) {
        return getDataLoggerAndPwdSnFromScanResult(result)[0];
    }

    /**
     * @return {serial, password}; either is null when the code does not hold it
     */
    public static String[] getDataLoggerAndPwdSnFromScanResult(String result) {
        String[] snAndPwd = new String[2];
        if (result == null) {
            return snAndPwd;
        }
        String[] parts = result.trim().split("[\\s,;|&]+", 2);
        String sn = parts[0];
        if (!sn.matches("\\d{1,10}") || Long.parseLong(sn) > MAX_SN) {
            return snAndPwd;
        }
        snAndPwd[0] = sn;
        if (parts.length > 1 && !parts[1].isEmpty()) {
            snAndPwd[1] = parts[1];
        }
        return snAndPwd;
    }
}
