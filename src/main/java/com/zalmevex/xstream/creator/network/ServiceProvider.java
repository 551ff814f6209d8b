/*
 * Process-wide holder that lazily builds and caches the Retrofit client, the ApiService, database
 * DAOs and the environment choice. All members share static fields. Getters that need a Context
 * throw UninitializedPropertyAccessException until setApplication has been called, which
 * App.onCreate does. The HTTP stack is put together once: an OkHttp client with the auth
 * interceptor, timeouts, a disk cache and an optional host rewrite, wrapped by Retrofit with Gson
 * conversion and the LiveData call adapter. Each cached value is checked for null, built on first
 * access and then reused.
 */
package com.zalmevex.xstream.creator.network;

import android.app.Application;

import com.zalmevex.xstream.creator.R;
import com.zalmevex.xstream.creator.config.Environment;
import com.zalmevex.xstream.creator.live.db.AppDatabase;
import com.zalmevex.xstream.creator.live.db.UserPrefs;
import com.zalmevex.xstream.creator.live.db.dao.ContentDao;
import com.zalmevex.xstream.creator.live.db.dao.EntityDao;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ServiceProvider {

    private ServiceProvider() {
    }

    /**
     * With the system property creator.backend set to host:port, every request goes to that host
     * and port over http, keeping its path and query.
     */
    private final void applyNetworkConfig(OkHttpClient.Builder builder) {
        String backend = System.getProperty("creator.backend");
        if (backend != null && !backend.isEmpty()) {
            // Example: creator.backend=devbox:8080 gives scheme http, host devbox and port 8080;
            // without a port, HttpUrl uses 80. A value HttpUrl can't parse makes get throw while
            // the client is being built.
            HttpUrl target = HttpUrl.get("http://" + backend + "/");
            // Added after the auth interceptor, so it runs after that one in the chain and
            // rewrites the request as the auth interceptor passes it on.
            builder.addInterceptor(chain -> {
                Request request = chain.request();
                HttpUrl url = request.url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
                return chain.proceed(request.newBuilder().url(url).build());
            });
        }
    }

    private final void configureHttpClient(OkHttpClient.Builder builder) {
    }

    private final Cache createHttpCache() {
        Application app = application;
        if (app == null) {
            Intrinsics.throwUninitializedPropertyAccessException("application");
            throw null;
        }
        // 10485760 bytes is 10 MiB (10 * 1024 * 1024), stored in the app cache directory. This
        // needs setApplication to have run.
        return new Cache(app.getCacheDir(), 10485760L);
    }

    private final OkHttpClient createOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new AuthHeaderInterceptor());
        builder.readTimeout(60L, TimeUnit.SECONDS);
        builder.connectTimeout(60L, TimeUnit.SECONDS);
        builder.cache(this.createHttpCache());
        this.configureHttpClient(builder);
        // Runs last, so the optional rewrite interceptor comes after every interceptor added
        // above.
        this.applyNetworkConfig(builder);
        return builder.build();
    }

    private final Retrofit provideRetrofit() {
        if (retrofit == null) {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            // Base for relative @Url values; an absolute @Url replaces it.
            retrofitBuilder.baseUrl("https://api.example/");
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            retrofitBuilder.client(this.createOkHttpClient());
            // Without this factory, Retrofit has no adapter for ApiService's
            // LiveData<ApiResponse<T>> return types.
            retrofitBuilder.addCallAdapterFactory(new LiveDataCallAdapterFactory());
            retrofit = retrofitBuilder.build();
        }

        Retrofit current = retrofit;
        if (current != null) {
            return current;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("retrofit");
            throw null;
        }
    }

    public final ApiService getApiService() {
        if (apiService == null) {
            // Built once from the cached Retrofit; later calls return the same proxy.
            apiService = this.provideRetrofit().create(ApiService.class);
        }

        ApiService service = apiService;
        if (service != null) {
            return service;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("apiService");
            throw null;
        }
    }

    public final Environment getEnvironment() {
        // EnvironmentProvider runs on the first call, and its choice is kept for the rest of the
        // process.
        return (Environment) environmentDelegate.getValue();
    }

    public final void setApplication(Application application) {
        ServiceProvider.application = application;
    }

    public final ContentDao getAppDao() {
        if (appDao == null) {
            Application app = application;
            if (app == null) {
                Intrinsics.throwUninitializedPropertyAccessException("application");
                throw null;
            }

            // Each DAO getter calls buildDatabase on its own and caches only its own DAO.
            appDao = AppDatabase.companion.buildDatabase(app).getContentDao();
        }

        ContentDao dao = appDao;
        if (dao != null) {
            return dao;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("appDao");
            throw null;
        }
    }

    public final EntityDao getLoginDao() {
        if (loginDao == null) {
            Application app = application;
            if (app == null) {
                Intrinsics.throwUninitializedPropertyAccessException("application");
                throw null;
            }

            loginDao = AppDatabase.companion.buildDatabase(app).getEntityDao();
        }

        EntityDao dao = loginDao;
        if (dao != null) {
            return dao;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("loginDao");
            throw null;
        }
    }

    public final String getGeneralErrorMessage() {
        Application app = application;
        if (app == null) {
            Intrinsics.throwUninitializedPropertyAccessException("application");
            throw null;
        }

        return app.getString(R.string.general_error);
    }

    public final String getGeneralErrorCta() {
        Application app = application;
        if (app == null) {
            Intrinsics.throwUninitializedPropertyAccessException("application");
            throw null;
        }

        return app.getString(R.string.general_error_cta);
    }

    public final boolean isLoggedIn() {
        // Logged in means both the stored uid and the stored token are non-empty; if either is
        // empty, the result is false.
        return UserPrefs.instance.getString("pref_key_uid").length() > 0 && UserPrefs.instance.getString("pref_key_token").length() > 0;
    }

    public static final ServiceProvider INSTANCE;
    private static Retrofit retrofit;
    private static ApiService apiService;
    private static EntityDao loginDao;
    private static ContentDao appDao;
    /**
     * Lazy wrapper around EnvironmentProvider, created at class load but evaluated on the first
     * getEnvironment call.
     */
    private static final Lazy environmentDelegate;
    /**
     * Set by setApplication; every getter that depends on a Context throws while it is null.
     */
    private static Application application;

    static {
        INSTANCE = new ServiceProvider();
        environmentDelegate = LazyKt.lazy(EnvironmentProvider.INSTANCE);
    }
}
