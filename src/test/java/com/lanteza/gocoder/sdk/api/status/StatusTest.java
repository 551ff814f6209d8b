/*
 * Checks how the broadcast and player status objects block and keep errors. waitForState blocks
 * the calling thread until another thread sets the awaited state. For broadcast status, reaching
 * IDLE also ends the wait, and IDLE is returned instead. Setting a state through set with a null
 * error clears any earlier error, and the player status hands out copies of its stored error.
 */
package com.lanteza.gocoder.sdk.api.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanteza.gocoder.sdk.api.errors.WOWZError;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class StatusTest {

    @Test
    public void broadcastStatusWaitsUntilAnotherThreadSetsTheState() throws Exception {
        WOWZBroadcastStatus status = new WOWZBroadcastStatus(WOWZBroadcastStatus.BroadcastState.READY);
        CompletableFuture<WOWZBroadcastStatus.BroadcastState> waited = CompletableFuture.supplyAsync(
                () -> status.waitForState(WOWZBroadcastStatus.BroadcastState.BROADCASTING));
        // The 200 ms pause gives the waiting task time to block; isDone still being false shows
        // that waitForState has not returned early.
        Thread.sleep(200);
        assertTrue(!waited.isDone());
        status.setState(WOWZBroadcastStatus.BroadcastState.BROADCASTING);
        assertEquals(WOWZBroadcastStatus.BroadcastState.BROADCASTING, waited.get(5, TimeUnit.SECONDS));

        CompletableFuture<WOWZBroadcastStatus.BroadcastState> stopped = CompletableFuture.supplyAsync(
                () -> status.waitForState(WOWZBroadcastStatus.BroadcastState.READY));
        Thread.sleep(200);
        // IDLE releases a waiter for READY, and waitForState returns the state actually reached.
        status.setState(WOWZBroadcastStatus.BroadcastState.IDLE);
        assertEquals(WOWZBroadcastStatus.BroadcastState.IDLE, stopped.get(5, TimeUnit.SECONDS));

        status.set(WOWZBroadcastStatus.BroadcastState.READY, new WOWZError("encoder stalled"));
        status.set(WOWZBroadcastStatus.BroadcastState.IDLE, null);
        // set replaces the error along with the state, so passing null drops the error stored by
        // the call before.
        assertNull(status.getLastError());
    }

    @Test
    public void playerStatusWaitsAndKeepsCopiesOfItsError() throws Exception {
        WOWZPlayerStatus status = new WOWZPlayerStatus(WOWZPlayerStatus.PlayerState.CONNECTING);
        CompletableFuture<WOWZPlayerStatus.PlayerState> waited = CompletableFuture.supplyAsync(
                () -> status.waitForState(WOWZPlayerStatus.PlayerState.PLAYING));
        Thread.sleep(200);
        status.setState(WOWZPlayerStatus.PlayerState.PLAYING);
        assertEquals(WOWZPlayerStatus.PlayerState.PLAYING, waited.get(5, TimeUnit.SECONDS));

        WOWZError error = new WOWZError("decoder failed");
        status.setError(error);
        WOWZError read = status.getLastError();
        // getLastError returns a copy rather than the stored instance, yet the copy has the same
        // description.
        assertNotSame(error, read);
        assertEquals("decoder failed", read.getErrorDescription());
        // clearLastError returns the error it removed, and nothing is stored afterwards.
        assertEquals("decoder failed", status.clearLastError().getErrorDescription());
        assertNull(status.getLastError());

        status.set(WOWZPlayerStatus.PlayerState.BUFFERING, error);
        status.set(WOWZPlayerStatus.PlayerState.PLAYING, null);
        // As with broadcast status, set with a null error drops the stored error.
        assertNull(status.getLastError());
    }
}
