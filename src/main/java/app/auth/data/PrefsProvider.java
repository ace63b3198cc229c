/*
 * Adapts the app's key-value preferences to Auth0's Storage contract. The typed store overloads
 * send null to remove and any other value to the long or boolean setter. The retrieve methods
 * check contains first, so a missing key gives null rather than a default. Integers share the long
 * slot, so an Integer written here reads back through getLongPref.
 */
package app.auth.data;

import com.auth0.android.authentication.storage.Storage;

/**
 * Key-value preferences as SharedPreferencesWrapper keeps them. It is also an Auth0 Storage, so the
 * SecureCredentialsManager can keep its credentials in it: a null value removes the key, a missing
 * key reads as null, and integers are kept as longs.
 */
public interface PrefsProvider extends Storage {

    @Override
    void store(String key, String value);

    Long getLongPref(String key);

    Boolean getBooleanPref(String key);

    void putBooleanPref(String key, Boolean value);

    boolean contains(String key);

    void putLongPref(String key, Long value);

    String getStringPref(String key);

    @Override
    void remove(String key);

    @Override
    default void store(String key, Long value) {
        if (value == null) remove(key); else putLongPref(key, value);
    }

    @Override
    default void store(String key, Integer value) {
        if (value == null) remove(key); else putLongPref(key, value.longValue());
    }

    @Override
    default void store(String key, Boolean value) {
        if (value == null) remove(key); else putBooleanPref(key, value);
    }

    @Override
    default Long retrieveLong(String key) {
        return contains(key) ? getLongPref(key) : null;
    }

    @Override
    default String retrieveString(String key) {
        return getStringPref(key);
    }

    @Override
    default Integer retrieveInteger(String key) {
        // Narrowing the stored long wraps rather than failing when the value is beyond Int range,
        // e.g. 4294967297L reads back as 1.
        return contains(key) ? getLongPref(key).intValue() : null;
    }

    @Override
    default Boolean retrieveBoolean(String key) {
        return contains(key) ? getBooleanPref(key) : null;
    }
}
