package com.lanteza.gocoder.sdk.support.player;

import com.lanteza.gocoder.sdk.api.errors.WOWZError;
import com.lanteza.gocoder.sdk.api.logging.WOWZLog;
import com.lanteza.gocoder.sdk.api.player.WOWZPlayerView;
import com.lanteza.gocoder.sdk.api.status.WOWZPlayerStatus;
import com.lanteza.gocoder.sdk.api.status.WOWZPlayerStatus.PlayerState;
import com.lanteza.gocoder.sdk.api.status.WOWZPlayerStatusCallback;
import com.lanteza.gocoder.sdk.support.status.WOWZStatus;
import com.lanteza.gocoder.sdk.support.status.WOWZStatusCallback;
import com.lanteza.gocoder.sdk.support.wse.StreamPlayer;

/**
 * This class helps the player keep track of its current state, and is responsible for updating the
 * state in a thread-safe fashion. State change callbacks are also made here.
 */
public class PlayerStateMachine {

    /* Log Tag */
    private static String TAG = PlayerStateMachine.class.toString();

    /* State Management */
    private static Object statusLock = new Object();
    private boolean hasVideo = false;
    private boolean hasAudio = false;
    private WOWZStatus playerStatusRM = new WOWZStatus(0);
    private WOWZPlayerStatus.PlayerState currentVideoState = PlayerState.IDLE;
    private WOWZPlayerStatus.PlayerState currentAudioState = PlayerState.IDLE;
    private boolean isHLS = false;

    /** State Object */
    private WOWZPlayerStatus playerStatus = new WOWZPlayerStatus(PlayerState.IDLE);

    /**
     * Interface definition for a callback to be invoked when a change is made to the status on the player.
     */
    private WOWZPlayerStatusCallback callback = new WOWZPlayerStatusCallback() {
        @Override
        public void onWZError(WOWZPlayerStatus goCoderPlayerStatus) {
        }
        @Override
        public void onWZStatus(WOWZPlayerStatus goCoderPlayerStatus) {
        }
    };

    /**
     * Exceptions thrown by the listener are logged and swallowed, so the caller's setState still
     * runs. A null callback from setCallback ends up here too.
     */
    private void doCallback(PlayerState status) {
        try {
            WOWZLog.debug("PlayerStateMachine Change from "
                            + getPlayerStateFromInternalWOWZState(playerStatusRM.getState()).name()
                            + " => " + status.name());
            callback.onWZStatus(new WOWZPlayerStatus(status));
        } catch (Exception e) {
            WOWZLog.error(WOWZPlayerStatusCallback.class.getSimpleName() + " :: [error in doCallback] " + e.getMessage());
        }
    }

    private void doCallback(PlayerState status, WOWZError error) {
        try {
            WOWZLog.debug("PlayerStateMachine Change from "
                    + getPlayerStateFromInternalWOWZState(playerStatusRM.getState()).name()
                    + " => " + status.name());
            callback.onWZStatus(new WOWZPlayerStatus(status, error));
        } catch (Exception e) {
            WOWZLog.error(WOWZPlayerStatusCallback.class.getSimpleName() + " :: [error in doCallback] " + e.getMessage());
        }
    }

    // Maps the internal WOWZStatus state codes to player states
    private PlayerState getPlayerStateFromInternalWOWZState(int state) {
        PlayerState playerState;
        switch (state) {
            case 0:
            case 20:
            case 22:
                playerState = PlayerState.IDLE;
                break;
            case 1:
                playerState = PlayerState.CONNECTING;
                break;
            case 21:
                playerState = PlayerState.PLAYING;
                break;
            case 23:
                playerState = PlayerState.STOPPING;
                break;
            case 24:
            case 25:
                playerState = PlayerState.BUFFERING;
                break;
            default:
                WOWZLog.error("PProblem with the state :: " + new WOWZStatus(state).toString());
                playerState = PlayerState.IDLE;
        }
        return playerState;
    }
    // Maps player states to the internal WOWZStatus state codes
    private int getWOWZStateFromPlayerState(PlayerState state) {
        int status = 20;
        switch (state) {
            case CONNECTING:
                return 1;
            case PLAYING:
                return 21;
            case BUFFERING:
                return 24;
            case STOPPING:
                return 23;
        }
        return status;
    }

