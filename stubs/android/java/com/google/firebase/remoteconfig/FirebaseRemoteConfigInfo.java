package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config's info (not served): the settings in force.
 */
public class FirebaseRemoteConfigInfo {
    /**
     * Only the settings; Remote Config's info also gives the last fetch time and status.
     */
    private final FirebaseRemoteConfigSettings configSettings;

    FirebaseRemoteConfigInfo(FirebaseRemoteConfigSettings configSettings) {
        this.configSettings = configSettings;
    }

    public FirebaseRemoteConfigSettings getConfigSettings() {
        return configSettings;
    }
}
