/*
 * Resolves a language type to a Locale, from SupportLanguageHelper's list or from the system
 * settings, and applies it to a Context. attachBaseContext is the entry point that uses the
 * resolvers; parseLocalLocaleByLangConstant works from a code and does not consult the list.
 */
package com.draradex.basecomponent.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Language types: 0 follows the system; the others are the types of SupportLanguageHelper's list.
 */
public class LanguageUtil {

    /**
     * 把该语言类型的配置用到 context 上，并返回使用该语言的 Context，供 attachBaseContext 包装
     */
    public static Context attachBaseContext(Context context, int languageType) {
        // Type 0 goes to the system locale; another type is looked up, and an unknown one also
        // falls back to the system locale, e.g. type 5 with no entry of type 5.
        Locale locale = languageType == 0 ? getSystemPreferredLanguage(context) : parseLocaleByLangConstant(languageType);
        // Copies the current configuration, so only the locale changes and every other setting is
        // kept.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        // Updates the given context's resources in place as well as returning a new context built
        // from the same configuration.
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }

    /**
     * 由语言代码得到 Locale（"zh" 为简体中文）；类型 0 跟随系统，没有固定的 Locale，返回 null
     */
    public static Locale parseLocalLocaleByLangConstant(int type, String code) {
        if (type == 0 || TextUtils.isEmpty(code)) {
            return null;
        }
        // Any other code becomes a language-only Locale, e.g. "de" gives Locale("de") with no
        // country.
        return "zh".equals(code) ? Locale.SIMPLIFIED_CHINESE : new Locale(code);
    }

    /**
     * 在支持的语言列表中查找语言类型的 Locale；类型 0 或不在列表中时为系统语言
     */
    public static Locale parseLocaleByLangConstant(int languageType) {
        if (languageType != 0) {
            for (SupportLanguageEntity entity : SupportLanguageHelper.getInstance().getSupportLanguageTypeList()) {
                if (entity.getType() == languageType) {
                    return entity.getLocale();
                }
            }
        }
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    /**
     * 系统设置的首选语言（不受应用设置的默认 Locale 影响）
     */
    public static Locale getSystemPreferredLanguage(Context context) {
        // The context argument is not used; the value comes from the system resources.
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }
}
