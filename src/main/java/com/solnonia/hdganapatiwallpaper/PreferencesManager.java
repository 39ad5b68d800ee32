/*
 * Persists two values in the private preferences file "pref": the resource id of the chosen
 * wallpaper under "resid" and a boolean under "set". The activities write them, and Wallpaper
 * listens to the same file, so each saveBg or set call makes a running engine reload its bitmap.
 */
package com.solnonia.hdganapatiwallpaper;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesManager {

    final public static String PREF_NAME = "pref";

    static public boolean saveBg(Context context,int resid){

        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putInt("resid",resid);

        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }

    static public int getBg(Context context){

        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sp.getInt("resid", R.drawable.wallpaper_1);
    }

    static public boolean set(Context context,boolean set){

        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putBoolean("set",set);

        return editor.commit();
    }

    static public boolean isSet(Context context){

        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean("set", false);
    }




}
