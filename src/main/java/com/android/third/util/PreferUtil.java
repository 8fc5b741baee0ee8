/*
 * Stores typed values in the private SharedPreferences file LMY_PREFER. setContext must run before
 * any other method, since preferences stays null until then. Every save, delete and clear writes
 * synchronously through commit(). Each getter uses an optional trailing argument as its default,
 * else "", 0, false or 0L.
 */
package com.android.third.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.third.bcache.IContext;

// SharedPreferences 存取类
public class PreferUtil implements IContext {
    public static final String PERSONPREFERENCES = "LMY_PREFER";
    private SharedPreferences preferences;

    @Override
    public void setContext(Context context) {
        // The assert runs only when assertions are enabled; otherwise a null context fails on the
        // next line.
        assert (context != null);
        this.preferences = context.getSharedPreferences(PERSONPREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * 删除指定键的值
     */
    public void deleteForKey(String key) {
        // commit() writes to disk on the calling thread, and its boolean result is dropped here.
        preferences.edit().remove(key).commit();
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public void saveInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    /**
     * Only the first extra argument is used: getString("k") gives "" when absent, and
     * getString("k", "x") gives "x".
     */
    public String getString(String key, String... value) {
        if (value.length > 0)
            return preferences.getString(key, value[0]);
        else
            return preferences.getString(key, "");
    }

    public int getInt(String key, int... value) {
        if (value.length > 0)
            return preferences.getInt(key, value[0]);
        else
            return preferences.getInt(key, 0);
    }

    public boolean getBoolean(String key, boolean... value) {
        if (value.length > 0)
            return preferences.getBoolean(key, value[0]);
        else
            return preferences.getBoolean(key, false);
    }

    public void saveLong(String key, long value) {
        preferences.edit().putLong(key, value).commit();
    }

    /**
     * Reads values stored by saveLong. A long default such as 0L selects this overload, while an
     * int argument selects the one above.
     */
    public long getInt(String key, long... value) {
        if (value.length > 0)
            return preferences.getLong(key, value[0]);
        else
            return preferences.getLong(key, 0L);
    }

    public void clear() {
        preferences.edit().clear().commit();
    }

    public SharedPreferences getSharedPreferences() {
        // Gives callers the live instance for direct reads or listeners, and it is null before
        // setContext.
        return preferences;
    }
}
