/*
 * Mirrors live event data from Firestore into LiveData. The observe calls attach listeners to a
 * document in the stats or event collection, chosen by build type. Those listeners push counters
 * and the force-stop flag into private MutableLiveData, which callers read through read-only
 * getters. All state lives in this singleton, so the throttle timestamps are shared by every
 * observed event.
 */
package com.zalmevex.xstream.creator.stats

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalmevex.xstream.creator.network.Resource
import com.zalmevex.xstream.creator.config.AppEnvironment
import com.zalmevex.xstream.creator.live.entity.ContentEntity
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException

object LiveEventStats {

    enum class Orientation {
        PORTRAIT,
        LANDSCAPE
    }

    private val firestore = FirebaseFirestore.getInstance()

    /**
     * Created on first access, whether from a getter or a listener callback; stays empty until a
     * snapshot containing the field arrives.
     */
    private val clapsData by lazy {
        MutableLiveData<Long>()
    }

    private val viewersData by lazy {
        MutableLiveData<Long>()
    }

    private val heartsData by lazy {
        MutableLiveData<Long>()
    }

    private val monitorData by lazy {
        MutableLiveData<Boolean>()
    }

    private val contentData by lazy {
        MutableLiveData<Resource<ContentEntity>>()
    }

    /**
     * Millisecond times of the last publish attempt per counter; starting at zero lets the first
     * snapshot always pass the one-second check.
     */
    private var lastClapTime = 0L
    private var lastHeartTime = 0L
    private var lastViewersTime = 0L


    /**
     * Non-release builds use the "-dev" collection instead of the release one.
     */
    private fun statsCollectionName(): String {
        return if (!AppEnvironment.Companion.isReleaseBuild()) {
            "event_stats-dev"
        } else {
            "event_stats"
        }
    }

    private fun eventCollectionName(): String {
        return if (!AppEnvironment.Companion.isReleaseBuild()) {
            "event-dev"
        } else {
            "event"
        }
    }

    fun observeStats(eventId: String) {
        firestore.collection(statsCollectionName())
            .document(eventId)
            .addSnapshotListener(StatsSnapshotListener)
    }

    fun observeForceStop(eventId: String) {
        firestore.collection(eventCollectionName())
            .document(eventId)
            .addSnapshotListener(ForceStopListener)
    }

    /**
     * Only writes the field; a listener attached by observeForceStop then receives the change and
     * publishes false.
     */
    fun resetForceStop(eventId: String) {
        firestore.collection(eventCollectionName())
            .document(eventId)
            .update("force_stop_streaming", false)
    }

    fun getViewers() = viewersData as LiveData<Long>

    fun getClaps() = clapsData as LiveData<Long>

    fun getHearts() = heartsData as LiveData<Long>

    fun getMonitorStatus() = monitorData as LiveData<Boolean>

    private object ForceStopListener : EventListener<DocumentSnapshot> {
        override fun onEvent(snapshot: DocumentSnapshot?, exception: FirebaseFirestoreException?) {
            // Errors and missing snapshots are ignored, leaving previously published values in
            // place.
            if (exception != null || snapshot == null) {
                return
            }
            try {
                // A document without the field leaves the value unchanged; a non-Boolean value
                // throws on the cast and is swallowed, and a stored null is published as null.
                if (snapshot.contains("force_stop_streaming")) {
                    monitorData.value = snapshot.get("force_stop_streaming") as Boolean?
                }
            } catch (e: Exception) {
            }
        }
    }

    private object StatsSnapshotListener : EventListener<DocumentSnapshot> {
        override fun onEvent(
            snapshot: DocumentSnapshot?,
            exception: FirebaseFirestoreException?
        ) {
            if (exception != null || snapshot == null) {
                return
            }
            // Each counter is published at most once per second; a throttled counter does not
            // hold back the others
            try {
                // Example: a change arriving 400 ms after the last published clap count is left
                // unpublished.
                if (snapshot.contains("num_claps") && System.currentTimeMillis() - lastClapTime >= 1000) {
                    // The window restarts here even if the value proves unchanged, e.g. published
                    // at 0 ms, skipped at 400 ms, next accepted at or after 1000 ms.
                    lastClapTime = System.currentTimeMillis()

                    // A value not stored as Long throws here, and the catch then skips the hearts
                    // and viewers checks for this snapshot.
                    val claps = snapshot.get("num_claps") as Long?
                    if (clapsData.value != claps) {
                        clapsData.value = claps
                    }
                }
                if (snapshot.contains("num_hearts") && System.currentTimeMillis() - lastHeartTime >= 1000) {
                    lastHeartTime = System.currentTimeMillis()

                    val hearts = snapshot.get("num_hearts") as Long?
                    if (heartsData.value != hearts) {
                        heartsData.value = hearts
                    }
                }
                if (snapshot.contains("num_active_viewers") && System.currentTimeMillis() - lastViewersTime >= 1000) {
                    lastViewersTime = System.currentTimeMillis()

                    val viewers = snapshot.get("num_active_viewers") as Long?
                    if (viewersData.value != viewers) {
                        viewersData.value = viewers
                    }
                }

            } catch (e: Exception) {
            }
        }
    }
}
