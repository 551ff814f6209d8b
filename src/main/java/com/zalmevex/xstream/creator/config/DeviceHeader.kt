/*
 * Both members reach the platform through AppAccessor.getApp(). The id is read once and cached,
 * while the network state is asked for again on every call.
 */
package com.zalmevex.xstream.creator.config

import android.content.Context
import android.net.ConnectivityManager
import android.provider.Settings
import com.zalmevex.xstream.creator.AppAccessor

/**
 * Device facts for requests: the x-atv-did header value and whether a network is up.
 */
object DeviceHeader {

    /**
     * This device's Android id, read once; empty when the platform gives none.
     */
    val deviceHeader: String by lazy {
        Settings.Secure.getString(AppAccessor.getApp().contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    fun isNetworkConnected(): Boolean {
        val manager = AppAccessor.getApp().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when no network is active, and comparing with true turns that
        // null into false.
        return manager.activeNetworkInfo?.isConnected == true
    }
}
