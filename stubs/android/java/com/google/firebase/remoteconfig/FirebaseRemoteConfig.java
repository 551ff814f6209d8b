package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config (not served). It holds the app's defaults; no fetch reaches a
 * server from this machine, so fetch fails, nothing is fetched to activate, and the defaults stay.
 */
public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, Object> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(settings);
    }

    public void setDefaults(Map<String, Object> defaults) {
        this.defaults.clear();
        this.defaults.putAll(defaults);
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        return Tasks.forException(new IOException("The remote config server cannot be reached"));
    }

    /**
     * False: no fetched values to activate.
     */
    public boolean activateFetched() {
        return false;
    }

    public boolean getBoolean(String key) {
        Object value = valueOf(key);
        // Only the text true, in any case, counts as true here; Remote Config also reads values
        // such as 1, yes and on as true.
        return value != null && Boolean.parseBoolean(value.toString());
    }

    public double getDouble(String key) {
        Object value = valueOf(key);
        try {
            return value == null ? 0.0 : Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    private Object valueOf(String key) {
        return defaults.get(key);
    }
}
