/*
 * Holds an artist's title and profile image string as nullable fields that Gson fills from the
 * matching JSON keys.
 */
package com.zalmevex.xstream.creator.live.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ArtistInfoData(
    @SerializedName("title")
    var title: String? = null,

    @SerializedName("profileImage")
    var profileImage: String? = null
)
