/*
 * Drives PlayerStateMachine with player states and decoder start and stop events, and records each
 * state it reports to its WOWZPlayerStatusCallback. With both tracks expected, PLAYING follows
 * once both decoders have started. One stopped decoder gives STOPPING, and the second stop gives
 * IDLE. The HLS case shows that syncPlayerState(BUFFERING, true) reports nothing while the call
 * with false moves to BUFFERING, and that a PLAYING request is ignored while STOPPING.
 */
package com.lanteza.gocoder.sdk.support.player;

import static org.junit.Assert.assertEquals;

import com.lanteza.gocoder.sdk.api.player.WOWZPlayerView;
import com.lanteza.gocoder.sdk.api.status.WOWZPlayerStatus;
import com.lanteza.gocoder.sdk.api.status.WOWZPlayerStatus.PlayerState;
import com.lanteza.gocoder.sdk.api.status.WOWZPlayerStatusCallback;
import com.lanteza.gocoder.sdk.support.wse.StreamPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerStateMachineTest {

    /**
     * Records only the states passed to onWZStatus and drops errors, so the list is exactly the
     * reported sequence in order.
     */
    private static List<PlayerState> record(PlayerStateMachine machine) {
        List<PlayerState> states = new ArrayList<>();
        machine.setCallback(new WOWZPlayerStatusCallback() {
            @Override
            public void onWZStatus(WOWZPlayerStatus status) {
                states.add(status.getState());
            }

            @Override
            public void onWZError(WOWZPlayerStatus status) {
            }
        });
        return states;
    }

    @Test
    public void decoderStatesDriveThePlayerStates() {
        PlayerStateMachine machine = new PlayerStateMachine();
        List<PlayerState> states = record(machine);
        MediaCodecAudioDecoder audio = new MediaCodecAudioDecoder();
        MediaCodecVideoDecoder video = new MediaCodecVideoDecoder();
        machine.setHasAudio(true);
        machine.setHasVideo(true);
        // Binds the decoders' status callbacks to the machine so decoder starts and stops reach
        // it; the view and player are bare instances.
        machine.setVideoAndAudioDecoderStatusCallbacks(audio, video, new WOWZPlayerView(), new StreamPlayer());

        machine.syncPlayerState(PlayerState.CONNECTING);
        assertEquals(PlayerState.CONNECTING, machine.getState());
        audio.startDecoder();
        video.startDecoder();
        assertEquals(PlayerState.PLAYING, machine.getState());

        audio.stopDecoder();
        // One stopped decoder out of two gives STOPPING rather than IDLE.
        assertEquals(PlayerState.STOPPING, machine.getState());
        video.stopDecoder();
        assertEquals(PlayerState.IDLE, machine.getState());
        // Each state is reported once, in order, so starting the second decoder adds no extra
        // entry.
        assertEquals(Arrays.asList(PlayerState.CONNECTING, PlayerState.PLAYING, PlayerState.STOPPING, PlayerState.IDLE), states);
    }

    @Test
    public void bufferingWaitsForBothTracksAndStoppingIgnoresPlaying() {
        PlayerStateMachine machine = new PlayerStateMachine();
        List<PlayerState> states = record(machine);
        machine.setIsHLS(true);
        machine.syncPlayerState(PlayerState.CONNECTING);
        machine.syncPlayerState(PlayerState.BUFFERING, true);
        // The call with true leaves both the reported list and the visible progress unchanged.
        assertEquals(Arrays.asList(PlayerState.CONNECTING), states);
        machine.syncPlayerState(PlayerState.BUFFERING, false);
        assertEquals(PlayerState.BUFFERING, machine.getState());

        machine.syncPlayerState(PlayerState.STOPPING);
        machine.syncPlayerState(PlayerState.PLAYING);
        // While STOPPING, a PLAYING request neither changes the state nor is reported.
        assertEquals(PlayerState.STOPPING, machine.getState());
        assertEquals(Arrays.asList(PlayerState.CONNECTING, PlayerState.BUFFERING, PlayerState.STOPPING), states);
    }
}
