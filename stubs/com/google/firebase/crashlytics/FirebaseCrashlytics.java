// Stand-in for the Firebase Crashlytics SDK, which isn't served here; it records nothing
// remotely — keeps the values in memory.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    /**
     * Starts false, so exceptions are dropped until collection is enabled; the SDK collects by
     * default unless the app's manifest turns it off.
     */
    private boolean collectionEnabled;
    private final Map<String, String> customKeys = new LinkedHashMap<>();
    private final List<Throwable> recordedExceptions = new ArrayList<>();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public synchronized void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    /** Keeps the exception only while collection is enabled, as the SDK would. */
    public synchronized void recordException(Throwable throwable) {
        if (collectionEnabled && throwable != null) {
            recordedExceptions.add(throwable);
        }
    }

    /** What crash reporting received: the exceptions recorded, in order (for tests and the start command). */
    public synchronized List<Throwable> recordedExceptions() {
        return new ArrayList<>(recordedExceptions);
    }

    /** The device keys set with the crashes (for tests and the start command). */
    public synchronized Map<String, String> customKeys() {
        return new LinkedHashMap<>(customKeys);
    }
}
