/*
 * Retrofit interface whose methods take the full request path or URL at call time through @Url
 * instead of a fixed path. The POST overloads differ only in body type, which Gson serializes, and
 * each fixes its own response type. Every method returns LiveData<ApiResponse<T>>, which Retrofit
 * can only build with LiveDataCallAdapterFactory installed. The request starts once the LiveData
 * is observed.
 */
package com.zalmevex.xstream.creator.network;

import androidx.lifecycle.LiveData;

import com.zalmevex.xstream.creator.live.entity.ContentRequestData;
import com.zalmevex.xstream.creator.live.entity.EventRequest;
import com.zalmevex.xstream.creator.live.entity.EventResponseData;
import com.zalmevex.xstream.creator.live.entity.GenericResponse;
import com.zalmevex.xstream.creator.live.entity.LayoutOrientationData;
import com.zalmevex.xstream.creator.live.entity.LoginEntity;
import com.zalmevex.xstream.creator.live.entity.OtpRequestData;
import com.zalmevex.xstream.creator.live.entity.OtpResponseEntity;
import com.zalmevex.xstream.creator.live.entity.PlaybackBaseModel;
import com.zalmevex.xstream.creator.live.entity.UpdateStateData;
import com.zalmevex.xstream.creator.live.entity.UpdateStateResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Module of REST calls
 */
public interface ApiService {
    /**
     * mode is sent as the query parameter named mode; Retrofit omits it when the value is null.
     */
    @GET
    LiveData<ApiResponse<PlaybackBaseModel>> requestWithMode(@Url String url, @Query("mode") String mode);

    @POST
    LiveData<ApiResponse<GenericResponse>> request(@Url String reqType, @Body LayoutOrientationData postData);

    @POST
    LiveData<ApiResponse<EventResponseData>> request(@Url String reqType, @Body ContentRequestData postData);

    @POST
    LiveData<ApiResponse<LoginEntity>> request(@Url String reqType, @Body EventRequest postData);

    @POST
    LiveData<ApiResponse<OtpResponseEntity>> request(@Url String reqType, @Body OtpRequestData postData);

    @POST
    LiveData<ApiResponse<UpdateStateResponse>> request(@Url String reqType, @Body UpdateStateData postData);
}
