/*
 * Decides where the app opens and whether the capture permissions are in place.
 * getStartDestination asks ServiceProvider for the login state on every call and sets the value
 * synchronously. It must therefore run on the main thread, and each call gives observers a fresh
 * answer.
 */
package com.zalmevex.xstream.creator.viewmodel;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zalmevex.xstream.creator.network.ServiceProvider;

public final class SplashViewModel extends BaseViewModel {
    private final MutableLiveData<Destination> startDestination = new MutableLiveData<>();

    /**
     * A signed-in user starts at MAIN_ACTIVITY, anyone else at LANDING_ACTIVITY.
     */
    public final LiveData<Destination> getStartDestination() {
        startDestination.setValue(ServiceProvider.INSTANCE.isLoggedIn()
                ? Destination.MAIN_ACTIVITY : Destination.LANDING_ACTIVITY);
        return startDestination;
    }

    /**
     * True once both RECORD_AUDIO and CAMERA are granted.
     */
    public final boolean hasMediaPermissions(Context context) {
        // Both permissions must be granted; a device that granted only one still needs a
        // permission request.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }
}
