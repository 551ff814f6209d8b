/*
 * Loads the current event's content through a network-bound resource and keeps the database and
 * user preferences in step with the response. loadContent creates a ContentLoader, which observes
 * the DAO's content LiveData, calls the current-event URL, and hands the response to
 * saveCallResult. On success the event row is replaced and the artist name and profile image are
 * written to UserPrefs. On failure an error resource is posted and the table is cleared. The API
 * service and DAO are resolved lazily from ServiceProvider on first use and shared by every
 * loader.
 */
package com.zalmevex.xstream.creator.playback;

import androidx.lifecycle.LiveData;

import com.zalmevex.xstream.creator.network.ApiResponse;
import com.zalmevex.xstream.creator.network.ApiService;
import com.zalmevex.xstream.creator.network.NetworkBoundResource;
import com.zalmevex.xstream.creator.network.Resource;
import com.zalmevex.xstream.creator.network.ServiceProvider;
import com.zalmevex.xstream.creator.live.db.UserPrefs;
import com.zalmevex.xstream.creator.live.db.dao.ContentDao;
import com.zalmevex.xstream.creator.live.entity.ContentEntity;
import com.zalmevex.xstream.creator.live.entity.ContentRequestData;
import com.zalmevex.xstream.creator.live.entity.EventResponseData;
import com.zalmevex.xstream.creator.live.entity.EventResult;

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

public final class ContentRepository {
    /**
     * Reflection references to the two lazily backed getters, built in the static block.
     */
    static final KProperty[] propertyDelegates;
    public static final ContentRepository instance;
    /**
     * Filled by a lazy initializer on the first getValue, so ServiceProvider is not touched until
     * a loader first needs the service.
     */
    private static final Lazy apiServiceLazy;
    private static final Lazy appDaoLazy;

    /**
     * Initializer function handed to LazyKt.lazy; its single instance is created when this class
     * is initialized.
     */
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
     * One loader per loadContent call. It holds the request body that createCall sends and writes
     * results into the shared DAO and UserPrefs.
     */
    public static final class ContentLoader extends NetworkBoundResource<ContentEntity, EventResponseData> {

        @Override
        protected void saveCallResult(EventResponseData eventResponseData) {
            Intrinsics.checkParameterIsNotNull(eventResponseData, "entity");
            // Only an error code of exactly 0 counts as success. A null code is handled the same
            // as a non-zero one, for example 1.
            Integer errCode = eventResponseData.getErr();
            if (errCode == null || errCode.intValue() != 0) {
                // postValue rather than setValue, so this can run off the main thread.
                getMutableResult().postValue(Resource.companion.error(null, null));
                // Clearing the table stops loadFromDb observers from keeping an earlier event
                // after a failed response.
                ContentRepository.instance.getAppDao().deleteAll();
            } else {
                ContentEntity contentEntity;
                EventResult eventResult = eventResponseData.getData();
                if (eventResult != null) {
                    contentEntity = eventResult.getEvent();
                    if (contentEntity != null) {
                        // The table is touched only when an event is present. A success response
                        // with null data leaves the row unchanged, but the preferences below are
                        // still written with their defaults.
                        ContentRepository.instance.getAppDao().replace(contentEntity);
                    }
                }

                UserPrefs userPrefs = UserPrefs.instance;
                // Fallback name: data with a null event, or an event whose artist name is null,
                // stores "Hey" under pref_key_name.
                String name = "Hey";
                EventResult eventResult1 = eventResponseData.getData();
                contentEntity = eventResult1 != null ? eventResult1.getEvent() : null;
                String artistName = contentEntity != null ? contentEntity.getArtistName() : null;
                if (artistName != null) {
                    name = artistName;
                }
                userPrefs.putString("pref_key_name", name);

                // Fallback image value: with no event or a null profile image, "None" is stored
                // under pref_key_image.
                String url = "None";
                EventResult eventResult2 = eventResponseData.getData();
                contentEntity = eventResult2 != null ? eventResult2.getEvent() : null;
                String profileImage = contentEntity != null ? contentEntity.getProfileImage() : null;
                if (profileImage != null) {
                    url = profileImage;
                }
                userPrefs.putString("pref_key_image", url);
            }
        }

        @Override
        protected boolean shouldFetch(ContentEntity contentEntity) {
            // Returns true for any cached value, so the fetch decision never depends on what the
            // database holds.
            return true;
        }

        @Override
        protected LiveData<ContentEntity> loadFromDb() {
            // The DAO's observable content is the source the loader's result follows.
            return ContentRepository.instance.getAppDao().observeContent();
        }

        @Override
        protected LiveData<ApiResponse<EventResponseData>> createCall() {
            // Posts the stored request body to the environment's current-event URL, which is read
            // on each call.
            return ContentRepository.instance.getApiService().request(ServiceProvider.INSTANCE.getEnvironment().getCurrentEventUrl(), this.contentRequestData);
        }

        private final ContentRequestData contentRequestData;

        ContentLoader(ContentRequestData contentRequestData, CoroutineScope scope) {
            super(scope);
            this.contentRequestData = contentRequestData;
        }
    }

    /**
     * Each call builds a new loader with its own result LiveData. Because it runs in GlobalScope,
     * the work is not cancelled when the caller goes away.
     */
    public final LiveData<Resource<ContentEntity>> loadContent(ContentRequestData contentRequestData) {
        Intrinsics.checkParameterIsNotNull(contentRequestData, "contentRequestData");
        return (new ContentRepository.ContentLoader(contentRequestData, GlobalScope.INSTANCE)).getResult();
    }

    private ContentRepository() {
    }

    public final ApiService getApiService() {
        return (ApiService) apiServiceLazy.getValue();
    }

    public final ContentDao getAppDao() {
        return (ContentDao) appDaoLazy.getValue();
    }

    static {
        // Kotlin metadata for the lazily delegated properties
        KProperty[] properties = new KProperty[2];
        PropertyReference1Impl apiServiceProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContentRepository.class), "apiService", "getApiService()Lcom/zalmevex/xstream/creator/live/api/ApiService;");
        Reflection.property1(apiServiceProperty);
        properties[0] = apiServiceProperty;
        PropertyReference1Impl appDaoProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ContentRepository.class), "appDao", "getAppDao()Lcom/zalmevex/xstream/creator/live/db/dao/AppDao;");
        Reflection.property1(appDaoProperty);
        properties[1] = appDaoProperty;
        propertyDelegates = properties;
        // The singleton is assigned before the lazy fields. This is safe because the getters are
        // only reached after class initialization has finished.
        instance = new ContentRepository();
        // LazyKt.lazy with no mode argument is synchronized, so concurrent loaders get one shared
        // service instance.
        apiServiceLazy = LazyKt.lazy(ApiServiceProvider.instance);
        appDaoLazy = LazyKt.lazy(ContentRepository.AppDaoProvider.instance);
    }
}
