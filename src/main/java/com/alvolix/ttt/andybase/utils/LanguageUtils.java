/*
 * Applies the app's chosen language to a context's resources. It reads an int stored under
 * "language" in the private preferences file "language", with 0 as the default, and picks a locale
 * for it. It then writes the configuration back with updateConfiguration.
 */
package com.alvolix.ttt.andybase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LanguageUtils {
    public static void setLanguage(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("language",
                Activity.MODE_PRIVATE);
        int languageLabel = preferences.getInt("language", 0);
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        // Labels as on the language screen: 0 the system's, 1 Chinese, 2 English. Any other value
        // leaves the locale as it is, and the configuration is still pushed below.
        switch (languageLabel) {
            case 0:
                // setLocale exists only from API 17, so on older devices no label changes the
                // locale. The configuration is then pushed back unchanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    configuration.setLocale(Locale.getDefault());
                }

                break;
            case 1:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    configuration.setLocale(Locale.CHINESE);
                }
                break;
            case 2:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    configuration.setLocale(Locale.ENGLISH);
                }
                break;
        }
        // Takes effect for strings and layouts loaded through these resources afterwards. Text
        // that was already loaded keeps the old language.
        resources.updateConfiguration(configuration, displayMetrics);
    }
}
