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

    private final MutableLiveData<String> msisdnTrigger = new MutableLiveData<>();
    private final MutableLiveData<String> otpTrigger = new MutableLiveData<>();
    private String msisdn;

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

    private final LiveData<Resource<OtpResponseEntity>> otpData;
    private final MutableLiveData<Boolean> verifySignal = new MutableLiveData<>();
    private final LiveData<Resource<LoginEntity>> loginData;

    public StreamViewModel() {
        // switchMap runs this only while otpData has an active observer. Each new number
        // replaces the previous source, so only the latest request's result is delivered.
        otpData = Transformations.switchMap(msisdnTrigger, msisdn -> {
            if (msisdn != null) {
                // loginData reads this number. It is set here only when otpData is observed,
                // so emit the number before the code.
                setMsisdn(msisdn);
                OtpRequestData otpRequestData = new OtpRequestData(msisdn, null, 2, null);
                return LoginRepository.instance.requestOtp(otpRequestData);
            } else {
                // A null number makes no repository call.
                return NullLiveData.factory.create();
            }
        });

        loginData = Transformations.switchMap(otpTrigger, otp -> {
            if (otp != null) {
                // msisdn is read when the code arrives. It is null if no number has
                // been handled yet.
                EventRequest eventRequest = new EventRequest(getMsisdn(), otp);
                return LoginRepository.instance.verifyOtp(eventRequest);
            } else {
                return NullLiveData.factory.create();
            }
        });
    }

    public final void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public final LiveData<Resource<OtpResponseEntity>> getOtpData() {
        return otpData;
    }

    public final String getMsisdn() {
        return msisdn;
    }

    public final MutableLiveData<Boolean> getVerifySignal() {
        return verifySignal;
    }

    public final MutableLiveData<String> getMsisdnTrigger() {
        return msisdnTrigger;
    }

    public final MutableLiveData<String> getOtpTrigger() {
        return otpTrigger;
    }

    public final LiveData<Resource<LoginEntity>> getLoginData() {
        return loginData;
    }

    public final void requestVerify() {
        // setValue must be called on the main thread; other threads need postValue.
        verifySignal.setValue(true);
    }
}
