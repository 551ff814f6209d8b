/*
 * Gson payload pairing a numeric code, 0 until parsed, with the event ContentEntity.
 */
package com.zalmevex.xstream.creator.live.entity;

import com.google.gson.annotations.SerializedName;

public final class EventResult {
    @SerializedName("code")
    private Integer code = 0;
    @SerializedName("event")
    private ContentEntity event;

    public final ContentEntity getEvent() {
        return this.event;
    }
}
