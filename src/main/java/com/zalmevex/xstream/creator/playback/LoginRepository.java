/*
 * Runs the two network-only steps of OTP sign-in: requesting a code and verifying it. requestOtp
 * posts its data to the generate-OTP URL and keeps nothing from the reply. verifyOtp posts to the
 * login URL and writes the returned token and uid into UserPrefs. Each call creates its own loader
 * in GlobalScope and returns that loader's result LiveData. The API service comes from a lazily
 * initialized field shared by both loaders.
 */
package com.zalmevex.xstream.creator.playback;

import androidx.lifecycle.LiveData;

import com.zalmevex.xstream.creator.network.ApiResponse;
import com.zalmevex.xstream.creator.network.ApiService;
import com.zalmevex.xstream.creator.network.NetworkOnlyResource;
import com.zalmevex.xstream.creator.network.Resource;
import com.zalmevex.xstream.creator.network.ServiceProvider;
import com.zalmevex.xstream.creator.live.db.UserPrefs;
import com.zalmevex.xstream.creator.live.db.dao.EntityDao;
import com.zalmevex.xstream.creator.live.entity.EventRequest;
import com.zalmevex.xstream.creator.live.entity.LoginEntity;
import com.zalmevex.xstream.creator.live.entity.OtpRequestData;
import com.zalmevex.xstream.creator.live.entity.OtpResponseEntity;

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

public final class LoginRepository {
    static final KProperty[] propertyDelegates;
    public static final LoginRepository instance;
    /**
     * Lazy holder filled from ServiceProvider on the first getApiService call.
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
     * Supplies the login DAO from ServiceProvider if its lazy is ever read.
     */
    static final class LoginDaoProvider extends Lambda<EntityDao> implements Function0<EntityDao> {
        public static final LoginDaoProvider instance;

        @Override
        public final EntityDao invoke() {
            return ServiceProvider.INSTANCE.getLoginDao();
        }

        static {
            instance = new LoginDaoProvider();
        }

        LoginDaoProvider() {
            super(0);
        }
    }

    /**
     * Loader for the code-request step. The response reaches the caller only through the result,
     * because saveCallResult stores nothing.
     */
    public static final class OtpLoader extends NetworkOnlyResource<OtpResponseEntity> {

        @Override
        public void saveCallResult(OtpResponseEntity otpResponseEntity) {
            Intrinsics.checkParameterIsNotNull(otpResponseEntity, "entity");
        }

        @Override
        protected LiveData<ApiResponse<OtpResponseEntity>> createCall() {
            // The URL is read from the current environment each time a call is created.
            return LoginRepository.instance.getApiService().request(ServiceProvider.INSTANCE.getEnvironment().getGenerateOtpUrl(), this.otpRequestData);
        }

        private final OtpRequestData otpRequestData;

        OtpLoader(OtpRequestData otpRequestData, CoroutineScope scope) {
            super(scope);
            this.otpRequestData = otpRequestData;
        }
    }

    /**
     * A new loader per call, so calling twice sends two code requests.
     */
    public final LiveData<Resource<OtpResponseEntity>> requestOtp(OtpRequestData otpRequestData) {
        Intrinsics.checkParameterIsNotNull(otpRequestData, "otpRequestData");
        return (new LoginRepository.OtpLoader(otpRequestData, GlobalScope.INSTANCE)).getResult();
    }

    /**
     * Loader for the verification step; a successful response is the point where session
     * credentials get saved.
     */
    public static final class VerifyOtpLoader extends NetworkOnlyResource<LoginEntity> {

        @Override
        public void saveCallResult(LoginEntity loginEntity) {
            Intrinsics.checkParameterIsNotNull(loginEntity, "entity");
            // Both values are written as returned. The token goes first, then the uid, each under
            // its own preference key.
            UserPrefs.instance.putString("pref_key_token", loginEntity.getToken());
            UserPrefs.instance.putString("pref_key_uid", loginEntity.getUid());
        }

        @Override
        protected LiveData<ApiResponse<LoginEntity>> createCall() {
            // Posts the verification request to the environment's login URL.
            return LoginRepository.instance.getApiService().request(ServiceProvider.INSTANCE.getEnvironment().getLoginUrl(), this.verifyOtpRequestModel);
        }

        private final EventRequest verifyOtpRequestModel;

        VerifyOtpLoader(EventRequest verifyOtpRequestModel, CoroutineScope scope) {
            super(scope);
            this.verifyOtpRequestModel = verifyOtpRequestModel;
        }
    }

    /**
     * A null request throws before any loader or request is created.
     */
    public final LiveData<Resource<LoginEntity>> verifyOtp(EventRequest verifyOtpRequestModel) {
        Intrinsics.checkParameterIsNotNull(verifyOtpRequestModel, "verifyOtpRequestModel");
        return (new LoginRepository.VerifyOtpLoader(verifyOtpRequestModel, GlobalScope.INSTANCE)).getResult();
    }

    private LoginRepository() {
    }

    /**
     * Only the API service is reachable through this class.
     */
    public final ApiService getApiService() {
        return (ApiService) apiServiceLazy.getValue();
    }

    static {
        // Kotlin metadata for the lazily delegated properties
        KProperty[] properties = new KProperty[2];
        PropertyReference1Impl apiServiceProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LoginRepository.class), "apiService", "getApiService()Lcom/zalmevex/xstream/creator/live/api/ApiService;");
        Reflection.property1(apiServiceProperty);
        properties[0] = apiServiceProperty;
        PropertyReference1Impl loginDaoProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LoginRepository.class), "loginDao", "getLoginDao()Lcom/zalmevex/xstream/creator/live/db/dao/LoginDao;");
        Reflection.property1(loginDaoProperty);
        properties[1] = loginDaoProperty;
        propertyDelegates = properties;
        // The singleton exists before the lazy field is set, which is safe because getApiService
        // is only called after class initialization.
        instance = new LoginRepository();
        apiServiceLazy = LazyKt.lazy(LoginRepository.ApiServiceProvider.instance);
        // the login DAO delegate is created but its value is never kept
        LazyKt.lazy(LoginRepository.LoginDaoProvider.instance);
    }
}
