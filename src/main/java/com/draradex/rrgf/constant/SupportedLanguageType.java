/*
 * Lists the languages the app can offer, each with a numeric type, a language code and a display
 * name. LOCAL has an empty display name.
 */
package com.draradex.rrgf.constant;

public enum SupportedLanguageType {

    // 跟随系统
    LOCAL(0, "local", ""),
    // 中文
    ZH(1, "zh", "简体中文"),
    // 英语
    EN(2, "en", "English"),
    // 葡萄牙语
    PT(10, "pt", "Português"),
    ES(6, "es", "Español"),
    NL(12, "nl", "Nederlands"),
    PL(13, "pl", "Polski");

    /**
     * The type numbers are not sequential (ES is 6, PT is 10), so look a constant up by its type
     * value, not by its ordinal.
     */
    private int type;
    private String code;
    private String typeValue;

    SupportedLanguageType(int type, String code, String typeValue) {
        this.type = type;
        this.code = code;
        this.typeValue = typeValue;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }

}
