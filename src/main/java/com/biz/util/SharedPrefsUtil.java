/*
 * Reads and writes single values in a named SharedPreferences file, opened in MODE_PRIVATE on
 * every call. Every read returns its fallback on any exception and every write swallows
 * exceptions, so callers never see a failure.
 */
package com.biz.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtil
{
    public static String getString2(Context context, String sharePrefsName,
            String key)
    {
        try
        {
            SharedPreferences preferences = context.getSharedPreferences(
                    sharePrefsName, Context.MODE_PRIVATE);
            // A missing key gives the empty string, and the caller cannot pass a different
            // default.
            return preferences.getString(key, "");
        } catch (Exception e)
        {
            return "";
        }
    }

    public static boolean getBoolean2(Context context, String sharePrefsName,
            String key, boolean defaultValue)
    {
        try
        {
            SharedPreferences preferences = context.getSharedPreferences(
                    sharePrefsName, Context.MODE_PRIVATE);
            // A key stored as another type throws ClassCastException, which is caught below, so a
            // string "true" under this key still yields defaultValue.
            return preferences.getBoolean(key, defaultValue);
        } catch (Exception e)
        {
            return defaultValue;
        }
    }

    public static long getLong2(Context context, String sharePrefsName,
            String key, long defaultValue)
    {
        try
        {
            SharedPreferences preferences = context.getSharedPreferences(
                    sharePrefsName, Context.MODE_PRIVATE);
            // A value stored as an int is not widened: getLong throws on it and defaultValue comes
            // back instead.
            return preferences.getLong(key, defaultValue);
        } catch (Exception e)
        {
            return defaultValue;
        }
    }

    public static void putString2(Context context, String sharePrefsName,
            String key, String value)
    {
        try
        {
            SharedPreferences preferences = context.getSharedPreferences(
                    sharePrefsName, Context.MODE_PRIVATE);
            // commit() writes to disk synchronously on the calling thread, and its success result
            // is ignored.
            preferences.edit().putString(key, value).commit();
        } catch (Exception e)
        {
        }
    }

    public static void putBoolean2(Context context, String sharePrefsName,
            String key, boolean value)
    {
        try
        {
            SharedPreferences preferences = context.getSharedPreferences(
                    sharePrefsName, Context.MODE_PRIVATE);
            preferences.edit().putBoolean(key, value).commit();
        } catch (Exception e)
        {
        }
    }

    public static void putLong2(Context context, String sharePrefsName,
            String key, long value)
    {
        try
        {
            SharedPreferences preferences = context.getSharedPreferences(
                    sharePrefsName, Context.MODE_PRIVATE);
            preferences.edit().putLong(key, value).commit();
        } catch (Exception e)
        {
        }

    }
}