    /**
     * Gets last player error which occurred while playing the stream.
     * @return a WOWZError object representing the last error
     */
    public WOWZError getError() {
        return playerStatusRM.getLastError();
    }

    /**
     * Gets the current state of the player.
     * @return the current player state
     */
    public PlayerState getState() {
        return getPlayerStateFromInternalWOWZState(playerStatusRM.getState());
    }
    /**
     * This is built fresh from the mapped state on each call and carries no error. Use getError
     * for that.
     */
    public WOWZPlayerStatus getStatus() {
        return new WOWZPlayerStatus(getState());
    }
    /**
     * This returns the live status object, so changes made through it alter this machine's state
     * directly.
     */
    public WOWZStatus getWOWZStatus() {
        return this.playerStatusRM;
    }

    /**
     * Determines if the player is currently buffering
     * @return true if the player is buffering, false otherwise
     */
    public boolean isBuffering() {
        return getState() == PlayerState.BUFFERING;
    }

    /**
     * Determines if the player is currently connecting
     * @return true if the player is connecting, false otherwise
     */
    public boolean isConnecting() {
        return getState() == PlayerState.CONNECTING;
    }

    /**
     * Determines if the player is currently in an idle state
     * @return true if the player is idle, false otherwise
     */
    public boolean isIdle() {
        return getState() == PlayerState.IDLE;
    }

    /**
     * Determines if the player is currently playing
     * @return true if the player is playing, false otherwise
     */
    public boolean isPlaying() {
        return getState() == PlayerState.PLAYING;
    }

    /**
     * Determines if the player is in the process of stopping
     * @return true if the player is stopping, false otherwise
     */
    public boolean isStopping() {
        return getState() == PlayerState.STOPPING;
    }

