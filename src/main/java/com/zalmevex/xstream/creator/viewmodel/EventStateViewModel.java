/*
 * Builds an update request from an event id and the current environment, passes it with a state
 * string to the playback repository, and returns the repository's LiveData of the wrapped
 * response.
 */
package com.zalmevex.xstream.creator.viewmodel;

import androidx.lifecycle.LiveData;

import com.zalmevex.xstream.creator.config.AppEnvironment;
import com.zalmevex.xstream.creator.network.Resource;
import com.zalmevex.xstream.creator.playback.PlaybackRepository;
import com.zalmevex.xstream.creator.live.entity.UpdateStateData;
import com.zalmevex.xstream.creator.live.entity.UpdateStateResponse;

public final class EventStateViewModel extends BaseViewModel {
    private LiveData<Resource<UpdateStateResponse>> stateUpdateData;

    public final LiveData<Resource<UpdateStateResponse>> updateEventState(String state, String eventId) {
        UpdateStateData updateState = new UpdateStateData(eventId, AppEnvironment.getEnvironment());
        // Each call overwrites this field, so it holds only the latest call's LiveData.
        stateUpdateData = PlaybackRepository.INSTANCE.observePlaybackState(state, updateState);
        return stateUpdateData;
    }
}
