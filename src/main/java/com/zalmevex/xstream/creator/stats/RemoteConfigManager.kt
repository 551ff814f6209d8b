/*
 * Wraps Firebase Remote Config. initialize applies settings, registers each FeatureFlag default
 * and starts a fetch, and a successful fetch activates the new values. The getters read the active
 * values, or return false or 0 when no instance is returned.
 */
package com.zalmevex.xstream.creator.stats

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

object RemoteConfigManager {

    private var cacheExpirySeconds = 3600L
    private val defaultValues = HashMap<String, Any>()

    /**
     * Runs once when the object is first used, so every flag has a default before initialize
     * passes the map to setDefaults.
     */
    init {
        for (flag in FeatureFlag.values()) {
            defaultValues[flag.key] = flag.defaultValue
        }
    }

    private fun remoteConfigInstance(): FirebaseRemoteConfig? {
        return FirebaseRemoteConfig.getInstance()
    }

    fun initialize() {
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setDeveloperModeEnabled(false)
            .build()
        remoteConfigInstance()?.setConfigSettings(configSettings)
        if (remoteConfigInstance()?.info?.configSettings?.isDeveloperModeEnabled == true) {
            cacheExpirySeconds = 0
        }
        remoteConfigInstance()?.setDefaults(defaultValues)
        remoteConfigInstance()?.fetch(cacheExpirySeconds)
            ?.addOnCompleteListener(FetchCompleteListener)
    }

    fun getBoolean(key: String) =
        remoteConfigInstance()?.getBoolean(key) ?: false

    /**
     * Read as a double and truncated toward zero, so 2.9 becomes 2.
     */
    fun getInt(key: String) =
        remoteConfigInstance()?.getDouble(key)?.toInt() ?: 0

    private object FetchCompleteListener : OnCompleteListener<Void> {
        override fun onComplete(task: Task<Void>) {
            if (task.isSuccessful) {
                // Fetched values take effect only after activation; until then, reads return
                // defaults or earlier activated values.
                remoteConfigInstance()?.activateFetched()
            }
        }
    }
}
