package com.zalmevex.xstream.creator.network;

import android.app.Application;

import com.zalmevex.xstream.creator.R;
import com.zalmevex.xstream.creator.config.Environment;
import com.zalmevex.xstream.creator.live.db.AppDatabase;
import com.zalmevex.xstream.creator.live.db.UserPrefs;
import com.zalmevex.xstream.creator.live.db.dao.ContentDao;
import com.zalmevex.xstream.creator.live.db.dao.EntityDao;

import java.io.File;
import java.util.concurrent.TimeUnit;

import k.y.d.i_2;

import m.x;

import o.s;

/**
 * Process-wide holder of lazily built network and database objects. setApplication must run first,
 * because every lazy path that needs the app throws while it is null.
 */
public final class ServiceProvider {

    private ServiceProvider() {
    }

    private final void applyNetworkConfig(x.a builder) {
    }

    private final void configureHttpClient(x.a builder) {
    }

    /**
     * HTTP cache in the app cache directory, capped at 10485760 bytes, which is 10 * 1024 * 1024.
     */
    private final m.c createHttpCache() {
        Application app = application;
        if (app == null) {
            i_2.c("application");
            throw null;
        }
        File cacheDir = app.getCacheDir();
        return new m.c(cacheDir, 10485760L);
    }

    private final x createOkHttpClient() {
        // Runs only when retrofit is still null, so one client serves every call.
        x.a builder = new x.a();
        builder.a(new AuthHeaderInterceptor());
        builder.c(60L, TimeUnit.SECONDS);
        builder.b(60L, TimeUnit.SECONDS);
        builder.a(this.createHttpCache());
        this.configureHttpClient(builder);
        this.applyNetworkConfig(builder);
        return builder.a();
    }

    /**
     * Built on first use and then reused. The client and the LiveData adapter factory set here
     * apply to every ApiService method.
     */
    private final s provideRetrofit() {
        if (retrofit == null) {
            s.b retrofitBuilder = new s.b();
            retrofitBuilder.a("https://api.example/");
            retrofitBuilder.a(o.x.a.a.a());
            retrofitBuilder.a(this.createOkHttpClient());
            retrofitBuilder.a(new LiveDataCallAdapterFactory());
            s build = retrofitBuilder.a();
            retrofit = build;
        }

        s current = retrofit;
        if (current != null) {
            return current;
        } else {
            i_2.c("retrofit");
            throw null;
        }
    }

    public final ApiService getApiService() {
        if (apiService == null) {
            // The proxy comes from the shared Retrofit and is cached after the first call.
            Object created = this.provideRetrofit().a(ApiService.class);
            apiService = (ApiService) created;
        }

        ApiService service = apiService;
        if (service != null) {
            return service;
        } else {
            i_2.c("apiService");
            throw null;
        }
    }

    /**
     * Read through the delegate over EnvironmentProvider, which chooses development or production
     * URLs.
     */
    public final Environment getEnvironment() {
        k.f_2 delegate = environmentDelegate;
        return (Environment) delegate.getValue();
    }

    public final void setApplication(Application application) {
        ServiceProvider.application = application;
    }

    /**
     * Both DAOs come from AppDatabase.companion.getInstance(app), and each is cached after its
     * first lookup.
     */
    public final ContentDao getAppDao() {
        if (appDao == null) {
            AppDatabase.Builder builder = AppDatabase.companion;
            Application app = application;
            if (app == null) {
                i_2.c("application");
                throw null;
            }

            appDao = builder.getInstance(app).getContentDao();
        }

        ContentDao dao = appDao;
        if (dao != null) {
            return dao;
        } else {
            i_2.c("appDao");
            throw null;
        }
    }

    public final EntityDao getLoginDao() {
        if (loginDao == null) {
            AppDatabase.Builder builder = AppDatabase.companion;
            Application app = application;
            if (app == null) {
                i_2.c("application");
                throw null;
            }

            loginDao = builder.getInstance(app).getEntityDao();
        }

        EntityDao dao = loginDao;
        if (dao != null) {
            return dao;
        } else {
            i_2.c("loginDao");
            throw null;
        }
    }

    /**
     * Needs setApplication to have run, like every method that reads application.
     */
    public final String getGeneralErrorMessage() {
        Application app = application;
        if (app == null) {
            i_2.c("application");
            throw null;
        }

        String text = app.getString(R.string.general_error);
        return text;
    }

    public final String getGeneralErrorCta() {
        Application app = application;
        if (app == null) {
            i_2.c("application");
            throw null;
        }

        String text = app.getString(R.string.general_error_cta);
        return text;
    }

    /**
     * Logged in only when both the stored uid and the stored token are non-empty. If either is
     * empty, the user counts as logged out.
     */
    public final boolean isLoggedIn() {
        return UserPrefs.INSTANCE.getString("pref_key_uid").length() > 0 && UserPrefs.INSTANCE.getString("pref_key_token").length() > 0;
    }

    public static final ServiceProvider INSTANCE;
    private static s retrofit;
    private static ApiService apiService;
    private static EntityDao loginDao;
    private static ContentDao appDao;
    private static final k.f_2 environmentDelegate;
    private static Application application;

    static {
        INSTANCE = new ServiceProvider();
        environmentDelegate = k.g_2.a(EnvironmentProvider.INSTANCE);
    }
}
