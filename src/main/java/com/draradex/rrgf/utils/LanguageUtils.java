/*
 * Maps between the app's supported-language entries, locale code strings and integer language
 * indexes, and applies a chosen language to the application's resources. The list from
 * getSupportedLanguageTypes feeds both formatSupportLanguageTypeList and
 * formatLanguageTypeByLocale. setApplicationLanguage takes an index such as the one
 * convertLanguageCodeToLanguageIndex or formatLanguageTypeByLocale returns, where 0 means
 * following the system language.
 */
package com.draradex.rrgf.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import com.draradex.basecomponent.util.LanguageUtil;
import com.draradex.basecomponent.util.SupportLanguageEntity;
import com.draradex.rrgf.constant.SupportedLanguageType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageUtils {

    /**
     * Builds a new list on each call in a fixed order, and that order decides which entry
     * formatLanguageTypeByLocale matches first.
     */
    public static List<SupportedLanguageType> getSupportedLanguageTypes() {
        List<SupportedLanguageType> list = new ArrayList<>();
        list.add(SupportedLanguageType.LOCAL);
        list.add(SupportedLanguageType.ZH);
        list.add(SupportedLanguageType.EN);
        list.add(SupportedLanguageType.PT);
        list.add(SupportedLanguageType.ES);
        list.add(SupportedLanguageType.PL);
        return list;
    }

    /**
     * 将支持语言类型转换为支持的语言集合
     *
     * @return
     */
    public static List<SupportLanguageEntity> formatSupportLanguageTypeList() {
        List<SupportLanguageEntity> list = new ArrayList<>();
        List<SupportedLanguageType> supportedLanguageTypes = LanguageUtils.getSupportedLanguageTypes();
        if (supportedLanguageTypes != null && !supportedLanguageTypes.isEmpty()) {
            for (SupportedLanguageType type : supportedLanguageTypes) {
                Locale locale = LanguageUtil.parseLocalLocaleByLangConstant(type.getType(), type.getCode());
                // An entry whose type is 0 always takes the current default locale, replacing
                // whatever the parse returned.
                if (type.getType() == 0) {
                    locale = Locale.getDefault();
                }
                // Entries whose locale parses to null are left out, so the result can be shorter
                // than the supported list.
                if (locale != null) {
                    list.add(new SupportLanguageEntity(type.getType(), type.getCode(), locale));
                }
            }
        }
        return list;
    }

    /**
     * 设置当前语言
     *
     * @param context
     * @param languageIndex
     */
    public static void setApplicationLanguage(Context context, int languageIndex) {
        Resources resources = context.getApplicationContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        Locale targetLocale = Locale.getDefault();
        // Index 0 follows the system. From API 24 on it asks for the preferred system language;
        // below that it keeps the JVM default.
        if (languageIndex == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                targetLocale = LanguageUtil.getSystemPreferredLanguage(context);
            }else {
                targetLocale = Locale.getDefault();
            }
        }else {
            targetLocale = LanguageUtil.parseLocaleByLangConstant(languageIndex);
        }

        // Sets the legacy field on every version and also calls setLocale from API 17, so older
        // and newer resource lookups see the same locale.
        configuration.locale = targetLocale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(targetLocale);
        }

        // From API 24 resources resolve through a locale list, so the default list and the
        // configuration's list are both replaced with a one-item list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(targetLocale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);

            context.getApplicationContext().createConfigurationContext(configuration);
            Locale.setDefault(targetLocale);
        }

        // Pushes the updated configuration into the application's Resources, so strings loaded
        // after this call use the target locale.
        resources.updateConfiguration(configuration, metrics);
    }

    /**
     * 根据当前语言code 转换为IGEN支持的语言类型
     *
     * @param curLanguage
     * @return 获得 SupportedLanguageType.getType
     */
    public static int formatLanguageTypeByLocale(String curLanguage) {
        int langIndex = 0;
        if (curLanguage != null) {
            List<SupportedLanguageType> list = LanguageUtils.getSupportedLanguageTypes();
            if (list != null && !list.isEmpty()){
                for (SupportedLanguageType item : list) {
                    // Substring match, first hit in list order wins. No match, or a null input,
                    // leaves the result at 0.
                    if (curLanguage.contains(item.getCode())){
                        langIndex = item.getType();
                        break;
                    }
                }
            }
        }
        return langIndex;
    }


    /**
     * 转化 routerLanguageType  转化为语言类型
     * @param languageCode
     * @return
     */
    public static int convertLanguageCodeToLanguageIndex(String languageCode){
        int languageIndex = 0;
        // Exact string match only, and a null code throws NullPointerException. For example "pt"
        // gives 10, while "zh" or "PT" match no case and give 0, the same as "local".
        switch (languageCode){
            case "local":
                languageIndex = 0;
                break;
            case "zh-CN":
                languageIndex = 1;
                break;
            case "en":
                languageIndex = 2;
                break;
            case "pt":
                languageIndex = 10;
                break;
            case "es":
                languageIndex = 6;
                break;
            case "pl":
                languageIndex = 13;
                break;
        }

        return languageIndex;

    }
}
