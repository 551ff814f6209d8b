/*
 * Sends a request that activates either the landscape or the portrait layout for the current
 * session. loadLayout creates a network-only LayoutLoader per call. Its createCall picks the
 * endpoint from the orientation string and posts the layout data there. Nothing from the response
 * is stored, so callers only see it through the returned result LiveData. The API service is
 * obtained lazily from ServiceProvider and shared across all calls.
 */
package com.zalmevex.xstream.creator.playback;

import androidx.lifecycle.LiveData;

import com.zalmevex.xstream.creator.stats.LiveEventStats;
import com.zalmevex.xstream.creator.network.ApiResponse;
import com.zalmevex.xstream.creator.network.ApiService;
import com.zalmevex.xstream.creator.network.NetworkOnlyResource;
import com.zalmevex.xstream.creator.network.Resource;
import com.zalmevex.xstream.creator.network.ServiceProvider;
import com.zalmevex.xstream.creator.live.entity.GenericResponse;
import com.zalmevex.xstream.creator.live.entity.LayoutOrientationData;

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

public final class LayoutRepository {
    static final KProperty[] propertyDelegates;
    public static final LayoutRepository instance;
    /**
     * Resolved by the lazy initializer on the first getApiService call, not when the class loads.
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
     * Network-only loader whose endpoint depends on the orientation string it was built with.
     */
    public static final class LayoutLoader extends NetworkOnlyResource<GenericResponse> {

        @Override
        protected LiveData<ApiResponse<GenericResponse>> createCall() {
            // The string is matched against each Orientation constant's toString. A value equal to
            // the LANDSCAPE form goes to the landscape URL and one equal to the PORTRAIT form goes
            // to the portrait URL.
            if (Intrinsics.areEqual(orientation, LiveEventStats.Orientation.LANDSCAPE.toString())) {
                return LayoutRepository.instance.getApiService().
                        request(ServiceProvider.INSTANCE.getEnvironment().getLandscapeActivateUrl(), this.layoutOrientationData);
            } else if (Intrinsics.areEqual(orientation, LiveEventStats.Orientation.PORTRAIT.toString())) {
                return LayoutRepository.instance.getApiService().
                        request(ServiceProvider.INSTANCE.getEnvironment().getPortraitActivateUrl(), this.layoutOrientationData);
            }
            // Any other string, for example "", is sent to the portrait URL as well, so no input
            // leaves this method without a request.
            return LayoutRepository.instance.getApiService().
                    request(ServiceProvider.INSTANCE.getEnvironment().getPortraitActivateUrl(), this.layoutOrientationData);
        }


        private final LayoutOrientationData layoutOrientationData;
        /**
         * Kept as text and compared by equality, so case or spelling differences fall through to
         * the portrait default.
         */
        private final String orientation;


        @Override
        public void saveCallResult(GenericResponse genericResponse) {
            // Only null-checks the response; nothing is persisted.
            Intrinsics.checkParameterIsNotNull(genericResponse, "entity");
        }


        LayoutLoader(String orientation, LayoutOrientationData layoutOrientationData, CoroutineScope scope) {
            super(scope);
            this.orientation = orientation;
            this.layoutOrientationData = layoutOrientationData;
        }
    }


    /**
     * orientation is compared with the string form of the Orientation values. A null orientation
     * or null data throws here, before any request is made.
     */
    public final LiveData<Resource<GenericResponse>> loadLayout(String orientation, LayoutOrientationData layoutOrientationData) {
        Intrinsics.checkParameterIsNotNull(orientation, "orientation");
        Intrinsics.checkParameterIsNotNull(layoutOrientationData, "layoutOrientationData");
        // Each call makes a new loader and LiveData in GlobalScope, so repeated calls send
        // repeated requests.
        return (new LayoutRepository.LayoutLoader(orientation, layoutOrientationData, GlobalScope.INSTANCE)).getResult();
    }

    private LayoutRepository() {
    }

    public final ApiService getApiService() {
        return (ApiService) apiServiceLazy.getValue();
    }

    static {
        // Kotlin metadata for the lazily delegated property
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl apiServiceProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LayoutRepository.class), "apiService", "getApiService()Lcom/zalmevex/xstream/creator/live/api/ApiService;");
        Reflection.property1(apiServiceProperty);
        properties[0] = apiServiceProperty;
        propertyDelegates = properties;
        instance = new LayoutRepository();
        // Synchronized lazy initializer; ServiceProvider is queried once, on first use.
        apiServiceLazy = LazyKt.lazy(LayoutRepository.ApiServiceProvider.instance);
    }
}
