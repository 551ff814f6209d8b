/*
 * Carries one event's data as Gson-mapped nullable fields, with the artist nested as
 * ArtistInfoData and the timestamp held as a Long. Every property defaults to null, so absent keys
 * stay null and the class also gets a no-argument constructor. It implements Serializable for Java
 * serialization.
 */
package com.zalmevex.xstream.creator.live.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class EventsFirestoreModel (
    @SerializedName("artist_info")
    var artist_info: ArtistInfoData? = null,

    @SerializedName("content_id")
    var content_id: String? = null,

    @SerializedName("event_id")
    var event_id: String? = null,

    @SerializedName("event_duration")
    var event_duration: String? = null,

    @SerializedName("status")
    var status: String? = null,

    @SerializedName("event_timestamp")
    var event_timestamp: Long? = null,

    @SerializedName("creator_name")
    var creator_name: String? = null,

    @SerializedName("comments_url")
    var comments_url: String? = null,

    @SerializedName("description")
    var description: String? = null,

    @SerializedName("share_url")
    var share_url: String? = null

): Serializable
