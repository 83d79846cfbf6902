package com.draradex.rrgf.utils;

/**
 * The app's preferences under the name the logger configuration screens import.
 */
public class SharedPrefUtil extends com.draradex.commonutil.apputil.SharedPrefUtil {
}
