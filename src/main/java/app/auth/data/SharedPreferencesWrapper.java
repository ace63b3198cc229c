/*
 * Wraps one private SharedPreferences file, named at construction, behind both the PrefsProvider
 * helpers and the full SharedPreferences interface. Every read and write reaches that single prefs
 * object: the typed get*Pref helpers read through this class's own overrides with fixed defaults,
 * and each put or remove helper opens a new Editor and commits it at once.
 */
package app.auth.data;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import app.auth.data.PrefsProvider;

import java.util.Map;
import java.util.Set;

/**
 * SharedPreferencesWrapper implements PrefsProvider.
 */
public class SharedPreferencesWrapper extends ContextWrapper implements PrefsProvider,
    SharedPreferences {

    private static final String TAG = SharedPreferencesWrapper.class.getSimpleName();
    /**
     * Set once in the constructor; every getter, edit and listener call delegates to it.
     */
    private SharedPreferences prefs;

    public SharedPreferencesWrapper(final Context context, final String prefsAppStorage) {
        super(context);
        // MODE_PRIVATE keeps the file to this app; another wrapper given the same name sees the
        // same stored values.
        prefs = super.getSharedPreferences(prefsAppStorage, Context.MODE_PRIVATE);
    }

    @Override
    public void store(final String key, final String value) {
        // commit blocks until written, and each call commits on its own, so several stores are not
        // grouped.
        edit().putString(key, value).commit();
    }

    @Override
    public Long getLongPref(final String key) {
        // A missing key reads as 0L, so a stored 0 looks the same as an absent key; contains tells
        // them apart.
        return getLong(key, 0L);
    }

    @Override
    public Boolean getBooleanPref(final String key) {
        return getBoolean(key, false);
    }

    @Override
    public void putBooleanPref(final String key, final Boolean value) {
        // The Boolean is unboxed for putBoolean, so a null value throws NullPointerException;
        // putLongPref behaves the same for a null Long.
        edit().putBoolean(key, value).commit();
    }

    @Override
    public boolean contains(String s) {
        return prefs.contains(s);
    }

    @Override
    public void putLongPref(String key, Long value) {
        edit().putLong(key, value).commit();
    }

    @Override
    public String getStringPref(String key) {
        return getString(key, null);
    }

    @Override
    public Editor edit() {
        return prefs.edit();
    }

    @Override
    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    @Override
    public boolean getBoolean(String s, boolean b) {
        return prefs.getBoolean(s, b);
    }

    @Override
    public float getFloat(String s, float v) {
        return prefs.getFloat(s, v);
    }

    @Override
    public int getInt(String s, int i) {
        return prefs.getInt(s, i);
    }

    @Override
    public long getLong(String s, long l) {
        return prefs.getLong(s, l);
    }

    @Override
    public String getString(String s, String s1) {
        return prefs.getString(s, s1);
    }

    @Override
    public Set<String> getStringSet(String s, Set<String> set) {
        return prefs.getStringSet(s, set);
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        prefs.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }

    @Override
    public void remove(String key) { edit().remove(key).commit(); }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        prefs.unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }
}
