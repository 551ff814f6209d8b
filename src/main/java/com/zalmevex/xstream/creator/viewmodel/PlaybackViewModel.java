/*
 * Asks the mode repository to load a mode and returns its LiveData of the wrapped playback model.
 */
package com.zalmevex.xstream.creator.viewmodel;

import androidx.lifecycle.LiveData;

import com.zalmevex.xstream.creator.network.Resource;
import com.zalmevex.xstream.creator.playback.ModeRepository;
import com.zalmevex.xstream.creator.live.entity.PlaybackBaseModel;

public final class PlaybackViewModel extends BaseViewModel {
    private LiveData<Resource<PlaybackBaseModel>> playbackData;

    public final LiveData<Resource<PlaybackBaseModel>> fetchPlayback(String mode) {
        // Each call overwrites the stored LiveData; results returned earlier stay with their
        // callers.
        playbackData = ModeRepository.instance.loadMode(mode);
        return playbackData;
    }
}