    public void setCallback(WOWZPlayerStatusCallback callback) {
        this.callback = callback;
    }
    public void setError(WOWZError error) {
        playerStatusRM.setError(error);
    }
    public void setError(String error) {
        playerStatusRM.setError(new WOWZError(error));
    }
    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }
    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }
    /**
     * HLS forces both tracks on, making syncs take the audio-and-video paths. Passing false does
     * not clear hasAudio or hasVideo.
     */
    public void setIsHLS(boolean isHLS) {
        if (isHLS) {
            hasAudio = true;
            hasVideo = true;
        }
        this.isHLS = isHLS;
    }
    public void setState(PlayerState state) {
        playerStatusRM.setState(getWOWZStateFromPlayerState(state));
    }
    public void setStatus(WOWZStatus playerStatus) {
        playerStatusRM.set(playerStatus);
    }

    /**
     * Wires both decoders back into this machine: status updates from the audio decoder sync the
     * audio track and those from the video decoder sync the video track. On any decoder error the
     * order is: sync the state, stop whichever decoders still run, record the error, then stop the
     * view and the stream.
     */
    public void setVideoAndAudioDecoderStatusCallbacks(final MediaCodecAudioDecoder audioDecoder,
                                                       final  MediaCodecVideoDecoder videoDecoder,
                                                       final WOWZPlayerView playerView,
                                                       final StreamPlayer streamPlayer) {
        audioDecoder.setPlayerStatusCallback(new WOWZStatusCallback() {
            @Override
            public void onWZError(WOWZStatus playerStatus) {
                syncPlayerState(playerStatus.getState(), true);
                if (videoDecoder != null && videoDecoder.getDecoderStatus().isRunning()) {
                    videoDecoder.stopDecoder();
                }
                if (audioDecoder != null && audioDecoder.getDecoderStatus().isRunning()) {
                    audioDecoder.stopDecoder();
                }
                setError(new WOWZError("Unable to initiate codec. Please try again."));
                playerView.stop();
                streamPlayer.stopPlaying();
            }
            @Override
            public void onWZStatus(WOWZStatus playerStatus) {
                syncPlayerState(playerStatus.getState(), true);
            }
        });
        videoDecoder.setPlayerStatusCallback(new WOWZStatusCallback() {
            @Override
            public void onWZError(WOWZStatus playerStatus) {
                syncPlayerState(playerStatus.getState(), false);
                if (videoDecoder != null && videoDecoder.getDecoderStatus().isRunning()) {
                    videoDecoder.stopDecoder();
                }
                if (audioDecoder != null && audioDecoder.getDecoderStatus().isRunning()) {
                    audioDecoder.stopDecoder();
                }
                setError(new WOWZError("Unable to initiate codec. Please try again."));
                playerView.stop();
                streamPlayer.stopPlaying();
            }
            @Override
            public void onWZStatus(WOWZStatus playerStatus) {
                syncPlayerState(playerStatus.getState(), false);
            }
        });
    }

    /**
     * Audio is synced before video. For IDLE (code 20) on a playing stream, the audio call moves
     * the state to STOPPING. The video call then finds it stopping and completes it to IDLE, so
     * one call walks the state through both steps.
     */
    public void syncPlayerState(int status) {
        syncPlayerState(status, true);
        syncPlayerState(status, false);
    }
    /**
     * Lock-free snapshots of the per-track states are taken before entering the lock, so a
     * concurrent sync can change them between snapshot and decision. The lock is static, so syncs
     * from every instance are serialized against each other.
     */
    public void syncPlayerState(int status, boolean isAudio) {
        try {
            PlayerState syncedState = getPlayerStateFromInternalWOWZState(status);
            PlayerState videoSyncState = currentVideoState;
            PlayerState audioSyncState = currentAudioState;

            boolean isAV = (hasAudio && hasVideo);
            synchronized (statusLock) {
                // Only CONNECTING, BUFFERING and PLAYING reach the per-track update below.
                // STOPPING and IDLE return before it, so currentAudioState and currentVideoState
                // keep their last value from those three. State is stored even when no callback
                // fires, for example CONNECTING while already connecting.
                switch (syncedState) {
                    case CONNECTING:
                        if (isIdle()) {
                            doCallback(syncedState);
                        }
                        break;
                    case BUFFERING:
                        // if audio and video then we need to wait for both to get set to playing before we render a buffering
                        // or if we've already been stopped, or disconnected don't render a buffering message
                        if (isStopping()) {
                            return;
                        } else if (isAV && (isAudio && videoSyncState == PlayerState.IDLE || !isAudio && (videoSyncState == PlayerState.CONNECTING || videoSyncState == PlayerState.PLAYING) ||
                                audioSyncState == PlayerState.PLAYING && !isAudio) ||
                                !(isAV) && !isBuffering()) {
                            doCallback(syncedState);
                        }
                        break;
                    case PLAYING:
                        // if audio and video then we need to wait for both to get set to playing before we render a playing
                        // or if we've already been stopped, or disconnected don't render a playing message
                        if (isStopping()
                                || isPlaying()) {
                            return;
                        } else if ((isAudio && videoSyncState != PlayerState.PLAYING) ||
                                !isAudio && videoSyncState != PlayerState.PLAYING && audioSyncState != PlayerState.PLAYING) {
                            doCallback(syncedState);
                        }
                        break;
                    case STOPPING:
                        if (!isStopping()
                                && !isIdle()) {
                            doCallback(syncedState);
                        } else {
                            return;
                        }
                        break;
                    case IDLE:
                        // the first idle sync moves an active player to stopping
                        if (!isStopping()
                                && !isIdle()) {
                            PlayerState setSyncState = PlayerState.STOPPING;
                            // The callback runs before setState because doCallback logs the stored
                            // state as the "from" side of the change.
                            doCallback(setSyncState);
                            setState(setSyncState);
                            return;
                        }

                        // a later idle sync completes the stop; with audio and video only the video track does
                        if (isIdle() || (isAV && isAudio)) {
                            return;
                        }

                        // Code 22 also maps to IDLE, but it is the only idle code that passes the
                        // last recorded error to the callback.
                        if (status == 22) {
                            doCallback(syncedState, getError());
                        } else {
                            doCallback(syncedState);
                        }
                        setState(syncedState);
                        return;
                }
                setState(syncedState);
                if (isAudio) {
                    currentAudioState = syncedState;
                } else {
                    currentVideoState = syncedState;
                }
            }
        } catch (Exception e) {
            WOWZLog.error(WOWZPlayerStatusCallback.class.getSimpleName() + " :: [error in sync] " + e.getMessage());
        }
    }

    /**
     * This turns the player state into its internal code and syncs both tracks, as the int
     * overload does.
     */
    public void syncPlayerState(PlayerState state) {
        int status = getWOWZStateFromPlayerState(state);
        syncPlayerState(status, true);
        syncPlayerState(status, false);
    }
    public void syncPlayerState(PlayerState state, boolean isAudio) {
        syncPlayerState(getWOWZStateFromPlayerState(state), isAudio);
    }
}
