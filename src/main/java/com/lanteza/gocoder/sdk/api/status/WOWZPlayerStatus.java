/*
 * Holds a player's state and last error for sharing between threads. setState records the new
 * state and notifies every thread waiting on this object. setAndWaitForState pairs a state change
 * with a blocking wait on the outcome. The error field is replaced by a new WOWZError built from
 * what is passed in, and readers get a new WOWZError. The state accessors are synchronized; the
 * error accessors are not.
 */
package com.lanteza.gocoder.sdk.api.status;

import com.lanteza.gocoder.sdk.api.errors.WOWZError;

public class WOWZPlayerStatus {

    /**
     * IDLE as the default means waitForState on a new object returns immediately for any target.
     */
    private PlayerState mPlayerState = PlayerState.IDLE;
    private WOWZError mLastError;

    public enum PlayerState {

        IDLE("IDLE"),
        CONNECTING("CONNECTING"),
        BUFFERING("BUFFERING"),
        STOPPING("STOPPING"),
        PLAYING("PLAYING"),
        PAUSING("PAUSING");

        private String name;

        PlayerState(String name) {
            this.name = name;
        }
    }

    public WOWZPlayerStatus() {
        this(PlayerState.IDLE, null);
    }

    public WOWZPlayerStatus(PlayerState initialState) {
        this.mPlayerState = initialState;
    }

    /**
     * initialError is kept as the same instance, while setError and set store a new WOWZError
     * built from their argument.
     */
    public WOWZPlayerStatus(PlayerState initialState, WOWZError initialError) {
        this.mPlayerState = initialState;
        this.mLastError = initialError;
    }

    public WOWZError clearLastError() {
        WOWZError lastError = (mLastError != null ? new WOWZError(mLastError) : null);

        mLastError = null;

        return lastError;
    }

    /**
     * Returns the result of clearLastError; the state change and the wakeup of waiters happen only
     * after the error is cleared.
     */
    public WOWZError clearLastError(PlayerState newState) {

        WOWZError lastError = new WOWZError(mLastError);

        lastError = clearLastError();

        setState(newState);

        return lastError;
    }

    public WOWZError getLastError() {
        return getLastError(false);
    }

    /**
     * The null check comes before bClear is looked at, so asking to clear an absent error changes
     * nothing.
     */
    public WOWZError getLastError(boolean bClear) {
        if (mLastError == null)
            return null;

        return bClear ? clearLastError() : new WOWZError(mLastError);
    }

    public synchronized PlayerState getState() {
        return mPlayerState;
    }

    public synchronized boolean isBuffering() {
        return mPlayerState == PlayerState.BUFFERING;
    }
    public synchronized boolean isConnecting() {
        return mPlayerState == PlayerState.CONNECTING;
    }
    public synchronized boolean isIdle() {
        return mPlayerState == PlayerState.IDLE;
    }
    public synchronized boolean isPlaying() {
        return mPlayerState == PlayerState.PLAYING;
    }
    public synchronized boolean isStopping() {
        return mPlayerState == PlayerState.STOPPING;
    }
    /**
     * State is set and waiters are woken before the error is replaced.
     */
    public void set(PlayerState newState, WOWZError lastError) {
        setState(newState);
        setError(lastError);
    }

    /**
     * A null newStatus leaves this object unchanged. Otherwise this object's error is reset even
     * when newStatus has none, so a previous error here is dropped.
     */
    public void set(WOWZPlayerStatus newStatus) {
        if (newStatus == null)
            return;

        this.mLastError = null;
        if (newStatus.mLastError != null)
            this.mLastError = new WOWZError(newStatus.mLastError);

        setState(newStatus.getState());
    }

    /**
     * Example: setAndWaitForState(CONNECTING, PLAYING) returns PLAYING once another thread calls
     * setState(PLAYING), or IDLE if it calls setState(IDLE). A move to BUFFERING wakes the waiter,
     * but the loop sends it back to waiting.
     */
    public PlayerState setAndWaitForState(PlayerState newState, PlayerState waitForState) {
        setState(newState);
        return waitForState(waitForState);
    }

    public void setError(WOWZError error) {
        if (error == null)
            this.mLastError = null;
        else
            this.mLastError = new WOWZError(error);
    }

    public synchronized void setState(PlayerState newState) {
        mPlayerState = newState;
        // wake threads blocked in waitForState
        this.notifyAll();
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // The enum constant's default toString supplies the state name.
        sb.append("decoder state                     : " + mPlayerState.toString());
        if (mLastError != null)
            sb.append("\n" + mLastError.toString());

        return sb.toString();
    }

    /**
     * Returns when the state reaches waitState or falls back to IDLE. A wait for PLAYING therefore
     * also ends if the player goes idle. wait frees the monitor for setState, and the condition is
     * re-checked on every wakeup. An interrupt ends the wait too, and stays set on the thread.
     */
    public synchronized PlayerState waitForState(PlayerState waitState) {
        while (mPlayerState != waitState && mPlayerState != PlayerState.IDLE)
            try {
                this.wait();
            } catch (InterruptedException e) { Thread.currentThread().interrupt(); break; }

        return mPlayerState;
    }
}
