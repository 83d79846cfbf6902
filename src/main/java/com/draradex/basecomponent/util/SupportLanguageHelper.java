/*
 * One shared holder, created eagerly, for the list of supported languages.
 */
package com.draradex.basecomponent.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存应用支持的语言列表，LanguageUtil 按语言类型从中查找 Locale
 */
public class SupportLanguageHelper {
    private static final SupportLanguageHelper INSTANCE = new SupportLanguageHelper();

    private List<SupportLanguageEntity> supportLanguageTypeList = new ArrayList<>();

    public static SupportLanguageHelper getInstance() {
        return INSTANCE;
    }

    public List<SupportLanguageEntity> getSupportLanguageTypeList() {
        // Returns the stored list itself, so changes made through it affect later lookups.
        return supportLanguageTypeList;
    }

    public void setSupportLanguageTypeList(List<SupportLanguageEntity> supportLanguageTypeList) {
        // A null list is replaced by an empty one, so LanguageUtil can iterate without a null
        // check.
        this.supportLanguageTypeList = supportLanguageTypeList != null ? supportLanguageTypeList : new ArrayList<SupportLanguageEntity>();
    }
}
