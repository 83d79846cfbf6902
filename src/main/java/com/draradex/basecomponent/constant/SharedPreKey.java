package com.draradex.basecomponent.constant;

/**
 * LAN holds the language type the user chose (0 follows the system); LAN_DEFAULT holds the type of
 * the system language, stored at every start.
 */
public class SharedPreKey {
    // 用户选择的语言
    public static String LAN = "LAN";
    // 系统语言
    public static String LAN_DEFAULT = "LAN_DEFAULT";
}
