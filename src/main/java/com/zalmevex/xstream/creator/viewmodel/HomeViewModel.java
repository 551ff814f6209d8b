/*
 * Backs the home screen: loads the signed-in creator's content, signs out, and builds share
 * intents aimed at a chosen app. Logout clears the preferences at once, then wipes the cached
 * content on the disk executor. Only after that does it signal loggedOut, so an observer reacts
 * once both stores are empty.
 */
package com.zalmevex.xstream.creator.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zalmevex.xstream.creator.config.AppEnvironment;
import com.zalmevex.xstream.creator.live.db.UserPrefs;
import com.zalmevex.xstream.creator.live.entity.ContentEntity;
import com.zalmevex.xstream.creator.live.entity.ContentRequestData;
import com.zalmevex.xstream.creator.network.Resource;
import com.zalmevex.xstream.creator.network.ServiceProvider;
import com.zalmevex.xstream.creator.playback.ContentRepository;

public final class HomeViewModel extends BaseViewModel {
    /**
     * Null until the first getUserData call; later calls return the same LiveData without starting
     * another load.
     */
    private LiveData<Resource<ContentEntity>> userData;
    private final MutableLiveData<Boolean> loggedOut = new MutableLiveData<>();

    /**
     * The signed-in creator's current event, loaded once per view model for the stored number.
     */
    public final LiveData<Resource<ContentEntity>> getUserData() {
        if (userData == null) {
            // The number is read from key_msisdn only on the first call, so a different number
            // stored later does not change what this view model returns.
            ContentRequestData request = new ContentRequestData(UserPrefs.instance.getString("key_msisdn"), AppEnvironment.getEnvironment());
            userData = ContentRepository.instance.loadContent(request);
        }
        return userData;
    }

    public final LiveData<Boolean> getLoggedOut() {
        return loggedOut;
    }

    /**
     * Clears the stored preferences and, off the main thread, the cached content; then sets
     * loggedOut.
     */
    public final void logout(Context context) {
        UserPrefs.instance.clearAll();
        ArchTaskExecutor.getInstance().executeOnDiskIO(() -> {
            ServiceProvider.INSTANCE.getAppDao().deleteAll();
            // postValue, not setValue, because this runs on the disk executor rather than the main
            // thread.
            loggedOut.postValue(true);
        });
    }

    /**
     * A plain-text share of url addressed to the app with the given package.
     */
    public final Intent buildShareIntent(Context context, String url, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        // setPackage limits the share to that one app. When that app is not installed, starting
        // the intent throws ActivityNotFoundException, which isAppInstalled can rule out first.
        intent.setPackage(packageName);
        return intent;
    }

    public final boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
