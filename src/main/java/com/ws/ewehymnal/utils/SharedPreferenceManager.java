/*
 * Static helpers that read and write keys in the app's Config.SETTINGS preference file, the same
 * file the hymn screen and the update job use. Reads fall back to defaults instead of throwing.
 * Writes go through apply(), which saves to disk asynchronously, and reset empties the whole file.
 */
package com.ws.ewehymnal.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ws.ewehymnal.Config;

public class SharedPreferenceManager{

    private static SharedPreferences getSharedPref(Context context) {
        return context.getSharedPreferences(Config.SETTINGS, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key){
        String value = "";
        SharedPreferences sp = getSharedPref(context);
        try{
            // A missing key gives "". A caught exception, such as a non-string value stored under
            // the key, also yields "".
            value = sp.getString(key, "");
        }catch (Exception e){
            e.printStackTrace();
        }
        return value;
    }

    public static void setString(Context context, String key, String value){
        SharedPreferences sp = getSharedPref(context);
        SharedPreferences.Editor ed = sp.edit();
        try{
            ed.putString(key, value);
            ed.apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static Boolean getBoolean(Context context, String key, boolean defVal){
        boolean value = false;
        SharedPreferences sp = getSharedPref(context);
        try{
            // A missing key yields defVal, but a caught exception yields false whatever defVal is.
            value = sp.getBoolean(key, defVal);
        }catch (Exception e){
            e.printStackTrace();
        }
        return value;
    }

    public static void setBoolean(Context context, String key, boolean value){
        SharedPreferences sp = getSharedPref(context);
        SharedPreferences.Editor ed = sp.edit();
        try{
            ed.putBoolean(key, value);
            ed.apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Clears every key in the file, not only ones written through this class, so every reader
     * falls back to its own default.
     */
    public static void reset(Context context){
        SharedPreferences sp = getSharedPref(context);
        SharedPreferences.Editor ed = sp.edit();
        ed.clear().apply();
    }

}
