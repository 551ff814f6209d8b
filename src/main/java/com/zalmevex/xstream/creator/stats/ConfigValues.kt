/*
 * Reads feature-flag values through RemoteConfigManager, and if that lookup throws, falls back to
 * parsing the string form of the flag's default value with Gson into the requested type.
 */
package com.zalmevex.xstream.creator.stats

import com.google.gson.Gson

object ConfigValues {
    fun readBoolean(key: FeatureFlag): Boolean {
        return try {
            RemoteConfigManager.getBoolean(key.key)
        } catch (e: Exception) {
            // Fall back to the flag's built-in default
            Gson().fromJson(key.defaultValue.toString(), Boolean::class.java)
        }
    }

    internal fun readInt(key: FeatureFlag): Int {
        return try {
            RemoteConfigManager.getInt(key.key)
        } catch (e: Exception) {
            Gson().fromJson(key.defaultValue.toString(), Int::class.java)
        }
    }
}
