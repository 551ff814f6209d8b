/*
 * Application subclass that, on process start, stores itself in a static field, creates the
 * streaming encoder handle, starts remote config and passes itself to ServiceProvider. The encoder
 * handle sits in a static field that Companion reads and writes, and Companion rebuilds it on
 * demand while it is null. Companion.getApp reads the static instance and throws while it is
 * unset, so everything here depends on onCreate having run first.
 */
package com.zalmevex.xstream.creator;

import android.app.Application;
import android.content.Context;

import com.zalmevex.xstream.creator.network.ServiceProvider;
import com.zalmevex.xstream.creator.stats.RemoteConfigManager;
import com.lanteza.gocoder.sdk.api.WowzaGoCoder;
import com.lanteza.gocoder.sdk.api.logging.WOWZLog;

import kotlin.jvm.internal.Intrinsics;

/**
 * Application class to instantiate initial architecture
 */
public final class App extends Application {

    /**
     * Encoder handle shared across the process; it stays null until an init call returns a
     * non-null value.
     */
    private static WowzaGoCoder wowzaGoCoder;

    public static App getInstance() {
        return instance;
    }

    public static final Companion companion = new Companion();

    public static App instance;

    private static final String tag;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before initialize, because setupWowzaGoCoder reaches getApp, which throws
        // while instance is null.
        instance = this;
        Companion.initialize(companion);
        RemoteConfigManager.INSTANCE.initialize();
        // ServiceProvider getters that read the Application throw until this line has run.
        ServiceProvider.INSTANCE.setApplication(this);
    }

    public static void setWowzaGoCoder(WowzaGoCoder wowzaGoCoder) {
        App.wowzaGoCoder = wowzaGoCoder;
    }

    public static WowzaGoCoder getWowzaGoCoder() {
        return wowzaGoCoder;
    }

    public static final String getTag() {
        return tag;
    }

    public static final class Companion {

        private Companion() {}

        private final void setupWowzaGoCoder() {
            WOWZLog.LOGGING_ENABLED = false;
            // Logging is switched off before init. A null result is reported with the SDK's last
            // error and leaves the handle null.
            setWowzaGoCoder(WowzaGoCoder.init(getApp(), "YOUR_GOCODER_LICENSE_KEY"));
            if (getCurrentWowzaGoCoder() == null) {
                WOWZLog.error(App.getTag(), WowzaGoCoder.getLastError());
            }
        }

        public final Context getContext() {
            return getApp();
        }

        protected final void setWowzaGoCoder(WowzaGoCoder coder) {
            App.setWowzaGoCoder(coder);
        }

        protected final WowzaGoCoder getCurrentWowzaGoCoder() {
            return App.getWowzaGoCoder();
        }

        /**
         * Retries setup while the handle is null, so it can still return null if init fails again.
         */
        public final WowzaGoCoder getWowzaGoCoder() {
            if (getCurrentWowzaGoCoder() == null) {
                this.setupWowzaGoCoder();
            }

            return getCurrentWowzaGoCoder();
        }

        public final App getApp() {
            App app = App.getInstance();
            if (app == null) {
                Intrinsics.throwUninitializedPropertyAccessException("myApp");
                throw null;
            }
            return app;
        }

        public static final void initialize(final Companion companion) {
            companion.setupWowzaGoCoder();
        }

    }

    static {
        tag = App.class.getSimpleName();
    }
}
