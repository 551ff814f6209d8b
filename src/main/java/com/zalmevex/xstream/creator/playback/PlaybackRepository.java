/*
 * Sends a playback state change for an event to the matching endpoint and exposes the reply as
 * LiveData. observePlaybackState wraps a one-off network call in a NetworkOnlyResource given
 * GlobalScope: createCall maps the state to a URL from ServiceProvider's current Environment and
 * posts updateStateData through ApiService.request, and getResult returns the LiveData. The
 * ApiService comes lazily from ServiceProvider on the first getApiService call and is then reused.
 * The static block builds the property metadata, the singleton and the lazy holders, and
 * ServiceProvider is not contacted until getApiService first runs.
 */
package com.zalmevex.xstream.creator.playback;

import androidx.lifecycle.LiveData;

import com.zalmevex.xstream.creator.network.ApiResponse;
import com.zalmevex.xstream.creator.network.ApiService;
import com.zalmevex.xstream.creator.network.NetworkOnlyResource;
import com.zalmevex.xstream.creator.network.Resource;
import com.zalmevex.xstream.creator.network.ServiceProvider;
import com.zalmevex.xstream.creator.live.db.dao.ContentDao;
import com.zalmevex.xstream.creator.live.entity.UpdateStateData;
import com.zalmevex.xstream.creator.live.entity.UpdateStateResponse;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import kotlinx.coroutines.GlobalScope;

public final class PlaybackRepository {
    /**
     * Created in the static block; the first getValue runs ApiServiceInitializer and later calls
     * return the same ApiService.
     */
    private static final Lazy apiServiceLazy;

    /**
     * Slot 0 describes apiService and slot 1 describes appDao.
     */
    static final KProperty[] propertyDelegates;
    public static final PlaybackRepository INSTANCE;

    /**
     * Both arguments are checked non-null before anything runs. state is matched exactly and
     * case-sensitively against PAUSED, STOPPED and PUBLISH, so "paused" or "STOP" takes the pause
     * endpoint.
     */
    public final LiveData<Resource<UpdateStateResponse>> observePlaybackState(final String state, final UpdateStateData updateStateData) {
        Intrinsics.checkNotNullParameter(state, "state");
        Intrinsics.checkNotNullParameter(updateStateData, "updateStateData");
        return new NetworkOnlyResource<UpdateStateResponse>(GlobalScope.INSTANCE) {
            @Override
            public void saveCallResult(UpdateStateResponse entity) {
                // Nothing is stored; the entity is only checked non-null, so nothing from the
                // reply is kept locally.
                Intrinsics.checkNotNullParameter(entity, "entity");
            }

            // Picks the event endpoint for the requested state; unknown states fall back to pause.
            @Override
            protected LiveData<ApiResponse<UpdateStateResponse>> createCall() {
                ApiService apiService;
                String playbackUrl;
                // Each case constant is the hashCode of the string its equals tests; equals
                // confirms the match because different strings can share a hash, and a hash match
                // that fails equals takes the pause URL like the default.
                switch (state.hashCode()) {
                    case -1941992146:
                        if (state.equals("PAUSED")) {
                            apiService = PlaybackRepository.INSTANCE.getApiService();
                            playbackUrl = ServiceProvider.INSTANCE.getEnvironment().getPauseUrl();
                            break;
                        }
                        apiService = PlaybackRepository.INSTANCE.getApiService();
                        playbackUrl = ServiceProvider.INSTANCE.getEnvironment().getPauseUrl();
                        break;
                    case -1166336595:
                        if (state.equals("STOPPED")) {
                            apiService = PlaybackRepository.INSTANCE.getApiService();
                            playbackUrl = ServiceProvider.INSTANCE.getEnvironment().getStopUrl();
                            break;
                        }
                        apiService = PlaybackRepository.INSTANCE.getApiService();
                        playbackUrl = ServiceProvider.INSTANCE.getEnvironment().getPauseUrl();
                        break;
                    case 482617583:
                        if (state.equals("PUBLISH")) {
                            apiService = PlaybackRepository.INSTANCE.getApiService();
                            playbackUrl = ServiceProvider.INSTANCE.getEnvironment().getPublishUrl();
                            break;
                        }
                        apiService = PlaybackRepository.INSTANCE.getApiService();
                        playbackUrl = ServiceProvider.INSTANCE.getEnvironment().getPauseUrl();
                        break;
                    default:
                        apiService = PlaybackRepository.INSTANCE.getApiService();
                        playbackUrl = ServiceProvider.INSTANCE.getEnvironment().getPauseUrl();
                        break;
                }
                // The URL is looked up on every call rather than stored, and the same
                // updateStateData is sent whichever endpoint is chosen.
                return apiService.request(playbackUrl, updateStateData);
            }
        }.getResult();
    }

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls still create only one
     * ApiService.
     */
    public final ApiService getApiService() {
        return (ApiService) apiServiceLazy.getValue();
    }

    private PlaybackRepository() {
    }

    /**
     * Singleton initializer handed to LazyKt.lazy; super(0) declares that it takes no arguments.
     */
    static final class ApiServiceInitializer extends Lambda<ApiService> implements Function0<ApiService> {
        public static final ApiServiceInitializer INSTANCE = new ApiServiceInitializer();

        @Override
        public final ApiService invoke() {
            return ServiceProvider.INSTANCE.getApiService();
        }

        ApiServiceInitializer() {
            super(0);
        }
    }

    /**
     * Supplies the ContentDao from ServiceProvider.getAppDao for the second lazy built in the
     * static block.
     */
    static final class AppDaoInitializer extends Lambda<ContentDao> implements Function0<ContentDao> {
        public static final AppDaoInitializer INSTANCE = new AppDaoInitializer();

        @Override
        public final ContentDao invoke() {
            return ServiceProvider.INSTANCE.getAppDao();
        }

        AppDaoInitializer() {
            super(0);
        }
    }

    static {
        // Reflection.property1 registers each property reference before it is stored in
        // propertyDelegates.
        KProperty[] properties = new KProperty[2];
        PropertyReference1Impl apiServiceProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PlaybackRepository.class), "apiService", "getApiService()Lcom/zalmevex/xstream/creator/live/api/ApiService;");
        Reflection.property1(apiServiceProperty);
        properties[0] = apiServiceProperty;
        PropertyReference1Impl appDaoProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PlaybackRepository.class), "appDao", "getAppDao()Lcom/zalmevex/xstream/creator/live/db/dao/AppDao;");
        Reflection.property1(appDaoProperty);
        properties[1] = appDaoProperty;
        propertyDelegates = properties;
        // INSTANCE is assigned before apiServiceLazy. The constructor must not call
        // getApiService, because the delegate is still null at that point.
        INSTANCE = new PlaybackRepository();
        // LazyKt.lazy only stores the initializer, so building these lazies does not contact
        // ServiceProvider.
        apiServiceLazy = LazyKt.lazy(ApiServiceInitializer.INSTANCE);
        LazyKt.lazy(AppDaoInitializer.INSTANCE);
    }
}
