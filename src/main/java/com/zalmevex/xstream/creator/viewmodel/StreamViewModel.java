package com.zalmevex.xstream.creator.viewmodel;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.zalmevex.xstream.creator.network.NullLiveData;
import com.zalmevex.xstream.creator.network.Resource;
import com.zalmevex.xstream.creator.playback.LoginRepository;
import com.zalmevex.xstream.creator.live.entity.EventRequest;
import com.zalmevex.xstream.creator.live.entity.LoginEntity;
import com.zalmevex.xstream.creator.live.entity.OtpRequestData;
import com.zalmevex.xstream.creator.live.entity.OtpResponseEntity;

public final class StreamViewModel extends BaseViewModel {

    private final MutableLiveData<String> channelIdTrigger = new MutableLiveData<>();
    private final MutableLiveData<String> eventIdTrigger = new MutableLiveData<>();
    private String currentId;

    /**
     * True if either RECORD_AUDIO or CAMERA is not granted; false only when both are.
     */
    public final boolean lacksMediaPermissions(Context context) {
        return ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.RECORD_AUDIO
        ) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CAMERA
        ) != PackageManager.PERMISSION_GRANTED;
    }

    private final LiveData<Resource<OtpResponseEntity>> streamData;
    private final MutableLiveData<Boolean> stopSignal = new MutableLiveData<>();
    private final LiveData<Resource<LoginEntity>> eventStateData;

    public StreamViewModel() {
        // switchMap runs this only while streamData has an active observer. Each new channel id
        // replaces the previous source, so only the latest request's result is delivered.
        streamData = Transformations.switchMap(channelIdTrigger, channelId -> {
            if (channelId != null) {
                // eventStateData reads this id. It is set here only when streamData is observed,
                // so emit the channel id before the event id.
                setCurrentId(channelId);
                OtpRequestData otpRequestData = new OtpRequestData(channelId, null, 2, null);
                return LoginRepository.instance.requestOtp(otpRequestData);
            } else {
                // A null id makes no repository call.
                return NullLiveData.factory.create();
            }
        });

        eventStateData = Transformations.switchMap(eventIdTrigger, eventId -> {
            if (eventId != null) {
                // currentId is read when the event id arrives. It is null if no channel id has
                // been handled yet.
                EventRequest eventRequest = new EventRequest(getCurrentId(), eventId);
                return LoginRepository.instance.verifyOtp(eventRequest);
            } else {
                return NullLiveData.factory.create();
            }
        });
    }

    public final void setCurrentId(String currentId) {
        this.currentId = currentId;
    }

    public final LiveData<Resource<OtpResponseEntity>> getStreamData() {
        return streamData;
    }

    public final String getCurrentId() {
        return currentId;
    }

    public final MutableLiveData<Boolean> getStopSignal() {
        return stopSignal;
    }

    public final MutableLiveData<String> getChannelIdTrigger() {
        return channelIdTrigger;
    }

    public final MutableLiveData<String> getEventIdTrigger() {
        return eventIdTrigger;
    }

    public final LiveData<Resource<LoginEntity>> getEventStateData() {
        return eventStateData;
    }

    public final void requestStop() {
        // setValue must be called on the main thread; other threads need postValue.
        stopSignal.setValue(true);
    }
}
