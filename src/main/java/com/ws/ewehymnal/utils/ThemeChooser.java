/*
 * Maps the saved theme choice to AppCompat's process-wide night mode. A missing key is treated as
 * following the system setting.
 */
package com.ws.ewehymnal.utils;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

import com.ws.ewehymnal.Config;

public class ThemeChooser extends Application {
    public void setTheme(SharedPreferences sp){
        String theme = sp.getString(Config.APP_THEME, Config.THEME_SYSTEM_DEFAULT);
        if (theme.equals(Config.THEME_LIGHT)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else if (theme.equals(Config.THEME_DARK)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if (theme.equals(Config.THEME_SYSTEM_DEFAULT)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }
}
