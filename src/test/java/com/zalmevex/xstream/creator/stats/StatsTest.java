/*
 * Tests LiveEventStats against Firestore documents held in memory: observeStats listens to
 * event_stats/<id> and publishes viewers, claps and hearts, and observeForceStop listens to
 * event/<id> and publishes force_stop_streaming. Updates reach the listeners on the calling
 * thread, so each assertion straight after an update already sees its effect. ConfigValues is
 * checked for returning a flag's default.
 */
package com.zalmevex.xstream.creator.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {

    @Test
    public void flagsReadTheirDefaults() {
        assertTrue(ConfigValues.INSTANCE.readBoolean(FeatureFlag.DEFAULT_ENABLE_COMMENTS));
    }

    @Test
    public void eachCounterPublishesAtMostOncePerSecond() throws Exception {
        // LiveEventStats is a single shared object, so waiting a second first keeps a publish made
        // earlier in the process from holding back the first one here.
        Thread.sleep(1000);
        LiveEventStats.INSTANCE.observeStats("stats-event");
        DocumentReference stats = FirebaseFirestore.getInstance().collection("event_stats").document("stats-event");
        stats.update("num_active_viewers", 10L);
        assertEquals(Long.valueOf(10), LiveEventStats.INSTANCE.getViewers().getValue());
        stats.update("num_active_viewers", 20L);
        // A second viewer count within the same second is dropped, so the value stays 10.
        assertEquals(Long.valueOf(10), LiveEventStats.INSTANCE.getViewers().getValue());
        stats.update("num_claps", 5L);
        stats.update("num_hearts", 7L);
        // Claps and hearts still publish right after viewers did, so the one-per-second limit is
        // kept for each counter on its own.
        assertEquals(Long.valueOf(5), LiveEventStats.INSTANCE.getClaps().getValue());
        assertEquals(Long.valueOf(7), LiveEventStats.INSTANCE.getHearts().getValue());
        Thread.sleep(1000);
        stats.update("num_active_viewers", 30L);
        // After a second has passed the viewer count publishes again.
        assertEquals(Long.valueOf(30), LiveEventStats.INSTANCE.getViewers().getValue());
    }

    @Test
    public void forceStopPublishesBooleansAndIgnoresOtherValues() {
        LiveEventStats.INSTANCE.observeForceStop("force-event");
        DocumentReference event = FirebaseFirestore.getInstance().collection("event").document("force-event");
        event.update("force_stop_streaming", true);
        assertEquals(Boolean.TRUE, LiveEventStats.INSTANCE.getMonitorStatus().getValue());
        event.update("force_stop_streaming", "yes");
        // A string value is ignored and the earlier TRUE is kept.
        assertEquals(Boolean.TRUE, LiveEventStats.INSTANCE.getMonitorStatus().getValue());
        LiveEventStats.INSTANCE.resetForceStop("force-event");
        // resetForceStop publishes FALSE at once.
        assertEquals(Boolean.FALSE, LiveEventStats.INSTANCE.getMonitorStatus().getValue());
        event.update("force_stop_streaming", null);
        // A null field is published as null instead of being ignored.
        assertNull(LiveEventStats.INSTANCE.getMonitorStatus().getValue());
    }
}
