/*
 * Fetches playback data for a given mode string without caching it. loadMode creates a
 * network-only ModeLoader, whose createCall sends the mode to the environment's playback URL
 * through requestWithMode. The result reaches the caller only through the returned LiveData,
 * because saveCallResult keeps nothing. The API service is resolved lazily from ServiceProvider on
 * first use and shared by every loader.
 */
package com.zalmevex.xstream.creator.playback;

import androidx.lifecycle.LiveData;

import com.zalmevex.xstream.creator.network.ApiResponse;
import com.zalmevex.xstream.creator.network.ApiService;
import com.zalmevex.xstream.creator.network.NetworkOnlyResource;
import com.zalmevex.xstream.creator.network.Resource;
import com.zalmevex.xstream.creator.network.ServiceProvider;
import com.zalmevex.xstream.creator.live.db.dao.ContentDao;
import com.zalmevex.xstream.creator.live.entity.PlaybackBaseModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.GlobalScope;

public final class ModeRepository {
    static final KProperty[] propertyDelegates;
    public static final ModeRepository instance;
    /**
     * Synchronized lazy holder; its initializer runs on the first getApiService call.
     */
    private static final Lazy apiServiceLazy;

    static final class ApiServiceProvider extends Lambda<ApiService> implements Function0<ApiService> {
        public static final ApiServiceProvider instance;

        @Override
        public final ApiService invoke() {
            return ServiceProvider.INSTANCE.getApiService();
        }

        static {
            instance = new ApiServiceProvider();
        }

        ApiServiceProvider() {
            super(0);
        }
    }

    /**
     * Supplies the content DAO from ServiceProvider whenever its lazy is read.
     */
    static final class AppDaoProvider extends Lambda<ContentDao> implements Function0<ContentDao> {
        public static final AppDaoProvider instance;

        @Override
        public final ContentDao invoke() {
            return ServiceProvider.INSTANCE.getAppDao();
        }

        static {
            instance = new AppDaoProvider();
        }

        AppDaoProvider() {
            super(0);
        }
    }


    /**
     * Network-only loader carrying the mode string for one request.
     */
    public static final class ModeLoader extends NetworkOnlyResource<PlaybackBaseModel> {

        @Override
        public void saveCallResult(PlaybackBaseModel playback) {
            // Only null-checks the response; no database or preference is written.
            Intrinsics.checkParameterIsNotNull(playback, "entity");
        }

        @Override
        protected LiveData<ApiResponse<PlaybackBaseModel>> createCall() {
            // Unlike the other repositories, this sends the bare mode string through
            // requestWithMode instead of a request body.
            return ModeRepository.instance.getApiService().requestWithMode(ServiceProvider.INSTANCE.getEnvironment().getPlaybackUrl(), this.mode);
        }

        private final String mode;

        ModeLoader(String mode, CoroutineScope scope) {
            super(scope);
            this.mode = mode;
        }
    }

    public final LiveData<Resource<PlaybackBaseModel>> loadMode(String mode) {
        Intrinsics.checkParameterIsNotNull(mode, "mode");
        // A null mode throws before any request. Each call creates a new loader in GlobalScope, so
        // requests are never shared between calls.
        return (new ModeRepository.ModeLoader(mode, GlobalScope.INSTANCE)).getResult();
    }

    private ModeRepository() {
    }

    public final ApiService getApiService() {
        return (ApiService) apiServiceLazy.getValue();
    }

    static {
        // Kotlin metadata for the lazily delegated properties
        KProperty[] properties = new KProperty[2];
        PropertyReference1Impl apiServiceProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ModeRepository.class), "apiService", "getApiService()Lcom/zalmevex/xstream/creator/live/api/ApiService;");
        Reflection.property1(apiServiceProperty);
        properties[0] = apiServiceProperty;
        PropertyReference1Impl appDaoProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ModeRepository.class), "appDao", "getAppDao()Lcom/zalmevex/xstream/creator/live/db/dao/AppDao;");
        Reflection.property1(appDaoProperty);
        properties[1] = appDaoProperty;
        propertyDelegates = properties;
        // Assigned before the lazy field; getApiService is only safe once this static block has
        // finished.
        instance = new ModeRepository();
        apiServiceLazy = LazyKt.lazy(ApiServiceProvider.instance);
        // the app DAO delegate is created but its value is never kept
        LazyKt.lazy(AppDaoProvider.instance);
    }
}
