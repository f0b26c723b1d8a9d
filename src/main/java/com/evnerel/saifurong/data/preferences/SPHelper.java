/*
 * Caches one SharedPreferences wrapper per file name and offers typed string and boolean reads,
 * writes and removals. getInstance maps a null or blank name to one fixed default name, so
 * getDefault and any blank name share the same file. Each write opens its own editor and either
 * commits it synchronously or applies it asynchronously, as the commit flag says. The short put
 * and remove forms always apply.
 */
package com.evnerel.saifurong.data.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v4.util.SimpleArrayMap;

import com.evnerel.saifurong.App;

/**
 * SharePreference 帮助类
 */
public class SPHelper {

    /**
     * Keyed by the normalized file name, and read and written only inside the synchronized
     * getInstance.
     */
    private static final SimpleArrayMap<String, SPHelper> instances = new SimpleArrayMap<>();
    private SharedPreferences preferences;

    public static SPHelper getDefault(){
        return getInstance("", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized: the request interceptor reads the token here on network threads. The mode only
     * takes effect the first time a name is seen. Later calls get the cached helper,
     * whatever mode they pass.
     */
    public static synchronized SPHelper getInstance(String fileName, int mode) {
        // Normalizing first means null, empty and whitespace-only names all reach the same cached
        // entry; for example, "  " and "" both look up "SPHelper".
        if (isBlank(fileName)) fileName = "SPHelper";
        SPHelper spHelper = instances.get(fileName);
        if (spHelper == null) {
            spHelper = new SPHelper(fileName, mode);
            instances.put(fileName, spHelper);
        }
        return spHelper;
    }

    private SPHelper(String fileName, int mode) {
        // Needs the App singleton to exist already. The helper keeps this preferences object for
        // its whole life.
        preferences = App.getInstance().getSharedPreferences(fileName, mode);
    }

    public void put(@NonNull String key, String value) {
        putString(key, value, false);
    }

    public void putString(@NonNull String key, String value, boolean commit) {
        if (commit) {
            // commit blocks until the value is written and returns a success flag, which is
            // ignored here; apply returns at once and writes in the background.
            preferences.edit().putString(key, value).commit();
        } else {
            preferences.edit().putString(key, value).apply();
        }
    }

    public String getString(@NonNull String key) {
        // A missing key reads as an empty string, not null.
        return getString(key, "");
    }

    public String getString(@NonNull String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void put(@NonNull String key, boolean value) {
        putBoolean(key, value, false);
    }

    public void putBoolean(@NonNull String key, boolean value, boolean commit) {
        if (commit) {
            preferences.edit().putBoolean(key, value).commit();
        } else {
            preferences.edit().putBoolean(key, value).apply();
        }
    }

    public boolean getBoolean(@NonNull String key) {
        // A missing key reads as false.
        return getBoolean(key, false);
    }

    public boolean getBoolean(@NonNull String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void remove(@NonNull String key) {
        removeValue(key, false);
    }

    public void removeValue(@NonNull String key, boolean commit) {
        if (commit) {
            preferences.edit().remove(key).commit();
        } else {
            preferences.edit().remove(key).apply();
        }
    }

    /**
     * A string counts as blank when it is null or when every character is whitespace by
     * Character.isWhitespace; an empty string is therefore blank.
     */
    private static boolean isBlank(String s) {
        if (s == null) return true;
        int len = s.length();
        for (int i = 0; i < len; i++) {
            if (!Character.isWhitespace(s.charAt(i))) return false;
        }
        return true;
    }
}
