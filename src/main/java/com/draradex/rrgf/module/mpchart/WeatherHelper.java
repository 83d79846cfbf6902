/*
 * Maps a weather text to an icon resource id or a localized description by substring tests. Both
 * methods check the same keywords in the same order, so a given text resolves to matching icon and
 * description entries.
 */
package com.draradex.rrgf.module.mpchart;

import android.content.Context;

import com.draradex.canadiansolar.R;

public class WeatherHelper {
    /**
     * Returns -1 when the text is null or contains none of the keywords. Callers must check for it
     * before using it as a resource id.
     */
    public static int getWeatherIcon(String currentWeather){
        int iconResID = -1;
        if(currentWeather != null ){
            // The first keyword found wins, so "cloudy-sunny" yields the cloudy icon. Reordering
            // these checks changes which icon mixed texts get.
            if(currentWeather.contains("cloudy")){
                iconResID = R.mipmap.ico_weather_cloudy;
            }else if(currentWeather.contains("sunny")){
                iconResID = R.mipmap.ico_weather_sunny;
            }else if(currentWeather.contains("foggy")){
                iconResID = R.mipmap.ico_weather_foggy;
            }else if(currentWeather.contains("snow-s")){
                iconResID = R.mipmap.ico_weather_snow_s;
            }else if(currentWeather.contains("rainy-s")){
                iconResID = R.mipmap.ico_weather_rainy_s;
            }else if(currentWeather.contains("rainy-l")){
                iconResID = R.mipmap.ico_weather_rainy_l;
            }else if(currentWeather.contains("thunder")){
                iconResID = R.mipmap.ico_weather_thunder;
            }
        }
        return iconResID;
    }

    /**
     * Starts from weather_helper_text1, which is returned for null or unmatched text. The context
     * must be non-null because it is used before the null check.
     */
    public static String getWeatherDesc(Context context, String currentWeather){
        String desc = context.getString(R.string.weather_helper_text1);
        if(currentWeather == null){
            return desc;
        }

        if(currentWeather.contains("cloudy")){
            desc = context.getString(R.string.weather_helper_text2);
        }else if(currentWeather.contains("sunny")){
            desc = context.getString(R.string.weather_helper_text3);
        }else if(currentWeather.contains("foggy")){
            desc = context.getString(R.string.weather_helper_text4);
        }else if(currentWeather.contains("snow-s")){
            desc = context.getString(R.string.weather_helper_text5);
        }else if(currentWeather.contains("rainy-s")){
            desc = context.getString(R.string.weather_helper_text6);
        }else if(currentWeather.contains("rainy-l")){
            desc = context.getString(R.string.weather_helper_text7);
        }else if(currentWeather.contains("thunder")){
            desc = context.getString(R.string.weather_helper_text8);
        }
        return desc;
    }

}
