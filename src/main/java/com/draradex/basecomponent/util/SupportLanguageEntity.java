/*
 * Immutable in this code: the three values are set in the constructor and have no setters.
 */
package com.draradex.basecomponent.util;

import java.util.Locale;

/**
 * 应用支持的一种语言：语言类型、语言代码和对应的 Locale
 */
public class SupportLanguageEntity {
    private int type;
    private String code;
    private Locale locale;

    public SupportLanguageEntity(int type, String code, Locale locale) {
        this.type = type;
        this.code = code;
        this.locale = locale;
    }

    /**
     * The key LanguageUtil matches on; an entry of type 0 is never returned, since type 0 skips
     * the lookup.
     */
    public int getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public Locale getLocale() {
        return locale;
    }
}
