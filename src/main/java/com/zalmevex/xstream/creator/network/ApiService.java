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

import o.y.q;
import o.y.u;

/**
 * Module of REST calls
 */
public interface ApiService {
    /**
     * Every method must return LiveData of ApiResponse. LiveDataCallAdapterFactory rejects
     * LiveData of any other type with IllegalArgumentException.
     */
    @o.y.e_2
    LiveData<ApiResponse<PlaybackBaseModel>> requestWithMode(@u String url, @q("mode") String mode);

    /**
     * The overloads differ only by body type. The overload picked at compile time fixes which
     * response type the result is parsed into.
     */
    @o.y.l_2
    LiveData<ApiResponse<GenericResponse>> request(@u String reqType, @o.y.a LayoutOrientationData postData);

    @o.y.l_2
    LiveData<ApiResponse<EventResponseData>> request(@u String reqType, @o.y.a ContentRequestData postData);

    @o.y.l_2
    LiveData<ApiResponse<LoginEntity>> request(@u String reqType, @o.y.a EventRequest postData);

    @o.y.l_2
    LiveData<ApiResponse<OtpResponseEntity>> request(@u String reqType, @o.y.a OtpRequestData postData);

    @o.y.l_2
    LiveData<ApiResponse<UpdateStateResponse>> request(@u String reqType, @o.y.a UpdateStateData postData);
}
