/*
 * Tracks a broadcast's lifecycle state and its latest error in one object shared between threads.
 * State changes go through setState, which wakes any thread parked in waitForState. One thread can
 * call setAndWaitForState and block until another thread moves the state to the target or back to
 * IDLE. Error setters store a new WOWZError built from the argument, and getters return another
 * new one rather than the stored instance. Only the state methods take the object's lock.
 */
package com.lanteza.gocoder.sdk.api.status;

import com.lanteza.gocoder.sdk.api.errors.WOWZError;

public class WOWZBroadcastStatus {

    /**
     * Starting at IDLE means waitForState on a fresh object returns at once, since IDLE always
     * ends the wait.
     */
    private BroadcastState mBroadcastState = BroadcastState.IDLE;
    private WOWZError mLastError;

    public enum BroadcastState {

        IDLE("IDLE"),
        READY("READY"),
        BROADCASTING("BROADCASTING");

        private String name;

        BroadcastState(String name) {
            this.name = name;
        }
    }

    /**
     * Delegates to the three-argument constructor with IDLE and no error.
     */
    public WOWZBroadcastStatus() {
        this(BroadcastState.IDLE, null);
    }

    public WOWZBroadcastStatus(BroadcastState initialState) {
        this.mBroadcastState = initialState;
    }

    /**
     * Unlike setError, this keeps initialError as the same instance instead of building a new
     * WOWZError from it.
     */
    public WOWZBroadcastStatus(BroadcastState initialState, WOWZError initialError) {
        this.mBroadcastState = initialState;
        this.mLastError = initialError;
    }

    /**
     * Whether or not an error was stored, the field is null afterwards; the caller gets a new
     * WOWZError built from the old one, or null.
     */
    public WOWZError clearLastError() {
        WOWZError lastError = (mLastError != null ? new WOWZError(mLastError) : null);

        mLastError = null;

        return lastError;
    }

    /**
     * The error is cleared before setState runs, so by the time waiters are woken the old error is
     * already gone.
     */
    public WOWZError clearLastError(BroadcastState newState) {

        WOWZError lastError = new WOWZError(mLastError);

        lastError = clearLastError();

        setState(newState);

        return lastError;
    }

    public WOWZError getLastError() {
        return getLastError(false);
    }

    /**
     * With bClear true the stored error is also removed; with false it stays in place.
     */
    public WOWZError getLastError(boolean bClear) {
        if (mLastError == null)
            return null;

        return bClear ? clearLastError() : new WOWZError(mLastError);
    }

    public synchronized BroadcastState getState() {
        return mBroadcastState;
    }

    public synchronized boolean isBroadcasting() {
        return mBroadcastState == BroadcastState.BROADCASTING;
    }

    public synchronized boolean isIdle() {
        return mBroadcastState == BroadcastState.IDLE;
    }

    public synchronized boolean isReady() {
        return mBroadcastState == BroadcastState.READY;
    }

    public void set(BroadcastState newState, WOWZError lastError) {
        setState(newState);
        setError(lastError);
    }

    /**
     * The error is taken first, then the state through newStatus.getState, which locks newStatus,
     * while this object's lock is taken only inside setState.
     */
    public void set(WOWZBroadcastStatus newStatus) {
        if (newStatus == null)
            return;

        this.mLastError = null;
        if (newStatus.mLastError != null)
            this.mLastError = new WOWZError(newStatus.mLastError);

        setState(newStatus.getState());
    }

    /**
     * If newState already equals waitForState or is IDLE, waitForState returns immediately without
     * blocking.
     */
    public BroadcastState setAndWaitForState(BroadcastState newState, BroadcastState waitForState) {
        setState(newState);
        return waitForState(waitForState);
    }

    public void setError(WOWZError error) {
        if (error == null)
            this.mLastError = null;
        else
            this.mLastError = new WOWZError(error);
    }

    public synchronized void setState(BroadcastState newState) {
        mBroadcastState = newState;
        // wake threads blocked in waitForState
        this.notifyAll();
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // A null state prints as "null" here instead of throwing.
        sb.append("Broadcast state                     : " + (mBroadcastState == null ? null : mBroadcastState.toString()));
        if (mLastError != null)
            sb.append("\n" + mLastError.toString());

        return sb.toString();
    }

    /**
     * Blocks until the state equals waitState or becomes IDLE, so callers must check the returned
     * state. wait releases the monitor so setState can run, and the loop re-tests after each
     * wakeup. An interrupt ends the wait too, and stays set on the thread.
     */
    public synchronized BroadcastState waitForState(BroadcastState waitState) {
        while (mBroadcastState != waitState && mBroadcastState != BroadcastState.IDLE)
            try {
                this.wait();
            } catch (InterruptedException e) { Thread.currentThread().interrupt(); break; }

        return mBroadcastState;
    }
}
