/*
 * Stores app settings in one SharedPreferences file named after the package, reached through a
 * single static instance. getInstance must run before any other method, because every method reads
 * the static prefs it opens. Primitives and strings pass straight through, while getObject and
 * putObject store Serializable values as text through SerializationHelper.
 */
package com.ralridor.utils;

import android.app.Activity;
import android.content.SharedPreferences;

import java.io.Serializable;

public class AppPreferences {

    /**
     * Set by the first getInstance call and kept for the life of the process, so later activities
     * reuse the file opened through the first one.
     */
    private static SharedPreferences prefs;
    private static AppPreferences instance;

    public static AppPreferences getInstance(Activity activity) {
        if (prefs == null)
            prefs = activity.getSharedPreferences(activity.getPackageName(), 0);

        if (instance == null)
            instance = new AppPreferences();

        return instance;
    }

    public void clear() {
        // Every write here uses commit, which saves synchronously before returning; its boolean
        // result is discarded.
        prefs.edit().clear().commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public Object getObject(final String key, final Serializable defaultValue) {
        // A missing key reads as the empty string, which deserialize turns into null, so the
        // default is returned; unreadable stored data also yields the default.
        final Object obj = SerializationHelper.deserialize(prefs.getString(key, ""));
        return obj != null ? obj : defaultValue;
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * The method removes data from preferences for the particular key.
     *
     * @param key The key for which the data need to be removed.
     */
    public void remove(String key) {
        prefs.edit().remove(key).commit();
    }

    public void putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).commit();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    public void putObject(final String key, final Serializable value) {
        // A null value is stored as the empty string and so reads back as the getObject default.
        prefs.edit().putString(key, SerializationHelper.serialize(value)).commit();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }
}
